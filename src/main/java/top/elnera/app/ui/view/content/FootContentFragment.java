/*
 * Shows the activity's shared "publish" content list in a pull-to-refresh RecyclerView, with a
 * search entry, an upload button and a toolbar that fades as the app bar collapses. onCreateView
 * fetches three activity-scoped view models, builds the list and calls init, which wires the
 * widgets, observes the content LiveData and requests the first page. Each delivery toggles the
 * empty-state text, feeds the adapter and clears loadingFlag, the guard shared by the refresh and
 * load-more handlers. Tapping upload first checks real-name status, and onResume re-checks the
 * upload whitelist on every resume.
 */
package top.elnera.app.ui.view.content;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.view.content.upload.NewUploadActivity;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.app.ui.viewmodel.SmsCheckViewModel;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class FootContentFragment extends BaseFragment {
    private static final String TAG = FootContentFragment.class.getSimpleName();
    /**
     * Activity-scoped, so any fragment of the same host activity that asks for ContentViewModel
     * gets this same instance and sees the content type set here.
     */
    private ContentViewModel contentViewModel;
    private ContentListRecyclerViewAdapter adapter;
    private NebulaViewModel nebulaViewModel;
    private SmsCheckViewModel smsCheckViewModel;
    private RecyclerView mRvList;
    private RefreshLayout refreshLayout;
    /**
     * Read only by the observer: when set, an empty delivery also shows a no-results toast.
     */
    private boolean searchFlag = false;
    private View root;
    private TextView searchView;
    /**
     * Set when a pull gesture starts a refresh or load-more and cleared by the next LiveData
     * delivery; while it is set, further gestures start no request.
     */
    private boolean loadingFlag = false;
    private TextView noDataView;
    private ImageView addView;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    /**
     * Last toolbar alpha derived from the app-bar offset, between 1 when expanded and 0 at an
     * offset of 56 px.
     */
    private float rate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProviders.of(getActivity()) needs the fragment attached; the content type is
        // set here, before init issues its first refreshData call.
        contentViewModel =
                ViewModelProviders.of(getActivity()).get(ContentViewModel.class);
        contentViewModel.setContentType("publish");
        nebulaViewModel = ViewModelProviders.of(getActivity()).get(NebulaViewModel.class);
        smsCheckViewModel=ViewModelProviders.of(getActivity()).get(SmsCheckViewModel.class);

        root = inflater.inflate(R.layout.fragment_foot_content, container, false);
        // The adapter starts with an empty list; rows only arrive through the LiveData observer
        // registered in init.
        adapter = new ContentListRecyclerViewAdapter(getActivity()
                , new ArrayList<FileBlockKeyProto>());
        noDataView = root.findViewById(top.elnera.app.release.R.id.text_view);

        refreshLayout = root.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);
        mRvList = root.findViewById(top.elnera.app.release.R.id.id_recycler_view_content);
        mRvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRvList.setAdapter(adapter);
        // Replaces the layout manager set just above with a new vertical, non-reversed one.
        setRecyclerViewProperties();
        // Must run after mRvList, refreshLayout and noDataView are assigned, because the observer
        // and listeners it registers use them.
        init();
        return root;
    }

    private void init() {

        addView = this.root.findViewById(R.id.addImg);
        // Every tap runs the real-name check first; its callback receives a Response whose data is
        // read as a Boolean.
        addView.setOnClickListener(v -> {
            smsCheckViewModel.checkRealName(getActivity(), result -> {
                Response response=(Response)result;
                Boolean flag = (Boolean) response.getData();
                //如果返回true，则已经实名认证，弹出添加内容界面
                if(flag){
                    Log.d(TAG,"上传-->点击事件触发");
                    Intent uploadIntent = new Intent(getActivity(), NewUploadActivity.class);
                    startActivity(uploadIntent);
                }
                //如果返回false，则还未实名认证，弹出短信认证dialog
                else{
                    //弹出认证的alterDialog
                    AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
                    // The positive button opens SmsCheckActivity through SmsCheckClickListener;
                    // the negative one uses CancelClickListener, whose empty onClick just lets the
                    // dialog close.
                    builder.setTitle("提醒：")
                            .setMessage("您还未实名认证，请进行短信认证！")
                            .setPositiveButton("认证",new SmsCheckClickListener(this))
                            .setNegativeButton("取消",new CancelClickListener(this));
                    builder.show();
                }
            });

        });
        // Bound to the view lifecycle, so the observer is removed when the view is destroyed and a
        // recreated view does not stack a second one.
        contentViewModel.getLiveData().observe(
                getViewLifecycleOwner(), new Observer<List<FileBlockKeyProto>>() {
                    @Override
                    public void onChanged(List<FileBlockKeyProto> fileBlockKeyProtoList) {
                        // An empty list shows the no-data text; any non-empty list hides it.
                        if (fileBlockKeyProtoList.size()==0){
                            noDataView.setVisibility(View.VISIBLE);
                        }else{
                            noDataView.setVisibility(View.GONE);
                        }
                        // Released on every delivery, empty or not, so the next pull-to-refresh or
                        // load-more gesture may start a request.
                        loadingFlag = false;
                        Log.d(TAG, "any-内容观察者收到-->" + fileBlockKeyProtoList.size());
                        if (searchFlag && (fileBlockKeyProtoList == null || fileBlockKeyProtoList.size() == 0)) {
                            Toast.makeText(FootContentFragment.this.getContext(), "没有查询到内容", Toast.LENGTH_SHORT).show();
                        }
                        adapter.notifyDiff(fileBlockKeyProtoList);
                        // Only a delivery after an operation named "refresh" jumps back to the
                        // first row; any other option name keeps the current scroll position.
                        if ("refresh".equals(contentViewModel.getOptionName())) {
                            mRvList.scrollToPosition(0);
                        }
                    }
                });

        // The list is emptied first: setValue on the main thread notifies the observer at once,
        // showing the no-data text, before refreshData asks for content again.
        nebulaViewModel.getLoginChanged().observe(getViewLifecycleOwner(), loginChanged -> {
            if (loginChanged) {
                contentViewModel.getLiveData().setValue(new ArrayList<>());
                contentViewModel.refreshData();
            }
        });
        // First load; this call does not set loadingFlag, so a pull gesture made while it is
        // pending still starts another request.
        contentViewModel.refreshData();
        setRefreshListener();

        searchView = root.findViewById(R.id.searchView);
        searchView.setOnClickListener(v -> {
            Log.d(TAG, "搜索框-->点击事件触发");
            Intent intentSearch = new Intent(getActivity(), SearchContentActivity.class);
            // Request code 1001 identifies this search screen's result when it comes back to
            // onActivityResult.
            startActivityForResult(intentSearch, 1001);
        });

        toolbar = (Toolbar) root.findViewById(R.id.id_tool_bar_content);

        appBarLayout = root.findViewById(R.id.appbar);
        //设置（加减）子布局的动画效果
        LayoutTransition mTransition = new LayoutTransition();
        // The animator has no target because LayoutTransition makes each appearing child its
        // target; children turn from 90 to 0 degrees about the Y axis over the transition's
        // default appearing duration.
        ObjectAnimator appearAnim = ObjectAnimator.ofFloat(null, "rotationY", 90, 0).setDuration(mTransition.getDuration(LayoutTransition.APPEARING));
        mTransition.setAnimator(LayoutTransition.APPEARING, appearAnim);
        appBarLayout.setLayoutTransition(mTransition);

        initAppBarLayout();

    }

    /**
     *
     * 检验上传白名单
     */
    private void checkUploadWhite(){
        // A true result makes the add button visible; a false result leaves its visibility as it
        // was, so this call never hides it.
        contentViewModel.checkUploadWhite(getActivity(), result -> {
            if (result) {
                addView.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Links the toolbar's opacity to how far the app bar has scrolled away.
     */
    private void initAppBarLayout() {
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                //verticalOffset 的取值范围 : 0~-toollBarHeight(Logo高度)
                int offset = Math.abs(verticalOffset);
                // Worked example: offsets 0, 28 and 56 give alpha 1, 0.5 and 0; an offset above 56
                // skips the update, so the alpha from the last offset at or below 56 stays in
                // place.
                if (offset <= 56) {
                    FootContentFragment.this.rate = 1 - ((float) offset) / 56;
                    FootContentFragment.this.toolbar.setAlpha(FootContentFragment.this.rate);
                }
            }
        });
    }

    /**
     * Gives the list a vertical, top-to-bottom layout; it runs after setAdapter and replaces the
     * manager set in onCreateView.
     */
    private void setRecyclerViewProperties() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        linearLayoutManager.setReverseLayout(false);
        mRvList.setLayoutManager(linearLayoutManager);
    }

    /**
     * Both gestures share loadingFlag, so a refresh and a load-more started by gestures never
     * overlap each other.
     */
    private void setRefreshListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pending request makes the gesture start nothing, but finishRefresh is still
                // called, so the header closes at once instead of waiting for data.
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
                // immediately, whatever the guard decided.
                if (!loadingFlag) {
                    loadingFlag = true;
                    contentViewModel.findMore();
                }
                refreshLayout.finishLoadMore(true);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the whitelist is checked again after returning from the upload,
        // search or SMS screens.
        checkUploadWhite();
    }
}
