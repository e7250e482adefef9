/*
 * Shows a vertical list of FileBlockKeyProto entries from UploadHistoryViewModel, with
 * pull-to-refresh and load-more. onCreate sets the layout, finds the refresh layout and recycler,
 * attaches an UploadHistoryAdapter that starts empty and a vertical LinearLayoutManager, and only
 * then gets the view model and observes its LiveData. Each emitted list goes to notifyDiff. The
 * two refresh listeners only ask the view model to fetch, and results reach the list through that
 * observer.
 */
package top.elnera.app.ui.view.content.history;

import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class UploadHistoryActivity extends BaseActivity {
    private static final String TAG = "UploadHistoryActivity";

    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout;
    private UploadHistoryViewModel uploadHistoryViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_history);
        refreshLayout = findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        recyclerView = findViewById(top.elnera.app.release.R.id.id_recycler_view_content);

        final UploadHistoryAdapter uploadHistoryAdapter = new UploadHistoryAdapter(this,
                new ArrayList<>());
        // findViewById returns null when the id is missing from activity_upload_history, and this
        // print shows that before setAdapter would fail on it.
        System.err.println("recyclerView-->"+recyclerView);
        recyclerView.setAdapter(uploadHistoryAdapter);

        setRecyclerViewProperties();

        // The instance is retained across configuration changes, so a recreated activity observes
        // the same LiveData and is handed its latest list straight away.
        uploadHistoryViewModel = new ViewModelProvider(this)
                .get(UploadHistoryViewModel.class);
        LiveData<List<FileBlockKeyProto>> liveData=uploadHistoryViewModel.getLiveData();
        liveData.observe(this,
                new Observer<List<FileBlockKeyProto>>() {
                    @Override
                    public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                        Log.d(TAG, "观察者收到-->" + fileBlockKeyProtoList.size());
                        //这里处理Adapter的更新
                        //以下代码处理 刷新逻辑
                        //第一步：将 adapter 的列表与现在的列表进行比较，得到更新后的效果
                        //第二步：执行更新
                        uploadHistoryAdapter.notifyDiff(fileBlockKeyProtoList);
                    }
                });
        // Listeners are registered after the observer, so any load they trigger already has a
        // receiver for its result.
        setRefreshListener();
    }


    /**
     * 设置Recycle View属性
     */
    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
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
                        // Refresh reloads from the first page, while load more calls the
                        // separate findMoreUploadHistory.
                        uploadHistoryViewModel.findUploadHistory(false, null);
                        // Both finish calls pass true and run right after the request call,
                        // whatever the request later yields.
                        refreshLayout.finishRefresh(true);
                    }
                }
        );

        refreshLayout.setOnLoadMoreListener(
                new OnLoadMoreListener() {
                    @Override
                    public void onLoadMore(RefreshLayout refreshLayout) {
                        uploadHistoryViewModel.findMoreUploadHistory();
                        refreshLayout.finishLoadMore(true);
                    }
                }
        );
    }
}
