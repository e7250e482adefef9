/*
 * Plays a video full screen in landscape and can save it to the album during playback. onCreate
 * sets up the window and an ExoPlayer. It reads the path, start position, block key proto and hex
 * file key from the launching extras, then starts playback at that position. It also wires the
 * download and exit controls and observes download progress from FileDownloadViewModel. Leaving by
 * the exit button or the back key returns the path and current position with result code 2002, and
 * the player is released.
 */
package top.elnera.app.ui.view.content.details;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.io.File;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.custom_view.CircleProgressBar;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class VideoFullScreenActivity extends BaseActivity {
    private static final String TAG = "VideoFullScreenActivity";
    private String videoPath;
    /**
     * Start position in milliseconds. Bundle.getLong yields 0 when the extra is absent, so
     * playback then starts at the beginning.
     */
    private long playTime;

    private ImageButton downloadVideoButton;
    private TextView downloadStopView;
    private CircleProgressBar downloadProgress;
    private FileDownloadViewModel downloadViewModel;
    private FileBlockKeyProto contentBlockKeyProto;
    /**
     * Last file path reported by the download observer, handed to the stop handler; it stays null
     * until the first SUCCESS message.
     */
    private String downloadFilePath;
    private byte[] videoFileKey;

    private PlayerView playerView;
    private SimpleExoPlayer player;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 全屏显示，隐藏状态栏和虚拟按键
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The title feature is dropped before any content view exists, as Android requires, and
        // the fullscreen flag below hides the status bar.
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Translucent navigation needs API 19; older devices keep the normal navigation bar.
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.activity_video_full_screen);

        playerView = findViewById(R.id.id_video_full_screen_player);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_ZOOM);
        // The player is attached before the extras are read, so the view already has a player if
        // onCreate returns early.
        player = new SimpleExoPlayer.Builder(this, new DefaultRenderersFactory(this)).build();
        playerView.setPlayer(player);

        // 接受播放地址
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Without extras, onCreate stops here: nothing is prepared, and neither the download
        // controls nor the observer are set up.
        if (bundle == null) {
            Toast.makeText(this, "警告！全屏播放没有路径，无法播放", Toast.LENGTH_SHORT).show();
            return;
        }
        videoPath = bundle.getString("videoUrlKey");
        playTime = bundle.getLong("fullScreenTime");
        contentBlockKeyProto = (FileBlockKeyProto) bundle.getSerializable("contentBlockKeyProto");
        String keyString = bundle.getString("fileBlockKeyHex");
        videoFileKey = Hex.decode(keyString);

        // 添加路径
        Uri uri = Uri.parse(videoPath);
        // 创建DataSource.Factory的实例和ProgressiveMediaSource的实例
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        // DefaultDataSourceFactory chooses the data source by URI scheme, which covers local paths
        // as well as network URLs.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);

        // Prepare, seek, then play: playback begins at the passed position once the media is
        // ready.
        player.prepare(videoSource);
        player.seekTo(playTime);
        player.setPlayWhenReady(true);

        // 设置全屏下载按钮
        downloadVideoButton = findViewById(R.id.exo_download_video);
        downloadStopView = findViewById(R.id.exo_download_stop_video);


        // 添加监听器
        addListener();

        // 使用MVVM 监听下载结果
        downloadViewModel = ViewModelProviders.of(this).get(FileDownloadViewModel.class);

        // addListener ran before the view model was assigned, which works because its handlers
        // read downloadViewModel only when tapped. It also found downloadProgress, which this
        // observer updates.
        downloadViewModel.getLiveData().observe(this, resultEntity -> {
            // 下载成功
            if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                Log.i(TAG, "VM-从网络下载：文件路径-->" + resultEntity.getFilePath() + "已经下载了" + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");

                int alreadyDownload = resultEntity.getDownloadedSumNum();
                int sumNum = resultEntity.getFileSumBlockNum();
                // Example: 4 of 8 blocks puts the calProgress result on the ring and skips the
                // completion branch. At 8 of 8, a toast is shown and the media scanner is told to
                // index the file.
                int current = MathUtil.calProgress(alreadyDownload, sumNum);
                downloadProgress.setProgress(current);
                // 已经下载完毕
                if (alreadyDownload == sumNum) {
                    Toast.makeText(this, "视频已下载", Toast.LENGTH_SHORT).show();
                    downloadFilePath = resultEntity.getFilePath();
                    File downloadFile = new File(downloadFilePath);

                    Intent imgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri uri2 = Uri.fromFile(downloadFile);
                    imgIntent.setData(uri2);
                    sendBroadcast(imgIntent);
                }
                // 更新文件路径
                downloadFilePath = resultEntity.getFilePath();

            } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                // CACHE results are only logged here.
                Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
            }
        });
    }

    /**
     * 添加监听器
     */
    private void addListener() {
        View exitFullButton = findViewById(R.id.exo_exit_fullscreen);
        exitFullButton.setOnClickListener(vi -> {
            System.out.println("退出全屏该方法执行........");
            // The caller gets the path and position back as with the back key, then the player is
            // released before finishing, so its decoder and network resources are freed.
            setResult(2002, new Intent().putExtra("videoPath", videoPath).putExtra("contentTime", player.getCurrentPosition()));
            player.release();
            finish();
        });
        downloadProgress = findViewById(R.id.exo_download_progress);

        // Shows the ring and starts download2Album with the caller's proto and the decoded key.
        // The button is then swapped for the stop control.
        downloadVideoButton.setOnClickListener(view -> {
            downloadProgress.setVisibility(View.VISIBLE);
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(videoFileKey);
            Log.i(TAG, fileBlockKeyProto.getFileType() + "文件开始下载--->" + fileBlockKeyProto.getFileName());
            // 开始下载
            downloadViewModel.download2Album(contentBlockKeyProto, videoFileKey);
            downloadVideoButton.setVisibility(View.GONE);
            downloadStopView.setVisibility(View.VISIBLE);
        });
        // 点击停止状态时
        downloadStopView.setOnClickListener(view -> {
            // Reverses the swap, hides the ring, and stops the download using the last path the
            // observer saw.
            downloadStopView.setVisibility(View.GONE);
            downloadVideoButton.setVisibility(View.VISIBLE);
            downloadProgress.setVisibility(View.GONE);
            // 暂停视频下载
            downloadViewModel.stopDownloadContent(contentBlockKeyProto, downloadFilePath);
        });

    }


    /**
     * Builds a dialog titled with the completion text and the file name. Both buttons have empty
     * handlers, so either one just closes it.
     */
    private void showDownloadedDialog() {
        AlertDialog.Builder normalDialog = new AlertDialog.Builder(VideoFullScreenActivity.this);
        normalDialog.setIcon(R.mipmap.ic_launcher);
        normalDialog.setTitle("视频下载完成！");
        normalDialog.setMessage(contentBlockKeyProto.getFileName());
        normalDialog.setPositiveButton("确定",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        normalDialog.setNegativeButton("关闭",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
        // 显示
        normalDialog.show();
    }

    @Override
    protected void onResume() {
        // Landscape is enforced on every resume; the check avoids a request when the screen is
        // already landscape.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * 当用户点击系统返回按键时，执行activity
     */
    @Override
    public void onBackPressed() {
        // The intent only carries data back: setResult hands the caller code 2002 with the path
        // and the position in milliseconds.
        Intent intent = new Intent(this, ContentDetailActivity.class);
        intent.putExtra("videoPath", videoPath);
        // The position must be read before the player is released on the next line.
        intent.putExtra("contentTime", player.getCurrentPosition());
        player.release();
        setResult(2002, intent);
        super.onBackPressed();
    }


}
