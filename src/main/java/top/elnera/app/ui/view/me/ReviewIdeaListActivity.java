/*
 * Shows the feedback entries of type "101" with pull-to-refresh and load-more. The type must be
 * set on ImpeachListViewModel before refreshData or findMore run. Each result list from
 * getLiveData replaces the adapter's data and redraws every row. Refresh and load-more only
 * request data from the view model. The loading indicators end immediately with success, while new
 * rows arrive later through the observer.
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

import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.check.ImpeachListAdapter;
import top.elnera.app.ui.view.custom_view.ContentItemDecoration;
import top.elnera.app.ui.viewmodel.ImpeachListViewModel;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class ReviewIdeaListActivity extends BaseActivity {

    private static final String TAG = ReviewIdeaListActivity.class.getSimpleName();

    private ImpeachListViewModel impeachListViewModel;
    private RecyclerView recyclerView;
    private RefreshLayout refreshLayout; // 列表刷新

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_review_idea_list);
        impeachListViewModel = ViewModelProviders.of(this).get(ImpeachListViewModel.class);
        // This is the same type code that IdeaResponseActivity puts on submitted feedback, so this
        // list shows those entries.
        impeachListViewModel.setType("101");
        recyclerView = findViewById(R.id.id_recycler_idea_content);
        refreshLayout = (RefreshLayout) findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        setRecyclerViewProperties();
        ImpeachListAdapter impeachListAdapter = new ImpeachListAdapter(this);
        recyclerView.setAdapter(impeachListAdapter);
        impeachListViewModel.getLiveData().observe(this, new Observer<List<ReviewProto>>() {
            @Override
            public void onChanged(List<ReviewProto> reviewProtoList) {
                Log.e(TAG, "onChanged: " + reviewProtoList );
                // The whole list is swapped in, so the list is expected to hold every loaded
                // entry, not just the newest page.
                impeachListAdapter.setReviewProtoList(reviewProtoList);
                impeachListAdapter.notifyDataSetChanged();
            }
        });
        // The first load starts only after the observer is registered. Even so, LiveData would
        // replay the latest value to an observer added later.
        impeachListViewModel.refreshData();
        initListener();
    }

    // 监听事件
    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override public void onRefresh(RefreshLayout refreshLayout) {
                impeachListViewModel.refreshData();
                // The spinner is closed right after the request is made, without waiting for data.
                // Success or failure is not reflected here.
                refreshLayout.finishRefresh(true);  //传入false表示刷新失败
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Loading more is left to the view model, which emits the longer list through the
                // same observer.
                impeachListViewModel.findMore();
                refreshLayout.finishLoadMore(true);//传入false表示加载失败
            }
        });
    }

    // 设置列表布局
    private void setRecyclerViewProperties() {
        // A vertical, non-reversed layout keeps the first entry at the top.
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        llm.setReverseLayout(false);
        recyclerView.setLayoutManager(llm);
        recyclerView.addItemDecoration(ContentItemDecoration.getInstance(this));
    }
}
