/*
 * Shows the video entries of the content list. onCreateView takes an activity-scoped content view
 * model, sets its type to video, and puts a vertical RecyclerView inside a pull-to-refresh layout.
 * initWidget observes the view model's list, pushes each update into the adapter as a diff and
 * shows the empty-state text when the list is empty, then requests a first refresh. Pull-down
 * calls refreshData and pull-up calls findMore; loadingFlag is set on a request and cleared when
 * the next list arrives, so a gesture made while a load is pending sends no second request.
 */
package top.elnera.app.ui.view.content;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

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
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.viewmodel.ContentVideoViewModel;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.LocalContentProto;

/**
 *视频界面
 */
public class VideoTabFragment extends BaseFragment {
    private static final String TAG = VideoTabFragment.class.getSimpleName();


    public static VideoTabFragment newInstance() {
        VideoTabFragment fragment = new VideoTabFragment();
        return fragment;
    }

    private ContentViewModel contentViewModel;
    private NebulaViewModel nebulaViewModel;
    private View rootView;
    private RecyclerView mRvList;
    private ContentListRecyclerViewAdapter adapter;
    private TextView noDataView;
    private RefreshLayout refreshLayout;
    private boolean searchFlag = false;
    /**
     * Set by a gesture when it sends a request and cleared only in the list observer; while it is
     * true, further gestures just close their spinner.
     */
    private boolean loadingFlag = false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Scoped to the activity, so the same view model and its loaded list outlive this
        // fragment's view and are found again when the view is rebuilt.
        contentViewModel = ViewModelProviders.of(getActivity()).get(ContentVideoViewModel.class);
        // Set before initWidget makes its first refreshData call, so that request already carries
        // the video type.
        contentViewModel.setContentType(LocalContentProto.VIDEO_TYPE);
        nebulaViewModel = ViewModelProviders.of(getActivity()).get(NebulaViewModel.class);
        Log.d(TAG, contentViewModel.toString());
        rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        adapter = new ContentListRecyclerViewAdapter(getActivity(),new ArrayList<>());
        noDataView = rootView.findViewById(top.elnera.app.release.R.id.text_view);
        refreshLayout = (RefreshLayout)rootView.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        mRvList = rootView.findViewById(top.elnera.app.release.R.id.id_recycler_view_content);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        // Replaces the layout manager set just above with an explicitly vertical, non-reversed
        // one, so this call decides the final layout.
        setRecyclerViewProperties();
        initWidget();
        return rootView;
    }

    public void initWidget() {
        // Bound to the view lifecycle, so the observer is removed with the view and added again by
        // the next onCreateView without piling up.
        contentViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<List<FileBlockKeyProto>>() {
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                if(fileBlockKeyProtoList.size() == 0){
                    noDataView.setVisibility(View.VISIBLE);
                }else{
                    noDataView.setVisibility(View.GONE);
                }
                // Any arriving list ends the pending load, whether it came from a gesture, the
                // first refresh or a login change.
                loadingFlag = false;
                Log.d(TAG, "video-内容观察者收到-->"+fileBlockKeyProtoList.size());
                if(searchFlag){
                    if(fileBlockKeyProtoList == null || fileBlockKeyProtoList.size() == 0){
                        Toast.makeText(getContext(),"没有查询到内容",Toast.LENGTH_SHORT).show();
                    }
                }
                // notifyDiff receives the whole current list each time, not only newly loaded
                // items.
                adapter.notifyDiff(fileBlockKeyProtoList);
                // Only a result of a refresh jumps back to the top; after findMore the list keeps
                // its scroll position so the new items follow on.
                if("refresh".equals(contentViewModel.getOptionName())){
                    mRvList.scrollToPosition(0);
                }
            }
        });
        nebulaViewModel.getLoginChanged().observe(getViewLifecycleOwner(),loginChanged ->{
            if(loginChanged){
                // Emptying the list first drops the previous account's items and, through the
                // observer, shows the empty-state text until the reload's result arrives.
                contentViewModel.getLiveData().setValue(new ArrayList<>());
                contentViewModel.refreshData();
            }
        });
        //启动请求新的内容
        contentViewModel.refreshData();
        setRefreshListener();
    }

    public RecyclerView getRvList() {
        return mRvList;
    }

    //默认列表设置
    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        mRvList.setLayoutManager(linearLayoutManager);
    }

    private void setRefreshListener(){

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                //刷新列表
                if(!loadingFlag){
                    loadingFlag = true;
                    contentViewModel.refreshData();
                }
                // The spinner is closed at once whether or not a request went out; the data itself
                // arrives later through the list observer.
                refreshLayout.finishRefresh(true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //加载更多列表
                if(!loadingFlag){
                    loadingFlag = true;
                    contentViewModel.findMore();
                }
                refreshLayout.finishLoadMore(true);
            }
        });
    }

}
