/*
 * Lists the contents found for a tag passed in the intent and lets the user follow that tag.
 * onCreate binds the views and the adapter, reads the tag and gets both view models, then init
 * sets the listeners and starts two requests. Checking the follow button saves a tag record for
 * the current node. findTag fetches the saved records and marks the button checked and disabled
 * when one matches the shown tag. ContentSearchViewModel searches for the tag and feeds the
 * results to the adapter through LiveData.
 */
package top.elnera.app.ui.view.content.detail2;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sackcentury.shinebuttonlib.ShineButton;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.app.ui.viewmodel.ContentSearchViewModel;
import top.elnera.app.ui.viewmodel.SettingsViewModel;
import top.elnera.app.widget.StatusBar;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class ContentTagActivity extends BaseActivity {

    private final static String TAG = ContentTagActivity.class.getSimpleName();

    private ShineButton shineButton;//关注按钮

    private TextView textView;

    private TextView tagText;

    /**
     * Starts empty and is replaced by the "tag" extra, which is null if the intent has none.
     */
    private String tag = "";

    private ContentSearchViewModel contentSearchViewModel;

    private ImageView backBtn;

    /**
     * Only the starting list handed to the adapter; later lists reach it through notifyDiff.
     */
    private List<FileBlockKeyProto> fileBlockKeyProtos = new ArrayList<>();

    private ContentListAdapter contentListAdapter;

    private RecyclerView recyclerView;

    private SettingsViewModel settingsViewModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_tag);
        StatusBar.steepStatusBar(this);
        shineButton = findViewById(R.id.foucs_btn);
        textView = findViewById(R.id.foucs_text);
        tagText = findViewById(R.id.tag_text);
        backBtn = findViewById(top.elnera.app.release.R.id.backBtn);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        contentListAdapter = new ContentListAdapter(this,fileBlockKeyProtos);
        recyclerView.setAdapter(contentListAdapter);
        tag = getIntent().getStringExtra("tag");
        tagText.setText(tag);
        // Starts unchecked with the off icon; the findTag reply below may check and lock it.
        shineButton.setShapeResource(R.drawable.ic_foucs_off);
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        contentSearchViewModel = ViewModelProviders.of(this).get(ContentSearchViewModel.class);
        init();
    }

    private void init(){
        backBtn.setOnClickListener(v -> finish());
        shineButton.setOnCheckStateChangeListener(new ShineButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(View view, boolean b) {
                // Only checking saves a record; unchecking sends nothing.
                if(b){
                    // The record holds type "content", tag name "attentionTopic", the current
                    // node's id, the current time in milliseconds and, as its data, the tag text
                    // shown on screen.
                    final TagProto myTagProto = new TagProto();
                    myTagProto.setType("content");
                    myTagProto.setId(StarContext.getInstance().getMyNode().getId());
                    myTagProto.setTagName("attentionTopic");
                    myTagProto.setTime(System.currentTimeMillis());
                    myTagProto.setData(tagText.getText().toString());
                    List<TagProto> tagProtoList = new ArrayList<>();
                    tagProtoList.add(myTagProto);
                    // On a true response the label changes; on false a toast shows and the button
                    // is unchecked again, and if that calls back into this listener, b is false,
                    // so nothing is saved.
                    settingsViewModel.saveTag(ContentTagActivity.this, tagProtoList, booleanResponse -> {
                        if(booleanResponse.getData()){
                            Toast.makeText(ContentTagActivity.this,"\u5173\u6ce8\u6210\u529f",Toast.LENGTH_SHORT).show();
                            textView.setText("\u5df2\u5173\u6ce8");
                        }else{
                            Toast.makeText(ContentTagActivity.this,"\u5173\u6ce8\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5",Toast.LENGTH_SHORT).show();
                            shineButton.setChecked(false);
                        }
                    });
                }
            }
        });
        // Query with the same type, id and tag name as a saved record but no data, with null as
        // the third argument, so it covers all followed tags of this node.
        TagProto tagProto = new TagProto();
        tagProto.setType("content");
        tagProto.setId(StarContext.getInstance().getMyNode().getId());
        tagProto.setTagName("attentionTopic");
        settingsViewModel.findTag(this,tagProto,null, listTagProtoResponse -> {
            ListTagProto listTagProto = listTagProtoResponse.getData();
            // A record whose data equals the shown tag text marks the tag as followed: the button
            // is checked and disabled so it cannot be unchecked, and the loop stops at the first
            // match.
            if(listTagProto.getProtoList().size()>0){
                List<TagProto> tagProtoList = listTagProto.getProtoList();
                Log.d(TAG,String.valueOf(tagProtoList));
                for (TagProto item : tagProtoList){
                    if(item.getData().equals(tagText.getText().toString())){
                        shineButton.setChecked(true);
                        shineButton.setEnabled(false);
                        textView.setText("\u5df2\u5173\u6ce8");
                        break;
                    }
                }
            }
        });
        // Starts the search for the tag; because LiveData hands its latest value to a new
        // observer, a result that arrives before the observer below is attached still reaches the
        // adapter.
        contentSearchViewModel.updateSearchData(tag,200);
        contentSearchViewModel.getLiveData().observe(this, new Observer<List<FileBlockKeyProto>>() {
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtos) {
                contentListAdapter.notifyDiff(fileBlockKeyProtos);
            }
        });
    }

}
