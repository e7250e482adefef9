/*
 * Shows another user's profile page, built from a friend entity passed as JSON in the launching
 * intent. onCreate looks up the views and obtains activity-scoped ViewModels, then wires the
 * refresh listeners, the three-tab segment and the page-change handling, in that order. onStart
 * loads the tag and transfer-count data and onResume loads the name and avatar, and a
 * pull-to-refresh repeats both and broadcasts three refresh actions. Scrolling the collapsing app
 * bar shrinks the avatar and toggles the toolbar content. Dragging the refresh header stretches
 * and shifts the header image.
 */
package top.elnera.app.ui.view.content.detail2;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ScreenUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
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
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.chat.ChatRecordActivity;
import top.elnera.app.ui.view.content.upload.ContentTagAdapter;
import top.elnera.app.ui.view.me.MeFragmentAdapter;
import top.elnera.app.ui.viewmodel.AboutViewModel;
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.app.ui.viewmodel.DownloadHistoryViewModel;
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.app.ui.viewmodel.SettingsViewModel;
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.app.widget.StatusBar;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.StarTransferProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.util.Utils;

public class HomePageActivity extends BaseActivity implements OnRefreshListener, AppBarLayout.OnOffsetChangedListener {
    private final String TAG = HomePageActivity.class.getSimpleName();
    /**
     * Screen width in pixels, read once in onCreate; onHeaderMoving uses it as the base width when
     * it stretches the header image.
     */
    private int mScreenWidth = 0;
    /**
     * One Gson instance, shared through a static field, writes the friend entity in startWithParam
     * and reads it back in onCreate.
     */
    private static Gson gson = new Gson();
    private AppBarLayout appBarLayout;
    private Toolbar toolbar, toolbar1;
    private ViewPager viewPager;
    private ImageView meTitleChat, meChat;
    private LinearLayout tabLayout;
    private QMUITabSegment qmuiTabSegment;
    private QMUITabBuilder builder;
    private MeFragmentAdapter meFragmentAdapter;
    private MeViewModel meViewModel;
    private AboutViewModel aboutViewModel;
    private ContentControlViewModel contentControlViewModel;
    private UploadHistoryViewModel uploadHistoryViewModel;
    private SettingsViewModel settingsViewModel;
    private DownloadHistoryViewModel downloadHistoryViewModel;
    ImageView photoImage, toolBarImage;
    TextView peopleName, toolbar_username, textFoot, tetxUpload, textReview;
    private LinearLayout footLayout, uploadLayout, reviewLayout;
    private ImageView footBelow, uploadBelow, reviewBelow, changeNmae, iv_header;
    private RecyclerView recyclerView;
    private ContentTagAdapter contentTagAdapter;
    private TextView cityText, professionText, sexText;
    private ImageView sexImage;
    private SmartRefreshLayout mRefreshLayout;

    private ChatFriendEntity chatFriendEntity;
    /**
     * The friend id as a hex string; it is turned back into bytes with Hex.decode for every tag
     * query.
     */
    private String friendIdHex;
    /**
     * Attention topics gathered from the content tag query, with no duplicates. This same list is
     * handed to contentTagAdapter. Entries are only ever added, so it keeps growing across onStart
     * and refresh loads.
     */
    private List<String> stringList = new ArrayList<>();

    /**
     * 进入当前的Activity
     * @param context Activity
     */
    public static void startWithParam(Context context, ChatFriendEntity chatFriendEntity) {
        Intent it = new Intent(context, HomePageActivity.class);
        // The entity travels as a JSON string under the key "chatFriendEntity", which onCreate
        // reads back with the same key.
        String friendGson = gson.toJson(chatFriendEntity);
        it.putExtra("chatFriendEntity", friendGson);
        // With CLEAR_TOP, if this activity is already in the task, the activities above it are
        // finished instead of stacking a second copy on top.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(it);
    }

    /**
     * 绑定布局文件
     * @param savedInstanceState Bundle
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_page);
        StatusBar.steepStatusBar(this);
        String friendGson = getIntent().getStringExtra("chatFriendEntity");
        // Precondition: the extra must be present. Gson returns null for a null string, and the
        // getFriendId call on the next line would then throw.
        chatFriendEntity = gson.fromJson(friendGson, ChatFriendEntity.class);
        friendIdHex = chatFriendEntity.getFriendId();
        footBelow = findViewById(R.id.foot_below);
        uploadBelow = findViewById(R.id.upload_below);
        reviewBelow = findViewById(R.id.review_below);
        changeNmae = findViewById(R.id.change_name);
        changeNmae.setVisibility(View.GONE);

        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRefreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
        mRefreshLayout.setOnRefreshListener(this);
        appBarLayout = findViewById(R.id.appBarLayout);
        appBarLayout.addOnOffsetChangedListener(this);
        viewPager = findViewById(R.id.contentViewPager);
        photoImage = findViewById(R.id.photo_iamge);
        peopleName = findViewById(R.id.people_name);
        toolbar_username = findViewById(R.id.toolbar_username);
        iv_header = findViewById(top.elnera.app.release.R.id.iv_header);
        meTitleChat = findViewById(R.id.me_title_chat);
        meChat = findViewById(R.id.me_chat);
        footLayout = findViewById(R.id.foot_layout);
        uploadLayout = findViewById(R.id.upload_layout);
        reviewLayout = findViewById(R.id.review_layout);
        tabLayout = findViewById(R.id.tab_layout);
        toolbar1 = findViewById(R.id.toolbar1);
        toolbar = findViewById(R.id.toolbar);

        toolBarImage = findViewById(R.id.toolbar_image);
        tetxUpload = findViewById(R.id.text_upload);
        textFoot = findViewById(R.id.text_foot);
        textReview = findViewById(R.id.text_review);
        sexImage = findViewById(R.id.sex_head);
        sexText = findViewById(R.id.sex_text);
        recyclerView = findViewById(R.id.recycler);
        // Tags are laid out in a single horizontal row.
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        contentTagAdapter = new ContentTagAdapter(this);
        recyclerView.setAdapter(contentTagAdapter);
        cityText = findViewById(R.id.city_text);
        professionText = findViewById(R.id.profession_text);
        qmuiTabSegment = findViewById(R.id.tabSegment);
        builder = qmuiTabSegment.tabBuilder();
        // The page adapter gets the same friend entity, so its pages relate to the user this
        // profile shows.
        meFragmentAdapter = new MeFragmentAdapter(getSupportFragmentManager(), HomePageActivity.this, chatFriendEntity);
        viewPager.setAdapter(meFragmentAdapter);
        // ViewModelProviders.of(this) scopes each ViewModel to this activity, so all methods here
        // share one instance per type.
        meViewModel = ViewModelProviders.of(this).get(MeViewModel.class);
        contentControlViewModel = ViewModelProviders.of(this).get(ContentControlViewModel.class);
        settingsViewModel = ViewModelProviders.of(this).get(SettingsViewModel.class);
        aboutViewModel = ViewModelProviders.of(this).get(AboutViewModel.class);
        downloadHistoryViewModel = ViewModelProviders.of(this).get(DownloadHistoryViewModel.class);
        uploadHistoryViewModel = ViewModelProviders.of(this).get(UploadHistoryViewModel.class);
        //获取屏幕的宽度
        mScreenWidth = ScreenUtils.getScreenWidth();
        StatusBar.setPaddingSmart(this, toolbar);
        StatusBar.setPaddingSmart(this, toolbar1);
        // Order matters. listenerView installs the refresh listener that does the real reload.
        // setTab needs the ViewPager adapter set above before it calls setupWithViewPager. iniView
        // attaches the page listener and initialises the settings data.
        listenerView();
        setTab();
        iniView();
    }

    private void iniView() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Pages map as 0 to footprints, 1 to uploads, and any other position to reviews.
                // The selected page's underline turns yellow and the other two get the indicator
                // colour.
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

        // Each labelled block selects its page with a smooth scroll. That fires onPageSelected,
        // which recolours the underlines.
        footLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(0, true);
        });
        uploadLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(1, true);
        });
        reviewLayout.setOnClickListener(v -> {
            viewPager.setCurrentItem(2, true);
        });
        // Both chat icons, the one in the header and the one in the collapsed toolbar, open the
        // chat record with this same friend.
        meChat.setOnClickListener(v -> {
            ChatRecordActivity.startWithParam(this, chatFriendEntity);
        });
        meTitleChat.setOnClickListener(v -> {
            ChatRecordActivity.startWithParam(this, chatFriendEntity);
        });
        // Called once, from onCreate. onOffsetChanged observes the LiveData of this same
        // settingsViewModel.
        settingsViewModel.initData();
    }

    private void getPhoto() {
        // The callback result is applied to the views through runOnUiThread. The header shows
        // "name-shortId", for example "Ann-ab12" for a hypothetical name Ann and short id ab12.
        // The toolbar title adds the suffix meaning "'s home page".
        meViewModel.findStarNodeProto(Hex.decode(chatFriendEntity.getFriendId()), result -> {
            StarNodeProto starNodeProto = result.getData();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The avatar resource is picked from the node proto and set on both the large
                    // header image and the small toolbar image.
                    peopleName.setText(starNodeProto.getName() + "-" + Utils.getNodeIdShort(starNodeProto.getNodeId()));
                    photoImage.setImageResource(PhotoUtil.findResource(starNodeProto));
                    toolBarImage.setImageResource(PhotoUtil.findResource(starNodeProto));
                    toolbar_username.setText(starNodeProto.getName() + "的主页");
                }
            });
        });
    }

    /**
     * 个人的标签
     */
    private void findCountList() {
        // Four queries share the same id bytes: three "star" tags (profession, city, sex) and one
        // "content" tag for attention topics.
        TagProto professionTag = new TagProto();
        professionTag.setType("star");
        professionTag.setId(Hex.decode(friendIdHex));
        professionTag.setTagName("profession");
        TagProto cityTag = new TagProto();
        cityTag.setType("star");
        cityTag.setId(Hex.decode(friendIdHex));
        cityTag.setTagName("city");
        TagProto sexTag = new TagProto();
        sexTag.setType("star");
        sexTag.setId(Hex.decode(friendIdHex));
        sexTag.setTagName("sex");
        TagProto contentTag = new TagProto();
        contentTag.setType("content");
        contentTag.setId(Hex.decode(friendIdHex));
        contentTag.setTagName("attentionTopic");
        // Only the first profession entry is shown, followed by " |". If the list is empty the
        // text view keeps its layout visibility. Unlike the two meViewModel callbacks in this
        // file, these findTag callbacks update views directly, without runOnUiThread.
        settingsViewModel.findTag(this, professionTag, null,
                result -> {
                    ListTagProto listTagProto = result.getData();
                    if (listTagProto.getProtoList().size() > 0) {
                        professionText.setVisibility(View.VISIBLE);
                        TagProto tagProto = listTagProto.getProtoList().get(0);
                        String data = tagProto.getData();
                        professionText.setText(data + " |");
                    }
                });
        settingsViewModel.findTag(this, cityTag, null,
                result -> {
                    ListTagProto listTagProto = result.getData();
                    if (listTagProto.getProtoList().size() > 0) {
                        cityText.setVisibility(View.VISIBLE);
                        TagProto tagProto = listTagProto.getProtoList().get(0);
                        String data = tagProto.getData();
                        cityText.setText(data);
                    }
                });
        settingsViewModel.findTag(this, sexTag, null,
                result -> {
                    ListTagProto listTagProto = result.getData();
                    if (listTagProto.getProtoList().size() > 0) {
                        sexText.setVisibility(View.VISIBLE);
                        sexImage.setVisibility(View.VISIBLE);
                        TagProto tagProto = listTagProto.getProtoList().get(0);
                        String data = tagProto.getData();
                        // Only the exact value "男" (male) picks the boy icon. Any other value,
                        // empty included, shows the girl icon.
                        if (data.equals("男")) {
                            sexImage.setImageResource(R.drawable.ic_boy_sex);
                        } else {
                            sexImage.setImageResource(R.drawable.ic_girl_sex);
                        }
                        sexText.setText(data + " |");
                    }
                });
        settingsViewModel.findTag(this, contentTag, null, result -> {
            ListTagProto listTagProto = result.getData();
            if (listTagProto.getProtoList().size() > 0) {
                List<TagProto> tagProtoList = listTagProto.getProtoList();
                // Each topic is added only if it is not already in the list, so loading the same
                // topics again adds nothing. The adapter then gets the whole accumulated list.
                for (TagProto tagProto : tagProtoList
                ) {
                    if (!stringList.contains(tagProto.getData())) {
                        stringList.add(tagProto.getData());
                    }
                }
                contentTagAdapter.setListTag(stringList);
            }
        });
        // Transfer counts arrive as typed entries and are applied on the UI thread.
        meViewModel.findOnlineCountList(Hex.decode(chatFriendEntity.getFriendId()), result -> {
            ListStarTransferProto listStarTransferProto = result.getData();
            List<StarTransferProto> starTransferProtoList = listStarTransferProto.getStarTransferProtoList();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    for (StarTransferProto starTransferProto : starTransferProtoList
                    ) {
                        // "DL_CT" fills the footprint count and "UL_CT" the upload count. Every
                        // other type writes the review count, so if there are several, the last
                        // one wins. A type absent from the list leaves its text unchanged.
                        if (starTransferProto.getType().equals("DL_CT")) {
                            textFoot.setText(starTransferProto.getCount() + "");
                        } else if (starTransferProto.getType().equals("UL_CT")) {
                            tetxUpload.setText(starTransferProto.getCount() + "");
                        } else {
                            textReview.setText(starTransferProto.getCount() + "");
                        }
                    }
                }
            });
        });
    }

    /**
     * 设置Tab属性
     */
    private void setTab() {
        // Fixed mode lays the three tabs out across the width instead of scrolling them.
        final int segmentMode = QMUITabSegment.MODE_FIXED;

        int indicatorHeight = QMUIDisplayHelper.dp2px(this, 2);

        // reset clears any existing tabs before the three below are added.
        qmuiTabSegment.reset();
        qmuiTabSegment.setIndicator(new QMUITabIndicator(indicatorHeight, false, true));

        builder.setDynamicChangeIconColor(true);
        // Tab text is 16sp normally and 19sp when selected, and the selected icon is drawn at 1.5
        // times its size.
        builder.setTextSize(QMUIDisplayHelper.sp2px(this, 16), QMUIDisplayHelper.sp2px(this, 19));
        builder.setSelectedIconScale(1.5f);

        // The builder is reused, so each tab sets its own drawables, text and colours, overriding
        // the previous tab's values. Tab order must match page order: footprints, uploads,
        // comments.
        QMUITab tab1 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_recommend))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_recommend))
                .setText("足迹")
                .setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_linkColor)
                .build(this);

        QMUITab tab2 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_picture_text))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_picture_text))
                .setText("上传")
                .setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_text_color)
                .build(this);

        QMUITab tab3 = builder.setNormalDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_review_discuss))
                .setSelectedDrawable(ContextCompat.getDrawable(this, R.mipmap.ic_review_discuss))
                .setText("评论")
                .setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_bg_color)
                .build(this);

        qmuiTabSegment.addTab(tab1);
        qmuiTabSegment.addTab(tab2);
        qmuiTabSegment.addTab(tab3);
        // Passing false keeps the tabs built here rather than titles from the adapter.
        qmuiTabSegment.setupWithViewPager(viewPager, false);

        qmuiTabSegment.setMode(segmentMode);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset runs from 0 when fully expanded down to minus this range when fully
        // collapsed.
        int scrollRangle = appBarLayout.getTotalScrollRange();
        // 背景图随 AppBarLayout 的纵向偏移一起移动
        iv_header.setTranslationY(verticalOffset);

        //根据偏移大小缩放头像，越往上滑动缩得越小，即 1 + (verticalOffset / scrollRangle)
        photoImage.setScaleX(1 + (verticalOffset / (float) scrollRangle));
        // The scale is 1 plus offset over range. For example, with a range of 400 and an offset of
        // -100 the avatar is drawn at 0.75, and at full collapse it is 0.
        photoImage.setScaleY(1 + (verticalOffset / (float) scrollRangle));

        // 注意 verticalOffset 是负值。
        if (-verticalOffset == scrollRangle) {
            //完全折叠时显示标题栏内容，并按模式设置标题栏背景色
            toolbar_username.setVisibility(View.VISIBLE);
            toolBarImage.setVisibility(View.VISIBLE);
            meTitleChat.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.VISIBLE);
            // This callback fires repeatedly while the bar stays collapsed, and clearing observers
            // before each observe keeps it to one observer. Mode 1 gives an opaque dark toolbar
            // and any other mode an opaque grey.
            settingsViewModel.getLiveData().removeObservers(this);
            settingsViewModel.getLiveData().observe(this, accountEntity -> {
                Log.d(TAG, "【我的】观察者收到-->" + accountEntity);
                if (accountEntity.getMode() == 1) {
                    toolbar1.setBackgroundColor(Color.argb(255, 24, 18, 40));
                } else {
                    toolbar1.setBackgroundColor(Color.argb(255, 170, 170, 170));
                }
            });

        } else {
            //未完全折叠时隐藏标题栏内容，标题栏背景透明
            tabLayout.setVisibility(View.GONE);
            toolbar_username.setVisibility(View.GONE);
            toolBarImage.setVisibility(View.GONE);
            meTitleChat.setVisibility(View.GONE);
            // Removing the observer stops a later emission from repainting the toolbar opaque
            // while the bar is expanded, and the background is set fully transparent.
            settingsViewModel.getLiveData().removeObservers(this);
            toolbar1.setBackgroundColor(Color.argb(0, 0, 0, 0));
        }
    }

    /**
     * 刷新开始
     * @param refreshLayout RefreshLayout
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Ends the refresh animation after a 1000 ms delay.
        refreshLayout.finishRefresh(1000);
    }

    private void listenerView() {
        // Reloads tags, counts and photo, then sends three implicit broadcasts, one per action
        // string. Only receivers registered for these exact strings are notified, so the strings
        // must stay in step with them.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                findCountList();
                getPhoto();
                Intent intent = new Intent();
                intent.setAction("HomereadRefreshListener");
                Intent intent1 = new Intent();
                intent1.setAction("HomeuploaddRefreshListener");
                Intent intent2 = new Intent();
                intent2.setAction("DiscussRefreshListener");
                sendBroadcast(intent);
                sendBroadcast(intent1);
                sendBroadcast(intent2);
                mRefreshLayout.finishRefresh(1000);
            }
        });

        //添加这个监听
        mRefreshLayout.setOnMultiListener(new SimpleMultiListener() {
            /**
             * @param isDragging         是否是用户正在拖动（或者惯性滚动） true 手指拖动 ， false 自动回弹
             * @param percent            下拉或者上拉的百分比，如果展开刷新头、展开加载头、下拉到Header区域、上拉到Footer区域，percent 就会大于等于1
             * @param offset             下拉或者上拉的像素偏移量
             * @param headerHeight       headerHeight
             * @param maxDragHeight      maxDragHeight
             */
            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                //下拉时背景图按偏移量的一半移动，产生视差效果
                iv_header.setTranslationY(offset / 2);
                //下拉越多 Toolbar 越透明
                toolbar1.setAlpha(1.0f - Math.min(percent, 1.0f));
                // Integer division halves the offset for the parallax move, for example 101
                // becomes 50. Toolbar alpha is 1 minus percent, capped at 1, so percent 0.4 gives
                // 0.6 and any percent of 1 or more hides it. The stretch runs only up to an offset
                // of 100; past that, the width set at the last offset of 100 or less stays.
                if (offset <= 100) {
                    ViewGroup.LayoutParams imageViewLayoutParams = iv_header.getLayoutParams();
                    // 宽度默认是一个屏幕宽，随偏移量增加而拉宽
                    int tempWidth = mScreenWidth + offset;
                    // For example, a 1080 px screen and an offset of 60 give a width of 1140 and a
                    // left margin of -30, so the widened image stays centred.
                    imageViewLayoutParams.width = tempWidth;
                    //放大后图片仍然居中，所以需要调整向左偏移一点
                    float density = getResources().getDisplayMetrics().density;
                    int mTitleMarginTop = 0;
                    // This evaluates to (int) 0.5, which is 0, so the top margin is always zero.
                    mTitleMarginTop = (int) (0 * density + 0.5f);
                    //　修改放大后图片的左右边距
                    ((ViewGroup.MarginLayoutParams) imageViewLayoutParams).setMargins(-(tempWidth - mScreenWidth) / 2, -mTitleMarginTop, 0, 0);
                    iv_header.requestLayout();
                }
            }
        });
    }

    @Override
    public void onStart() {
        // Runs every time the activity becomes visible again, so tags and counts reload after
        // returning from another screen. The attention topics are deduplicated into stringList.
        meViewModel.initData();
        findCountList();
        super.onStart();
    }

    @Override
    public void onResume() {
        // The name and avatar reload on every resume, so they are also fetched again after
        // returning from the chat screen.
        getPhoto();
        super.onResume();
    }

}
