package top.elnera.app.ui.view.navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.io.IOException;

import top.elnera.app.R;
import top.elnera.app.global.Constants;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.ContentText;
import top.elnera.app.ui.view.me.MeFragmentTwo;
import top.elnera.app.ui.view.nebula.NebulaFragment;
import top.elnera.app.ui.view.planet.PlanetFragment;
import top.elnera.app.ui.viewmodel.ChatFriendViewModel;
import top.elnera.app.util.audio.AudioUtil;
import top.elnera.app.widget.viewpager.YunViewPager;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.data.Node;

public class NavigationActivity extends BaseActivity {
    private static final String TAG = "NavigationActivity";

    private BottomNavigationView navView;

    private Handler checkUnreadHandler;

    /**
     * 聊天关系管理
     */
    private ChatFriendViewModel friendViewModel;



    public static void actionStart(Activity activity, Node nebulaNode) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra("host", nebulaNode.getHost());
        intent.putExtra("port", nebulaNode.getPort());
        intent.putExtra("hexId", nebulaNode.getHexId());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void exitApp(Activity activity) {
        Intent intent = new Intent(activity, NavigationActivity.class);
        intent.putExtra("host", "exit");
        intent.putExtra("port", "exit");
        intent.putExtra("hexId", "exit");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * 上次按返回键的时间，两次按键间隔在2000毫秒内则退出
     */
    private long existTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String host = getIntent().getStringExtra("host");
        Log.d(TAG, "host--" + host);
        if ("exit".equals(host)) {
            finish();
        }

        StarContext.getInstance().setContext(getApplicationContext());


        // 请求录音和写SD卡权限
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, REQUEST_EXTERNAL_STORAGE);
        }

        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.hide();
        }
        initWindowParams();
        setContentView(R.layout.activity_navigation);



        initNavigation();

        friendViewModel = ViewModelProviders.of(this).get(ChatFriendViewModel.class);
        friendViewModel.getUnreadLiveData().observe(this, unreadList -> {
            if(unreadList != null && unreadList.size() > 0) {
                friendViewModel.checkUnreadList(checkUnreadHandler);
            }
        });

        // 检查新消息，并播放提示音
        checkUnreadHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what > 0) {
                    String audioPath = "android.resource://" + getPackageName() + "/raw/2131886081";
                    Uri soundUri = Uri.parse(audioPath);
                    Log.d(TAG, "播放新消息提示音频-->"+soundUri.getPath());

                    try {
                        AudioUtil.getInstance().startPlaying(NavigationActivity.this, soundUri);
                    } catch (IOException e) {
                        Log.e(TAG, "播放新消息提示音频-->失败");
                        e.printStackTrace();
                    }
                } else {
                    Log.d(TAG, "不需要播放新消息提示音频-->");
                }
            }
        };
    }

    public ChatFriendViewModel getFriendViewModel() {
        return friendViewModel;
    }

    private void initWindowParams() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        Constants.windowWidth = dm.widthPixels;
        Constants.windowHeight = dm.heightPixels;
        Log.d(TAG, "屏幕宽度（像素）-->"+dm.widthPixels);
        Log.d(TAG, "屏幕高度（像素）-->"+dm.heightPixels);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        long pressTime = System.currentTimeMillis();
        if (pressTime - existTime > 2000) {
            Toast.makeText(this, "再按一次退出应用", Toast.LENGTH_SHORT).show();
            existTime = pressTime;
        } else {
            finish();
        }
    }

    private void initNavigation() {
        navView = findViewById(R.id.navigationView);
        YunViewPager viewPager = findViewById(R.id.viewPager);

        navView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.navigation_chat:
                        viewPager.setCurrentItem(0);
                        return true;
                    case R.id.navigation_content:
                        viewPager.setCurrentItem(1);
                        return true;
                    case R.id.navigation_me:
                        viewPager.setCurrentItem(3);
                        return true;
                    case R.id.navigation_nebula:
                        viewPager.setCurrentItem(2);
                        return true;
                }
                return false;
            }
        });


        setupViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d(TAG, "onPageSelected-->"+position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private void setupViewPager(ViewPager viewPager) {
        NavigationAdapter adapter = new NavigationAdapter(getSupportFragmentManager());
        adapter.addFragment(new PlanetFragment());
        adapter.addFragment(new ContentText());
        adapter.addFragment(new NebulaFragment());
        adapter.addFragment(new MeFragmentTwo());
        viewPager.setAdapter(adapter);
    }

    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO};

}
