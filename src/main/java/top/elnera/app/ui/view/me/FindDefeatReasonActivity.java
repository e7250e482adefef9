/*
 * Shows the text of all reviews for one content item passed in by the launching Intent. onCreate
 * reads the FileBlockKeyProto extra "contentBlockKeyProto" and hands it to the view model. init
 * then registers an observer on the view model's review list before asking it to fetch, so the
 * result reaches a registered observer.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.viewmodel.FindDefeatReasonViewModle;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class FindDefeatReasonActivity extends AppCompatActivity {
    private TextView textView;
    private FindDefeatReasonViewModle findDefeatReasonViewModle;
    private FileBlockKeyProto contentBlockKeyProto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_defeat_reason);
        textView = findViewById(R.id.find_reason);
        findDefeatReasonViewModle = ViewModelProviders.of(this).get(FindDefeatReasonViewModle.class);
        Intent intent = getIntent();
        // The launcher must supply this key as a Serializable extra; getExtras() is read directly
        // with no null check.
        contentBlockKeyProto =  (FileBlockKeyProto)intent.getExtras().getSerializable( "contentBlockKeyProto" );
        findDefeatReasonViewModle.setContent(contentBlockKeyProto);
        init();
    }


     private void init() {
        findDefeatReasonViewModle.getLiveData().observe(this,  new Observer<List<ReviewProto>>() {
            @Override
            public void onChanged(List<ReviewProto> reviewProtos) {
                // The review data strings are joined with no separator; an empty list shows empty
                // text.
                String content = "";
                for (ReviewProto reviewProto : reviewProtos) {
                    content += reviewProto.getData();
                }
                textView.setText(content);
            }
        });
        findDefeatReasonViewModle.findReviews();
    }
}
