/*
 * Shows a vertical list of FileBlockKeyProto entries from DownloadHistoryViewModel, with
 * pull-to-refresh and load-more. onCreate sets the layout, gets the view model, attaches a
 * ContentListAdapter that starts empty, sets a vertical LinearLayoutManager, then observes the
 * view model's LiveData so each emitted list goes to the adapter's notifyDiff. The refresh
 * listeners only ask the view model to fetch, and new rows reach the screen only through that
 * observer.
 */
package top.elnera.app.ui.view.content.history;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.ContentListRecyclerViewAdapter;
import top.elnera.app.ui.view.content.list.ContentListAdapter;
import top.elnera.app.ui.viewmodel.DownloadHistoryViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class ReadHistoryActivity extends BaseActivity {
    private static final String TAG = "ReadHistoryActivity";

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    /**
     * Obtained through ViewModelProviders, so the same instance survives configuration changes
     * such as rotation and keeps its LiveData; the activity only reads the list and triggers
     * loads.
     */
    private DownloadHistoryViewModel downloadHistoryViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_historyrecyclerview);
        downloadHistoryViewModel = ViewModelProviders.of(this)
                .get(DownloadHistoryViewModel.class);

        refreshLayout = findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        recyclerView = findViewById(top.elnera.app.release.R.id.recyclerView);

        // The adapter starts with an empty list, so the screen stays blank until the observer
        // below first passes a list to notifyDiff.
        final ContentListRecyclerViewAdapter contentListRecyclerViewAdapter = new ContentListAdapter(this,
                new ArrayList<FileBlockKeyProto>());
        recyclerView.setAdapter(contentListRecyclerViewAdapter);

        setRecyclerViewProperties();

        // With the activity as lifecycle owner, updates arrive only while it is started and the
        // observer is removed on destroy, so no manual unregister is needed.
        downloadHistoryViewModel.getLiveData().observe(this,
                new Observer<List<FileBlockKeyProto>>() {
                    @Override
                    public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                        Log.d(TAG, "观察者收到-->" + fileBlockKeyProtoList.size());

                        //这里处理Adapter的更新
                        //以下代码处理 刷新逻辑
                        //第一步：将 adapter 的列表与现在的列表进行比较，得到更新后的效果
                        //第二步：执行更新
                        contentListRecyclerViewAdapter.notifyDiff(fileBlockKeyProtoList);
                    }
                });

        setRefreshListener();
    }


    /**
     * 设置Recycle View属性
     */
    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // Reverse layout off keeps the first list entry at the top.
        linearLayoutManager.setReverseLayout(false);

        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 设置刷新监听动作
     */
    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(
                new OnRefreshListener() {
                    @Override
                    public void onRefresh(RefreshLayout refreshLayout) {
                        // Pull-down reloads from the first page; pull-up below calls the form with
                        // no argument.
                        downloadHistoryViewModel.findDownloadHistory(false, null);
                        // finishRefresh runs as soon as the request call returns, not when the
                        // observer gets data, so the indicator never waits for the new rows.
                        refreshLayout.finishRefresh(true);
                    }
                }
        );

        refreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        downloadHistoryViewModel.findDownloadHistory();
                        refreshLayout.finishLoadMore(true);
                    }
                }
        );
    }
}
