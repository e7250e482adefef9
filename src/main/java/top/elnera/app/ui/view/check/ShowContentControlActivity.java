/*
 * Shows one piece of content for moderation, one row per attached file, plus two buttons that
 * approve it or send it on to a rejection screen. It reads a FileBlockKeyProto from the launch
 * intent and walks its valid key list, deciding each file's type from the key. For each file it
 * puts a progress bar into childLayout, starts a download through FileDownloadViewModel, and later
 * swaps the bar at the same index for a text, image, video, audio or open-file view. APK and patch
 * files instead get a button that drives DownloadHelper and a broadcast receiver. The player and
 * receiver lists and the static isOpen flag hold the state that onBackPressed, onDestroy and
 * onPause clean up.
 */
package top.elnera.app.ui.view.check;

import android.Manifest;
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
import top.elnera.app.ui.view.custom_view.float_button.FloatingActionButton;
import top.elnera.app.ui.view.manager.NoPassReasonActivity;
import top.elnera.app.ui.viewmodel.ContentControlViewModel;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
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
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.NodeUtil;
import top.elnera.core.util.StringUtil;

/**
 * 内容审核
 */

public class ShowContentControlActivity extends BaseActivity {
    /**
     * Tag used by every log call in this activity.
     */
    private static final String TAG = "ShowContentDetailsActivity";

    /**
     * Read from StarContext in onCreate before any view is built, because the picture, video,
     * audio and generic-file downloads all pass it.
     */
    private Node nebulaNode;
    private Node myNode;
    private boolean videoFlag = false;

    /**
     * One MediaPlayer per audio button, added when the button is created, so onDestroy and
     * onBackPressed can release each one.
     */
    private List<MediaPlayer> mediaPlayers = new ArrayList<>();
    /**
     * Every inline video view in creation order; starting one video pauses any other that is
     * playing, and each view's player is released on exit.
     */
    private List<PlayerView> playerViews = new ArrayList<>();
    /**
     * Every key from the valid list, added before its view is built, so onBackPressed can stop the
     * download of each file whatever state its view is in.
     */
    private List<byte[]> downloadingFileKeyList = new ArrayList<>();
    private LinearLayout childLayout;
    /**
     * Records each video's hex key against the content proto when its player is created.
     */
    private DownloadTaskList downloadTaskList = new DownloadTaskList();
    /**
     * Maps a video's file path to its player, so onActivityResult can find the player whose
     * full-screen session returned that path.
     */
    private Map<String, SimpleExoPlayer> playerPathMap = new HashMap<>(16);
    /**
     * The receiver registered by the most recent createApkUi call; any earlier one is moved into
     * receivers so onDestroy can unregister all of them.
     */
    private BroadcastReceiver receiver = null;
    private List<BroadcastReceiver> receivers = new ArrayList<>();
    private boolean loadMore = false;
    private FileDownloadViewModel downloadViewModel;
    private ContentControlViewModel contentControlViewModel;
    /**
     * The content under review, taken from the intent; its valid list drives createViews, and it
     * is passed to every download, to the check call and to the screens this activity opens.
     */
    private FileBlockKeyProto contentBlockKeyProto;
    /**
     * Static, so it is shared by all instances: start sets it and onPause clears it, which lets
     * only one of these screens be opened at a time.
     */
    private static boolean isOpen = false;

    /**
     * Refuses to open a second screen while isOpen is true, and only logs when it refuses. The
     * flag is set before startActivity, so a second call made before the first screen pauses
     * returns early. The extra key must match the one onCreate reads.
     */
    public static void start(Context context, FileBlockKeyProto fileBlockKeyProto) {
        if (isOpen) {
            Log.e(TAG, "不能同时打开多个窗口");
            return;
        }
        Log.d(TAG, "设置窗口是否打开-->true");
        isOpen = true;
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentBlockKeyProto", fileBlockKeyProto);
        Intent intent = new Intent(context, ShowContentControlActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindListener runs before initUI, so the view model is bound before any download is
        // requested.
        downloadViewModel = ViewModelProviders.of(this).get(FileDownloadViewModel.class);
        downloadViewModel.bindListener();

        contentControlViewModel = ViewModelProviders.of(this).get(ContentControlViewModel.class);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        // Both nodes are read before initUI because the download calls made while the views are
        // built use nebulaNode.
        nebulaNode = StarContext.getInstance().getNebulaNode();
        myNode = StarContext.getInstance().getMyNode();

        Intent intent = getIntent();
        // The activity must be started with this serialized extra, as start does; the cast and
        // getFileName both assume it is present.
        contentBlockKeyProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");
        System.out.println("关键调试数据，查看的内容--->" + contentBlockKeyProto.getFileName());
        initUI();
    }

    /**
     * Order matters: the layout has to be set and childLayout found before createViews adds to it,
     * and the floating buttons live in that same layout.
     */
    private void initUI() {
        //宿主类
        addRootView();

        //内容
        createViews();

        addFloatingButton();
    }

    /**
     * A vertical layout stacks one view per file in key order; later swaps reuse the index of each
     * progress bar, so this order holds as downloads finish.
     */
    private void addRootView() {
        setContentView(R.layout.activity_show_content_control);
        childLayout = findViewById(R.id.childLayout);
        childLayout.setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Unregisters the current receiver and every earlier one, then releases all audio and video
     * players.
     */
    @Override
    protected void onDestroy() {
        if (receiver != null) {
            Log.d(TAG, "unregisterReceiver()-->已执行");
            unregisterReceiver(receiver);
        }
        for (BroadcastReceiver earlierReceiver : receivers) {
            unregisterReceiver(earlierReceiver);
        }
        receivers.clear();
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.release();
        }
        mediaPlayers.clear();
        // Each view in this list had a player set in addVideoPlayer, so getPlayer is non-null
        // here.
        for (PlayerView playerView : playerViews) {
            playerView.getPlayer().release();
        }
        playerViews.clear();

        // A started download keeps its bar for DownloadRecordActivity.
        DownloadHelper.actionMap.entrySet().removeIf(e -> e.getValue().getContext() == this && !DownloadHelper.fileContentMap.containsKey(e.getKey()));
        // The parent's onDestroy runs last, after receivers, players and this activity's
        // progress-bar entries have been cleaned up.
        super.onDestroy();
    }

    /**
     * Wires both review buttons. The view with id crossBtn sends an approval through checkContent
     * and closes the screen only when the result's data is true. The view with id passBtn opens
     * NoPassReasonActivity with the same content and leaves this screen open.
     */
    private void addFloatingButton() {
        FloatingActionButton favoriteBtn = findViewById(R.id.crossBtn);
        favoriteBtn.setOnClickListener(v -> {
            // The true argument marks this as the approving check for the content under review.
            contentControlViewModel.checkContent(this, contentBlockKeyProto, true, result -> {
                boolean flag = false;
                // A null data value counts as failure, so only an explicit true closes the screen.
                if (result.getData() != null) {
                    flag = result.getData();
                }
                if (flag) {
                    Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    Toast.makeText(this, "操作失败", Toast.LENGTH_SHORT).show();
                    Log.e(TAG, "审核操作失败-->" + result.getErrorMsg());
                }
            });
        });


        // The content is passed under the same extra key this activity itself is launched with.
        View impeachBtn = findViewById(R.id.passBtn);
        impeachBtn.setOnClickListener(v -> {
            //启动不通过理由界面
            Bundle bundle = new Bundle();
            bundle.putSerializable("contentBlockKeyProto", contentBlockKeyProto);
            Intent intent = new Intent(this, NoPassReasonActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        });
    }

    /**
     * Builds a temporary proto holding only the key, which is enough to read the file's type and
     * name. The type is matched in a fixed order: text, image, MP4 or FLV, MP3, APK or patch, and
     * anything else falls through to the generic file view. The FileUtil checks get the type with
     * a leading dot, while the enum checks compare the bare type string.
     */
    private void createViews() {
        List<byte[]> fileKeyList = contentBlockKeyProto.getValidList();
        for (byte[] key : fileKeyList) {
            // The key is recorded before any view or download starts, so onBackPressed covers
            // every file.
            downloadingFileKeyList.add(key);

            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(key);
            String fileType = fileBlockKeyProto.getFileType();
            Log.d(TAG, fileBlockKeyProto.getFileName() + "-文件类型-->" + fileType);

            if (FileUtil.isTxt("." + fileType)) {
                createTextUi(key);
            } else if (FileUtil.isImg("." + fileType)) {
                createPictureUi(key);
            } else if ((FileTypeEnum.MP4.getFileType().equals(fileType))
                    || (FileTypeEnum.FLV.getFileType().equals(fileType))) {
                createVideoUi(key);
                // Set when at least one file is a video.
                videoFlag = true;
            } else if (FileTypeEnum.MP3.getFileType().equals(fileType)) {
                createAudioUi(key);
            } else if ((FileTypeEnum.APK.getFileType().equals(fileType)) ||
                    (FileTypeEnum.PATCH.getFileType().equals(fileType))) {
                createApkUi(key);
            } else {
                createFileUi(key);
            }
        }

        // Added after the loop, so the size, hash and author footer is always the last child,
        // below every file view.
        TextView textView = contentTipText(contentBlockKeyProto);
        childLayout.addView(textView);
    }

    /**
     * Puts a progress bar in place and asks the view model for the text. On SUCCESS the bar shows
     * MathUtil.calProgress of the block counts, and once downloaded equals total the file is read
     * and rendered in the bar's slot. On CACHE the bar is replaced at once. Any other result type
     * leaves the bar in place.
     */
    private void createTextUi(byte[] key) {
        //准备数据
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);

        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.downloadText(contentBlockKeyProto, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadText-从网络下载文件-->" +
                            FileUtil.getFileNameWithType(filePath) +
                            "已经下载了" + resultEntity.getDownloadedSumNum()
                            + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                    // The view changes are posted to the UI thread because this callback is not
                    // assumed to run on it.
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if (alreadyDownload == sumNum) {
                            // The index is taken before the bar is removed, so the text takes its
                            // slot: with the bar at child 2, the new view is inserted at 2 and the
                            // file order is kept.
                            int index = childLayout.indexOfChild(progressBar);
                            String text = FileUtil.readFile(filePath);
                            Log.d("***", text);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addTextView(text), index);
                        }
                    });
                } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        String text = FileUtil.readFile(filePath);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addTextView(text), index);
                    });
                }
            }
        });
    }

    /**
     * Same bar-then-swap flow as text, with one shared callback. A null result or any type other
     * than SUCCESS or CACHE removes the bar, so a failed image leaves no stalled bar.
     */
    private void createPictureUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);

        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);

        CallBack callBack = new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                if (resultEntity != null && resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadPicture-从网络下载文件-->"
                            + FileUtil.getFileNameWithType(filePath)
                            + "已经下载了" + resultEntity.getDownloadedSumNum()
                            + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                    //补充：更新进度条
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        // The swap happens only on the report where every block is present, for
                        // example 12 of 12; earlier reports only move the bar.
                        if (alreadyDownload == sumNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addImageView(filePath, key), index);
                        }
                    });
                } else if (resultEntity != null && resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addImageView(filePath, key), index);
                    });
                } else {
                    Log.e(TAG, "图片下载失败，隐藏进度条-->"
                            + (resultEntity != null ? resultEntity.getFilePath() : null));
                    childLayout.removeView(progressBar);
                }
            }
        };
        //Gif文件下载原图，其他图片下载缩略图
        if (FileUtil.isGif("." + fileBlockKeyProto.getFileType())) {
            downloadViewModel.downloadFile(nebulaNode, contentBlockKeyProto, key,
                    result -> AndroidExecutor.execute(this, callBack, result));
        } else {
            downloadViewModel.downloadThumbnailPicture(nebulaNode, contentBlockKeyProto, key,
                    result -> AndroidExecutor.execute(this, callBack, result));
        }
    }


    /**
     * Asks for the video stream by node and key. When every block is present the bar is replaced
     * by an inline player. A CACHE result is only logged here, so the bar stays.
     */
    private void createVideoUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);

        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.findVideoStream(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "App获取流媒体路径-->" + resultEntity.getFilePath());
                    //补充：设置视频路径
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if (alreadyDownload == sumNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addVideoPlayer(filePath, key), index);
                        }
                    });
                } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                }
            }
        });
    }

    /**
     * Same flow for audio, ending in a play/pause button. Two more result types are handled:
     * FILEISNULL and NONODEONLINE each show a toast naming the server and the file, and the bar
     * stays in place.
     */
    private void createAudioUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.downloadAudio(nebulaNode, contentBlockKeyProto, key, new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadAudio-从网络下载文件-->" +
                            FileUtil.getFileNameWithType(filePath) +
                            "已经下载:" + resultEntity.getDownloadedSumNum() +
                            "/" + resultEntity.getFileSumBlockNum() + "块");
                    runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if (alreadyDownload == sumNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addAudioButton(filePath), index);
                        }
                    });

                } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addAudioButton(filePath), index);
                    });

                } else if (resultEntity.getType() == DownloadMsg.FILEISNULL.getType()) {
                    Log.i(TAG, "文件源文件被删除-->" + resultEntity.getFilePath());
                    handleServerNoFile(resultEntity);
                } else if (resultEntity.getType() == DownloadMsg.NONODEONLINE.getType()) {
                    Log.i(TAG, "没有有效的在线节点-->" + resultEntity.getFilePath());
                    handleServerInvalid(resultEntity);
                }
            }
        });
    }

    /**
     * 生成安装APK的UI
     */
    private void createApkUi(byte[] fileKey) {
        //准备数据
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        // The hex form of the key serves as both the broadcast action and the
        // DownloadHelper.actionMap key, which ties progress broadcasts to this file's bar.
        fileBlockKeyProto.setKey(fileKey);
        String fileKeyHex = Hex.toHexString(fileKey);

        Button installBtn = new Button(this);
        installBtn.setText("下载并安装" + fileBlockKeyProto.getFileType());
        childLayout.addView(installBtn);

        //进度条
        NumberProgressBar progressBar = addNumberProgressBar();
        // The bar stays hidden until the install button is pressed or a matching broadcast
        // arrives.
        progressBar.setVisibility(View.GONE);
        childLayout.addView(progressBar);

        // actionMap is a static map shared with DownloadHelper; onDestroy drops this activity's
        // entries unless DownloadHelper.fileContentMap still holds their key.
        DownloadHelper.actionMap.put(fileKeyHex, progressBar);

        //启动服务广播接收器
        IntentFilter filter = new IntentFilter();
        filter.addAction(fileKeyHex);

        // With several APK files each call replaces receiver, so the older one is kept in
        // receivers and can still be unregistered.
        if (receiver != null) {
            receivers.add(receiver);
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                Map<String, NumberProgressBar> map = DownloadHelper.actionMap;
                // Walks the whole shared map and updates only the bar whose key equals the
                // broadcast's action. The progress extra is a percentage and defaults to 0 when it
                // is absent.
                for (String action : map.keySet()) {
                    NumberProgressBar numberProgressBar = map.get(action);
                    if (action.equals(intent.getAction())) {
                        numberProgressBar.setVisibility(View.VISIBLE);
                        int num = intent.getIntExtra("downloadProgressKey", 0);
                        Log.i(TAG, "当前任务执行进度百分比-------> " + num + "%");
                        numberProgressBar.setProgress(num);
                        // At 100 the bar is hidden. Installation starts only when the APK type
                        // string appears in the path after its first character, so other
                        // downloads, such as patches, just hide the bar.
                        if (num == 100) {
                            numberProgressBar.setVisibility(View.GONE);
                            //补充：安装APK
                            String filePath = intent.getStringExtra("download_file_path");
                            if (filePath.indexOf(FileTypeEnum.APK.getFileType()) > 0) {
                                installApk(new File(filePath));
                            }
                        }
                    }
                }
            }
        };

        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps away from this receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);

        //安装按钮注册监听
        installBtn.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            DownloadHelper.getInstance().startDownload(fileKeyHex,
                    contentBlockKeyProto, progressBar, this);
        });
    }

    /**
     * Generic files use the downloadFile overload that takes this activity. When the download
     * completes or comes from cache, the bar is replaced by an open-file button; if the file is
     * missing, the bar is removed and nothing is inserted.
     */
    private void createFileUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);

        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        downloadViewModel.downloadFile(this, nebulaNode, contentBlockKeyProto, key, result -> {
            DownloadResultEntity resultEntity = (DownloadResultEntity) result;
            if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                int alreadyDownload = resultEntity.getDownloadedSumNum();
                int sumNum = resultEntity.getFileSumBlockNum();
                int current = MathUtil.calProgress(alreadyDownload, sumNum);
                String filePath = resultEntity.getFilePath();
                Log.i(TAG, "从网络下载文件-->" + resultEntity.getFilePath() +
                        "已经下载了" + resultEntity.getDownloadedSumNum() +
                        "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                progressBar.setProgress(current);
                if (alreadyDownload == sumNum) {
                    int index = childLayout.indexOfChild(progressBar);
                    childLayout.removeView(progressBar);

                    ImageButton openBtn = addOpenFile(filePath);
                    if (openBtn != null) {
                        childLayout.addView(openBtn, index);
                    }
                }

            } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                String filePath = resultEntity.getFilePath();
                int index = childLayout.indexOfChild(progressBar);
                childLayout.removeView(progressBar);
                ImageButton openBtn = addOpenFile(filePath);
                if (openBtn != null) {
                    childLayout.addView(openBtn, index);
                }
            }
        });
    }


    /**
     * The maximum is 100, so the value set on the bar is a percentage.
     */
    private NumberProgressBar addNumberProgressBar() {
        NumberProgressBar progressBar = new NumberProgressBar(this, null);
        progressBar.setPadding(10, 10, 10, 10);
        progressBar.setMax(100);
        return progressBar;
    }

    /**
     * Builds a centered one-line summary of a file: its shortened hash, its type, and its size
     * formatted by FileUtil.fileSizeToKMG with the argument 2.
     */
    private TextView addTipText(FileBlockKeyProto fileBlockKeyProto) {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(12);
        String text = "哈希:" + StringUtil.cutFileHashKeyString(fileBlockKeyProto.getFileBlockKey())
                + "  类型:" + fileBlockKeyProto.getFileType() +
                "  原文件大小:" + FileUtil.fileSizeToKMG(fileBlockKeyProto.getFileSize(), 2);
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * Builds the footer with size, full hex key and author; the text is selectable so the hash can
     * be copied.
     */
    private TextView contentTipText(FileBlockKeyProto fileBlockKeyProto) {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(12);
        String text = "大小:" + FileUtil.fileSizeToKMG(fileBlockKeyProto.getFileSize(), 2);
        text += "\n哈希:" + Hex.toHexString(fileBlockKeyProto.getKey());
        text += "\n作者:" + fileBlockKeyProto.getAuthor();
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        textView.setTextIsSelectable(true);
        return textView;
    }

    /**
     * Markwon renders the downloaded text as Markdown, so markup in the file shows as formatting,
     * not as raw symbols.
     */
    private TextView addTextView(String text) {
        Log.d(TAG, "addTextView-->" + text);
        TextView textView = new TextView(this);
        textView.setTextSize(15);
        Markwon markwon = Markwon.create(this);
        markwon.setMarkdown(textView, text);
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * Uses a PhotoView so the inline image can be zoomed. The Glide load is skipped once the
     * activity is destroyed, because Glide.with rejects a destroyed activity, and a late download
     * must not crash here. A tap opens PictureFullScreenActivity with the path, the content and
     * the key.
     */
    private ImageView addImageView(String filePath, byte[] key) {
        Log.i(TAG, "------------添加一个ImageView-------------");
        PhotoView imageView = new PhotoView(this);
        Uri uri = Uri.fromFile(new File(filePath));
        if (!isDestroyed()) {
            Glide.with(this).load(uri).into(imageView);
        }

        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        //加载详细页面
        imageView.setOnClickListener(v -> {
            //启动PictureFullScreenActivity,全屏查看图片
            PictureFullScreenActivity.start(
                    this,
                    filePath,
                    contentBlockKeyProto,
                    key
            );
        });
        return imageView;
    }

    /**
     * 创建视频播放控件
     *
     * @param path 视频路径
     * @return 视频视图
     */
    private View addVideoPlayer(String path, byte[] fileKey) {
        // Inflated with no parent; the caller inserts the returned view into childLayout at the
        // bar's old index.
        View view = LayoutInflater.from(this)
                .inflate(R.layout.view_content_exoplayer, null);
        PlayerView playerView = view.findViewById(R.id.id_content_player);

        //1.创建SimpleExoPlayer
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();

        //2.playerView绑定Player
        playerView.setPlayer(player);

        //3.prepare数据源
        Uri uri = Uri.parse(path);
        // The user agent is built from the app name string; the factory reads the local path
        // through a progressive source.
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getResources().getString(R.string.app_name)));

        MediaSource videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri);
        // prepare buffers the source, but playback waits until the play button sets
        // play-when-ready.
        player.prepare(videoSource);

        //4.设置播放结束时回到初始位置
        View exoPlayButton = playerView.findViewById(R.id.exo_play);
        // Before starting, every other playing video is paused by clicking its own pause control,
        // so at most one inline video plays. A video that has ended is sought back to 0 first, so
        // pressing play replays it.
        exoPlayButton.setOnClickListener(v -> {
            System.out.println("执行该语句");
            //**** 在用户点击播放时暂停其他的正在播放的视频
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
        // Pauses inline, then opens the full-screen player at the current position with request
        // code 2001. onActivityResult resumes this player when the result comes back with code
        // 2002 and the same path.
        View fullScreenBtn = view.findViewById(R.id.exo_enter_fullscreen);
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShowContentControlActivity.this,
                        "全屏:" + path, Toast.LENGTH_SHORT).show();
                View pause = playerView.findViewById(R.id.exo_pause);
                pause.performClick();
                //启动VideoFullScreenActivity,全屏播放视频
                Intent intent = new Intent(ShowContentControlActivity.this, VideoFullScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrlKey", path);
                long time = player.getCurrentPosition();
                bundle.putLong("fullScreenTime", time);
                bundle.putSerializable("contentBlockKeyProto", contentBlockKeyProto);
                bundle.putString("fileBlockKeyHex", Hex.toHexString(fileKey));
                intent.putExtras(bundle);
                //进行跳转并传值
                startActivityForResult(intent, 2001);
            }
        });

        // Registration comes last: the path map entry is what onActivityResult uses to find this
        // player again.
        downloadTaskList.putTask(Hex.toHexString(fileKey), contentBlockKeyProto);

        playerViews.add(playerView);
        playerPathMap.put(path, player);
        return view;
    }

    /**
     * The MediaPlayer joins mediaPlayers before the file check, so it is released on exit even if
     * it never gets a source. The stream is closed right after setDataSource, which MediaPlayer
     * allows once that call returns. preparation runs asynchronously. An IOException disables the
     * button. A missing path only shows a toast.
     */
    private ImageButton addAudioButton(String filePath) {
        ImageButton button = new ImageButton(this);
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayers.add(mediaPlayer);

        Log.i(TAG, "文件路径-->" + filePath);
        if (new File(filePath).exists()) {
            try {
                mediaPlayer.reset();
                FileInputStream fileInputStream;
                fileInputStream = new FileInputStream(new File(filePath));
                try {
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                } finally {
                    fileInputStream.close();
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
                button.setEnabled(false);
            }
        } else {
            Toast.makeText(this, "音乐文件路径错误，无法播放！", Toast.LENGTH_SHORT).show();
        }
        button.setImageResource(R.drawable.ic_play_audio_128dp);
        //设置透明背景
        button.getBackground().setAlpha(0);

        //按钮点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between pause and start and shows the opposite icon: the play icon while
                // paused, the pause icon while playing.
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
     * Returns null, after a toast, when the path does not exist; callers then insert nothing in
     * the bar's slot.
     */
    private ImageButton addOpenFile(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            return addOpenFile(file);
        } else {
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    /**
     * Builds a transparent button that opens the file with whatever app handles its MIME type.
     */
    private ImageButton addOpenFile(File file) {
        Log.d(TAG, "addOpenFile：文件路径-->" + file.getAbsolutePath());
        ImageButton button = new ImageButton(this);
        button.setImageResource(R.drawable.ic_open_file_128dp);
        //设置透明背景
        button.getBackground().setAlpha(0);

        //按钮点击事件
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
                // requestPermissions is asynchronous and does not wait for the user, so the intent
                // below is sent in the same click either way.
                if (ContextCompat.checkSelfPermission(ShowContentControlActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShowContentControlActivity.this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                }

                Log.d(TAG, "打开文件-->执行");
                Intent intent = new Intent();
                // A chooser failure is handled below: if no app can view the type, a toast is
                // shown and nothing else happens.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                //设置intent的Action属性
                intent.setAction(Intent.ACTION_VIEW);
                //获取文件file的MIME类型
                String type = OpenFileUtil.getMIMEType(file);
                //设置intent的data和Type属性。
                intent.setDataAndType(Uri.fromFile(file), type);
                // 跳转
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, e.getMessage());
                    Toast.makeText(ShowContentControlActivity.this, "无法打开该文件！", Toast.LENGTH_LONG).show();
                }
            }
        });
        return button;
    }

    /**
     * 安装APK文件
     */
    private void installApk(File file) {
        Log.d(TAG, "安装Apk：文件路径-->" + file.getAbsolutePath());
        Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }

        Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.REQUEST_INSTALL_PACKAGES)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.REQUEST_INSTALL_PACKAGES}, 1);
        }


        Log.d(TAG, "安装APK-->执行");
        Uri uri = Uri.fromFile(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        try {
            startActivity(installIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "无法安装该文件！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     *处理下载文件服务器无文件情况
     */
    private void handleServerNoFile(DownloadResultEntity resultEntity){
        //1.拿到服务器IP+PORT
        String server = NodeUtil.getServerIpPort(resultEntity.getNebulaNode());
        //2.获取文件名
        String fileName = FileUtil.getFileNameWithType(resultEntity.getFilePath());
        //3.拼接Toast提示语
        String text = "服务器["+server+"]内文件"+fileName+"被删除，无法下载";
        showToast(text);
    }

    /**
     * 处理当前服务器无效情况
     */
    private void handleServerInvalid(DownloadResultEntity resultEntity){
        //1.拿到服务器IP+PORT
        String server = NodeUtil.getServerIpPort(resultEntity.getNebulaNode());
        //2.获取文件名
        String fileName = FileUtil.getFileNameWithType(resultEntity.getFilePath());
        //3.拼接Toast提示语
        String text = "服务器["+server+"]不是有效的节点，" +
                "文件"+ fileName+"无法下载";
        showToast(text);
    }

    /**
     * 弹出Toast提示
     * @param text 提示语
     */
    private void showToast(String text){
        // Posts to the UI thread so the download callbacks can call this from any thread.
        runOnUiThread(() -> Toast.makeText(this,text,Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onBackPressed() {
        // The parent handles the back press first, and then resources are freed. Both player lists
        // are cleared after release, so the loops in onDestroy later find them empty and no player
        // is released twice.
        super.onBackPressed();
        //尝试释放资源
        //1.如果文件下载任务未完成取消文件下载
        downloadViewModel.stopDownloadContent(contentBlockKeyProto, null);
        //2.释放播放资源
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.release();
        }
        for (PlayerView playerView : playerViews) {
            playerView.getPlayer().release();
        }
        mediaPlayers.clear();
        playerViews.clear();
        //3.释放下载资源
        for (byte[] key : downloadingFileKeyList) {
            downloadViewModel.stopDownloadFile(key);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the full-screen video result: request 2001, result 2002, with data. The
        // returned path selects the player in playerPathMap. contentTime is a position in
        // milliseconds; for example 15000 seeks to 15 s and resumes playback.
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-----执行onActivityResult--------------request" + requestCode + " ,result----" + resultCode);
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
     * Submits a chain request for the content with the nebula node in both node positions and the
     * file size. The callback only logs whether the result type was TRANSFER_CHAIN_SUCESS.
     */
    private void commitTransfer(FileBlockKeyProto contentProto) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        CommitTransfer.getInstance().chainFileBlockRequest(nebulaNode,
                contentProto,
                nebulaNode,
                contentProto.getFileSize(),
                new CallBack() {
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

    @Override
    protected void onPause() {
        // Clearing the flag on every pause, including when this screen is covered by the reason or
        // full-screen screens, lets start open a new instance again.
        super.onPause();
        Log.d(TAG, "设置窗口是否打开-->false");
        isOpen = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
