/*
 * Builds a variant of the content center screen that uses a QMUITabSegment with four icon tabs
 * instead of a SmartTabLayout strip. The upload button checks the user's real-name status through
 * the SMS view model, then opens the upload screen or offers SMS verification. The search box
 * opens the search screen. Pages come from MainTabFragmentAdapter on a ViewPager, the app bar
 * fades the toolbar as it collapses, and each onResume asks the content view model whether uploads
 * are allowed. Before the views are built, StatusBar.steepStatusBar is applied to the host
 * activity.
 */
package top.elnera.app.ui.view.content;

import android.animation.Animator;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.tab.QMUITab;
import com.qmuiteam.qmui.widget.tab.QMUITabBuilder;
import com.qmuiteam.qmui.widget.tab.QMUITabIndicator;
import com.qmuiteam.qmui.widget.tab.QMUITabSegment;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.view.content.upload.NewUploadActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.SmsCheckViewModel;
import top.elnera.app.widget.StatusBar;
import top.elnera.core.rpc.message.Response;

/**
 * 内容中心fragment
 */
public class ContentText extends BaseFragment {

    private static final String TAG = ContentFragment.class.getSimpleName() ;
    private AppBarLayout appBarLayout;
    private QMUITabSegment mTabs;
    private ViewPager viewPager;
    private TextView searchView ;
    private Toolbar toolbar ;
    private View root ;
    private ImageView addView ;
    private float rate ;

    private SmsCheckViewModel smsCheckViewModel ;
    private ContentViewModel contentViewModel ;
    private MainTabFragmentAdapter mainTabFragmentAdapter ;

    private boolean isHideHeaderLayout = false ;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Activity scope lets these view models be shared with other fragments of the same
        // activity.
        contentViewModel = ViewModelProviders.of(getActivity()).get(ContentViewModel.class) ;
        smsCheckViewModel = ViewModelProviders.of(getActivity()).get(SmsCheckViewModel.class);

        root = inflater.inflate(R.layout.fragment_content_test,container,false) ;
        StatusBar.steepStatusBar(getActivity());
        // init reads views from root, so it must run after inflation.
        init();
        return root;
    }

    private void init(){
        addView = root.findViewById(R.id.addImg) ;
        addView.setOnClickListener((event)->{
            // The result is read as a Response holding a Boolean real-name flag: true opens the
            // upload screen, and false shows a dialog whose positive button opens SMS
            // verification.
            smsCheckViewModel.checkRealName(getActivity(),(result)->{
                Response response = (Response) result ;
                Boolean flag = (Boolean) response.getData() ;
                if(flag){
                    Log.d(TAG, "上传-->点击事件触发");
                    Intent uploadIntent = new Intent(getActivity(), NewUploadActivity.class);
                    startActivity(uploadIntent);
                }else{
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提醒：").setMessage("您还未实名认证，请进行短信认证！")
                            .setPositiveButton("认证", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getActivity(), SmsCheckActivity.class);
                                    startActivity(intent);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                // Left empty, so the dialog just closes and no screen is opened.
                                public void onClick(DialogInterface dialog, int which) {

                                }
                            });
                    builder.show();
                }
            });

        });
        searchView = root.findViewById(R.id.searchView) ;
        searchView.setOnClickListener((event)->{
            Log.d(TAG, "搜索框-->点击事件触发");
            Intent intentSearch = new Intent(getActivity() , SearchContentActivity.class) ;
            // Request code 1001 identifies the search screen's result when it comes back to this
            // fragment.
            startActivityForResult(intentSearch,1001);
        });
        toolbar = root.findViewById(R.id.id_tool_bar_content) ;

        // Pages are held by this fragment's child fragment manager, so they belong to this
        // fragment.
        mainTabFragmentAdapter = new MainTabFragmentAdapter(getChildFragmentManager(),getContext()) ;
        viewPager = (ViewPager) root.findViewById(top.elnera.app.release.R.id.contentViewPager);
        viewPager.setAdapter(mainTabFragmentAdapter);
        // With the page count as the limit, the pager keeps every page alive, so switching tabs
        // does not recreate them.
        viewPager.setOffscreenPageLimit(mainTabFragmentAdapter.getCount());
        appBarLayout = (AppBarLayout) root.findViewById(R.id.appbar) ;
        mTabs = (QMUITabSegment) root.findViewById(top.elnera.app.release.R.id.tabSegment);
        // One builder is reused for all four tabs. Settings applied before the first build, such
        // as icon color change, text sizes and selected icon scale, carry over to each later
        // build, while drawables, text and colors are set again for each tab.
        QMUITabBuilder builder = mTabs.tabBuilder() ;

        // 2 dp converted to pixels for the current screen density, passed to the indicator below.
        int space = QMUIDisplayHelper.dp2px(getContext(), 2);
        // Passing false keeps the pager's adapter from supplying tab titles; reset then clears the
        // segment before the custom tabs are added.
        mTabs.setupWithViewPager(viewPager, false);
        mTabs.reset();
        mTabs.setIndicator(new QMUITabIndicator(space, false, true));
        builder.setDynamicChangeIconColor(true);
        // Normal and selected title sizes are 15 sp and 19 sp converted to pixels, so the selected
        // tab's title is larger, and its icon is scaled 1.7 times.
        builder.setTextSize(QMUIDisplayHelper.sp2px(getContext(), 15), QMUIDisplayHelper.sp2px(getContext(), 19));
        builder.setSelectedIconScale(1.7f);
        // Each tab uses the same drawable for its normal and selected states, so the visible
        // change on selection comes from icon color and scale; the color attributes are given as
        // normal first, then selected.
        QMUITab tabRecommend = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_recommend)).
                setSelectedDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_recommend)).setText("推荐").
                setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_linkColor).build(getContext());
        QMUITab tabPictureText = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_picture_text)).
                setSelectedDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_picture_text)).setText("图文").
                setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_bg_color).build(getContext());
        QMUITab tabVideo = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_video)).
                setSelectedDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_video)).setText("视频").
                setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_border_color).build(getContext());
        QMUITab tabAudio = builder.setNormalDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_listen)).
                setSelectedDrawable(ContextCompat.getDrawable(getContext(),R.mipmap.ic_listen)).setText("音频").
                setColorAttr(R.attr.qmui_config_color_blue, R.attr.qmui_skin_support_empty_view_btn_text_color).build(getContext());
        // The segment maps tabs to pages by position, so this order (recommend, picture-text,
        // video, audio) lines up with the pager's pages in the same order.
        mTabs.addTab(tabRecommend).addTab(tabPictureText).addTab(tabVideo).addTab(tabAudio);
        // Linked again now that the tabs exist, so the selected tab matches the pager's current
        // page.
        mTabs.setupWithViewPager(viewPager, false);
        // Fixed mode spreads the four tabs across the segment's width instead of letting them
        // scroll.
        mTabs.setMode(QMUITabSegment.MODE_FIXED);

        // Children that appear in the app bar turn about the Y axis from 90 to 0 degrees over the
        // default appearing duration; the transition sets the null target for each child.
        LayoutTransition mTransition = new LayoutTransition();
        Animator appearAnim = ObjectAnimator
                .ofFloat(null, "rotationY", 90f, 0f)
                .setDuration(mTransition.getDuration(LayoutTransition.APPEARING));
        mTransition.setAnimator(LayoutTransition.APPEARING, appearAnim);
        appBarLayout.setLayoutTransition(mTransition);
        initAppBarLayout();
    }

    //检测是否可以上传
    private void checkUploadWhite(){
        contentViewModel.checkUploadWhite(getActivity(),(result)->{
            if(result){
                addView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void initAppBarLayout(){
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.BaseOnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The offset is 0 when expanded and grows negative on collapse. Within 56 the
                // alpha falls linearly: -14 gives 1 - 14/56 = 0.75, and -56 gives 0. Past 56 the
                // last alpha stays as it is.
                int temp = Math.abs(verticalOffset);
                if(temp<=56) {
                    rate = 1 - temp / 56f;
                    toolbar.setAlpha(rate);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-asked on every resume; the callback only ever sets the button visible, so a false
        // answer leaves its current visibility as it is.
        checkUploadWhite();
    }

}
