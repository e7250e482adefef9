/*
 * Builds the content center screen: a collapsing app bar with a search box and an upload button,
 * above tabbed pages. The upload button first asks the SMS view model for the user's real-name
 * status, then either opens the upload screen or offers SMS verification. The search box opens the
 * search screen. Pages come from MainTabFragmentAdapter on a ViewPager linked to a SmartTabLayout,
 * and scrolling the app bar fades the toolbar. Each onResume asks the content view model whether
 * uploads are allowed, and the button is shown on a true answer.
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
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseFragment;
import top.elnera.app.ui.view.content.upload.NewUploadActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.SmsCheckViewModel;
import top.elnera.core.rpc.message.Response;

/**
 * 内容中心fragment
 */
public class ContentFragment extends BaseFragment {

    private static final String TAG = ContentFragment.class.getSimpleName() ;
    private AppBarLayout appBarLayout;
    private SmartTabLayout mTabs;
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
        contentViewModel = new ViewModelProvider(getActivity()).get(ContentViewModel.class) ;
        smsCheckViewModel = new ViewModelProvider(getActivity()).get(SmsCheckViewModel.class);

        root = inflater.inflate(R.layout.fragment_content,container,false) ;
        // init reads views from root, so it must run after inflation.
        init();
        return root;
    }

    private void init(){
        addView = root.findViewById(R.id.addImg) ;
        addView.setOnClickListener((event)->{
            // The callback's result is read as a Response whose data is a Boolean real-name flag:
            // true goes straight to the upload screen, and false shows a dialog offering SMS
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

        // Pages are held by this fragment's child manager, not by the activity's FragmentManager.
        mainTabFragmentAdapter = new MainTabFragmentAdapter(getChildFragmentManager(),getContext()) ;
        viewPager = (ViewPager) root.findViewById(R.id.viewpager);
        viewPager.setAdapter(mainTabFragmentAdapter);
        // ViewPager keeps this many pages on each side of the current one, so using the page count
        // keeps every tab alive and switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(mainTabFragmentAdapter.getCount());
        appBarLayout = (AppBarLayout) root.findViewById(R.id.appbar) ;
        mTabs = (SmartTabLayout) root.findViewById(R.id.tabs);
        // Links the tab strip to the pager, so selecting a tab moves the pager and swiping
        // highlights the matching tab.
        mTabs.setViewPager(viewPager);

        // Children that appear in the app bar turn about the Y axis from 90 to 0 degrees over the
        // transition's default appearing duration; the null target is filled in for each child by
        // the transition.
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
                // verticalOffset is 0 when expanded and grows negative on collapse. Within 56 the
                // alpha falls linearly: -28 gives 1 - 28/56 = 0.5, and -56 gives 0. Beyond 56 the
                // alpha is not updated and keeps its last value.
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
        // Checked on every resume, for example after returning from another screen; the callback
        // only ever makes the button visible, so nothing here hides it.
        checkUploadWhite();
    }

}
