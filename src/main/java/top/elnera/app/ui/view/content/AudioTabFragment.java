/*
 * Shows the audio content list as a pull-to-refresh RecyclerView backed by activity-scoped view
 * models. onCreateView binds the content view model, sets it to the audio type, inflates the
 * layout and wires the list. initWidget then subscribes to the content LiveData and to the
 * login-change signal, and asks for the first page. Pull-down and pull-up gestures ask for a
 * refresh or the next page, and each result arrives through the one LiveData observer, which
 * toggles the empty view and diffs the adapter. The loadingFlag field links the gestures to the
 * observer so a second request is not started while one is pending.
 */
package top.elnera.app.ui.view.content;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.release.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.viewmodel.ContentAudioViewModel;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.LocalContentProto;

public class AudioTabFragment extends BaseFragment {
    private static final String TAG = AudioTabFragment.class.getName();
    private RecyclerView mRvList;
    private View rootView;
    private ContentListRecyclerViewAdapter adapter;
    private RefreshLayout refreshLayout;
    private TextView noDataView;
    private boolean searchFlag = false;
    /**
     * Set when a gesture starts a request and cleared when the observer gets data, so repeated
     * swipes do not start overlapping loads.
     */
    private boolean loadingFlag = false;
    private NebulaViewModel nebulaViewModel;

    private ContentViewModel contentViewModel;

    public static AudioTabFragment newInstance() {
        return new AudioTabFragment();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Both view models are scoped to the activity, so other fragments in the same activity get
        // these same instances; the audio view model is held through its ContentViewModel type.
        contentViewModel = ViewModelProviders.of(getActivity()).get(ContentAudioViewModel.class);
        contentViewModel.setContentType(LocalContentProto.AUDIO_TYPE);

        nebulaViewModel = ViewModelProviders.of(getActivity()).get(NebulaViewModel.class);
        Log.d(TAG, "contentViewModel-->" + contentViewModel.toString());
        rootView = inflater.inflate(top.elnera.app.R.layout.fragment_recyclerview, container, false);
        noDataView = rootView.findViewById(R.id.text_view);
        adapter = new ContentListRecyclerViewAdapter(getActivity(), new ArrayList<>());
        refreshLayout = rootView.findViewById(R.id.id_swipe_refresh_content);
        mRvList =  rootView.findViewById(R.id.id_recycler_view_content);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);

        // Installs a vertical, non-reversed layout manager that replaces the one set just above;
        // it must run after mRvList has been found.
        setRecyclerViewProperties();
        initWidget();
        return rootView;
    }

    public void initWidget() {
        // The observer is bound to the view lifecycle, so it stops when the view is destroyed and
        // a new one is added each time the view is recreated.
        contentViewModel.getLiveData().observe(getViewLifecycleOwner(), new Observer<List<FileBlockKeyProto>>() {
            @Override
            public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                if(fileBlockKeyProtoList.size() == 0) {
                    noDataView.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.GONE);
                }
                Log.d("audio-内容观察者收到-->", String.valueOf(fileBlockKeyProtoList.size()));
                // Any delivery, empty or not, ends the pending load and lets the next gesture
                // through.
                loadingFlag = false;
                if (searchFlag && (fileBlockKeyProtoList == null || fileBlockKeyProtoList.size() == 0)) {
                    Toast.makeText(getContext(), "没有查询到内容", Toast.LENGTH_SHORT).show();
                }
                adapter.notifyDiff(fileBlockKeyProtoList);
                // Calling equals on the literal also copes with a null option name; after a
                // refresh the list jumps back to the top, while other operations keep the scroll
                // position.
                if("refresh".equals(contentViewModel.getOptionName())){
                    mRvList.scrollToPosition(0);
                }
            }
        });

        nebulaViewModel.getLoginChanged().observe(getViewLifecycleOwner(), loginChanged -> {
            if (loginChanged) {
                // Emptying the list first passes through the observer above, which shows the
                // no-data view and clears the adapter before the data for the new login is
                // fetched.
                contentViewModel.getLiveData().setValue(new ArrayList<>());
                contentViewModel.refreshData();
            }
        });
        // The first load is issued directly, not through the loadingFlag gate used by the
        // gestures.
        contentViewModel.refreshData();
        setRefreshListener() ;
    }


    public RecyclerView getRvList() {
        return mRvList;
    }

    private void setRecyclerViewProperties(){
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        mLinearLayoutManager.setReverseLayout(false);
        mRvList.setLayoutManager(mLinearLayoutManager);
    }

    private void setRefreshListener(){
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // finishRefresh runs at once either way, so the indicator closes immediately and
                // the data shows up later through the observer; a swipe during a pending load only
                // closes the indicator.
                if(loadingFlag == false) {
                    loadingFlag = true;
                    contentViewModel.refreshData();
                }
                refreshLayout.finishRefresh(true);
            }
        });


        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Uses the same gate as refresh, but findMore asks for further items, which arrive
                // through the same observer.
                if(loadingFlag == false) {
                    loadingFlag = true;
                    contentViewModel.findMore();
                }
                refreshLayout.finishLoadMore(true);
            }
        });

    }


}
