/*
 * Shows a vertical list of FileBlockKeyProto items supplied by ContentNoPassViewModel, with
 * pull-to-refresh and load-more gestures. onCreate works in a fixed order: it attaches the adapter
 * and the layout manager, then observes the view model's LiveData so that each emitted list is
 * diffed into the adapter. It then asks for the first data and only afterwards installs the
 * gesture listeners. The activity keeps no list of its own; the adapter starts empty and changes
 * only through the observer.
 */
package top.elnera.app.ui.view.me;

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
import top.elnera.app.ui.viewmodel.ContentNoPassViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * <p>
 * <b>
 * Description：内容未通过审核
 * </b>
 */
public class ContentNoPassActivity extends BaseActivity {
    private static final String TAG = ContentNoPassActivity.class.getSimpleName();
    private ContentNoPassViewModel contentNoPassViewModel;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_nopass);
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // and its LiveData survive configuration changes.
        contentNoPassViewModel = ViewModelProviders.of(this).get(ContentNoPassViewModel.class);

        refreshLayout = findViewById(R.id.id_swipe_refresh_content);
        recyclerView = findViewById(R.id.id_recycler_view_content);
        // 适配器
        ContentNoPassAdapter contentNoPassAdapter = new ContentNoPassAdapter(this, new ArrayList<>());
        // The adapter starts with an empty list so the RecyclerView has an adapter before any data
        // arrives. Later lists reach it only through notifyDiff.
        recyclerView.setAdapter(contentNoPassAdapter);
        // 设置RecyclerView属性
        this.setRecyclerViewProperties();
        // 绑定数据
        contentNoPassViewModel.getLiveData().observe(this, new Observer<List<FileBlockKeyProto>>() {
            // The observer is tied to this activity's lifecycle. Updates are delivered only while
            // it is started, and the observer is removed when the activity is destroyed.
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                // Each emitted list must be non-null, because size() is called on it before it is
                // handed to the adapter.
                Log.d(TAG, "观察者收到-->" + fileBlockKeyProtoList.size());
                // 差异化刷新
                contentNoPassAdapter.notifyDiff(fileBlockKeyProtoList);
            }
        });
        // 刷新数据
        contentNoPassViewModel.refreshData();
        // 设置刷新监听
        this.setRefreshListener();
    }

    /**
     * 设置RecyclerView属性
     */
    private void setRecyclerViewProperties() {
        // Vertical, non-reversed is the LinearLayoutManager default; both settings are made
        // explicit here.
        LinearLayoutManager linearLayoutManager =
                new LinearLayoutManager(this);
        // 设置布局，默认是竖直线性布局
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // 是否进行逆向布局
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * 设置监听器
     */
    private void setRefreshListener() {
        //刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                contentNoPassViewModel.refreshData();
                // finishRefresh is called as soon as refreshData returns, not when the observer
                // fires. The indicator therefore closes independently of when the new list
                // arrives.
                refreshLayout.finishRefresh(true);
            }
        });

        //加载更多
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Load-more follows the same pattern: it asks the view model for more items and
                // closes the footer at once, and new rows appear through the observer.
                contentNoPassViewModel.findMore();
                refreshLayout.finishLoadMore(true);
            }
        });
    }
}
