/*
 * Shows the review history of one node in a vertical list with load-more paging. The node is
 * either a chat friend passed as JSON in the arguments or, with none, this device's own node.
 * ReviewDiscussViewModel performs the queries and publishes results through LiveData; each update
 * replaces the adapter's list. A dynamically registered broadcast receiver for
 * "DiscussRefreshListener" reloads the list from the start. flag tracks whether the last update
 * came from load-more, so the list scrolls back to the top only for fresh loads.
 */
package top.elnera.app.ui.view.content.history;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.release.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

public class FragmentDiscussHistory extends BaseFragment {

    private static final String TAG = "UploadHistoryActivity";

    private View rootView;
    private RecyclerView recyclerView;
    private ReviewDiscussViewModel reviewDiscussViewModel;
    private RefreshLayout refreshLayout;
    /**
     * Set to true by load-more and reset to false by a refresh broadcast. While true, new data
     * does not scroll the list to the top.
     */
    private boolean flag = false;
    private ChatFriendEntity chatFriendEntity;
    private MyReceiver receiver;

    /**
     * A null friend means the fragment shows this node's own reviews, the same as the no-arg
     * constructor. The friend is also kept in the arguments as JSON, so the fragment the system
     * rebuilds with the no-arg constructor shows the same friend.
     */
    public FragmentDiscussHistory(ChatFriendEntity chatFriendEntity) {
        this.chatFriendEntity = chatFriendEntity;
        Bundle args = new Bundle();
        args.putString("chatFriendEntity", new Gson().toJson(chatFriendEntity));
        setArguments(args);
    }

    public FragmentDiscussHistory() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(top.elnera.app.R.layout.fragment_discuss_recyclerview, container, false);
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.id_swipe_refresh_content);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        DiscussHistoryAdapter discussHistoryAdapter = new DiscussHistoryAdapter(getContext());
        recyclerView.setAdapter(discussHistoryAdapter);
        setRecyclerViewProperties();

        //创建广播接收器
        receiver = new MyReceiver();
        //注册广播（动态）
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DiscussRefreshListener");
        // Registered on each view creation and unregistered in onDestroyView, so the receiver
        // lives only as long as the view.
        getActivity().registerReceiver(receiver, intentFilter);

        // 设置需要查询评论的节点ID
        reviewDiscussViewModel = new ViewModelProvider(this).get(ReviewDiscussViewModel.class);
        Node myNode = StarContext.getInstance().getMyNode();
        // Arguments take priority over the field. A friend serialized as null comes back as null
        // from Gson, and the fragment then falls back to this node's own reviews.
        if (getArguments() != null) {
            chatFriendEntity = new Gson().fromJson(getArguments().getString("chatFriendEntity"), ChatFriendEntity.class);
        }
        if (chatFriendEntity != null) {
            // The friend ID is stored as a hex string, while the view model takes the raw bytes.
            reviewDiscussViewModel.setNodeId(Hex.decode(chatFriendEntity.getFriendId()));
        }else {
            reviewDiscussViewModel.setNodeId(myNode.getId());
        }

        // First query with no cursor and false. The observer below then receives the results.
        reviewDiscussViewModel.searchReviewList(null, false);
        reviewDiscussViewModel.getDiscussAllLiveData().observe(getViewLifecycleOwner(), new Observer<List<ReviewProto>>() {
            @Override
            public void onChanged(List<ReviewProto> reviewProtos) {
                Log.d(TAG, "评论的数量--->"+reviewProtos.size());
                discussHistoryAdapter.setReviewProtoList(reviewProtos);
                discussHistoryAdapter.notifyDataSetChanged();
                // 是否滚动到第一个位置
                if (!flag) {
                    recyclerView.scrollToPosition(0);
                }
            }
        });
        // 刷新监听
        setRefreshListener();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset keep a second onDestroyView call from unregistering the same
        // receiver twice.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    private void setRecyclerViewProperties() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        layoutManager.setReverseLayout(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void setRefreshListener() {
        refreshLayout.setEnableRefresh(false);//关闭下拉刷新
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                flag = true;
                // The view model is asked for the next page. finishLoadMore is reported as
                // successful right away, without waiting for that data to arrive.
                reviewDiscussViewModel.setQueryScoreDoc();
                refreshLayout.finishLoadMore(true);//传入true表示加载成功
            }
        });
    }

    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Resetting flag first makes the refreshed list scroll back to the top when the
            // observer receives it.
            if ("DiscussRefreshListener".equals(action)) {
                flag = false;
                //更新数据
                reviewDiscussViewModel.searchReviewList(null, false);
            }
        }
    }
}
