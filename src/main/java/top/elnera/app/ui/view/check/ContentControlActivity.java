/*
 * Lists content entries for moderation, with pull-to-refresh and load-more paging. The activity
 * creates an activity-scoped ContentControlViewModel, attaches a ContentControlViewAdapter that
 * starts empty, and observes the model's LiveData. Each emitted list is diffed into the adapter,
 * and when the model reports that its last operation was a refresh, the list jumps back to the
 * first row. The swipe gestures only call refreshData or findMore on the model, and new rows reach
 * the screen solely through that observer.
 */
package top.elnera.app.ui.view.check;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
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
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class ContentControlActivity extends BaseActivity {
    private static final String TAG = ContentControlActivity.class.getSimpleName();

    private ContentControlViewModel contentControlViewModel;

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_control);
        // 创建VM
        contentControlViewModel = new ViewModelProvider(this).get(ContentControlViewModel.class);
        // 设置控件
        refreshLayout = findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        recyclerView = findViewById(top.elnera.app.release.R.id.id_recycler_view_content);
        // 设置适配器
        ContentControlViewAdapter contentControlViewAdapter = new ContentControlViewAdapter(this, new ArrayList<>());
        // The adapter starts with an empty list, so no rows appear until the observer below passes
        // data to notifyDiff.
        recyclerView.setAdapter(contentControlViewAdapter);
        // 设置RecyclerView的属性
        setRecyclerViewProperties();
        // 设置观察者
        contentControlViewModel.getLiveData().observe(this, new Observer<List<FileBlockKeyProto>>() {
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                Log.d(TAG, "观察者收到-->" + fileBlockKeyProtoList.size());
                contentControlViewAdapter.notifyDiff(fileBlockKeyProtoList);
                // Only a refresh resets the scroll position. After any other operation name, such
                // as a load-more, the current scroll position is kept.
                if ("refresh".equals(contentControlViewModel.getOptionName())) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        // Initial load when the screen opens. The swipe listeners attached next reuse the same
        // model calls.
        contentControlViewModel.refreshData();
        setRefreshListener();
    }

    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // With reverse layout off, position 0 is the top row, which is what scrollToPosition(0) in
        // the observer relies on.
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                contentControlViewModel.refreshData();
                // finishRefresh is called as soon as refreshData returns, not from the observer,
                // so the spinner's end is not tied to the new list arriving.
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                contentControlViewModel.findMore();
                // As with refresh, the load-more indicator is closed right after the call returns,
                // and the rows arrive later through the observer.
                refreshLayout.finishLoadMore(true);
            }
        });
    }
}
