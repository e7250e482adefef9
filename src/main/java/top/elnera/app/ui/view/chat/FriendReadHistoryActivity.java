/*
 * Shows a friend's chat history as a vertical list that pulls earlier records on demand. The
 * friend arrives as JSON in the launching intent, is decoded and given to ChatRecordViewModel, and
 * then a first load is requested. Results come back only through the view model's LiveData, whose
 * observer pushes each list into ContentListAdapter. Pull-down repeats the first load, and pull-up
 * asks the view model for more.
 */
package top.elnera.app.ui.view.chat;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.app.ui.viewmodel.ChatRecordViewModel;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * 读取好友的历史记录
 */
public class FriendReadHistoryActivity extends BaseActivity {
    private Toolbar toolbar;
    private ChatRecordViewModel chatViewModel;

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private TextView textView;

    private static final String TAG = "ReadHistoryActivity";
    /**
     * Used only to decode the friend passed in the intent.
     */
    private Gson gson = new Gson();
    private ChatFriendEntity friendEntity;
    private String friendIdHex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_historyrecyclerview);
        toolbar = findViewById(R.id.ideaToobar);
        
        chatViewModel = ViewModelProviders.of(this).get(ChatRecordViewModel.class);
        // The caller must put the friend as JSON under "friendGson"; if the extra is absent, Gson
        // returns null and that null is still handed to the view model.
        String friendGson = getIntent().getStringExtra("friendGson");
        friendEntity = gson.fromJson(friendGson, ChatFriendEntity.class);

        // Set before the first load call below.
        chatViewModel.setFriendEntity(friendEntity);

        refreshLayout = (RefreshLayout) findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        recyclerView = (RecyclerView) findViewById(top.elnera.app.release.R.id.recyclerView);

        // The adapter starts empty; every row it shows later comes from the LiveData observer.
        ContentListAdapter contentListAdapter = new ContentListAdapter(this, new ArrayList<>());
        recyclerView.setAdapter(contentListAdapter);
        setRecyclerViewProperties();
        //Read history
        chatViewModel.FrinendLoadHistoryInfo(false, null);

        // 加载到了聊天历史记录
        chatViewModel.getFileProtoLiveData1().observe(this, new Observer<List<FileBlockKeyProto>>() {
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtos) {
                // Each emitted list is passed whole to the adapter.
                contentListAdapter.notifyDiff(fileBlockKeyProtos);
            }
        });
        setRefreshListener();
    }

    private void setRecyclerViewProperties() {

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Not reversed, so the first entry of the list is drawn at the top.
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }
    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-down repeats the exact call made in onCreate.
                chatViewModel.FrinendLoadHistoryInfo(false, null);
                // The indicator is closed as soon as the request is made, not when new data
                // reaches the observer.
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Pull-up uses the no-argument overload, unlike the two-argument call used for the
                // first load and for refresh.
                chatViewModel.FrinendLoadHistoryInfo();
                refreshLayout.finishLoadMore(true);
            }
        });
    }
}
