/*
 * Shows the auditor menu screen and wires three layout buttons, each of which starts a separate
 * review screen with an explicit Intent: one for all content, one for impeachment reports and one
 * for discussions. No data is passed to the started screens.
 */
package top.elnera.app.ui.view.check;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;

public class CheckMainActivity extends BaseActivity {
    private LinearLayout reviewIdeaBtn;
    private LinearLayout reviewBtn;
    private LinearLayout discussBtn;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auditor);
        // 审核所有内容
        reviewIdeaBtn=findViewById(R.id.reviewIdeaBtn);
        reviewIdeaBtn.setOnClickListener((view)->{
            Intent intent=new Intent(this,ContentControlActivity.class);
            startActivity(intent);
        });
        // 审核弹劾列表
        reviewBtn=findViewById(R.id.reviewBtn);
        reviewBtn.setOnClickListener((view)->{
            Intent intent=new Intent(this,ImpeachListActivity.class);
            startActivity(intent);
        });
        // This button follows the same pattern as the two above. Inside the lambda, this is the
        // activity, so the activity serves as the Intent's context.
        discussBtn=findViewById(R.id.discussBtn);
        discussBtn.setOnClickListener(view -> {
            Intent intent=new Intent(this,DiscussControlActivity.class);
            startActivity(intent);
        });
    }
}
