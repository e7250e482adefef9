/*
 * Lets the user type a feedback message and submits it through ReviewIdeaViewModel. A click on the
 * response button calls addIdea(), which checks the text and sends it as a single ReviewProto. The
 * view model then reports the outcome on getResultData. The observer set up in init() shows a
 * toast for each outcome and closes the page only when the submission succeeded.
 */
package top.elnera.app.ui.view.me;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.ReviewIdeaViewModel;
import top.elnera.app.util.PhoneInfo;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class IdeaResponseActivity extends BaseActivity {
    private static final String TAG = "IdeaResponse";

    private Toolbar toolbar;
    private Context context;
    private TextView textView;
    private EditText editText;
    private ReviewIdeaViewModel reviewIdeaViewModel;

    private List<ReviewProto> reviewProtos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_response);
        toolbar = findViewById(R.id.ideaToobar);
        init();
        addListener();
    }

    // 初始化
    private void init() {
        textView = findViewById(R.id.response_button);
        reviewIdeaViewModel = ViewModelProviders.of(this).get(ReviewIdeaViewModel.class);
        editText = findViewById(R.id.responseText);
        editText.setBackgroundColor(Color.argb(100,240,240,240));
        editText.setTextSize(15);
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // the page is active. A true value means the submission was accepted.
        reviewIdeaViewModel.getResultData().observe(this, new Observer<Boolean>() {
            @Override public void onChanged(Boolean aBoolean) {
                String tmp;
                if(aBoolean){
                    tmp = "感谢您的反馈信息";
                }else{
                    tmp = "反馈失败，请重试";
                }
                Log.e(TAG, "onChanged: " + tmp);
                Toast.makeText(IdeaResponseActivity.this,tmp, Toast.LENGTH_SHORT).show();
                // When the value is false the page stays open with the typed text still in place,
                // so the user can press the button again to retry.
                if(aBoolean){
                    finish();
                }
            }
        });
    }

    // 事件监听
    private void addListener() {
        textView.setOnClickListener(v -> {
            addIdea();
        });
    }

    // 提交想法
    private void addIdea() {
        // A new single-element list is built on each press, so entries from earlier attempts are
        // never sent again.
        reviewProtos = new ArrayList<>();
        String data = String.valueOf(editText.getText());
        PhoneInfo phoneInfo = new PhoneInfo(this);
        String info = phoneInfo.getJsonStr();
        // The JSON text from PhoneInfo is appended directly after the user's message with no
        // separator. The submitted data is therefore the message immediately followed by the
        // device details.
        data = data + info;
        // The check reads the raw editor text, not the combined string. The appended device info
        // therefore cannot make an empty message look non-empty.
        if(String.valueOf(editText.getText()).isEmpty()) {
            Toast.makeText(IdeaResponseActivity.this,"反馈内容不能为空",Toast.LENGTH_SHORT).show();
        }else{
            ReviewProto reviewProto = new ReviewProto();
            // This type code matches the one ReviewIdeaListActivity passes to setType before it
            // loads its list.
            reviewProto.setType("101");
            reviewProto.setNodeId(reviewIdeaViewModel.getNodeId());
            reviewProto.setTime(System.currentTimeMillis());
            reviewProto.setData(data);
            reviewProtos.add(reviewProto);
            reviewIdeaViewModel.IdeaSubmit(reviewProtos);
            // The page closes once getResultData reports a successful submission.
        }
    }

    // 标题栏按钮选中事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow closes the page. The event is still passed to super afterwards.
        if(item.getItemId() == android.R.id.home) {
            Log.d(TAG, "标题栏选中-->返回");
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void finish() {
        super.finish();
    }
}
