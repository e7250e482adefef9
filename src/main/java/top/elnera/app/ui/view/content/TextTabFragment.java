/*
 * Shows a content list fed by the activity-scoped ContentPictureViewModel in a pull-to-refresh
 * RecyclerView with an empty-state text. onCreateView builds the list; initWidget then observes
 * the view model's LiveData and the login-change flag, requests the first page and installs
 * refresh and load-more handlers guarded by loadingFlag. ContentPictureViewModel is a different
 * class key from ContentViewModel, so it gets its own instance per activity and its data stays
 * apart from the "publish" lists; no content type is set here.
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
import top.elnera.app.ui.viewmodel.ContentPictureViewModel;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class TextTabFragment extends BaseFragment {
    private static final String TAG = TextTabFragment.class.getSimpleName();
    /**
     * Declared as ContentViewModel but holds a ContentPictureViewModel, so the calls below run
     * that subclass's versions wherever it overrides them.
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
     * Set just before a gesture starts a request and cleared by the next delivery; while it is
     * set, gestures start nothing.
     */
    private boolean loadingFlag = false;

    public static TextTabFragment newInstance() {
        return new TextTabFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No setContentType call follows, so the view model keeps whatever content type it already
        // has.
        contentViewModel =
                ViewModelProviders.of(getActivity()).get(ContentPictureViewModel.class);
        nebulaViewModel = ViewModelProviders.of(getActivity()).get(NebulaViewModel.class);

        Log.d(TAG, contentViewModel.toString());
        rootView = inflater.inflate(R.layout.fragment_recyclerview, container, false);
        // Starts empty; rows only arrive through the observer registered in initWidget.
        adapter = new ContentListRecyclerViewAdapter(getActivity()
                , new ArrayList<FileBlockKeyProto>());

        noDataView = rootView.findViewById(top.elnera.app.release.R.id.text_view);

        refreshLayout = rootView.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        mRvList = rootView.findViewById(top.elnera.app.release.R.id.id_recycler_view_content);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        // Replaces the layout manager set two lines above with a vertical, non-reversed one.
        setRecyclerViewProperties();
        // Must run after the view lookups, since its observer and listeners use noDataView,
        // mRvList and refreshLayout.
        initWidget();
        return rootView;
    }

    /**
     * Tied to getViewLifecycleOwner, so it is meant for the onCreateView path; a repeat call would
     * add another pair of observers.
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
                        // Released on every delivery, empty or not, so the next gesture may
                        // request again.
                        loadingFlag = false;
                        Log.d(TAG, "picture-内容观察者收到-->" + fileBlockKeyProtoList.size());
                        if (searchFlag && (fileBlockKeyProtoList == null || fileBlockKeyProtoList.size() == 0)) {
                            Toast.makeText(TextTabFragment.this.getContext(), "没有查询到内容", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDiff(fileBlockKeyProtoList);
                        // Only a delivery after an operation named "refresh" jumps back to the
                        // first row; other option names keep the position.
                        if ("refresh".equals(contentViewModel.getOptionName())) {
                            mRvList.scrollToPosition(0);
                        }
                    }
                });

        // Clears the list via setValue, which notifies the observer at once on the main thread,
        // then requests content again.
        nebulaViewModel.getLoginChanged().observe(getViewLifecycleOwner(), loginChanged -> {
            if (loginChanged) {
                contentViewModel.getLiveData().setValue(new ArrayList<>());
                contentViewModel.refreshData();
            }
        });
        // First request; loadingFlag stays false for it, so a pull during this load can still
        // start another.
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
                // A pending request makes the gesture start nothing, but finishRefresh still runs,
                // so the header closes immediately.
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
                // Guarded the same way; finishLoadMore(true) ends the footer animation without
                // waiting for data.
                if (!loadingFlag) {
                    loadingFlag = true;
                    contentViewModel.findMore();
                }
                refreshLayout.finishLoadMore(true);
            }
        });
    }
}
