/*
 * Displays one idea's content, time and author, read from the launching Intent's string extras
 * "content", "time" and "autor", each after a label.
 */
package top.elnera.app.ui.view.me;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import top.elnera.app.R;

public class IdeaContentActivity extends AppCompatActivity {
    private TextView textViewContent;
    private TextView textViewTime;
    private TextView textViewAutor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_idea_content);
        textViewContent = findViewById(R.id.idea_content);
        textViewTime = findViewById(R.id.idea_time);
        textViewAutor = findViewById(R.id.idea_autor);
        init();
    }

    private void init() {
        // A missing extra yields null, which string concatenation shows as the text "null" after
        // its label.
        String content = getIntent().getStringExtra("content");
        String time = getIntent().getStringExtra("time");
        String autor = getIntent().getStringExtra("autor");

        textViewContent.setText("内容:"+content);
        textViewTime.setText("时间："+time);
        textViewAutor.setText("作者:"+autor);


    }
}
