/*
 * Shows one content item and its discussion. It reads the FileBlockKeyProto from the launch intent
 * and splits it into file blocks. For each text, image or video block, it adds a progress bar and
 * downloads the block through FileDownloadViewModel, then swaps the bar for the rendered view in
 * the same slot. onCreate wires up the view models, adapters and LiveData observers that load
 * reviews and the online or offline viewer strip; picture, video and author-photo callbacks move
 * their UI work onto the main thread with runOnUiThread. Location fixes arrive in
 * onLocationChanged, which builds the check-in ReviewProto that permissionsRequest later submits.
 * A static isOpen flag, set in start and cleared in onPause, blocks a second launch.
 */
package top.elnera.app.ui.view.content.detail2;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;
import com.tencent.map.geolocation.TencentLocationUtils;

import io.noties.markwon.Markwon;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.chat.ChatRecordActivity;
import top.elnera.app.ui.view.content.details.PictureFullScreenActivity;
import top.elnera.app.ui.view.content.details.VideoFullScreenActivity;
import top.elnera.app.ui.view.content.details.review.DiscussAdapter;
import top.elnera.app.ui.view.content.download.DownloadTaskList;
import top.elnera.app.ui.view.content.review.ReviewImpeachActivity;
import top.elnera.app.ui.view.custom_view.NumberProgressBar;
import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.app.ui.viewmodel.DetailOnlinePhototViewModel;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.app.ui.viewmodel.ReviewDiscussViewModel;
import top.elnera.app.util.PhotoUtil;
import top.elnera.app.util.zxing.Util.QRCodeUtil;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.CommitTransfer;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.FileUtil;

/**
 * Implements the location listener so that fixes requested with requestSingleFreshLocation are
 * delivered to onLocationChanged on this activity.
 */
public class ContentDetailActivity extends BaseActivity implements TencentLocationListener {

    private static final String TAG = ContentDetailActivity.class.getSimpleName();
    private FileDownloadViewModel downloadViewModel;
    private ReviewDiscussViewModel reviewDiscussViewModel;
    private DetailOnlinePhototViewModel detailOnlinePhototViewModel;
    private ContentViewModel contentViewModel;
    private LinearLayout childLayout;
    private EditText discussText;
    /**
     * The content item from the launch intent. Its key identifies the content for reviews, viewer
     * lookups, the QR link and the coordinate lookup.
     */
    private FileBlockKeyProto contentProto;
    /**
     * Filled in block order by createFileViews, including blocks of types that get no view;
     * onBackPressed stops the download of every key listed here.
     */
    private List<byte[]> downloadingFileKeyList = new ArrayList<>();
    private ObjectAnimator objectAnimator;
    private List<MediaPlayer> mediaPlayers = new ArrayList<>();
    /**
     * One entry per video player built by addVideoPlayer. It lets a play tap pause the other
     * players, and its players are released on back and on destroy.
     */
    private List<PlayerView> playerViews = new ArrayList<>();
    private RecyclerView discussView;
    private DiscussAdapter discussAdapter;
    private BroadcastReceiver receiver = null;
    /**
     * Static, so it is shared by every instance of this activity; start refuses to launch while it
     * is true.
     */
    private static boolean isOpen = false;
    /**
     * Receives one task per video block, keyed by the block key in hex.
     */
    private DownloadTaskList downloadTaskList = new DownloadTaskList();
    /**
     * Maps each video file path to the player built for it.
     */
    private Map<String, SimpleExoPlayer> playerPathMap = new HashMap<>(16);
    private NestedScrollView scrollView;
    private ImageView ivHead, ivHead2,omitBtn;
    private TextView toolBarTitle,authorName, authorName2, contentKeyText, contentTimestamp;
    private RefreshLayout refreshLayout;
    private ImageView saveCode;
    private ImageView saveImage;
    private boolean loadFlag = false;
    /**
     * Serializes the current coordinate into the data field of the check-in review.
     */
    private static Gson gson = new Gson();
    private TencentLocationManager locationManager;
    private TencentLocationRequest locationRequest;
    /**
     * Check-in review rebuilt on every location fix; null until the first fix arrives.
     */
    private ReviewProto reviewProto;
    private RecyclerView onlineRecyclerView;
    private DetailOnlinePhotoAdapter detailOnlinePhotoAdapter;
    /**
     * Latest review list from the discussion LiveData, kept so the list can be redrawn after a
     * successful check-in.
     */
    private List<ReviewProto> reviewProtoList;
    private RxPermissions rxPermissions;
    private LinearLayout onlineLayout;
    /**
     * Last location fix; null until the first callback, and permissionsRequest submits a check-in
     * only when it is set.
     */
    private TencentLocation tencentLocation;
    private QMUIPopup mNormalPopup;
    private LinearLayout mapLayout,locationLayout;
    /**
     * Coordinate of the content, filled by the lookup in showOptions and passed to the map screen;
     * both stay 0.0 until that lookup succeeds.
     */
    private double x,y;
    private PopupWindow popupWindow;

    /**
     * Launches the detail screen for one content item. A null proto shows a toast instead, and a
     * launch is refused while isOpen is set. The proto travels as a Serializable under
     * "contentBlockKeyProto", the key onCreate reads back.
     */
    public static void start(Context context, FileBlockKeyProto fileBlockKeyProto) {
        if (fileBlockKeyProto == null) {
            Toast.makeText(context, "内容不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Because the flag is static, this check spans all instances; it stays true until the open
        // screen reaches onPause.
        if (ContentDetailActivity.isOpen) {
            Log.e(TAG, "不能同时打开多个窗口");
            return;
        }
        Log.d(TAG, "设置窗口是否打开-->true");
        ContentDetailActivity.isOpen = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentBlockKeyProto", fileBlockKeyProto);
        Intent intent = new Intent(context, ContentDetailActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Builds the whole screen in one pass, and the order matters: contentProto must be read before
     * any view model or adapter receives it, setContentView must come before each findViewById,
     * and scrollView must be found before listenOutScream attaches its scroll listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        downloadViewModel = new ViewModelProvider(this).get(FileDownloadViewModel.class);
        reviewDiscussViewModel = new ViewModelProvider(this).get(ReviewDiscussViewModel.class);
        detailOnlinePhototViewModel = new ViewModelProvider(this).get(DetailOnlinePhototViewModel.class);
        contentViewModel = new ViewModelProvider(this).get(ContentViewModel.class);
        Intent intent = getIntent();
        // start is the entry that puts this extra; the proto read here is used without a null
        // check in the following lines.
        contentProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");
        // The viewer view model needs the content before onStart asks it to load viewers.
        detailOnlinePhototViewModel.setContentProto(contentProto);
        Log.d(TAG, "内容详情页打开--->" + contentProto.getFileName());
        setContentView(R.layout.activity_content_detail);
        onlineLayout = findViewById(R.id.content_people_online);

        rxPermissions = new RxPermissions(this);
        // Sends the transfer-chain request for the content before any block download begins.
        commitTransfer(contentProto);
        childLayout = findViewById(R.id.childLayout);
        // childLayout must already be found, because createFileViews appends every block view and
        // the info text to it.
        createFileViews(contentProto);

        //定位
        locationManager = TencentLocationManager.getInstance(this);
        // Configures a location request and asks for one fresh fix on this thread's looper. The
        // fix arrives in onLocationChanged, which installs the distance calculator and prepares
        // the check-in review.
        locationRequest = TencentLocationRequest.create();
        locationRequest.setInterval(500);
        locationRequest.setRequestLevel(3);
        locationRequest.setAllowGPS(true);
        locationRequest.setAllowDirection(true);
        locationRequest.setIndoorLocationMode(true);
        locationManager.requestSingleFreshLocation(locationRequest, this, Looper.myLooper());


        scrollView = this.findViewById(R.id.scrollView);
        ivHead = this.findViewById(top.elnera.app.release.R.id.iv_header);
        ivHead2 = this.findViewById(R.id.iv_header2);
        // Tapping the compact header avatar opens the author's home page, passing an entity with
        // only the friend id set.
        ivHead2.setOnClickListener((view -> {
            ChatFriendEntity chatFriendEntity = new ChatFriendEntity();
            chatFriendEntity.setFriendId(contentProto.getAuthor());
            HomePageActivity.startWithParam(this, chatFriendEntity);
        }));
        omitBtn = this.findViewById(R.id.omitBtn);


        toolBarTitle = this.findViewById(R.id.toolbar_title);
        authorName = this.findViewById(top.elnera.app.release.R.id.authorName);
        authorName2 = this.findViewById(R.id.authorName2);


        contentTimestamp = this.findViewById(R.id.contentTimestamp);
        // The content timestamp is shown in the short form produced by StarTimeUtil.
        String timeStr = StarTimeUtil.shortTimeStr(contentProto.getTimestamp());
        contentTimestamp.setText(timeStr);

        refreshLayout = this.findViewById(top.elnera.app.release.R.id.id_swipe_refresh_content);

        saveImage = this.findViewById(R.id.save_image);
        // Watches the large header avatar while scrolling to switch between the title and the
        // compact author header.
        listenOutScream(ivHead);
        //在线朋友显示
        onlineRecyclerView = findViewById(R.id.id_online_recylerView);
        // Viewers are shown as a horizontal strip.
        onlineRecyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        detailOnlinePhotoAdapter = new DetailOnlinePhotoAdapter(this, contentProto);
        onlineRecyclerView.setAdapter(detailOnlinePhotoAdapter);

        discussText = findViewById(R.id.discussText);
        discussView = findViewById(top.elnera.app.release.R.id.recyclerView);
        discussView.setLayoutManager(new LinearLayoutManager(this));
        discussAdapter = new DiscussAdapter(this, contentProto);

        discussView.setAdapter(discussAdapter);
        //加载所有评论
        reviewDiscussViewModel.reviewList(contentProto);
        reviewDiscussViewModel.loadDiscuss();

        //监听内容加载评论
        reviewDiscussViewModel.getDiscussLiveData().observe(this, ((discusses -> {
            Log.d(TAG, "--评论观察者收到-->" + discusses.size());
            reviewProtoList = discusses;
            discussAdapter.notifyDiff(discusses);
            Log.d(TAG, "discussAdapter.getCurrentDatas().size()-->" + discussAdapter.getCurrentDatas().size());
            discussView.scrollToPosition(0);
            locationManager.requestSingleFreshLocation(locationRequest, this, Looper.myLooper());
        })));
        // Each initPhoto call sets its own image and also fills both author-name views, so the
        // names are written twice.
        initPhoto(ivHead, contentProto.getAuthor());
        initPhoto(ivHead2, contentProto.getAuthor());
        ivHead.setOnClickListener((view ->{
            ChatFriendEntity chatFriendEntity = new ChatFriendEntity();
            chatFriendEntity.setFriendId(contentProto.getAuthor());
            HomePageActivity.startWithParam(this, chatFriendEntity);
        }));
        saveImage.setOnClickListener((view -> {
            showPopwindow();
        }));

        //加载所有在线用户
        detailOnlinePhototViewModel.getDiscussLiveData().observe(this,
                (list) -> {
                    Log.d(TAG, "在线头像数量-->" + list.size());
                    if (list.size() > 0) {
                        onlineLayout.setVisibility(View.VISIBLE);
                    } else {
                        onlineLayout.setVisibility(View.GONE);
                    }
                    // The raw cast requires the posted list to actually be an ArrayList.
                    detailOnlinePhotoAdapter.setPhotoList((ArrayList) list);
                    detailOnlinePhotoAdapter.setFlageStatue(true);
                    detailOnlinePhotoAdapter.notifyDataSetChanged();

                });
        detailOnlinePhototViewModel.getListOfflineLiveData().observe(this,
                (list) -> {
                    Log.d(TAG, "离线头像数量-->" + list.size());
                    if (list.size() > 0) {
                        onlineLayout.setVisibility(View.VISIBLE);
                    } else {
                        onlineLayout.setVisibility(View.GONE);
                    }
                    detailOnlinePhotoAdapter.setPhotoList((ArrayList) list);
                    detailOnlinePhotoAdapter.setFlageStatue(false);
                    detailOnlinePhotoAdapter.notifyDataSetChanged();

                });
        setRefreshListener();
    }


    /**
     * Handles the reply to the storage request made when the QR image is tapped (request code
     * 101). For each granted entry, it saves the current QR bitmap under the current millisecond
     * time as the name.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    QRCodeUtil.saveBitmap(this, QRCodeUtil.getBitmapText(), String.valueOf(System.currentTimeMillis()));
                }
            }
        }
    }


    /**
     * Shows a centered popup with the content's QR code, sized to 70% of the app screen width and
     * 30% of its height; a 1080x2160 screen gives a 756x648 popup.
     */
    private void showPopwindow() {
        Log.d(TAG, "-->显示popupWindow");
        View contentView = LayoutInflater.from(this).inflate(R.layout.save_code_item, null);
        saveCode = contentView.findViewById(R.id.image_code);
        TextView textView = contentView.findViewById(R.id.text);

        // Posting defers QR generation until after the popup below is shown and saveCode is
        // attached.
        saveCode.post(new Runnable() {
            @Override
            public void run() {
                // The encoded link carries the content key in hex.
                String path = "http://content.example/?con=" + Hex.toHexString(contentProto.getKey());
                QRCodeUtil.createQRcodeImage(ContentDetailActivity.this, path, saveCode);
                // The caption's width and left margin come from the bitmap and count that
                // createQRcodeImage leaves in QRCodeUtil, so they must be read after that call;
                // the margin is half the count.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(QRCodeUtil.getBitmapText().getWidth(), LinearLayout.LayoutParams.WRAP_CONTENT);
                params.leftMargin = QRCodeUtil.getCount()/2;
                textView.setLayoutParams(params);
            }
        });
        //SaveCode点击事件
        saveCode.setOnClickListener((view -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0（23）以上运行程序
                final int REQUEST_CODE_CONTACT = 101;
                String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                for (String str : permissions) {
                    if (this.checkSelfPermission(str) != PackageManager.PERMISSION_GRANTED) {
                        //屏幕中间弹出框，申请权限
                        this.requestPermissions(permissions, REQUEST_CODE_CONTACT);
                    } else {
                        QRCodeUtil.saveBitmap(this, QRCodeUtil.getBitmapText(), String.valueOf(System.currentTimeMillis()));
                    }
                }
            }
        }));
        popupWindow = new PopupWindow(contentView,
                (int) (ScreenUtils.getAppScreenWidth() * 0.7), (int) (ScreenUtils.getAppScreenHeight() * 0.3));
        // A background drawable with outside touch enabled lets a tap outside the popup dismiss
        // it.
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        popupWindow.setTouchable(true);
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Clears the static launch guard. Because it is cleared on pause rather than on destroy, a new
     * detail screen can open while this one is paused in the back stack.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "设置窗口是否打开-->false");
        ContentDetailActivity.isOpen = false;

    }

    /**
     * Reloads the viewer list each time the screen becomes visible; contentProto is already set
     * because onCreate runs first.
     */
    @Override
    protected void onStart() {
        detailOnlinePhototViewModel.loadOnlinePhoto(contentProto.getKey());
        super.onStart();
    }

    /**
     * After the normal back handling, stops the whole-content download and each listed block
     * download, stops the media players, and releases every video player. The toolbar back button
     * calls finish directly and does not pass through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //停止下载与播放
        downloadViewModel.stopDownloadContent(contentProto, null);
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.stop();
        }
        for (PlayerView playerView : playerViews) {
            playerView.getPlayer().release();
        }
        mediaPlayers.clear();
        playerViews.clear();
        for (byte[] fileBlockKey : downloadingFileKeyList) {
            downloadViewModel.stopDownloadFile(fileBlockKey);
        }
    }

    /**
     * Unregisters the receiver only if one was registered, then releases the video players that
     * are still listed.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            Log.d(TAG, "unregisterReceiver()-->已执行");
            unregisterReceiver(receiver);
        }
        for (PlayerView playerView : playerViews) {
            playerView.getPlayer().release();
        }
        playerViews.clear();
        super.onDestroy();
    }

    /**
     * Disables pull-to-refresh and keeps only load-more, which requests the next review page. The
     * footer is closed right after the request is made, and new rows arrive through the discussion
     * LiveData observer.
     */
    public void setRefreshListener() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                //执行加载更多
                reviewDiscussViewModel.loadDiscuss();

                refreshLayout.finishLoadMore(true);
            }
        });
    }


    /**
     * 创建文件控件
     */
    private void createFileViews(FileBlockKeyProto contentProto) {
        List<byte[]> fileKeyList = contentProto.getValidList();
        for (int i = 0; i < fileKeyList.size(); i++) {
            byte[] fileBlockByte = fileKeyList.get(i);
            downloadingFileKeyList.add(fileBlockByte);
            // A temporary proto wraps the key only so that its file type can be read.
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(fileBlockByte);
            String fileBlockType = fileBlockKeyProto.getFileType();
            Log.d(TAG, i + "-文件类型:[" + fileBlockType + "]-->" + contentProto.getFileName());
            // The type is prefixed with a dot because the FileUtil checks take an extension; a
            // stored "jpg" is tested as ".jpg".
            if (FileUtil.isTxt("." + fileBlockType)) {
                createTextUi(fileBlockByte);
            } else if (FileUtil.isImg("." + fileBlockType)) {
                createPictureUi(fileBlockByte);
            } else if (FileTypeEnum.MP4.getFileType().equals(fileBlockType) ||
                    FileTypeEnum.FLV.getFileType().equals(fileBlockType)) {
                createVideoUi(fileBlockByte);
            }
        }
        TextView textView = contentTipText(contentProto);
        childLayout.addView(textView);
    }


    /**
     * Puts a progress bar at the end of childLayout, so block views keep their order. When the
     * text is fully downloaded or found in cache, reads the file and replaces the bar at its index
     * with a Markdown view.
     */
    private void createTextUi(byte[] fileBlockKeyBytes) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(fileBlockKeyBytes);
        NumberProgressBar numberProgressBar = addNumberProgressBar();
        childLayout.addView(numberProgressBar);
        downloadViewModel.downloadFile(this, contentProto, fileBlockKeyBytes, new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity downloadResultEntity = (DownloadResultEntity) object;
                // SUCCESS is reported once per downloaded block. With 3 of 8 blocks, only the bar
                // moves; at 8 of 8, the bar is swapped for the text.
                if (downloadResultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int downloadSum = downloadResultEntity.getDownloadedSumNum();
                    int fileSumNum = downloadResultEntity.getFileSumBlockNum();
                    int progress = MathUtil.calProgress(downloadSum, fileSumNum);
                    String path = downloadResultEntity.getFilePath();
                    String log = "downloadText-从网络下载文件-->" + FileUtil.getFileNameWithType(path) + "已经下载了" + downloadResultEntity.getDownloadedSumNum() + "块，" +
                            "一共需要下载" + downloadResultEntity.getFileSumBlockNum() + "块";
                    Log.i(TAG, log);
                    numberProgressBar.setProgress(progress);
                    if (downloadSum == fileSumNum) {
                        // The index is taken before removal, so the new view takes exactly the
                        // bar's slot.
                        int index = childLayout.indexOfChild(numberProgressBar);
                        String text = FileUtil.readFile(path);
                        Log.d(TAG, "文本文件" + text);
                        childLayout.removeView(numberProgressBar);
                        childLayout.addView(addTextView(text), index);
                    }
                } else if (downloadResultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + downloadResultEntity.getFilePath());
                    String path = downloadResultEntity.getFilePath();
                    int index = childLayout.indexOfChild(numberProgressBar);
                    String text = FileUtil.readFile(path);
                    childLayout.removeView(numberProgressBar);
                    childLayout.addView(addTextView(text), index);
                }
            }
        });

    }

    /**
     * Same bar-then-swap pattern as text, with every callback moved to the main thread. A null
     * result or any other type removes the bar without adding a view.
     */
    private void createPictureUi(byte[] fileBlockKeyBytes) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(fileBlockKeyBytes);
        NumberProgressBar numberProgressBar = addNumberProgressBar();
        childLayout.addView(numberProgressBar);
        CallBack callBack = new CallBack() {
            @Override
            public void execute(Object object) {
                runOnUiThread(() -> {
                    DownloadResultEntity downloadResultEntity = (DownloadResultEntity) object;
                    if (downloadResultEntity != null && downloadResultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                        int downloadSum = downloadResultEntity.getDownloadedSumNum();
                        int fileSumNum = downloadResultEntity.getFileSumBlockNum();
                        int progress = MathUtil.calProgress(downloadSum, fileSumNum);
                        String path = downloadResultEntity.getFilePath();
                        String log = "downloadPicture-从网络下载文件-->" + FileUtil.getFileNameWithType(path) + "已经下载了" + downloadResultEntity.getDownloadedSumNum() + "块，" +
                                "一共需要下载" + downloadResultEntity.getFileSumBlockNum() + "块";
                        Log.i(TAG, log);
                        numberProgressBar.setProgress(progress);
                        if (downloadSum == fileSumNum) {
                            int index = childLayout.indexOfChild(numberProgressBar);
                            childLayout.removeView(numberProgressBar);
                            childLayout.addView(addImageView(path, fileBlockKeyBytes), index);
                        }
                    } else if (downloadResultEntity != null && downloadResultEntity.getType() == DownloadMsg.CACHE.getType()) {
                        Log.i(TAG, "从本地读取-->" + downloadResultEntity.getFilePath());
                        String path = downloadResultEntity.getFilePath();
                        int index = childLayout.indexOfChild(numberProgressBar);
                        childLayout.removeView(numberProgressBar);
                        childLayout.addView(addImageView(path, fileBlockKeyBytes), index);
                    } else {
                        Log.e(TAG, "图片下载失败，隐藏进度条-->"
                                + (downloadResultEntity == null ? null : downloadResultEntity.getFilePath()));
                        childLayout.removeView(numberProgressBar);

                    }

                });

            }
        };
        // GIF blocks are fetched whole with downloadFile; every other image type is fetched with
        // downloadThumbnailPicture.
        String type = "." + fileBlockKeyProto.getFileType();
        if (FileUtil.isGif(type)) {
            downloadViewModel.downloadFile(this, contentProto, fileBlockKeyBytes, callBack);
        } else {
            downloadViewModel.downloadThumbnailPicture(contentProto, fileBlockKeyBytes, callBack);
        }
    }

    /**
     * Looks up a video stream for the block. On SUCCESS it updates the bar, and when all blocks
     * are in it replaces the bar with a player at the same index; the CACHE case only writes a log
     * entry.
     */
    private void createVideoUi(byte[] fileBlockKeyBytes) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(fileBlockKeyBytes);
        NumberProgressBar numberProgressBar = addNumberProgressBar();
        childLayout.addView(numberProgressBar);

        downloadViewModel.findVideoStream(fileBlockKeyBytes, (object -> {
            DownloadResultEntity downloadResultEntity = (DownloadResultEntity) object;
            if (downloadResultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                int downloadSum = downloadResultEntity.getDownloadedSumNum();
                int fileSumNum = downloadResultEntity.getFileSumBlockNum();
                int progress = MathUtil.calProgress(downloadSum, fileSumNum);
                String path = downloadResultEntity.getFilePath();
                Log.i(TAG, "获取视频路径-->" + downloadResultEntity.getFilePath());
                // The progress values are computed in the callback, and only the view changes run
                // on the main thread.
                runOnUiThread(() -> {
                    numberProgressBar.setProgress(progress);
                    if (downloadSum == fileSumNum) {
                        int index = childLayout.indexOfChild(numberProgressBar);
                        childLayout.removeView(numberProgressBar);
                        childLayout.addView(addVideoPlayer(path, fileBlockKeyBytes), index);
                    }
                });
            } else if (downloadResultEntity.getType() == DownloadMsg.CACHE.getType()) {
                Log.i(TAG, "从本地读取-->" + downloadResultEntity.getFilePath());
            }
        }));
    }

    /**
     * Builds one player per video, prepared from the file path as a progressive source. It does
     * not start until the play button is tapped. The player is recorded in playerViews,
     * playerPathMap and the download task list.
     */
    private View addVideoPlayer(String uri, byte[] fileBlockKeyBytes) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_content_exoplayer, null);
        PlayerView playerView = view.findViewById(R.id.id_content_player);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);

        Uri file_uri = Uri.parse(uri);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(file_uri);
        // Preparing loads the source so that playback can start immediately when play is tapped.
        player.prepare(videoSource);
        //ExoPlayView点击回放
        View exo_play = playerView.findViewById(R.id.exo_play);
        // Before starting, every other playing player is paused by clicking its own pause button,
        // so one video plays at a time. An ended video is rewound to 0 before it plays.
        exo_play.setOnClickListener(((v) -> {
            System.out.println("执行该语句");
            for (PlayerView playerV : playerViews) {
                if (playerV.getPlayer().isPlaying()) {
                    playerV.findViewById(R.id.exo_pause).performClick();
                }
            }
            if (player.getPlaybackState() == Player.STATE_ENDED) {
                player.seekTo(0);
            }
            player.setPlayWhenReady(true);
        }));
        //点击全屏
        View full_screen = view.findViewById(R.id.exo_enter_fullscreen);
        // Pauses this player and opens the full-screen player with the path, the current position
        // in milliseconds, the content and the block key in hex. onActivityResult here only acts
        // on request code 100, so the 2001 result is not read.
        full_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ContentDetailActivity.this, "全屏:" + uri, Toast.LENGTH_SHORT).show();
                View exo_pause = playerView.findViewById(R.id.exo_pause);
                exo_pause.performClick();
                Intent intent = new Intent(ContentDetailActivity.this, VideoFullScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrlKey", uri);
                long time = player.getCurrentPosition();
                bundle.putLong("fullScreenTime", time);
                bundle.putSerializable("contentBlockKeyProto", contentProto);
                bundle.putString("fileBlockKeyHex", Hex.toHexString(fileBlockKeyBytes));
                intent.putExtras(bundle);
                startActivityForResult(intent, 2001);
            }
        });
        //添加下载任务
        downloadTaskList.putTask(Hex.toHexString(fileBlockKeyBytes), contentProto);
        playerViews.add(playerView);
        playerPathMap.put(uri, player);
        return view;
    }

    /**
     * Submits a transfer-chain request for the whole content, passing the local node in both node
     * positions together with the content size. The callback result is only logged as success or
     * failure.
     */
    private void commitTransfer(FileBlockKeyProto contentProto) {
        Node myNode = StarContext.getInstance().getNebulaNode();
        CommitTransfer transfer = CommitTransfer.getInstance();
        transfer.chainFileBlockRequest(myNode, contentProto, myNode, contentProto.getFileSize(), new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity result = (DownloadResultEntity) object;
                int type = result.getType();
                if (type == DownloadMsg.TRANSFER_CHAIN_SUCESS.getType()) {
                    Log.i(TAG, contentProto.getFileName() + "-->内容传输链提交成功");
                } else {
                    Log.e(TAG, contentProto.getFileName() + "-->内容传输链提交失败");
                }
            }
        });

    }

    /**
     * Progress values from MathUtil.calProgress are set against this maximum of 100.
     */
    private NumberProgressBar addNumberProgressBar() {
        NumberProgressBar numberProgressBar = new NumberProgressBar(this, null);
        numberProgressBar.setPadding(10, 10, 10, 10);
        numberProgressBar.setMax(100);
        return numberProgressBar;
    }

    /**
     * Entry point for check-in. If the GPS provider is on, it goes straight to the permission
     * request. Otherwise a dialog offers the location settings screen under request code 100.
     */
    private void addCoordinateProto() {
        //位置管理对象
        LocationManager locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        boolean isLocationEnable = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (isLocationEnable) {
            //表明位置服务可用
            permissionsRequest();
        } else {
            new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_info).setTitle("获取位置失败").
                    setMessage("未开启位置信息，是否前往开启").setNegativeButton("取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Toast.makeText(ContentDetailActivity.this, "未开启位置信息", Toast.LENGTH_SHORT).show();
                        }
                    }).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // 转到手机设置界面，用户设置GPS
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // On return, onActivityResult calls permissionsRequest whether or not GPS was
                    // actually turned on.
                    startActivityForResult(intent, 100); // 设置完成后返回到原来的界面
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            //从位置设置返回后申请定位权限
            permissionsRequest();
        }
    }


    /**
     * Renders the downloaded text as Markdown with Markwon, at 15sp with 10px padding.
     */
    private TextView addTextView(String text) {
        TextView textView = new TextView(this);
        textView.setTextSize(15);
        Markwon mark = Markwon.create(this);
        mark.setMarkdown(textView, text);
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * Uses a zoomable PhotoView. The Glide load is skipped once the activity is destroyed, because
     * Glide rejects loads for a destroyed activity. A tap opens the full-screen picture with the
     * path, content and block key.
     */
    private ImageView addImageView(String path, byte[] fileBlockKeyBytes) {
        PhotoView imageView=new PhotoView(ContentDetailActivity.this);
        Uri uri = Uri.fromFile(new File(path));
        if (!isDestroyed()) {
            Glide.with(this).load(uri).into(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        imageView.setOnClickListener((c) -> {
            PictureFullScreenActivity.start(this, path, contentProto, fileBlockKeyBytes);
        });
        return imageView;
    }

    /**
     * Builds the info line with the formatted size, the content key in hex and the author. It
     * starts hidden and is selectable so it can be copied. It is stored in contentKeyText, which
     * the "key" command in sendDiscuss toggles.
     */
    private TextView contentTipText(FileBlockKeyProto fileBlockKeyProto) {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(12);
        String text = "大小:";
        String filesize = FileUtil.fileSizeToKMG(fileBlockKeyProto.getFileSize(), 2);
        text += filesize;
        text += "\n哈希:" + Hex.toHexString(fileBlockKeyProto.getKey());
        text += "\n作者:" + fileBlockKeyProto.getAuthor();
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextIsSelectable(true);
        textView.setVisibility(View.GONE);
        contentKeyText = textView;
        return textView;
    }

    /**
     * On every scroll, checks whether any part of the given header view is still visible. If it
     * is, the toolbar title is shown; if it has scrolled away, the compact avatar and author name
     * replace the title.
     */
    private void listenOutScream(View aqiLine) {
        Log.d(TAG, "监听控件在屏幕可见-->");

        Point p = new Point();
        getWindowManager().getDefaultDisplay().getSize(p);
        final int screenWidth = p.x;
        final int screenHeight = p.y;
        final Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        scrollView.setOnScrollChangeListener((View.OnScrollChangeListener) (scrollview, i, i1, i2, i3) -> {
            aqiLine.getLocationInWindow(location);
            // getLocalVisibleRect writes into rect, so the screen size it started with is
            // overwritten after the first scroll.
            if (aqiLine.getLocalVisibleRect(rect)) {
                //控件出现在可见区域时，显示标题
                toolBarTitle.setVisibility(View.VISIBLE);
                authorName2.setVisibility(View.GONE);
                ivHead2.setVisibility(View.GONE);
            } else {
                //控件消失在可见区域时，显示顶部头像和作者名
                toolBarTitle.setVisibility(View.GONE);
                authorName2.setVisibility(View.VISIBLE);
                ivHead2.setVisibility(View.VISIBLE);
            }

        });

    }

    /**
     * Posts the typed text as a review. Empty input is ignored, and the exact text "key" toggles
     * the hidden info line instead of posting.
     */
    public void sendDiscuss(View view) {
        String discuss = discussText.getText().toString();
        if ("".equals(discuss)) {
            return;
        }
        //开发者命令「key」
        if ("key".equals(discuss)) {
            if (contentKeyText.getVisibility() == View.GONE) {
                contentKeyText.setVisibility(View.VISIBLE);
            } else {
                contentKeyText.setVisibility(View.GONE);
            }
            return;
        }
        Log.e(TAG, "sendDiscuss-->" + discuss);
        ReviewProto reviewProto = new ReviewProto();
        // Type "1" marks a plain comment; check-ins built in onLocationChanged use "3".
        reviewProto.setType("1");
        reviewProto.setContentKey(contentProto.getKey());
        reviewProto.setNodeId(StarContext.getInstance().getMyNode().getId());
        reviewProto.setTime(System.currentTimeMillis());
        reviewProto.setData(discuss);
        reviewDiscussViewModel.addDiscuss(reviewProto);
        // Clearing focus and text and hiding the keyboard happen right after addDiscuss is called,
        // without waiting for its result.
        discussText.clearFocus();
        discussText.setText("");
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(discussText.getWindowToken(), 0);
    }

    public void goBack(View v) {
        this.finish();
    }

    /**
     * The options popup is built once and cached. The coordinate lookup runs only during that
     * first build: on success it stores x and y and shows the map row, and later opens reuse the
     * same view.
     */
    public void showOptions(View v) {
        View showView = findViewById(R.id.omitBtn);
        if (mNormalPopup == null) {
            mNormalPopup = new QMUIPopup(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this).inflate(R.layout.detail_option, null, false);
            int padding = QMUIDisplayHelper.dp2px(this, 16);

            view.setPadding(padding, padding, padding, padding);
            mapLayout=view.findViewById(R.id.map_layout);
            //检测当前内容是否有位置字段
            contentViewModel.findContentCoordinate(this, contentProto.getKey(), (response) -> {
                if(response.getCode()==Response.SUCCESS){
                    CoordinateProto coordinateProto=response.getData();
                    x=coordinateProto.getX();
                    y=coordinateProto.getY();
                    mapLayout.setVisibility(View.VISIBLE);
                }
            });
            mNormalPopup.view(view);
        }
        mNormalPopup.show(showView);
    }

    /**
     * Same path as goSign: location check, permission request, then check-in submission.
     */
    public void signIn(View v) {
        addCoordinateProto();

    }

    /**
     * Opens a chat with the author and closes the options popup if it exists.
     */
    public void goChat(View v) {
        ChatFriendEntity friendEntity = new ChatFriendEntity();
        friendEntity.setFriendId(contentProto.getAuthor());
        ChatRecordActivity.startWithParam(this, friendEntity);
        if (mNormalPopup != null) {
            mNormalPopup.dismiss();
        }
    }

    /**
     * Opens the report screen for this content and closes the options popup.
     */
    public void goImpeach(View v) {
        ReviewImpeachActivity.start(this, contentProto);
        if (mNormalPopup != null) {
            mNormalPopup.dismiss();
        }
    }
    /**
     * Passes the stored coordinate; both values are 0.0 if the lookup in showOptions never
     * succeeded.
     */
    public void goMap(View view){
        Intent intent=new Intent(this, ContentMapActivity.class);
        intent.putExtra("x",x);
        intent.putExtra("y",y);
        startActivity(intent);

    }
    /**
     * Check-in from the options popup goes through the same path as signIn.
     */
    public void goSign(View view){
        addCoordinateProto();
    }
    /**
     * Shows the same QR popup as the save button.
     */
    public void goCode(View view){
        showPopwindow();
    }
    /**
     * Looks up the author's node, then picks a local avatar resource for it with PhotoUtil. The
     * image and both author-name views are set on the main thread.
     */
    private void initPhoto(ImageView imageView, String authorId) {
        reviewDiscussViewModel.findStarNodeProto(authorId, (response) -> {
            StarNodeProto starNodeProto = response.getData();
            runOnUiThread(() -> {
                int imgId = PhotoUtil.findResource(starNodeProto);
                imageView.setImageResource(imgId);
                authorName.setText(starNodeProto.getName());
                authorName2.setText(starNodeProto.getName());

            });

        });
    }

    /**
     * Runs for each fix requested with requestSingleFreshLocation; errorNo and reason are not
     * checked. It installs a new distance calculator on the review adapter and rebuilds the
     * check-in review from this fix.
     */
    @Override
    public void onLocationChanged(TencentLocation tencentLocation, int errorNo, String reason) {
        this.tencentLocation = tencentLocation;
        discussAdapter.setSignListener(new DiscussAdapter.SignListener() {
            @Override
            public void sign(int position, CoordinateProto coordinateProto, TextView textView) {
                Log.d(TAG, position + "-" + coordinateProto);
                // The coordinate's X is used as latitude and Y as longitude, matching how the
                // check-in coordinate is built below.
                double count = TencentLocationUtils.distanceBetween(tencentLocation.getLatitude(),
                        tencentLocation.getLongitude(), coordinateProto.getX(), coordinateProto.getY());
                // The distance is truncated to whole units. 850.7 m shows "850m"; 2350 m shows
                // 2.35 km truncated to "2km".
                if (new Double(count).intValue() < 1000) {
                    textView.setText("相距" + new Double(count).intValue() + "m");
                } else {
                    textView.setText("相距" + new Double(count / 1000).intValue() + "km");
                }
            }
        });
        reviewProto = new ReviewProto();
        // Type "3" marks a check-in review.
        reviewProto.setType("3");
        reviewProto.setContentKey(contentProto.getKey());
        reviewProto.setNodeId(StarContext.getInstance().getMyNode().getId());
        // Formatting the current time as a date and parsing it back truncates it to midnight in
        // the default time zone; 14:30 on any day becomes 00:00 of that day.
        SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
        String dateStr = dateformat.format(System.currentTimeMillis());
        try {
            long time = dateformat.parse(dateStr).getTime();
            reviewProto.setTime(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Latitude is stored as X and longitude as Y, then serialized to JSON as the review data.
        CoordinateProto coordinateProto = new CoordinateProto(this.tencentLocation.getLatitude(),
                this.tencentLocation.getLongitude());
        String json = gson.toJson(coordinateProto);
        reviewProto.setData(json);

    }

    /**
     * Required by the listener interface; status updates are ignored.
     */
    @Override
    public void onStatusUpdate(String s, int i, String s1) {
    }

    /**
     * Requests coarse and fine location. On grant, it asks for a new fix and, if an earlier fix
     * exists, submits the already prepared check-in review. The new fix only updates reviewProto
     * later, so the submitted review uses the previous fix.
     */
    private void permissionsRequest() {
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION).
                subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            locationManager.requestSingleFreshLocation(locationRequest, ContentDetailActivity.this, Looper.myLooper());
                            if (tencentLocation != null) {
                                // A reply of "y" means the check-in was accepted and shows a
                                // success toast; any other reply shows an "already checked in"
                                // toast.
                                reviewDiscussViewModel.addDiscuss(ContentDetailActivity.this, reviewProto, (response) -> {
                                    if (response.getData().equals("y")) {
                                        // Detaching and reattaching the adapter forces every row
                                        // to rebind before the saved list is diffed back in.
                                        discussView.setAdapter(null);
                                        discussView.setAdapter(discussAdapter);
                                        discussAdapter.notifyDiff(reviewProtoList);
                                        Toast.makeText(ContentDetailActivity.this, "签到成功", Toast.LENGTH_SHORT).show();

                                    } else {
                                        Toast.makeText(ContentDetailActivity.this, "签到过了", Toast.LENGTH_SHORT).show();

                                    }


                                });
                            }

                        }
                    }
                });

    }

}
