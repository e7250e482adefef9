/*
 * Builds the account profile screen: a collapsing header with avatar, name, profile tags and point
 * balance, over a pager of three pages chosen by the tab strip, the count row or a swipe.
 * onCreateView binds views and view models first, then initView, listenerView and setTab wire
 * listeners that use those fields. Each onStart re-requests the account, profile tags and avatar.
 * Each onResume re-requests the balance and per-type counts. Results come back through callbacks.
 * Those that post through getActivity().runOnUiThread are dropped once the fragment is detached.
 * Header scroll and pull-down drive scaling, toolbar visibility and header stretching.
 */
package top.elnera.app.ui.view.me;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.skin.QMUISkinHelper;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.skin.QMUISkinValueBuilder;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.qmuiteam.qmui.widget.popup.QMUIPopups;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.simple.SimpleMultiListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.view.content.upload.ContentTagAdapter;
import top.elnera.app.ui.viewmodel.AboutViewModel;
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.app.ui.viewmodel.DownloadHistoryViewModel;
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.app.ui.viewmodel.PayViewModel;
import top.elnera.app.ui.viewmodel.SettingsViewModel;
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.app.widget.StatusBar;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.StarTransferProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;

public class MeFragmentThree extends BaseFragment implements OnRefreshListener, AppBarLayout.OnOffsetChangedListener {

    private final String TAG = MeFragmentThree.class.getSimpleName();

    private MeFragmentAdapter meFragmentAdapter;
    private View rootView;
    private AppBarLayout appBarLayout;
    private Toolbar toolbar;
    private Toolbar toolbar1;
    private ViewPager viewPager;
    private QMUITabSegment qmuiTabSegment;
    private QMUITabBuilder builder;
    private ImageView photoImage;
    private TextView peopleName;
    private TextView toolbar_username;
    private ImageView iv_header;
    private ImageView toolBarImage;
    private LinearLayout goPayLayout;
    private TextView moneyText;
    private RecyclerView recyclerView;
    /**
     * Holds the distinct topic names shown by contentTagAdapter; it is never cleared, so names
     * from every onStart accumulate, and a value already present is not added twice.
     */
    private List<String> stringList = new ArrayList<>();
    private TextView cityText;
    private TextView professionText;
    /**
     * Screen width read once in onCreateView; onHeaderMoving widens the header image relative to
     * this baseline.
     */
    private int mScreenWidth = 0;
    private TextView sexText;
    private ImageView sexImage;
    private SmartRefreshLayout mRefreshLayout;
    private ImageView changeName;
    private ImageView changeNameBlack;
    private LinearLayout tabLayout;
    private LinearLayout footLayout;
    TextView textFoot;
    private LinearLayout uploadLayout;
    TextView textUpload;
    private LinearLayout reviewLayout;
    TextView textReview;
    private String[] mTitles = new String[]{
            "足迹",
            "上传"
    };
    private List<String> mTitleList = Arrays.asList(mTitles);
    private LinearLayout countLayout;
    private ImageView footBelow;
    private ImageView uploadBelow;
    private ImageView reviewBelow;
    private ImageView setBtn;
    private ImageView remindImage;
    /**
     * The single tip popup currently shown, kept so showRemind can dismiss it before creating the
     * next one.
     */
    private QMUIPopup mNormalPopup;

    //数据提供
    private MeViewModel meViewModel;
    private ContentControlViewModel contentControlViewModel;
    private ContentTagAdapter contentTagAdapter;
    private SettingsViewModel settingsViewModel;
    private AboutViewModel aboutViewModel;
    private DownloadHistoryViewModel downloadHistoryViewModel;
    /**
     * Latest account pushed by meViewModel's first observer; the settings button reads this cached
     * copy, while the photo and name buttons read the LiveData value directly.
     */
    private AccountEntity accountEntity;
    private UploadHistoryViewModel uploadHistoryViewModel;
    private PayViewModel payViewModel;

    /**
     * Inflates the layout and looks up every view, then builds the tag list, pager adapter and
     * view models. It runs initView, listenerView and setTab last because they dereference these
     * fields and would throw if run earlier. View models come from ViewModelProviders.of(this), so
     * they are scoped to this fragment and survive view recreation.
     */
    @SuppressWarnings("ALL")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_me_three, container, false);
        mRefreshLayout = rootView.findViewById(R.id.refreshLayout);
        // Only pull-to-refresh is used; load-more at the bottom is turned off.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(this);
        appBarLayout = rootView.findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        viewPager = rootView.findViewById(R.id.contentViewPager);
        photoImage = rootView.findViewById(R.id.photo_iamge);
        peopleName = rootView.findViewById(R.id.people_name);
        toolbar_username = rootView.findViewById(R.id.toolbar_username);
        iv_header = rootView.findViewById(top.elnera.app.release.R.id.iv_header);
        changeName = rootView.findViewById(R.id.change_name);
        changeNameBlack = rootView.findViewById(R.id.change_name_black);
        footLayout = rootView.findViewById(R.id.foot_layout);
        uploadLayout = rootView.findViewById(R.id.upload_layout);
        reviewLayout = rootView.findViewById(R.id.review_layout);
        countLayout = rootView.findViewById(R.id.count_layout);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        toolbar1 = rootView.findViewById(R.id.toolbar1);
        toolbar = rootView.findViewById(R.id.toolbar);
        toolBarImage = rootView.findViewById(R.id.toolbar_image);
        textUpload = rootView.findViewById(R.id.text_upload);
        textFoot = rootView.findViewById(R.id.text_foot);
        textReview = rootView.findViewById(R.id.text_review);
        remindImage = rootView.findViewById(R.id.remind_image);
        footBelow = rootView.findViewById(R.id.foot_below);
        uploadBelow = rootView.findViewById(R.id.upload_below);
        reviewBelow = rootView.findViewById(R.id.review_below);
        sexImage = rootView.findViewById(R.id.sex_head);
        sexText = rootView.findViewById(R.id.sex_text);
        goPayLayout = rootView.findViewById(R.id.go_pay);
        moneyText = rootView.findViewById(R.id.sugar_money);
        recyclerView = rootView.findViewById(R.id.recycler);
        // Horizontal list so the topic tags run as a single scrollable row under the profile info.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        contentTagAdapter = new ContentTagAdapter(getContext());
        recyclerView.setAdapter(contentTagAdapter);
        cityText = rootView.findViewById(R.id.city_text);
        professionText = rootView.findViewById(R.id.profession_text);
        qmuiTabSegment = rootView.findViewById(R.id.tabSegment);
        // The same builder instance produces all three tabs in setTab, so settings made on it
        // carry over from one tab to the next unless overwritten.
        builder = qmuiTabSegment.tabBuilder();
        // Child fragment manager is used because the pages are nested inside this fragment.
        meFragmentAdapter = new MeFragmentAdapter(getChildFragmentManager(), getContext());
        viewPager.setAdapter(meFragmentAdapter);
        setBtn = rootView.findViewById(R.id.iv_set);
        meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);
        contentControlViewModel = ViewModelProviders.of(this).get(ContentControlViewModel.class);
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        aboutViewModel = ViewModelProviders.of(this).get(AboutViewModel.class);
        downloadHistoryViewModel = ViewModelProviders.of(this).get(DownloadHistoryViewModel.class);
        uploadHistoryViewModel = ViewModelProviders.of(this).get(UploadHistoryViewModel.class);
        payViewModel = ViewModelProviders.of(this).get(PayViewModel.class);
        // Captured before listenerView registers the header-moving callback that depends on it.
        mScreenWidth = ScreenUtils.getScreenWidth();
        StatusBar.setPaddingSmart(getContext(), toolbar);
        StatusBar.setPaddingSmart(getContext(), toolbar1);
        initView();
        listenerView();
        setTab();
        return rootView;
    }

    /**
     * Connects the pager, the count row and the buttons, and starts observing the account. Page
     * indices 0, 1 and 2 used here must match the tab order built in setTab.
     */
    private void initView() {

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the bar under the selected count cell and resets the other two; any
                // position other than 0 or 1 is treated as the third page.
                if (position == 0) {
                    footBelow.setBackgroundColor(getResources().getColor(R.color.yellow));
                    uploadBelow.setBackgroundColor(getResources().getColor(R.color.me_color_indictor));
                    reviewBelow.setBackgroundColor(getResources().getColor(R.color.me_color_indictor));
                } else if (position == 1) {
                    uploadBelow.setBackgroundColor(getResources().getColor(R.color.yellow));
                    footBelow.setBackgroundColor(getResources().getColor(R.color.me_color_indictor));
                    reviewBelow.setBackgroundColor(getResources().getColor(R.color.me_color_indictor));
                } else {
                    reviewBelow.setBackgroundColor(getResources().getColor(R.color.yellow));
                    uploadBelow.setBackgroundColor(getResources().getColor(R.color.me_color_indictor));
                    footBelow.setBackgroundColor(getResources().getColor(R.color.me_color_indictor));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Tapping a count cell animates the pager to the matching page, which in turn fires
        // onPageSelected above.
        footLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(0, true);
        });
        uploadLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(1, true);
        });
        reviewLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(2, true);
        });
        // First of two observers on the same LiveData; this one only caches the account for the
        // settings button.
        meViewModel.getLiveData().observe(getViewLifecycleOwner(), accountEntity -> {
            this.accountEntity = accountEntity;
        });
        remindImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemind(v);
            }
        });

        photoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the current value at click time; if the account has not loaded yet, a
                // toast is shown instead of opening the avatar screen.
                AccountEntity accountEntity = meViewModel.getLiveData().getValue();
                if (accountEntity == null) {
                    Toast.makeText(getContext(), "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
                } else {
                    HeadImageActivity.Companion.start(getActivity(), accountEntity);
                }
            }
        });

        // Exactly one of the two rename icons is visible, chosen by night mode; both open the same
        // screen.
        if (StarContext.getInstance().isNightMode(getContext())){
            changeName.setVisibility(View.VISIBLE);
            changeNameBlack.setVisibility(View.GONE);
        }else {
            changeName.setVisibility(View.GONE);
            changeNameBlack.setVisibility(View.VISIBLE);
        }

        changeName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountEntity accountEntity = meViewModel.getLiveData().getValue();
                if (accountEntity == null) {
                    //获取账号信息失败，账号数据初始化失败
                    Toast.makeText(getContext(), "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
                } else {
                    NameActivity.start(requireContext(), accountEntity);
                }
            }
        });

        changeNameBlack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountEntity accountEntity = meViewModel.getLiveData().getValue();
                if (accountEntity == null) {
                    //获取账号信息失败，账号数据初始化失败
                    Toast.makeText(getContext(), "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
                } else {
                    NameActivity.start(requireContext(), accountEntity);
                }
            }
        });


        setBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guard against opening settings before the first account value has arrived
                // through the observer.
                if (accountEntity == null) {
                    Toast.makeText(getContext(), "未获取到账号信息，请重新登录！", Toast.LENGTH_LONG).show();
                    return;
                }
                Intent intent = new Intent(getActivity(), SettingsActivity.class);
                // Settings receives both keys of the current account as string extras named
                // publicKey and privateKey.
                intent.putExtra("publicKey", accountEntity.getPublicKey());
                intent.putExtra("privateKey", accountEntity.getPrivateKey());
                startActivity(intent);
            }
        });
        // Second observer: each account update rewrites the toolbar title and the header name.
        meViewModel.getLiveData().observe(getViewLifecycleOwner(), accountEntity -> {
            Log.d(TAG, "【我的】观察者收到-->" + accountEntity);
            toolbar_username.setText(accountEntity.getName() + "的主页");
            peopleName.setText(accountEntity.getName());

        });
        // Called once per view creation; its data feeds the observer that onOffsetChanged attaches
        // when the header is fully collapsed.
        settingsViewModel.initData();

    }

    /**
     * Shows a 200dp-wide tip bubble with an arrow anchored to the tapped view, with 20dp edge
     * protection and a 10dp horizontal offset.
     */
    private void showRemind(View view) {
        // Dismiss any earlier bubble first, so repeated taps never stack popups.
        if (mNormalPopup != null) {
            mNormalPopup.dismiss();
        }
        TextView textView = new TextView(getContext());
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(getContext(), 2), 1.0f);
        int padding = QMUIDisplayHelper.dp2px(getContext(), 10);
        textView.setPadding(padding, padding, padding, padding);
        textView.setText("每日登录和发布内容可以获取积分，花费积分可赠送好友礼物");
        textView.setTextColor(getResources().getColor(R.color.black, null));
        // The skin value builder is acquired from a pool and released right after being applied to
        // the text view; it must not be used after release.
        QMUISkinValueBuilder builder = QMUISkinValueBuilder.acquire();
        textView.setBackgroundColor(getResources().getColor(R.color.white, null));
        builder.textColor(R.color.white);
        QMUISkinHelper.setSkinValue(textView, builder);
        builder.release();
        mNormalPopup = QMUIPopups.popup(getContext(), QMUIDisplayHelper.dp2px(getContext(), 200))
                .preferredDirection(1)
                .view(textView)
                .skinManager(QMUISkinManager.defaultInstance(getContext()))
                .edgeProtection(QMUIDisplayHelper.dp2px(getContext(), 20))
                .offsetX(QMUIDisplayHelper.dp2px(getContext(), 10))
                .offsetYIfBottom(QMUIDisplayHelper.dp2px(getContext(), 3))
                .shadow(true)
                .arrow(true)
                .animStyle(3)
                .onDismiss(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                    }
                })
                .show(view);
    }

    /**
     * Requests the current node and sets the same resource, chosen by PhotoUtil from that node, on
     * both the header avatar and the collapsed-toolbar avatar.
     */
    private void getPhoto() {
        meViewModel.findStarNodeProto(result -> {
            StarNodeProto starNodeProto = result.getData();
            //回到UI主线程，防止错误
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        photoImage.setImageResource(PhotoUtil.findResource(starNodeProto));
                        toolBarImage.setImageResource(PhotoUtil.findResource(starNodeProto));
                    }
                });
            }
        });
    }

    /**
     * Fires two independent requests whose results may arrive in any order. The balance request
     * shows the fen value of the first bill only when the code equals Response.SUCCESS and data is
     * non-null. Other results are only logged.
     */
    private void getMoney() {
        payViewModel.findMoney(getActivity(), result -> {
            //结果
            if (Response.SUCCESS == result.getCode() && result.getData() != null) {
                //请求成功，进行后续处理
                ListBillProto listBillProto = result.getData();
                List<BillProto> list = listBillProto.getProtoList();
                // An empty or null bill list leaves the balance text as it was.
                if (list != null && list.size() > 0) {
                    BillProto billProto = list.get(0);
                    moneyText.setText(billProto.getFen() + "");
                }
            } else {
                //请求失败
                Log.e(TAG, result.toString());
            }
        });
        // Second request: per-type counts for the three pager sections.
        meViewModel.findCountList(result -> {
            //结果
            if (Response.SUCCESS == result.getCode() && result.getData() != null) {
                //请求成功，进行后续处理

                ListStarTransferProto listStarTransferProto = result.getData();
                List<StarTransferProto> starTransferProtoList = listStarTransferProto.getStarTransferProtoList();
                // Counts are written on the UI thread and only while an activity is attached.
                if (getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Type DL_CT fills the footprint count and UL_CT the upload count;
                            // every other type writes to the review count, so with several such
                            // entries the last one processed wins.
                            for (StarTransferProto starTransferProto : starTransferProtoList) {
                                if (starTransferProto.getType().equals("DL_CT")) {
                                    textFoot.setText(starTransferProto.getCount() + "");
                                } else if (starTransferProto.getType().equals("UL_CT")) {
                                    textUpload.setText(starTransferProto.getCount() + "");
                                } else {
                                    textReview.setText(starTransferProto.getCount() + "");
                                }
                            }
                        }
                    });
                }

            } else {
                //请求失败
                Log.e(TAG, result.toString());
            }
        });

    }

    /**
     * Sends four tag queries keyed by the current node id and fills the header from each result
     * independently. The type is star for profession, city and sex, and content for attention
     * topics. A query with null data or an empty list leaves its views untouched and hidden as
     * laid out.
     */
    private void findCountList() {
        // TagProto objects are built fresh on each call, since onStart calls this method each time
        // the fragment starts.
        TagProto professionTag = new TagProto();
        professionTag.setType("star");
        professionTag.setId(StarContext.getInstance().getMyNode().getId());
        professionTag.setTagName("profession");
        TagProto tagProto1 = new TagProto();
        tagProto1.setType("star");
        tagProto1.setId(StarContext.getInstance().getMyNode().getId());
        tagProto1.setTagName("city");
        TagProto tagProto2 = new TagProto();
        tagProto2.setType("star");
        tagProto2.setId(StarContext.getInstance().getMyNode().getId());
        tagProto2.setTagName("sex");
        TagProto tagProto3 = new TagProto();
        tagProto3.setType("content");
        tagProto3.setId(StarContext.getInstance().getMyNode().getId());
        tagProto3.setTagName("attentionTopic");
        // Only the first returned entry is used for each single-valued tag.
        settingsViewModel.findTag(getActivity(), professionTag, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto != null && listTagProto.getProtoList().size() > 0) {
                professionText.setVisibility(View.VISIBLE);
                TagProto tagProto = listTagProto.getProtoList().get(0);
                String profession = tagProto.getData();
                professionText.setText(profession + " |");
            }
        });
        settingsViewModel.findTag(getActivity(), tagProto1, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto != null && listTagProto.getProtoList().size() > 0) {
                cityText.setVisibility(View.VISIBLE);
                TagProto tagProto = listTagProto.getProtoList().get(0);
                String city = tagProto.getData();
                cityText.setText(city);
            }
        });
        settingsViewModel.findTag(getActivity(), tagProto2, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto != null && listTagProto.getProtoList().size() > 0) {
                sexText.setVisibility(View.VISIBLE);
                sexImage.setVisibility(View.VISIBLE);
                TagProto tagProto = listTagProto.getProtoList().get(0);
                String sex = tagProto.getData();
                // The value equal to the literal shown selects ic_boy_sex; any other non-empty
                // result selects ic_girl_sex.
                if (sex.equals("男")) {
                    sexImage.setImageResource(R.drawable.ic_boy_sex);
                } else {
                    sexImage.setImageResource(R.drawable.ic_girl_sex);
                }
                sexText.setText(sex + " |");
            }
        });
        settingsViewModel.findTag(getActivity(), tagProto3, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto != null && listTagProto.getProtoList().size() > 0) {
                List<TagProto> tagProtoList = listTagProto.getProtoList();
                // Contains check keeps stringList unique; for example, results [a, b] followed
                // later by [b, c] leave stringList as [a, b, c].
                for (TagProto tp : tagProtoList) {
                    if (!stringList.contains(tp.getData())) {
                        stringList.add(tp.getData());
                    }
                }
                // The whole accumulated list is handed to the adapter, not just this response's
                // entries.
                contentTagAdapter.setListTag(stringList);
            }
        });
    }

    /**
     * Rebuilds the tab strip from scratch and binds it to the pager, so tab index n always matches
     * page n.
     */
    private void setTab() {
        int itemHPadding = QMUIDisplayHelper.dp2px(getContext(), 2);
        // reset clears tabs left from an earlier call before new ones are added, avoiding
        // duplicates.
        qmuiTabSegment.reset();
        qmuiTabSegment.setIndicator(new QMUITabIndicator(itemHPadding, false, true));
        // Text size, selected icon scale and dynamic icon color set here on the shared builder
        // apply to all three tabs built below.
        builder.setDynamicChangeIconColor(true);
        builder.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 16), QMUIDisplayHelper.sp2px(getContext(), 19));
        builder.setSelectedIconScale(1.5f);
        // Each tab uses the same drawable for normal and selected states, so only the scale and
        // color change on selection.
        QMUITab foot = builder
                .setNormalDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_recommend))
                .setSelectedDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_recommend))
                .setText("足迹")
                .setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_linkColor)
                .build(getContext());
        QMUITab upload = builder
                .setNormalDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_picture_text))
                .setSelectedDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_picture_text))
                .setText("上传")
                .setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_text_color)
                .build(getContext());
        QMUITab review = builder
                .setNormalDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_review_discuss))
                .setSelectedDrawable(ContextCompat.getDrawable(requireContext(), R.mipmap.ic_review_discuss))
                .setText("评论")
                .setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_bg_color)
                .build(getContext());
        // Added in page order: footprint, upload, review.
        qmuiTabSegment.addTab(foot);
        qmuiTabSegment.addTab(upload);
        qmuiTabSegment.addTab(review);
        // Ties tab selection to the pager so that swiping and tapping a tab stay in sync.
        qmuiTabSegment.setupWithViewPager(viewPager, false);
        qmuiTabSegment.setMode(1);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Called as the app bar scrolls; verticalOffset runs from 0 when fully expanded down to
        // minus the total scroll range when fully collapsed.
        int scrollRangle = appBarLayout.getTotalScrollRange();
        // Moves the header image by the same amount as the bar, keeping it pinned to the bar's top
        // edge.
        iv_header.setTranslationY((float) verticalOffset);
        // Avatar shrinks linearly with collapse: with a range of 300 and an offset of -150, the
        // scale is 1 - 150/300 = 0.5, and it reaches 0 when fully collapsed.
        photoImage.setScaleX(1 - (-(float) verticalOffset) / scrollRangle);
        photoImage.setScaleY(1 - (-(float) verticalOffset) / scrollRangle);
        // Only the exact fully collapsed position shows the toolbar name, avatar and tab strip;
        // any partial offset hides them.
        if (-verticalOffset == scrollRangle) {
            toolbar_username.setVisibility(View.VISIBLE);
            toolBarImage.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // Observers are cleared before adding one, because this branch runs on every offset
            // callback at full collapse and would otherwise stack duplicates.
            settingsViewModel.getLiveData().removeObservers(getViewLifecycleOwner());
            settingsViewModel.getLiveData().observe(getViewLifecycleOwner(), accountEntity -> {
                Log.d(TAG, "【我的】观察者收到-->" + accountEntity);
                // Mode 1 selects one opaque toolbar color and any other mode selects the second
                // one.
                if (accountEntity.getMode() == 1) {
                    toolbar1.setBackgroundColor(Color.argb(255, 24, 18, 40));
                } else {
                    toolbar1.setBackgroundColor(Color.argb(255, 170, 170, 170));

                }
            });
        } else {
            tabLayout.setVisibility(View.GONE);
            toolbar_username.setVisibility(View.GONE);
            toolBarImage.setVisibility(View.GONE);
            // Leaving full collapse drops the observer and makes toolbar1 fully transparent.
            settingsViewModel.getLiveData().removeObservers(getViewLifecycleOwner());
            toolbar1.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Ends the refresh animation after a 1000 ms delay without reloading anything.
        refreshLayout.finishRefresh(1000);
    }

    /**
     * Registers the refresh handler and the header-drag effects on the refresh layout.
     */
    private void listenerView() {
        // Refresh is delegated to other components through three broadcasts, one per action name,
        // each identifying a page's data source. The spinner is then closed after 1000 ms without
        // waiting for any reply.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                Intent readIntent = new Intent();
                readIntent.setAction("ReadRefreshListener");
                Intent uploadIntent = new Intent();
                uploadIntent.setAction("historyRefreshListener");
                Intent discussIntent = new Intent();
                discussIntent.setAction("DiscussRefreshListener");
                getActivity().sendBroadcast(readIntent);
                getActivity().sendBroadcast(uploadIntent);
                getActivity().sendBroadcast(discussIntent);
                mRefreshLayout.finishRefresh(1000);
            }
        });
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                // Header image follows half the pull distance; an offset of 61 gives 30, because
                // integer division happens before the conversion to float.
                iv_header.setTranslationY(offset / 2);
                // Toolbar fades as the pull grows: percent 0.4 gives alpha 0.6, and any percent of
                // 1 or more gives 0.
                toolbar1.setAlpha(1 - Math.min(percent, 1));
                //拉大图片
                if (offset <= 100) {
                    // Stretching only happens for offsets up to 100, so the image never grows more
                    // than 100 pixels wider than the screen.
                    ViewGroup.LayoutParams layoutParams = iv_header.getLayoutParams();
                    // Widens by the pull offset and shifts left by half the extra width to stay
                    // centred; with a width of 1080 and an offset of 60 the width is 1140 and the
                    // left margin is -30.
                    layoutParams.width = mScreenWidth + offset;
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int marginTop = (int) (0 * density + 0.5f);
                    ((ViewGroup.MarginLayoutParams) layoutParams).setMargins(-(layoutParams.width - mScreenWidth) / 2, -marginTop, 0, 0);
                    iv_header.requestLayout();
                }
            }
        });
    }

    /**
     * Reloads the account, profile tags and avatar each time the fragment becomes visible, so
     * edits made in other screens show on return.
     */
    @Override
    public void onStart() {
        meViewModel.initData();
        findCountList();
        getPhoto();
        super.onStart();
    }

    @Override
    public void onResume() {
        // Balance and counts are fetched on every resume, which includes the return from the
        // settings, rename and avatar screens.
        getMoney();
        super.onResume();

    }
}
