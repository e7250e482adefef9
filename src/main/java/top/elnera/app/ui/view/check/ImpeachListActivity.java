/*
 * Shows the list of review reports for moderators, with pull-to-refresh and load-more paging. The
 * layout is inflated through data binding, which also supplies the RecyclerView and the refresh
 * layout. An ImpeachListViewModel scoped to this activity is given type "0" and then asked for
 * data. Its LiveData observer hands each list to an ImpeachListAdapter and redraws every row. The
 * adapter fetches the same model instance, so its delete and ignore buttons act on the model this
 * screen observes.
 */
package top.elnera.app.ui.view.check;

import android.os.Bundle;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.List;

import top.elnera.app.R;
import top.elnera.app.databinding.ActivityReviewImpeachListBinding;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.custom_view.ContentItemDecoration;
import top.elnera.app.ui.viewmodel.ImpeachListViewModel;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class ImpeachListActivity extends BaseActivity {
    private static final String TAG = ImpeachListActivity.class.getSimpleName();
    private ActivityReviewImpeachListBinding binding;
    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImpeachListViewModel impeachListViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 使用DataBinding设置布局
        binding = DataBindingUtil.setContentView(this, R.layout.activity_review_impeach_list);
        impeachListViewModel = ViewModelProviders.of(this).get(ImpeachListViewModel.class);
        // The type is set before the first refreshData call below, so keep this order if either
        // line moves.
        impeachListViewModel.setType("0");
        recyclerView = binding.idRecyclerViewContent;
        refreshLayout = binding.idSwipeRefreshContent;
        // 设置RecyclerView的属性
        setRecyclerViewProperties();
        // 设置适配器
        ImpeachListAdapter impeachListAdapter = new ImpeachListAdapter(this);
        recyclerView.setAdapter(impeachListAdapter);
        // 设置观察者
        impeachListViewModel.getLiveData().observe(this, new Observer<List<ReviewProto>>() {
            @Override
            public void onChanged(List<ReviewProto> reviewProtoList) {
                Log.e(TAG, "onChanged: " + reviewProtoList);
                // The adapter keeps the list reference it is given and has no diffing.
                // notifyDataSetChanged is therefore needed to rebind all rows; without it, the old
                // views stay on screen.
                impeachListAdapter.setReviewProtoList(reviewProtoList);
                impeachListAdapter.notifyDataSetChanged();
            }
        });
        impeachListViewModel.refreshData();
        // Lets bound layout expressions follow LiveData under this activity's lifecycle.
        binding.setLifecycleOwner(this);
        initListener();
    }

    public void initListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                impeachListViewModel.refreshData();
                // The spinner is closed right after refreshData returns rather than when the
                // observer fires.
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                impeachListViewModel.findMore();
                // Same pattern for paging: findMore is called and the footer is closed at once,
                // and the rows come back through the observer.
                refreshLayout.finishLoadMore(true);
            }
        });
    }


    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // Row spacing comes from the shared ContentItemDecoration returned by getInstance. It is
        // added here only, and onCreate calls this method once.
        recyclerView.addItemDecoration(ContentItemDecoration.getInstance(this));
    }
}
