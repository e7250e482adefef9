/*
 * Shows the activity's shared "publish" content list in a pull-to-refresh RecyclerView with an
 * empty-state text. onCreateView gets the activity-scoped ContentViewModel and NebulaViewModel and
 * builds the list; initWidget then observes the content LiveData and the login-change flag,
 * requests the first page and installs the gesture handlers. Each delivery toggles the empty text,
 * passes the list to the adapter and clears loadingFlag, which the refresh and load-more handlers
 * set so their own requests do not overlap. Because the view model instance is per activity,
 * another fragment of the same activity that uses ContentViewModel feeds and receives the same
 * deliveries.
 */
package top.elnera.app.ui.view.content;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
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
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class MainTabFragment extends Fragment {
    private static final String TAG = MainTabFragment.class.getSimpleName();
    /**
     * One instance per host activity, so a refresh started by another fragment using
     * ContentViewModel also reaches this observer.
     */
    private ContentViewModel contentViewModel;
    private ContentListRecyclerViewAdapter adapter;
    private NebulaViewModel nebulaViewModel;
    private RecyclerView mRvList;
    private RefreshLayout refreshLayout;
    private View rootView;
    private TextView noDataView;
    private boolean searchFlag = false;
    /**
     * Set by a pull gesture right before it starts a request; while it is set, further gestures
     * start nothing.
     */
    private boolean loadingFlag = false;

    /**
     * Plain factory; no arguments bundle is attached.
     */
    public static MainTabFragment newInstance() {
        return new MainTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentViewModel =
                ViewModelProviders.of(getActivity()).get(ContentViewModel.class);
        // Set before initWidget's first refreshData call.
        contentViewModel.setContentType("publish");
        nebulaViewModel = ViewModelProviders.of(getActivity()).get(NebulaViewModel.class);

        Log.d(TAG, contentViewModel.toString());
        rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        // Starts empty; content only arrives through the observer registered in initWidget.
        adapter = new ContentListRecyclerViewAdapter(getActivity()
                , new ArrayList<FileBlockKeyProto>());

        noDataView = rootView.findViewById(top.elnera.app.release.R.id.text_view);

        refreshLayout = rootView.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        mRvList = rootView.findViewById(top.elnera.app.release.R.id.id_recycler_view_content);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        // Replaces the layout manager set two lines above with a vertical, non-reversed one.
        setRecyclerViewProperties();
        // Must follow the view lookups, since the observer and listeners it registers use
        // noDataView, mRvList and refreshLayout.
        initWidget();
        return rootView;
    }

    /**
     * Registers against getViewLifecycleOwner, so it belongs on the onCreateView path; each
     * further call would add another pair of observers and another first request.
     */
    public void initWidget() {
        contentViewModel.getLiveData().observe(
                getViewLifecycleOwner(), new Observer<List<FileBlockKeyProto>>() {
                    @Override
                    public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                        // An empty list shows the no-data text; a non-empty one hides it.
                        if (fileBlockKeyProtoList.size()==0){
                            noDataView.setVisibility(View.VISIBLE);
                        }else{
                            noDataView.setVisibility(View.GONE);
                        }
                        // The only place the loading guard is released; ContentViewModel posts on
                        // every answer it gets, an empty or failed one too.
                        loadingFlag = false;
                        Log.d(TAG, "any-内容观察者收到-->" + fileBlockKeyProtoList.size());
                        if (searchFlag && (fileBlockKeyProtoList == null || fileBlockKeyProtoList.size() == 0)) {
                            Toast.makeText(MainTabFragment.this.getContext(), "没有查询到内容", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDiff(fileBlockKeyProtoList);
                        // Only a delivery after an operation named "refresh" scrolls back to the
                        // first row; any other option name keeps the position.
                        if ("refresh".equals(contentViewModel.getOptionName())) {
                            mRvList.scrollToPosition(0);
                        }
                    }
                });

        // Empties the list through setValue, which notifies the observer right away on the main
        // thread, then asks the view model for content again.
        nebulaViewModel.getLoginChanged().observe(getViewLifecycleOwner(), loginChanged -> {
            if (loginChanged) {
                contentViewModel.getLiveData().setValue(new ArrayList<>());
                contentViewModel.refreshData();
            }
        });
        // Initial request; it does not set loadingFlag, so a pull made while it is pending still
        // starts another one.
        contentViewModel.refreshData();
        setRefreshListener();
    }

    /**
     * Null until onCreateView has assigned it.
     */
    public RecyclerView getRvList() {
        return mRvList;
    }

    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        mRvList.setLayoutManager(linearLayoutManager);
    }

    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pending request makes the gesture start nothing, yet finishRefresh runs either
                // way, so the header closes without waiting for data.
                if (!loadingFlag) {
                    loadingFlag = true;
                    contentViewModel.refreshData();
                }
                refreshLayout.finishRefresh(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Guarded the same way; finishLoadMore(true) ends the footer animation
                // immediately.
                if (!loadingFlag) {
                    loadingFlag = true;
                    contentViewModel.findMore();
                }
                refreshLayout.finishLoadMore(true);
            }
        });
    }
}
