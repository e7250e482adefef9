/*
 * Shows a screen of three clickable rows and opens a different activity for each tap. The targets
 * are UploadHistoryActivity, ReadHistoryActivity and ContentNoPassActivity. Nothing is passed to
 * them beyond the intent's target class.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import top.elnera.app.R;
import top.elnera.app.ui.view.content.history.ReadHistoryActivity;
import top.elnera.app.ui.view.content.history.UploadHistoryActivity;

public class ContentHistoryActivity extends AppCompatActivity {

    /**
     * The three row fields are only used in onCreate to attach click listeners. Each one is looked
     * up once after the layout is set.
     */
    private LinearLayout uploadHistory;
    private LinearLayout myFoot;
    private LinearLayout contentNoPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_history);

        uploadHistory = findViewById(R.id.upload_history);
        uploadHistory.setOnClickListener(v -> {
            // 上传记录
            Intent uploadHistoryIntent = new Intent(this, UploadHistoryActivity.class);
            startActivity(uploadHistoryIntent);
        });

        myFoot = findViewById(R.id.my_foot);
        myFoot.setOnClickListener(v -> {
            // 阅读历史记录
            Intent readIntent = new Intent(this, ReadHistoryActivity.class);
            startActivity(readIntent);
        });

        // Each tap creates a new intent and starts a new instance of the target activity.
        contentNoPass = findViewById(R.id.content_nopass);
        contentNoPass.setOnClickListener(v -> {
            // 查看未通过信息。。。
            Intent downloadRecordIntent = new Intent(this, ContentNoPassActivity.class);
            startActivity(downloadRecordIntent);
        });
    }

}
