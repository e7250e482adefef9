/*
 * Lets the user pick up to three topic tags and returns them to the caller as JSON. onCreate wires
 * the views and adapters. init then requests all "topic" tags from SettingsViewModel and fills the
 * TagFlowLayout when they arrive; if the intent carries has=1, it restores earlier picks from the
 * "list" extra. Picks come from tapping a flow tag or a search suggestion and are removed through
 * SelectTopicAdapter. After each change, markSelected re-highlights the flow tags by name. Submit
 * returns selectList as JSON under "list" with result code 10, or shows a prompt when nothing is
 * picked.
 */
package top.elnera.app.ui.view.content.upload;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.SettingsViewModel;
import top.elnera.core.rpc.proto.protoentity.TagProto;

/**
 * 自定义标签,话题选择最大个数为3个
 */
public class AddTopicActivity extends BaseActivity {

    private ImageView backBtn;
    private SearchView searchView;
    private TagFlowLayout tagFlowLayout;
    private TextView sumbit;

    private FlowAdapter flowAdapter;
    private RecyclerView selectRecycler;
    private SelectTopicAdapter selectTopicAdapter;

    /**
     * Tags shown in the flow layout. The list is replaced whenever the tag LiveData emits, and
     * flow-tag clicks index into it by position.
     */
    private List<TagProto> tagProtoList = new ArrayList<>();
    /**
     * Request for the full topic list; only its type is set.
     */
    private TagProto tagProto = new TagProto();
    /**
     * The current picks, at most three. The recycler adapter, the click handlers and markSelected
     * all share this list.
     */
    private List<TagProto> selectList = new ArrayList<>();


    private Gson gson = new Gson();
    ListView listView;
    LinearLayout bottomLayout;
    ArrayAdapter<String> adapter;

    SettingsViewModel settingsViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_topic);
        backBtn = findViewById(top.elnera.app.release.R.id.backBtn);
        searchView = findViewById(R.id.search);
        listView = findViewById(R.id.listView);
        //设置listView可以被过滤
        listView.setTextFilterEnabled(true);
        settingsViewModel = new ViewModelProvider(AddTopicActivity.this).get(SettingsViewModel.class);
        selectRecycler = findViewById(R.id.select_recycler);
        // Picked topics are laid out in a single horizontal row.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(AddTopicActivity.this, LinearLayoutManager.HORIZONTAL, false);
        selectRecycler.setLayoutManager(linearLayoutManager);
        selectTopicAdapter = new SelectTopicAdapter(R.layout.content_tag_item, selectList, this);
        selectRecycler.setAdapter(selectTopicAdapter);
        tagFlowLayout = findViewById(R.id.flow_layout);
        // This first adapter wraps the still-empty list and is replaced once the tags arrive.
        flowAdapter = new FlowAdapter(AddTopicActivity.this, tagProtoList);
        tagFlowLayout.setAdapter(flowAdapter);
        // The layout enforces the same limit of 3 as the size checks in the click handlers.
        tagFlowLayout.setMaxSelectCount(3);
        sumbit = findViewById(R.id.sumbit_btn);
        bottomLayout = findViewById(R.id.bottom_layout);
        init();
    }

    private void init() {

        backBtn.setOnClickListener(view -> finish());
        sumbit.setOnClickListener(view -> {
            // With no picks the user is prompted and the screen stays open. Otherwise the picks
            // are serialized with Gson and returned under "list" with result code 10.
            if (selectList.size() == 0) {
                Toast.makeText(AddTopicActivity.this, "请选择话题", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent();
                String s = gson.toJson(selectList);
                intent.putExtra("list", s);
                setResult(10, intent);
                finish();
            }
        });

//请求标签列表
        tagProto.setType("topic");
        settingsViewModel.searchTags(tagProto);
        //获取标签列表
        settingsViewModel.getTagLiveData().observe(AddTopicActivity.this, tagProtos -> {
            // A new adapter is built because the list reference changes on each emission.
            tagProtoList = tagProtos;
            flowAdapter = new FlowAdapter(AddTopicActivity.this, tagProtoList);
            tagFlowLayout.setAdapter(flowAdapter);
            //                        有选中的进行高亮显示
            if (getIntent().getIntExtra("has", -1) == 1) {
                String json = getIntent().getStringExtra("list");
                // Gson needs the full generic type List<TagProto> to deserialize the elements as
                // TagProto.
                Type type = new TypeToken<List<TagProto>>() {
                }.getType();
                selectList = gson.fromJson(json, type);
                selectTopicAdapter.setList(selectList);
                markSelected();
            }
        });

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //点击对应的标签，进行列表刷新
                TagProto clickProto = tagProtoList.get(position);
                if (!selectList.contains(clickProto)) {
                    if (selectList.size() < 3) {
                        selectList.add(clickProto);
                        selectTopicAdapter.setList(selectList);
                    } else {
                        Toast.makeText(AddTopicActivity.this, "最多能选3个话题", Toast.LENGTH_SHORT).show();
                    }
                }
                // Highlights are rebuilt from the picks so the layout matches selectList.
                markSelected();
                return true;
            }
        });

        selectTopicAdapter.setSetRemoveListener(new SelectTopicAdapter.SetRemoveListener() {
            @Override
            public void removeTag(TagProto tagProto) {
                // The removal is followed by markSelected so the flow tag loses its highlight.
                selectList.remove(tagProto);
//                        对应的上方标签
                markSelected();
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves the handling of a submitted query to the SearchView's
                // default behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Non-empty text swaps the bottom layout for the suggestion list and requests the
                // topic names that match the text. Empty text swaps them back.
                if (!TextUtils.isEmpty(newText)) {
                    listView.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.GONE);
                    //进行联想词搜索
                    searchProto.setTagName(newText);
                    searchProto.setType("topic");
                    // The results are kept in searchList so a later click can map a position to a
                    // proto. The adapter is attached through runOnUiThread.
                    settingsViewModel.searchListTag(AddTopicActivity.this, searchProto, tagProtos -> {
                        searchList = tagProtos;
                        List<String> arr = new ArrayList<>();
                        for (TagProto proto : searchList) {
                            arr.add(proto.getTagName());
                        }
                        adapter = new ArrayAdapter<>(AddTopicActivity.this, R.layout.search_profession_item, arr);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listView.setAdapter(adapter);
                            }
                        });
                    });
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.GONE);
                }
                return false;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions line up with searchList because the adapter's names were built from it
                // in the same order. The cap and the duplicate rule match those for flow-tag taps.
                TagProto proto = searchList.get(position);
                if (!selectList.contains(proto)) {
                    if (selectList.size() < 3) {
                        selectList.add(proto);
                        selectTopicAdapter.setList(selectList);
                    } else {
                        Toast.makeText(AddTopicActivity.this, "最多能选3个话题", Toast.LENGTH_SHORT).show();
                    }
                }
//                        对应的上方标签
                markSelected();
                // Clearing the query triggers onQueryTextChange with empty text, which hides the
                // suggestions again.
                searchView.setQuery("", false);
            }
        });

    }

    TagProto searchProto = new TagProto();
    /**
     * Latest suggestion results; item clicks index into them by position.
     */
    List<TagProto> searchList = new ArrayList<>();

    /**
     * Highlights the picked tags. Picks are matched to tags by name, not by object, and the set
     * holds positions in tagProtoList. For example, tags [A, B, C] with pick [C] give {2}.
     */
    private void markSelected() {
        Set<Integer> set = new HashSet<>();
        for (int i = 0; i < tagProtoList.size(); i++) {
            for (TagProto proto : selectList) {
                // Matching by name lets picks deserialized from the intent, which are new objects,
                // light up tags from the fetched list.
                if (tagProtoList.get(i).getTagName().equals(proto.getTagName())) {
                    set.add(i);
                }
            }
        }
        // The computed set becomes the layout's selection.
        flowAdapter.setSelectedList(set);
    }
}
