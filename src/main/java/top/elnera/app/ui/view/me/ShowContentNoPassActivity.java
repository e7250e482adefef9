/*
 * Shows one content item that failed review and the reasons it failed. onCreate reads the
 * FileBlockKeyProto passed by start. createViews then adds one placeholder progress bar per valid
 * file key to childLayout and starts a download for each key, through the download view model or,
 * for APK and patch files, through DownloadHelper. Each callback reports downloaded and total
 * block counts. When the counts match, or a cached copy is reported, the bar is swapped at the
 * same index for a text, image, video, audio or open-file view. A button shows the review reasons
 * from a LiveData, a transfer-chain request is sent once, and players and receivers are kept in
 * lists so the back key and onDestroy can release them.
 */
package top.elnera.app.ui.view.me;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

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

import io.noties.markwon.Markwon;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.view.content.details.PictureFullScreenActivity;
import top.elnera.app.ui.view.content.details.VideoFullScreenActivity;
import top.elnera.app.ui.view.content.download.DownloadHelper;
import top.elnera.app.ui.view.content.download.DownloadTaskList;
import top.elnera.app.ui.view.custom_view.NumberProgressBar;
import top.elnera.app.ui.view.custom_view.OpenFileUtil;
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.app.ui.viewmodel.FindDefeatReasonViewModle;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.consumerstar.utils.CommitTransfer;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.NodeUtil;
import top.elnera.core.util.StringUtil;

/**
 * Works on a single content proto per instance, and a static flag limits how many windows start
 * can open. Every child view is built in code and added to childLayout, except the root layout and
 * the reasons button.
 */
public class ShowContentNoPassActivity extends BaseActivity {

    /**
     * Tag for all log calls in this activity.
     */
    private final static String TAG = "ShowContentDetailsActivity";

    /**
     * 是否有视频
     */
    private boolean videoFlag = false;




    /**
     * Holds every generated view. A placeholder is removed and its replacement inserted at the
     * same index, so the views keep the order of the valid file keys.
     */
    private LinearLayout childLayout;
    /**
     * Set from the intent extra in onCreate before any view is built. Its valid list gives the
     * per-file keys, and it is passed to every download and full-screen call.
     */
    private FileBlockKeyProto contentBlockKeyProto;

    private ContentControlViewModel contentControlViewModel;

    private FileDownloadViewModel downloadViewModel;

    /**
     * Node passed as the download source for pictures, video, audio and other files.
     */
    private Node nebulaNode;
    private Node myNode;


    /**
     * show '失败原因' in button
     */
    private FindDefeatReasonViewModle findDefeatReasonViewModle;
    /**
     * Reasons button. Its label is replaced by the joined review reasons whenever the LiveData
     * changes.
     */
    private Button btn;

    /**
     * One player per audio item, added in addAudioButton. onBackPressed stops and releases them,
     * onDestroy releases them, and each then clears the list so no player is released twice.
     */
    private List<MediaPlayer> mediaPlayers = new ArrayList<>();

    /**
     * One view per video item. It is used to pause the other videos before one starts and to
     * release each player.
     */
    private List<PlayerView> playerViews = new ArrayList<>();

    /**
     * Gets every valid key in createViews, whatever the file type, so onBackPressed can stop each
     * file download.
     */
    private List<byte[]> downloadingFileKeyList = new ArrayList<>();

    /**
     * Records each video's hex file key against the content proto when its player is built.
     */
    private DownloadTaskList downloadTaskList = new DownloadTaskList();

    /**
     * Maps a video path to its player so onActivityResult can resume the right player after full
     * screen. Two videos with the same path would share one entry, and the later player would win.
     */
    private Map<String, SimpleExoPlayer> playerPathMap = new HashMap<>(16);

    /**
     * Receiver of the most recent APK item. Each createApkUi call replaces it, so the previous one
     * is first moved to earlierReceivers.
     */
    private BroadcastReceiver receiver = null;

    /**
     * Receivers replaced by later APK items. They are kept so onDestroy can unregister every
     * receiver, not only the last one.
     */
    private List<BroadcastReceiver> earlierReceivers = new ArrayList<>();

    private boolean loadMore = false;

    /**
     * 用于防止同时打开多个窗口
     */
    private static boolean isOpen = false;

    /**
     * Starts the activity only when isOpen is false. A second call made before the first window
     * pauses only logs an error and returns. The proto goes in as a serializable extra under the
     * same key onCreate reads.
     */
    public static void start(Context context, FileBlockKeyProto contentBlockKeyProto) {
        if (isOpen) {
            Log.e(TAG, "不能同时打开多个窗口");
            return;
        }
        Log.d(TAG, "设置窗口是否打开-->true");
        // Set before startActivity so a quick second call is refused. onPause clears it.
        isOpen = true;
        Bundle build = new Bundle();
        build.putSerializable("contentBlockKeyProto", contentBlockKeyProto);
        Intent intent = new Intent(context, ShowContentNoPassActivity.class);
        intent.putExtras(build);

        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // All three view models are scoped to this activity, so they outlive configuration
        // changes.
        downloadViewModel = ViewModelProviders.of(this)
                .get(FileDownloadViewModel.class);

        findDefeatReasonViewModle = ViewModelProviders.of(this)
                .get(FindDefeatReasonViewModle.class);

        // Runs once, before createViews starts any download through this view model.
        downloadViewModel.bindListener();
        contentControlViewModel = ViewModelProviders.of(this)
                .get(ContentControlViewModel.class);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        nebulaNode = StarContext.getInstance().getNebulaNode();
        myNode = StarContext.getInstance().getMyNode();
        Intent intent = getIntent();
        // Assumes the extras exist, as they do when the activity is launched through start.
        contentBlockKeyProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");
        // Must run before initUI, because addFloatingButton calls findReviews, which relies on the
        // content set here.
        findDefeatReasonViewModle.setContent(contentBlockKeyProto);

        System.out.println("关键调试数据，查看的内容--->" + contentBlockKeyProto.getFileName());


        initUI();
        // Runs after initUI, so the transfer-chain request is sent once the downloads have been
        // requested.
        commitTransfer(contentBlockKeyProto);
    }


    /**
     * Builds the root layout first, because createViews and addFloatingButton both look up views
     * inside it.
     */
    private void initUI() {
        // 初始化activity的根布局
        addRootView();
        // 创建内容的View对象以及操作对象
        createViews();
        // 添加失败原因按钮
        addFloatingButton();
    }
    /**
     * 添加Activity的跟布局
     */
    private void addRootView() {
        // The layout must be set before findViewById can find childLayout or the reasons button.
        setContentView(R.layout.activity_show_content_nopass);
        childLayout = findViewById(R.id.childLayout);
        childLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Unregisters the current receiver and every earlier one, drops this activity's DownloadHelper
     * bars, and releases any players still in the lists. After onBackPressed the player lists are
     * already empty.
     */
    @Override
    protected void onDestroy() {
        // 注销Receiver
        if (receiver != null) {
            Log.d(TAG, "unregisterReceiver()-->已执行");
            unregisterReceiver(receiver);
        }
        // Receivers registered by earlier APK items in this same window.
        for (BroadcastReceiver earlierReceiver : earlierReceivers) {
            unregisterReceiver(earlierReceiver);
        }
        earlierReceivers.clear();
        // A started download keeps its bar for DownloadRecordActivity.
        DownloadHelper.actionMap.entrySet().removeIf(e -> e.getValue().getContext() == this && !DownloadHelper.fileContentMap.containsKey(e.getKey()));
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.release();
        }
        mediaPlayers.clear();
        // Releases the player attached to each video view.
        for (PlayerView playerView : playerViews) {
            playerView.getPlayer().release();
        }
        playerViews.clear();
        // Calls super last, after the cleanup above.
        super.onDestroy();
    }

    /**
     * 添加显示失败原因的按钮
     */
    private void addFloatingButton() {
        // Button from the layout. It is enabled here and its label is set later by the observer.
        btn = (Button)findViewById(R.id.boldface_btn);
        btn.setEnabled(true);

        Observer<List<ReviewProto>> watchLiveData = new Observer<List<ReviewProto>>() {
            @Override
            public void onChanged(List<ReviewProto> reviewProtos) {
                // Joins the reasons with no separator. For reasons "a" and "b" the label becomes
                // the prefix followed by "ab". An empty list leaves only the prefix.
                String content="失败原因：";
                for(ReviewProto defeatReason:reviewProtos)
                {
                    content+=defeatReason.getData();

                }
                btn.setText(content);

            }
        };
        // Observing with this activity as the lifecycle owner stops updates after it is destroyed.
        // findReviews then starts the lookup that fills the LiveData.
        findDefeatReasonViewModle.getLiveData().observe(this,watchLiveData);

        findDefeatReasonViewModle.findReviews();
    }

    /**
     * 创建内容的显示的layout对象以及绑定点击事件
     */
    private void createViews() {
        // Reads each key's file type through a temporary proto. A "." is added in front of the
        // type before the FileUtil checks; for example, type "png" is tested as ".png". The checks
        // run in order: text, image, mp4 or flv video, mp3 audio, apk or patch, and anything else
        // becomes a generic file. Only the video branch sets videoFlag.
        List<byte[]> fileKeyList = contentBlockKeyProto.getValidList();
        for (byte[] key : fileKeyList) {
            downloadingFileKeyList.add(key);
            FileBlockKeyProto eachBlock = new FileBlockKeyProto();
            eachBlock.setKey(key);
            String fileType = eachBlock.getFileType();
            Log.d(TAG, eachBlock.getFileName() + "-文件类型-->" + fileType);
            if (FileUtil.isTxt("." + fileType)) {
                createTextUi(key);
            } else if (FileUtil.isImg("." + fileType)) {

                createPictureUi(key);
            } else if (FileTypeEnum.MP4.getFileType().equals(fileType) || FileTypeEnum.FLV.getFileType().equals(fileType)) {
                createVideoUi(key);
                videoFlag = true;
            } else if (FileTypeEnum.MP3.getFileType().equals(fileType)) {
                createAudioUi(key);
            } else if (FileTypeEnum.APK.getFileType().equals(fileType) || FileTypeEnum.PATCH.getFileType().equals(fileType)) {
                createApkUi(key);
            } else {
                createFileUi(key);
            }
        }

        // Added after every placeholder. Replacements are inserted at their placeholder's index,
        // so this text stays at the bottom.
        TextView textView = contentTipText(contentBlockKeyProto);
        childLayout.addView(textView);


    }

    /**
     * 创建Text类型内容的UI
     *
     * @param key fileBlockKey
     */
    private void createTextUi(byte[] key) {

        FileBlockKeyProto eachBlock = new FileBlockKeyProto();
        eachBlock.setKey(key);

        // Placeholder that is shown until the text arrives.
        NumberProgressBar downloadProgressBar = addNumberProgressBar();
        childLayout.addView(downloadProgressBar);


        // The callback may run off the UI thread, so view changes are posted with runOnUiThread.
        // With 4 total blocks, reports for 1, 2 and 3 only move the bar; the fourth, where downed
        // equals the total, swaps the bar for the text.
        downloadViewModel.downloadText(contentBlockKeyProto, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity data = (DownloadResultEntity) result;
                if (data.getType() == DownloadMsg.SUCCESS.getType()) {
                    int downed = data.getDownloadedSumNum();
                    int sumBlockNum = data.getFileSumBlockNum();
                    int nowProgress = MathUtil.calProgress(downed, sumBlockNum);
                    String filePath = data.getFilePath();

                    Log.i(TAG, "downloadText-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载了" + data.getDownloadedSumNum() + "块，一共需要下载" + data.getFileSumBlockNum() + "块");
                    runOnUiThread(() -> {
                        downloadProgressBar.setProgress(nowProgress);
                        if (downed == sumBlockNum) {
                            // The index is taken before removal so the new view takes the bar's
                            // slot.
                            int index = childLayout.indexOfChild(downloadProgressBar);
                            String text = FileUtil.readFile(filePath);
                            Log.d("***",text);
                            childLayout.removeView(downloadProgressBar);
                            childLayout.addView(addTextView(text), index);
                        }
                    });
                } else if (data.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + data.getFilePath());
                    String filePath = data.getFilePath();

                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(downloadProgressBar);
                        String text = FileUtil.readFile(filePath);
                        childLayout.removeView(downloadProgressBar);
                        childLayout.addView(addTextView(text), index);
                    });
                }
            }
        });
    }

    /**
     * 图片类型内容UI布局创建
     *
     * @param key fileKey
     */
    private void createPictureUi(byte[] key) {
        // Unlike the other handlers, this one checks for a null result. A null result or any type
        // other than SUCCESS or CACHE drops the placeholder, so no empty bar remains.
        FileBlockKeyProto eachBlock = new FileBlockKeyProto();
        eachBlock.setKey(key);

        NumberProgressBar downloadProgressBar = addNumberProgressBar();
        childLayout.addView(downloadProgressBar);

        CallBack callBack = new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity data = (DownloadResultEntity) result;
                if (data != null && data.getType() == DownloadMsg.SUCCESS.getType()) {
                    int downed = data.getDownloadedSumNum();
                    int sumBlockNum = data.getFileSumBlockNum();
                    int nowProgress = MathUtil.calProgress(downed, sumBlockNum);
                    String filePath = data.getFilePath();

                    Log.i(TAG, "downloadPicture-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载了" + data.getDownloadedSumNum() + "块，一共需要下载" + data.getFileSumBlockNum() + "块");
                    runOnUiThread(() -> {

                        downloadProgressBar.setProgress(nowProgress);
                        // The image is added only once every block is present. Before that, only
                        // the bar value changes.
                        if (downed == sumBlockNum) {
                            int index = childLayout.indexOfChild(downloadProgressBar);
                            childLayout.removeView(downloadProgressBar);
                            childLayout.addView(addImageView(filePath, key), index);
                        }
                    });
                } else if (data != null && data.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + data.getFilePath());
                    String filePath = data.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(downloadProgressBar);
                        childLayout.removeView(downloadProgressBar);
                        childLayout.addView(addImageView(filePath, key), index);
                    });
                } else {
                    Log.e(TAG, "图片下载失败，隐藏进度条-->" + (data != null ? data.getFilePath() : null));
                    childLayout.removeView(downloadProgressBar);
                }
            }
        };


        // 判断文件是否是GIF文件，是的话直接获取源文件，否的话就获取缩略图
        if (FileUtil.isGif("." + eachBlock.getFileType())) {
            // Both branches pass the result through AndroidExecutor.execute with this activity and
            // the shared callBack, so they are handled the same way.
            downloadViewModel.downloadFile(nebulaNode, contentBlockKeyProto, key, res -> AndroidExecutor.execute(this, callBack, res));
        } else {
            downloadViewModel.downloadThumbnailPicture(nebulaNode, contentBlockKeyProto, key, res -> AndroidExecutor.execute(this, callBack, res));
        }


    }

    /**
     * 视频类型內容
     *
     * @param key fileBlockKey
     */
    private void createVideoUi(byte[] key) {
        // Gets a stream path instead of a local file and turns it into an ExoPlayer view once the
        // block counts match. A CACHE result is only logged, so the placeholder stays for that
        // case.
        FileBlockKeyProto eachBlock = new FileBlockKeyProto();
        eachBlock.setKey(key);

        NumberProgressBar downloadProgressBar = addNumberProgressBar();
        childLayout.addView(downloadProgressBar);

        downloadViewModel.findVideoStream(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity data = (DownloadResultEntity) result;
                if (data.getType() == DownloadMsg.SUCCESS.getType()) {
                    int downed = data.getDownloadedSumNum();
                    int sumBlockNum = data.getFileSumBlockNum();
                    int nowProgress = MathUtil.calProgress(downed, sumBlockNum);
                    String filePath = data.getFilePath();

                    Log.i(TAG, "App获取流媒体路径-->" + data.getFilePath());

                    runOnUiThread(() -> {
                        downloadProgressBar.setProgress(nowProgress);
                        // The player is built only when every block has been reported. Earlier
                        // reports only move the bar.
                        if (downed == sumBlockNum) {
                            int index = childLayout.indexOfChild(downloadProgressBar);
                            childLayout.removeView(downloadProgressBar);
                            childLayout.addView(addVideoPlayer(filePath, key), index);
                        }
                    });
                } else if (data.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + data.getFilePath());
                }

            }
        });
    }

    /**
     * 创建音频类型内容Ui布局
     *
     * @param key fileKey
     */
    private void createAudioUi(byte[] key) {
        // Follows the same progress and swap steps as text. It also handles a deleted source file
        // and a missing online node, each of which shows a toast through a handler.
        FileBlockKeyProto eachBlock = new FileBlockKeyProto();
        eachBlock.setKey(key);

        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);

        downloadViewModel.downloadAudio(nebulaNode, contentBlockKeyProto, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity data = (DownloadResultEntity) result;
                if (data.getType() == DownloadMsg.SUCCESS.getType()) {
                    int downed = data.getDownloadedSumNum();
                    int sumBlockNum = data.getFileSumBlockNum();
                    int nowProgress = MathUtil.calProgress(downed, sumBlockNum);
                    String filePath = data.getFilePath();

                    Log.i(TAG, "downloadAudio-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载:" + data.getDownloadedSumNum() + "/" + data.getFileSumBlockNum() + "块");

                    runOnUiThread(() -> {
                        progressBar.setProgress(nowProgress);
                        if (downed == sumBlockNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addAudioButton(filePath), index);
                        }
                    });
                } else if (data.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + data.getFilePath());

                    String filePath = data.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addAudioButton(filePath), index);
                    });
                } else if (data.getType() == DownloadMsg.FILEISNULL.getType()) {
                    Log.i(TAG, "文件源文件被删除-->" + data.getFilePath());
                    handleServerNoFile(data);
                } else if (data.getType() == DownloadMsg.NONODEONLINE.getType()) {
                    Log.i(TAG, "没有有效的在线节点-->" + data.getFilePath());
                    handleServerInvalid(data);
                }

            }
        });


    }

    /**
     * 创建apk类型内容Ui布局
     *
     * @param fileKey 文件key
     */
    private void createApkUi(byte[] fileKey) {
        // Nothing downloads until the button is clicked. The hidden bar is registered in
        // DownloadHelper.actionMap under the key's hex string, and a receiver listens for
        // broadcasts whose action is that same hex string.
        FileBlockKeyProto eachBlock = new FileBlockKeyProto();
        eachBlock.setKey(fileKey);
        String fileKeyHex = Hex.toHexString(fileKey);

        Button button = new Button(this);
        button.setText("下载并安装" + eachBlock.getFileType());
        childLayout.addView(button);

        NumberProgressBar progressBar = addNumberProgressBar();
        progressBar.setVisibility(View.GONE);
        childLayout.addView(progressBar);

        DownloadHelper.actionMap.put(fileKeyHex, progressBar);

        IntentFilter filter = new IntentFilter();
        filter.addAction(fileKeyHex);
        // Keeps the previous receiver so onDestroy can still unregister it after this one replaces
        // it.
        if (receiver != null) {
            earlierReceivers.add(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                Map<String, NumberProgressBar> map = DownloadHelper.actionMap;

                // Walks every registered bar, not only this item's, and updates the bar whose key
                // equals the broadcast action. The progress extra defaults to 0 when it is absent.
                for (String action : map.keySet()) {
                    NumberProgressBar numberProgressBar = map.get(action);
                    if (action.equals(intent.getAction())) {
                        numberProgressBar.setVisibility(View.VISIBLE);
                        int num = intent.getIntExtra("downloadProgressKey", 0);
                        Log.i(TAG, "当前任务执行进度百分比-------> " + num + "%");
                        numberProgressBar.setProgress(num);
                        // At 100 the bar is hidden and the file is installed only if the APK type
                        // string occurs in the path after its first character, since indexOf must
                        // be greater than 0.
                        if (num == 100) {
                            numberProgressBar.setVisibility(View.GONE);
                            String filePath = intent.getStringExtra("download_file_path");
                            if (filePath.indexOf(FileTypeEnum.APK.getFileType()) > 0) {
                                installApk(new File(filePath));
                            }
                        }
                    }
                }

            }
        };
        // Not exported, so only broadcasts from this app reach the receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        // The click shows the bar and hands the key, content, bar and activity to DownloadHelper.
        // Progress then comes back through the receiver above.
        button.setOnClickListener(view -> {
            progressBar.setVisibility(View.VISIBLE);
            DownloadHelper.getInstance().startDownload(fileKeyHex, contentBlockKeyProto, progressBar, this);


        });


    }

    /**
     * 创建其他类型文件RAR/ZIP/PDF等Ui布局
     *
     * @param key fileBlockKey
     */
    private void createFileUi(byte[] key) {
        // The result is handled directly inside the lambda, without runOnUiThread. If the
        // downloaded file is missing, addOpenFile returns null, so the bar is removed and only a
        // toast remains.
        FileBlockKeyProto eachBlock = new FileBlockKeyProto();
        eachBlock.setKey(key);

        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);

        downloadViewModel.downloadFile(this, nebulaNode, contentBlockKeyProto, key, res -> {
            DownloadResultEntity data = (DownloadResultEntity) res;
            if (data.getType() == DownloadMsg.SUCCESS.getType()) {
                int downed = data.getDownloadedSumNum();
                int sumBlockNum = data.getFileSumBlockNum();
                int nowProgress = MathUtil.calProgress(downed, sumBlockNum);
                String filePath = data.getFilePath();

                Log.i(TAG, "从网络下载文件-->" + data.getFilePath() + "已经下载了" + data.getDownloadedSumNum() + "块，一共需要下载" + data.getFileSumBlockNum() + "块");
                progressBar.setProgress(nowProgress);
                if (downed == sumBlockNum) {
                    int index = childLayout.indexOfChild(progressBar);
                    childLayout.removeView(progressBar);
                    ImageButton openFileButton = addOpenFile(filePath);
                    if (openFileButton != null) {
                        childLayout.addView(openFileButton, index);
                    }
                }
            } else if (data.getType() == DownloadMsg.CACHE.getType()) {
                Log.i(TAG, "从本地读取-->" + data.getFilePath());

                String filePath = data.getFilePath();
                int index = childLayout.indexOfChild(progressBar);
                childLayout.removeView(progressBar);
                ImageButton openFileButton = addOpenFile(filePath);
                if (openFileButton != null) {
                    childLayout.addView(openFileButton, index);
                }
            }

        });

    }


    /**
     * 添加数值型进度条
     *
     * @return 返回一个数值型的进度条
     */
    private NumberProgressBar addNumberProgressBar() {
        // A maximum of 100 makes the bar a percentage. It receives calProgress results here and
        // raw percents from the APK broadcasts.
        NumberProgressBar numberProgressBar = new NumberProgressBar(this, null);
        numberProgressBar.setPadding(10, 10, 10, 10);
        numberProgressBar.setMax(100);
        return numberProgressBar;
    }

    /**
     * 添加Tip TextView
     *
     * @param eachBlock 每个fileBlock的FileBlockKey
     * @return 返回一个TextView
     */
    private TextView addTipText(FileBlockKeyProto eachBlock) {
        // Builds a centred line with a shortened hash, the file type, and the original size
        // formatted to two decimals.
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(12);
        // 拼接文件哈希、文件类型、原文件大小
        StringBuilder tip = new StringBuilder();
        // 哈希
        tip.append("哈希:").append(StringUtil.cutFileHashKeyString(eachBlock.getFileBlockKey()));
        // 类型
        tip.append("  类型:").append(eachBlock.getFileType());
        // 原文件大小
        tip.append("  原文件大小:").append(FileUtil.fileSizeToKMG(eachBlock.getFileSize(), 2));
        textView.setText(tip.toString());

        // textView文字颜色
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * 添加内容信息（大小、哈希、作者）
     *
     * @param eachBlock 内容的FileBlockKey
     * @return 返回一个TextView
     */
    private TextView contentTipText(FileBlockKeyProto eachBlock) {
        // Shows the content's size, its full key in hex and its author, one per line. The text can
        // be selected so the hash can be copied.
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(12);

        String content = "大小:" + FileUtil.fileSizeToKMG(eachBlock.getFileSize(), 2);
        content += "\n哈希:" + Hex.toHexString(eachBlock.getKey());
        content += "\n作者:" + eachBlock.getAuthor();

        textView.setText(content);
        // textView文字颜色
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        // 使textView可以复制文字
        textView.setTextIsSelectable(true);
        return textView;
    }

    /**
     * 添加文本TextView
     *
     * @param content 文本内容
     * @return 返回一个TextView
     */
    private TextView addTextView(String content) {
        Log.d(TAG, "addTextView-->" + content);
        TextView textView = new TextView(this);
        textView.setTextSize(15);

        // Creates a new Markwon instance on each call and renders the content as Markdown into the
        // view.
        Markwon markwon = Markwon.create(this);
        // markdown 文本
        markwon.setMarkdown(textView, content);

        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * 添加图片ImageView
     *
     * @return 返回一个ImageView
     */
    private ImageView addImageView(String filePath, byte[] fileKey) {
        Log.i(TAG, "------------添加一个ImageView-------------");
        // Uses a PhotoView so the image can be zoomed. Glide loading is skipped if the activity is
        // already destroyed, because the download callback can arrive after the window has closed.
        PhotoView imageView = new PhotoView(this);
        File imagFile = new File(filePath);

        Uri uri = Uri.fromFile(imagFile);
        if (!isDestroyed()) {
            Glide.with(this)
                    .load(uri)
                    .into(imageView);
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        imageView.setAdjustViewBounds(true);


        // Opens the picture full screen with its path, the content proto and this file's key.
        imageView.setOnClickListener(view -> {
            PictureFullScreenActivity.start(this, filePath, contentBlockKeyProto, fileKey);

        });

        return imageView;
    }

    /**
     * 添加视频播放器
     *
     * @param path    视频播放路径
     * @param fileKey key
     * @return 返回一个播放组件
     */
    private View addVideoPlayer(String path, byte[] fileKey) {
        // Inflates a player layout and prepares a new ExoPlayer on the given path without starting
        // it. The play and full-screen buttons are replaced with custom handlers.
        View playerView = LayoutInflater.from(this).inflate(R.layout.view_content_exoplayer, null);
        PlayerView exoPlayer = playerView.findViewById(R.id.id_content_player);
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        exoPlayer.setPlayer(player);
        Uri uri = Uri.parse(path);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(
                this, Util.getUserAgent(this, getResources().getString(R.string.app_name))
        );
        // A progressive source plays a single media URI. prepare loads it, but playback starts
        // only when play is pressed.
        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(uri);
        player.prepare(videoSource);

        View playButton = exoPlayer.findViewById(R.id.exo_play);
        // Before starting, clicks the pause button of every playing video so only one plays at a
        // time. A finished player is sought back to 0 so pressing play restarts it.
        playButton.setOnClickListener(view -> {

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
        });



        // Pauses this player and opens full screen with the path, the current position, the
        // content and the hex key. onActivityResult expects request 2001 and result 2002 back.
        View fullScreenButton = playerView.findViewById(R.id.exo_enter_fullscreen);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(ShowContentNoPassActivity.this, "全屏:" + path, Toast.LENGTH_SHORT).show();
                View pauseButton = exoPlayer.findViewById(R.id.exo_pause);
                pauseButton.performClick();
                Intent intent = new Intent(ShowContentNoPassActivity.this, VideoFullScreenActivity.class);
                Bundle build = new Bundle();
                build.putString("videoUrlKey", path);
                long time = player.getCurrentPosition();
                build.putLong("fullScreenTime", time);

                build.putSerializable("contentBlockKeyProto", contentBlockKeyProto);
                build.putString("fileBlockKeyHex", Hex.toHexString(fileKey));

                intent.putExtras(build);
                startActivityForResult(intent, 2001);
            }
        });

        // 保存文件key及内容key数据
        downloadTaskList.putTask(Hex.toHexString(fileKey), contentBlockKeyProto);
        // Registers the view for pause-all and release, and the player under its path so it can be
        // resumed after full screen.
        playerViews.add(exoPlayer);
        playerPathMap.put(path, player);
        return playerView;
    }

    /**
     * 添加音频播放器
     *
     * @param filePath 音频文件路径
     * @return 返回音频播放器按钮
     */
    private ImageButton addAudioButton(String filePath) {
        // The player is added to the list before the file check, so it is released later even when
        // no data source could be set.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayers.add(mediaPlayer);
        Log.i(TAG, "文件路径-->"+filePath);
        if (new File(filePath).exists()){

            try {
                mediaPlayer.reset();
                // Sets the data source from the stream's file descriptor. try-with-resources
                // closes the stream once setDataSource returns.
                try (FileInputStream fileInputStream = new FileInputStream(new File(filePath))) {
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                // Prepares asynchronously. An IOException is only printed, and the button is still
                // returned.
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
            }

        }else{
            Toast.makeText(this, "音乐文件路径错误，无法播放！", Toast.LENGTH_SHORT).show();
        }


        ImageButton button = new ImageButton(this);
        button.setImageResource(R.drawable.ic_play_audio_128dp);
        // Alpha 0 makes the button background transparent so only the icon shows.
        button.getBackground().setAlpha(0);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles between pause and start, and switches the icon to match the new state.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();
                    button.setImageResource(R.drawable.ic_play_audio_128dp);
                } else {
                    mediaPlayer.start();
                    button.setImageResource(R.drawable.ic_pause_audio_128dp);
                }
            }
        });

        return button;
    }

    /**
     * 调用Activity或者应用打开文件
     *
     * @param filePath 文件路径
     * @return 返回一个按钮，点击该按钮可以打开文件
     */
    private ImageButton addOpenFile(String filePath) {
        // Returns null, with a toast, when the path does not exist. Callers add the button only
        // when it is not null.
        File file = new File(filePath);
        if (file.exists()) {
            ImageButton imageButton = addOpenFile(file);
            return imageButton;
        } else {
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
        }

        return null;
    }

    /**
     * 调用Activity或者应用打开文件
     *
     * @param file 文件
     * @return 返回一个按钮，点击该按钮可以打开文件
     */
    private ImageButton addOpenFile(File file) {
        // Each click first calls StrictMode's disableDeathOnFileUriExposure through reflection on
        // API 24 and above, then asks for storage permission. It sends the view intent straight
        // away, without waiting for the permission answer.
        Log.d(TAG, "addOpenFile：文件路径-->" + file.getAbsolutePath());
        ImageButton button = new ImageButton(this);
        button.setImageResource(R.drawable.ic_open_file_128dp);
        button.getBackground().setAlpha(0);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
                if (ContextCompat.checkSelfPermission(ShowContentNoPassActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShowContentNoPassActivity.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                Log.d(TAG, "打开文件-->执行");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(Intent.ACTION_VIEW);
                String type = OpenFileUtil.getMIMEType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                startActivity(intent);
            }
        });


        return button;
    }

    /**
     * 安装Apk
     *
     * @param file Apk文件路径
     */
    private void installApk(File file) {
        // Takes the same reflection step as addOpenFile, then asks the system to install the file
        // through ACTION_VIEW with the package-archive MIME type.
        Log.d(TAG, "安装Apk：文件路径-->" + file.getAbsolutePath());

        Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
        if (ContextCompat.checkSelfPermission(this, "android.permission.REQUEST_INSTALL_PACKAGES") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{"Manifest.permission.REQUEST_INSTALL_PACKAGES"}, 1);
        }

        Log.d(TAG, "安装APK-->执行");
        Uri uri = Uri.fromFile(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // If no app can handle the intent, the error is logged and a long toast is shown instead
        // of crashing.
        try {
            startActivity(installIntent);
        }catch (ActivityNotFoundException e){
            Log.e(TAG,e.getMessage());
            Toast.makeText(this, "无法安装该文件！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * 由于服务死亡或服务器内文件被删除的异常处理
     */
    private void handleServerNoFile(DownloadResultEntity data) {
        // Builds a message from the server address of the node in the result and the downloaded
        // file's name, then shows it as a toast.
        String serverIpPort = NodeUtil.getServerIpPort(data.getNebulaNode());
        String fileName = FileUtil.getFileNameWithType(data.getFilePath());
        String text = "服务器[" + serverIpPort + "]内文件" + fileName + "被删除，无法下载";
        showToast(text);
    }

    /**
     * 服务器不是有效节点的异常处理
     */
    private void handleServerInvalid(DownloadResultEntity data) {
        String serverIpPort = NodeUtil.getServerIpPort(data.getNebulaNode());
        String fileName = FileUtil.getFileNameWithType(data.getFilePath());
        String text = "服务器[" + serverIpPort + "]不是有效的节点，文件" + fileName + "无法下载";
        showToast(text);
    }

    /**
     * 显示短暂的Toast
     *
     * @param msg 文本信息
     */
    private void showToast(String msg) {
        // Posts to the UI thread so download callbacks on other threads can call it.
        runOnUiThread(() -> Toast.makeText(this, msg, Toast.LENGTH_SHORT).show());

    }

    /**
     * 返回键按下
     */
    @Override
    public void onBackPressed() {
        // Stops the content download, stops and releases each MediaPlayer, and releases each
        // ExoPlayer. It clears both lists so the loops in onDestroy find nothing left to release.
        // Finally it stops the download of every key recorded in createViews.
        super.onBackPressed();
        downloadViewModel.stopDownloadContent(contentBlockKeyProto, null);
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }

        for (PlayerView playerView : playerViews) {
            playerView.getPlayer().release();
        }

        mediaPlayers.clear();
        playerViews.clear();

        for (byte[] key : downloadingFileKeyList) {
            downloadViewModel.stopDownloadFile(key);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-----执行onActivityResult--------------request" + requestCode + " ,result----" + resultCode);
        // Acts only on the reply from the full-screen video (request 2001, result 2002). It seeks
        // the player stored under the returned path to the returned position, default 0, and
        // resumes playback.
        if (data != null && requestCode == 2001 && resultCode == 2002) {
            System.out.println("-------------这句话执行了吗-------------");
            String path = data.getStringExtra("videoPath");
            SimpleExoPlayer player = playerPathMap.get(path);
            long playTime = data.getLongExtra("contentTime", 0);
            player.seekTo(playTime);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Sends one transfer-chain request for the whole content, passing the nebula node in both node
     * positions and the content's file size. The result is only logged as success or failure.
     */
    private void commitTransfer(FileBlockKeyProto contentProto) {
        Node myNode = StarContext.getInstance().getNebulaNode();
        CommitTransfer.getInstance()
                .chainFileBlockRequest(myNode, contentProto, myNode, contentProto.getFileSize(), new CallBack() {
                    @Override
                    public void execute(Object result) {
                        DownloadResultEntity res = (DownloadResultEntity) result;
                        int type = res.getType();
                        if (type == DownloadMsg.TRANSFER_CHAIN_SUCESS.getType()) {

                            Log.i(TAG, contentProto.getFileName() + "-->内容传输链提交成功");

                        } else {
                            Log.e(TAG, contentProto.getFileName() + "-->内容传输链提交失败");
                        }
                    }
                });

    }


    /**
     * Clears the static flag whenever this window pauses, so start accepts a new launch after
     * that. This includes while the full-screen screens cover this window.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "设置窗口是否打开-->false");
        isOpen = false;
    }

    /**
     * Only calls super.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
}
