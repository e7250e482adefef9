/*
 * Shows the contents of one uploaded item and lets the user delete it. Each key in the item's
 * valid list gets a progress bar at once, which a download callback later swaps, at the same
 * index, for a view chosen by file type: Markdown text, a zoomable image, a video player, an audio
 * button, an install button or an open-file link. start() passes the item through the intent, and
 * a static flag blocks a second launch until onPause clears it. Players, receivers and
 * progress-bar entries created while building are tracked in lists and released in onBackPressed
 * and onDestroy.
 */
package top.elnera.app.ui.view.content.history;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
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
import androidx.appcompat.app.AlertDialog;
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
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.consumerstar.utils.CommitTransfer;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.NodeUtil;
import top.elnera.core.util.StringUtil;

/**
 * 显示上传的内容界面
 */
public class ShowUploadHistoryActivity extends BaseActivity {

    /**
     * Tag used by every log call in this activity.
     */
    private static final String TAG = "ShowContentDetailsActivity";

    /**
     * Vertical container that holds every file view, progress bar and the info text; each progress
     * bar reserves the slot where its finished view is later inserted.
     */
    private LinearLayout childLayout;

    /**
     * Used for every download and stop request here; bindListener() is called on it in onCreate
     * before any download starts.
     */
    private FileDownloadViewModel downloadViewModel;

    /**
     * Read from StarContext in onCreate and passed to most download calls as the node to fetch
     * from.
     */
    private Node nebulaNode;
    private Node myNode;

    /**
     * Static, so it is shared by every instance. start() sets it to true and onPause sets it to
     * false; while it is true, start() refuses to open another instance.
     */
    private static boolean isOpen = false;

    /**
     * Set to true once createViews meets an MP4 or FLV key.
     */
    private boolean videoFlag = false;

    /**
     * Delete button taken from the layout; it is disabled when the content is already blacklisted.
     */
    private Button btn;

    /**
     * The view model runs the blacklist check and delete calls. contentBlockKeyProto is the whole
     * item read from the intent, and every download call takes it along with the single file key.
     */
    UploadHistoryViewModel uploadHistoryViewModel;
    FileBlockKeyProto contentBlockKeyProto;

    /** 来自MediaPlayer */
    private List<MediaPlayer> mediaPlayers = new ArrayList<>();
    /** ExoPlayer的PlayerView */
    private List<PlayerView> playerViews = new ArrayList<>();


    /**
     * Holds every key createViews visits, so onBackPressed can stop each file's download.
     */
    private List<byte[]> downloadingFileKeyList = new ArrayList<>();


    /**
     * Each video key, as hex, is stored here in addVideoPlayer along with the content proto.
     */
    private DownloadTaskList downloadTaskList = new DownloadTaskList();

    /**
     * 全屏返回后根据视频路径找到对应的SimpleExoPlayer，及时更改播放时间
     * key：path，value：simpleExoPlayer
     */
    private Map<String, SimpleExoPlayer> playerPathMap = new HashMap<>(16);

    /** 广播 */
    private BroadcastReceiver receiver = null;
    /** 已注册的全部广播 */
    private List<BroadcastReceiver> receivers = new ArrayList<>();

    private boolean loadMore = false;


    /**
     * 跳转这个活动
     * @param context         Context
     * @param fileBlockKeyProto        区块key的信息
     */
    public static void start(Context context, FileBlockKeyProto fileBlockKeyProto){
        // The guard relies on the static flag alone, so a second call while an instance is open
        // only logs an error and returns.
        if (isOpen){
            Log.e(TAG, "不能同时打开多个窗口");
            return;
        }
        Log.d(TAG, "设置窗口是否打开-->true");
        // The flag is set before startActivity, so a quick second tap is refused even before the
        // new activity exists.
        isOpen = true;
        // The extra key "contentBlockKeyProto" must match the one onCreate reads; the full-screen
        // video intent uses the same key.
        Bundle bundle = new Bundle();
        bundle.putSerializable("contentBlockKeyProto", fileBlockKeyProto);

        Intent intent = new Intent(context, ShowUploadHistoryActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes both view models to this activity, so they survive
        // configuration changes of this screen only.
        downloadViewModel = ViewModelProviders.of(this).get(FileDownloadViewModel.class);
        uploadHistoryViewModel= ViewModelProviders.of(this).get(UploadHistoryViewModel.class);
        //绑定监听器
        downloadViewModel.bindListener();

        // The action bar is hidden when the theme provides one; a null result means there is none
        // to hide.
        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
        // Both nodes come from the shared StarContext singleton. nebulaNode is the node that later
        // download calls use.
        nebulaNode = StarContext.getInstance().getNebulaNode();
        myNode = StarContext.getInstance().getMyNode();
        Intent intent = this.getIntent();
        // Expects the extras that start() puts in; opened any other way, getExtras() would return
        // null here.
        contentBlockKeyProto = (FileBlockKeyProto) intent.getExtras().getSerializable("contentBlockKeyProto");

        System.out.println("关键调试数据，查看的内容--->" + contentBlockKeyProto.getFileName());
        // The UI is built first, so childLayout exists before any download callback adds to it.
        // The transfer-chain commit runs afterwards, and its result is only logged.
        initUI();
        commitTransfer(contentBlockKeyProto);

    }



    /**
     * 把布局放入页面中
     */
    private void initUI() {
        //添加RootView
        addRootView();
        //创建ImageView等
        createViews();

        // Must come after addRootView, because it looks up boldface_btn in the layout that
        // setContentView installs.
        addFloatingButton();

    }

    /**
     * 在某一个Activity中添加RootView
     */
    private void addRootView() {
        // setContentView must run before findViewById, or childLayout would be null.
        setContentView(R.layout.activity_show_upload);
        childLayout = this.findViewById(R.id.childLayout);
        // Vertical orientation stacks the per-file views in the order of the valid key list.
        childLayout.setOrientation(LinearLayout.VERTICAL);
    }

    @Override
    protected void onDestroy() {
        // Unregisters every receiver that createApkUi registered; the receiver field holds only
        // the last one, so the list is the full record.
        for (BroadcastReceiver registered : receivers) {
            Log.d(TAG, "unregisterReceiver()-->已执行");
            this.unregisterReceiver(registered);
        }
        receivers.clear();
        // If onBackPressed already released and cleared these lists, these loops find nothing and
        // skip the second release.
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.release();
        }
        mediaPlayers.clear();
        for (PlayerView playerView : playerViews) {
            // Each PlayerView owns a SimpleExoPlayer built in addVideoPlayer; releasing it frees
            // the decoder and its source.
            playerView.getPlayer().release();
        }
        playerViews.clear();
        // A started download keeps its bar for DownloadRecordActivity.
        DownloadHelper.actionMap.entrySet().removeIf(e -> e.getValue().getContext() == this && !DownloadHelper.fileContentMap.containsKey(e.getKey()));
        // Before this call, actionMap entries are pruned: an entry is removed only when its bar's
        // context is this activity and fileContentMap has no entry for its key. The static map
        // therefore does not keep bars from a destroyed screen for downloads that never started.
        super.onDestroy();
    }

    private void addFloatingButton(){

        // The blacklist lookup below runs asynchronously; until it answers, the button stays
        // enabled with its layout text.
        btn = this.findViewById(R.id.boldface_btn);
        //查询是否已经被拉黑
        uploadHistoryViewModel.isBlackContent(this,contentBlockKeyProto,(Response<Boolean> resultResponse)->{
            // A true result means the content is already blacklisted. The button is then
            // relabelled and disabled, so it can't be deleted a second time.
            boolean flag=resultResponse.getData();
            if(flag){
                btn.setText("该内容已被删除");
                btn.setEnabled(false);
            }

        });

        // Each tap builds a new confirmation dialog; nothing is deleted until the "是" button is
        // chosen.
        btn.setOnClickListener(v->{
            //弹出确认对话框
            AlertDialog.Builder alert=new AlertDialog.Builder(this);
            alert.setTitle("提示:");
            alert.setMessage("确认删除内容吗?");

            // 添加"否"按钮
            alert.setPositiveButton("否", new DialogInterface.OnClickListener() {
                // The positive button is labelled "否" and does nothing, so choosing it just closes
                // the dialog.
                @Override
                public void onClick(DialogInterface dialog, int which) {
                } });

            // 添加"是"按钮 删除
            alert.setNegativeButton("是", new DialogInterface.OnClickListener() {
                // The negative button, labelled "是", performs the delete: it blacklists the whole
                // item by its content key, not the individual file keys.
                public void onClick(DialogInterface dialog, int which) {
                    uploadHistoryViewModel.addBlackContent(ShowUploadHistoryActivity.this,contentBlockKeyProto.getKey(),(resultResponse) -> {

                        // On success the activity finishes after the toast. Any other code leaves
                        // the screen open and shows the server's error message.
                        if(resultResponse.getCode()==Response.SUCCESS){
                            Toast.makeText(ShowUploadHistoryActivity.this,"删除内容成功",Toast.LENGTH_LONG).show();
                            // 关闭Activity
                            finish();
                        }else{
                            Toast.makeText(ShowUploadHistoryActivity.this,"删除内容失败-->"+resultResponse.getErrorMsg(),Toast.LENGTH_LONG).show();
                        }

                    });
                }
            });

            // 显示AlertDialog
            alert.show();
        });

    }

    /**
     * 根据文件类型创建对应的视图
     */
    private void createViews() {
        // Each valid key is one file of the item, and gets one view slot in this order.
        List<byte[]> fileKeyList = this.contentBlockKeyProto.getValidList();
        for (byte[] key : fileKeyList){
            // Every key is recorded, whatever its type, so onBackPressed can send a stop request
            // for each one.
            downloadingFileKeyList.add(key);
            // A proto holding only this key is built so its file name and type can be read for
            // this single file.
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(key);
            String fileType = fileBlockKeyProto.getFileType();
            Log.d(TAG, fileBlockKeyProto.getFileName() + "-文件类型-->" + fileType);
            // The type is checked in this order: text, image, MP4 or FLV, MP3, APK or PATCH; any
            // other type falls to the generic file view. isTxt and isImg get the type with a
            // leading dot, while the enum checks compare the bare type.
            if (FileUtil.isTxt("."+fileType)) {
                createTextUi(key);
            } else if (FileUtil.isImg("." + fileType)) {
                createPictureUi(key);
            } else if (FileTypeEnum.MP4.getFileType().equals(fileType)
                    || FileTypeEnum.FLV.getFileType().equals(fileType)) {
                createVideoUi(key);
                videoFlag = true;
            } else if (FileTypeEnum.MP3.getFileType().equals(fileType)) {
                createAudioUi(key);
            } else if (FileTypeEnum.APK.getFileType().equals(fileType)
                    || FileTypeEnum.PATCH.getFileType().equals(fileType)) {
                createApkUi(key);
            } else {
                createFileUi(key);
            }
        }
        //添加文件信息
        TextView textView = contentTipText(this.contentBlockKeyProto);
        // The info text is added after all placeholders, so it stays last; each later swap uses
        // the placeholder's own index.
        childLayout.addView(textView);
    }

    private void createTextUi(byte[] key) {

        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        // The bar is added now to hold this file's position until the download ends.
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        // The callback can fire repeatedly with SUCCESS as blocks arrive. Every view change is
        // posted with runOnUiThread; any result type other than SUCCESS or CACHE leaves the bar in
        // place.
        downloadViewModel.downloadText(contentBlockKeyProto, key, new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) object;
                if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    // The bar's max is 100, so this value is shown on a 0 to 100 scale; for
                    // example, 3 of 12 blocks shows the same share of the bar.
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadText-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath)  +"已经下载了"
                            + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                    // 更新进度条进度
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        // The bar is swapped for the text only when every block has arrived, for
                        // example 12 of 12. The index is looked up now, because earlier swaps may
                        // have shifted positions.
                        if (alreadyDownload == sumNum) {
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
                    // 更新进度条进度
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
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
     * 下载图片
     * @param key 文件key
     */
    private void createPictureUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        // Unlike the other download callbacks, this one null-checks the result, and on any other
        // outcome it removes the bar and adds no image.
        CallBack callBack = new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) object;
                if (resultEntity != null && resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadPicture-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载了"
                            + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                    // 更新进度条进度
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        // On the last block the bar gives way to a PhotoView. The file key is
                        // passed along so the full-screen view can identify this file.
                        if (alreadyDownload == sumNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addImageView(filePath, key), index);
                        }
                    });
                } else if (resultEntity != null && resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
                        int index = childLayout.indexOfChild(progressBar);
                        childLayout.removeView(progressBar);
                        childLayout.addView(addImageView(filePath, key), index);
                    });
                } else {
                    Log.e(TAG, "图片下载失败，隐藏进度条-->"
                            + (resultEntity != null ? resultEntity.getFilePath() : null));
                    // 移除进度条
                    childLayout.removeView(progressBar);
                }
            }

        };
        // GIFs are fetched as the full file, while other images go through the thumbnail download.
        // Both results are relayed to the callback through AndroidExecutor.execute with this
        // activity.
        if (FileUtil.isGif("." + fileBlockKeyProto.getFileType())) {
            // 图片大小不做要求
            downloadViewModel.downloadFile(nebulaNode, contentBlockKeyProto, key,
                    result -> AndroidExecutor.execute(this, callBack, result));
        } else {
            downloadViewModel.downloadThumbnailPicture(nebulaNode, contentBlockKeyProto, key,
                    result -> AndroidExecutor.execute(this, callBack, result));
        }
    }

    private void createVideoUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        // findVideoStream reports a path that addVideoPlayer later parses as a URI. Progress and
        // the final swap follow the same pattern as text and images.
        downloadViewModel.findVideoStream(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) object;
                if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "App获取流媒体路径-->" + resultEntity.getFilePath());
                    // 更新进度条进度
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        // The player view is inserted only when every block count has arrived.
                        // Until then, only the bar advances.
                        if (alreadyDownload == sumNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            childLayout.addView(addVideoPlayer(filePath, key), index);
                        }
                    });
                } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    // A CACHE result for video is only logged; no player is added here.
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                }
            }
        });
    }

    /**
     * 下载语音文件
     * @param key  文件key
     */
    private void createAudioUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        // Besides SUCCESS and CACHE, this callback also handles a deleted source file and the case
        // with no online node, showing a toast for each while the bar stays.
        downloadViewModel.downloadAudio(nebulaNode, contentBlockKeyProto, key, new CallBack() {
            @Override
            public void execute(Object object) {
                DownloadResultEntity resultEntity = (DownloadResultEntity) object;
                if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                    int alreadyDownload = resultEntity.getDownloadedSumNum();
                    int sumNum = resultEntity.getFileSumBlockNum();
                    int current = MathUtil.calProgress(alreadyDownload, sumNum);
                    String filePath = resultEntity.getFilePath();
                    Log.i(TAG, "downloadAudio-从网络下载文件-->" + FileUtil.getFileNameWithType(filePath) + "已经下载:"
                            + resultEntity.getDownloadedSumNum() + "/" + resultEntity.getFileSumBlockNum() + "块");
                    // 更新进度条进度
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
                        progressBar.setProgress(current);
                        if (alreadyDownload == sumNum) {
                            int index = childLayout.indexOfChild(progressBar);
                            childLayout.removeView(progressBar);
                            // The bar is replaced by a play/pause ImageButton whose MediaPlayer is
                            // prepared from the local file.
                            childLayout.addView(addAudioButton(filePath), index);
                        }
                    });
                } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                    Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                    String filePath = resultEntity.getFilePath();
                    ShowUploadHistoryActivity.this.runOnUiThread(() -> {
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

    private void createApkUi(byte[] fileKey) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(fileKey);
        // The hex form of the key serves both as the actionMap key and as the broadcast action
        // this screen listens for.
        String fileKeyHex = Hex.toHexString(fileKey);
        Button installBtn = new Button(this);
        installBtn.setText("下载并安装" + fileBlockKeyProto.getFileType());
        childLayout.addView(installBtn);
        NumberProgressBar progressBar = addNumberProgressBar();
        // The bar is hidden until the install button is tapped or the first progress broadcast
        // arrives.
        progressBar.setVisibility(View.GONE);
        childLayout.addView(progressBar);
        // Storing the bar in the static actionMap lets DownloadHelper and the receiver reach it;
        // onDestroy prunes it unless a download was recorded.
        DownloadHelper.actionMap.put(fileKeyHex, progressBar);
        IntentFilter filter = new IntentFilter();
        filter.addAction(fileKeyHex);
        // The filter matches only this file's hex action. The receiver then walks the whole shared
        // map and updates only the entry whose key equals the intent action.
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent == null) {
                    return;
                }
                Map<String, NumberProgressBar> map = DownloadHelper.actionMap;
                for (String action : map.keySet()) {
                    NumberProgressBar numberProgressBar = map.get(action);
                    if (action.equals(intent.getAction())) {
                        numberProgressBar.setVisibility(View.VISIBLE);
                        // Progress comes as a percentage under "downloadProgressKey", and defaults
                        // to 0 when that extra is missing.
                        int num = intent.getIntExtra("downloadProgressKey", 0);
                        Log.i(TAG, "当前任务执行进度百分比-------> " + num + "%");
                        numberProgressBar.setProgress(num);
                        // At exactly 100 the bar is hidden. Installation starts only if the APK
                        // type text occurs past the first character of the path, so a PATCH
                        // download just hides its bar.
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
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from reaching this receiver.
        registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        // Each receiver is kept in the list, because the receiver field is overwritten by the next
        // APK key.
        receivers.add(receiver);

        // Each tap shows the bar and asks DownloadHelper to start the download, passing the hex
        // key, the whole content proto, the bar and this activity.
        installBtn.setOnClickListener(v -> {
            progressBar.setVisibility(View.VISIBLE);
            DownloadHelper.getInstance().startDownload(fileKeyHex, contentBlockKeyProto, progressBar, this);
        });
    }

    private void createFileUi(byte[] key) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        NumberProgressBar progressBar = addNumberProgressBar();
        childLayout.addView(progressBar);
        // This overload takes the activity as its first argument. The callback below changes views
        // directly, with no runOnUiThread.
        downloadViewModel.downloadFile(this, nebulaNode, contentBlockKeyProto, key, result -> {
            DownloadResultEntity resultEntity = (DownloadResultEntity) result;
            if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                int alreadyDownload = resultEntity.getDownloadedSumNum();
                int sumNum = resultEntity.getFileSumBlockNum();
                int current = MathUtil.calProgress(alreadyDownload, sumNum);
                String filePath = resultEntity.getFilePath();
                Log.i(TAG, "从网络下载文件-->" + resultEntity.getFilePath() + "已经下载了"
                        + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                // 更新进度条进度
                progressBar.setProgress(current);
                if (alreadyDownload == sumNum) {
                    int index = childLayout.indexOfChild(progressBar);
                    childLayout.removeView(progressBar);
                    View openFileView = addOpenFile(filePath);
                    // addOpenFile returns null for a missing file. In that case the bar is still
                    // removed and nothing takes its slot.
                    if (openFileView != null) {
                        childLayout.addView(openFileView, index);
                    }
                }
            } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                Log.i(TAG, "从本地读取-->" + resultEntity.getFilePath());
                String filePath = resultEntity.getFilePath();
                int index = childLayout.indexOfChild(progressBar);
                childLayout.removeView(progressBar);
                View openFileView = addOpenFile(filePath);
                if (openFileView != null) {
                    childLayout.addView(openFileView, index);
                }
            }
        });
    }

    /**
     * The max of 100 makes every progress value a percentage. The bar is not attached here; each
     * caller adds it to childLayout.
     */
    private NumberProgressBar addNumberProgressBar() {
        NumberProgressBar progressBar = new NumberProgressBar(this, null);
        progressBar.setPadding(10, 10, 10,10);
        progressBar.setMax(100);
        return progressBar;
    }

    /**
     * Builds a centered one-line caption: a shortened hash, the file type, and the original size
     * formatted to two decimals.
     */
    private TextView addTipText(FileBlockKeyProto fileBlockKey) {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.CENTER_HORIZONTAL);
        textView.setTextSize(12);
        String hash = "哈希:" + StringUtil.cutFileHashKeyString(fileBlockKey.getFileBlockKey());
        String fileType = "  类型:" + fileBlockKey.getFileType();
        String sizeStr = "  原文件大小:" + FileUtil.fileSizeToKMG(fileBlockKey.getFileSize(), 2);
        String text = hash + fileType + sizeStr;
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    /**
     * Builds the left-aligned info block: size, the full hex key of the content, and its author,
     * each on its own line.
     */
    private TextView contentTipText(FileBlockKeyProto fileBlockKey) {
        TextView textView = new TextView(this);
        textView.setAllCaps(false);
        textView.setGravity(Gravity.LEFT);
        textView.setTextSize(12);

        String sizeStr = "大小:" + FileUtil.fileSizeToKMG(fileBlockKey.getFileSize(), 2);

        String text=sizeStr + ("\n哈希:" +Hex.toHexString(fileBlockKey.getKey()));
        text+="\n作者:"+fileBlockKey.getAuthor();
        textView.setText(text);
        textView.setTextColor(getResources().getColor(R.color.mainBackground, null));
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        // The text is selectable, so the user can copy the full hash.
        textView.setTextIsSelectable(true);

        return textView;
    }


    /**
     * 添加文本文件显示界面
     * @param content 文件内容
     * @return 返回TextView
     */
    private TextView addTextView(String content) {
        // Markwon parses the content as Markdown and sets the rendered result on the TextView, so
        // plain text shows as written and Markdown syntax is formatted.
        Log.d(TAG, "addTextView-->" + content);
        TextView textView = new TextView(this);
        textView.setTextSize(15);
        final Markwon markwon = Markwon.create(this);
        markwon.setMarkdown(textView, content);
        textView.setAllCaps(false);
        textView.setPadding(10, 10, 10, 10);
        return textView;
    }

    private ImageView addImageView(String filePath, byte[] fileKey) {
        Log.i(TAG, "------------添加一个ImageView-------------");
        PhotoView imageView = new PhotoView(this);
        Uri uri = Uri.fromFile(new File(filePath));
        // Glide refuses to start a load for a destroyed activity, and a download can finish after
        // this screen closes, so the load is skipped then.
        if (!isDestroyed()) {
            Glide.with(this).load(uri).into(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setAdjustViewBounds(true);
        // A tap opens the picture full screen with the local path, the whole item and this file's
        // key.
        imageView.setOnClickListener(v -> PictureFullScreenActivity.start(this, filePath, contentBlockKeyProto, fileKey));
        return imageView;
    }

    private View addVideoPlayer(String path, byte[] fileKey) {
        // Inflated without a parent, because the caller inserts the returned view into childLayout
        // at the placeholder's index.
        View view = LayoutInflater.from(this).inflate(R.layout.view_content_exoplayer, null);
        PlayerView playerView = view.findViewById(R.id.id_content_player);
        // A new player is built for each video; it is released in onBackPressed or onDestroy
        // through playerViews.
        SimpleExoPlayer player = new SimpleExoPlayer.Builder(this).build();
        playerView.setPlayer(player);
        // The path is parsed as a URI string, not wrapped with Uri.fromFile, and read through a
        // progressive media source.
        Uri uri = Uri.parse(path);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(this,
                Util.getUserAgent(this, getResources().getString(R.string.app_name)));
        MediaSource videoSource = new ProgressiveMediaSource
                .Factory(dataSourceFactory)
                .createMediaSource(uri);
        // The player is prepared but not started, so nothing plays until the user taps play.
        player.prepare(videoSource);
        View exoPlayButton = playerView.findViewById(R.id.exo_play);
        // Tapping play first clicks pause on every other playing player, so only one video plays
        // at a time. A finished video restarts from 0 before playing resumes.
        exoPlayButton.setOnClickListener(v -> {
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
        View fullScreenBtn = view.findViewById(R.id.exo_enter_fullscreen);
        // Full screen pauses this player, then sends the path, the current position, the item and
        // the hex key. Request code 2001 is what onActivityResult checks when the user comes back.
        fullScreenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ShowUploadHistoryActivity.this, "全屏:" + path, Toast.LENGTH_SHORT).show();
                @SuppressLint("CutPasteId") View pause = playerView.findViewById(R.id.exo_pause);
                pause.performClick();

                Intent intent = new Intent(ShowUploadHistoryActivity.this, VideoFullScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("videoUrlKey", path);
                long time = player.getCurrentPosition();
                bundle.putLong("fullScreenTime", time);
                bundle.putSerializable("contentBlockKeyProto", contentBlockKeyProto);
                bundle.putString("fileBlockKeyHex", Hex.toHexString(fileKey));
                intent.putExtras(bundle);
                //在onActivityResult()中恢复小屏幕的播放进度
                ShowUploadHistoryActivity.this.startActivityForResult(intent, 2001);
            }
        });
        // 加入任务列表
        downloadTaskList.putTask(Hex.toHexString(fileKey), contentBlockKeyProto);
        // playerViews drives the single-player rule and the releases. playerPathMap lets
        // onActivityResult find the player by path; with two videos at the same path, the later
        // one replaces the earlier.
        playerViews.add(playerView);
        this.playerPathMap.put(path, player);
        return view;
    }


    private ImageButton addAudioButton(String filePath) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        // The player is tracked before preparation, so it is released later even if preparing
        // fails.
        mediaPlayers.add(mediaPlayer);
        Log.i(TAG, "文件路径-->" + filePath);
        if (new File(filePath).exists()) {
            try {
                mediaPlayer.reset();//重置为初始状态
                // The stream is closed once setDataSource returns; MediaPlayer no longer needs the
                // caller's descriptor after that call.
                try (FileInputStream fileInputStream = new FileInputStream(new File(filePath))) {
                    mediaPlayer.setDataSource(fileInputStream.getFD());
                }
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // prepareAsync returns at once and prepares in the background.
                mediaPlayer.prepareAsync();//异步准备
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            // For a missing file, only a toast is shown; the button is still returned, with an
            // unprepared player behind it.
            Toast.makeText(this, "音乐文件路径错误，无法播放！", Toast.LENGTH_SHORT).show();
        }

        ImageButton button = new ImageButton(this);
        button.setImageResource(R.drawable.ic_play_audio_128dp);
        // Setting the background alpha to 0 leaves only the play icon visible.
        button.getBackground().setAlpha(0); // 透明
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles play and pause and swaps its icon to show what the next tap
                // will do.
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
     *
     * @param fileName  文件路径
     * @return  返回打开文件的View
     */
    private View addOpenFile(String fileName) {
        // Returns null when the file is missing, after showing a toast; callers then insert
        // nothing.
        File file = new File(fileName);
        if (file.exists()) {
            return addOpenFile(file);
        } else {
            Toast.makeText(this, "文件打开失败", Toast.LENGTH_SHORT).show();
        }
        return null;
    }

    /**
     * 打开文件
     * @return  返回打开文件的View
     */
    private View addOpenFile(File file) {
        Log.d(TAG, "addOpenFile：文件路径-->" + file.getAbsolutePath());
        TextView fileView = new TextView(this);
        fileView.setText("文件：" + file.getName());
        fileView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
                if (Build.VERSION.SDK_INT >= 24) {
                    try {
                        @SuppressLint("PrivateApi") Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                        m.invoke(null);
                    } catch (Exception e) {
                        Log.e(TAG, e.getMessage());
                    }
                }
                Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
                // requestPermissions is asynchronous, so the view intent below starts whether or
                // not the permission is granted.
                if (ContextCompat.checkSelfPermission(ShowUploadHistoryActivity.this,
                        "android.permission.WRITE_EXTERNAL_STORAGE")
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShowUploadHistoryActivity.this,
                            new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                }
                Log.d(TAG, "打开文件-->执行");
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction(android.content.Intent.ACTION_VIEW);
                String type = OpenFileUtil.getMIMEType(file);
                intent.setDataAndType(Uri.fromFile(file), type);
                ShowUploadHistoryActivity.this.startActivity(intent);
            }
        });
        return fileView;
    }

    /**
     * 安装Apk
     * @param file 文件
     */
    private void installApk(File file) {
        Log.d(TAG, "安装Apk：文件路径-->" + file.getAbsolutePath());
        Log.d(TAG, "利用反射忽略 Android 7.0+ 的 content://uri 检查-->执行");
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                @SuppressLint("PrivateApi") Method m = StrictMode.class.getMethod("disableDeathOnFileUriExposure");
                m.invoke(null);
            } catch (Exception e) {
                Log.e(TAG, e.getMessage());
            }
        }
        Log.d(TAG, "权限检查：WRITE_EXTERNAL_STORAGE-->执行");
        // The log text names WRITE_EXTERNAL_STORAGE, but the check and request are for
        // REQUEST_INSTALL_PACKAGES. The request does not wait for the user's answer.
        if (ContextCompat.checkSelfPermission(this,
                "android.permission.REQUEST_INSTALL_PACKAGES")
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{"android.permission.REQUEST_INSTALL_PACKAGES"}, 1);
        }
        Log.d(TAG, "安装APK-->执行");
        Uri uri = Uri.fromFile(file);
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        installIntent.setDataAndType(uri, "application/vnd.android.package-archive");
        // With no app able to handle the package archive, the error is logged and a toast is
        // shown.
        try {
            this.startActivity(installIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, e.getMessage());
            Toast.makeText(this, "无法安装该文件！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Builds the deleted-file message from the result's node (as ip:port) and the file name.
     */
    private void handleServerNoFile(DownloadResultEntity downloadResultEntity) {
        String server = NodeUtil.getServerIpPort(downloadResultEntity.getNebulaNode());
        String fileName = FileUtil.getFileNameWithType(downloadResultEntity.getFilePath());
        String text = "服务器[" + server + "]内文件" + fileName + "被删除，无法下载";
        showToast(text);
    }

    /**
     * Same as handleServerNoFile, but the message says the server is not a valid node.
     */
    private void handleServerInvalid(DownloadResultEntity downloadResultEntity) {
        String server = NodeUtil.getServerIpPort(downloadResultEntity.getNebulaNode());
        String fileName = FileUtil.getFileNameWithType(downloadResultEntity.getFilePath());
        String text = "服务器[" + server + "]不是有效的节点，文件" + fileName + "无法下载";
        showToast(text);
    }

    private void showToast(String text) {
        // Posted with runOnUiThread because download callbacks call this from their own thread.
        runOnUiThread(() -> Toast.makeText(this, text, Toast.LENGTH_SHORT).show());
    }


    @Override
    public void onBackPressed() {
        // super runs first and finishes the activity. The cleanup below then stops the content
        // download and every per-file download.
        super.onBackPressed();
        downloadViewModel.stopDownloadContent(contentBlockKeyProto, null);
        // MediaPlayers are stopped before release. Clearing both lists afterwards makes the loops
        // in onDestroy find nothing.
        for (MediaPlayer mediaPlayer : mediaPlayers) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        for (PlayerView playerView: playerViews) {
            playerView.getPlayer().release();
        }
        mediaPlayers.clear();
        playerViews.clear();

        // Every key recorded in createViews is stopped, including files that already finished.
        for (byte[] key : downloadingFileKeyList) {
            downloadViewModel.stopDownloadFile(key);
        }
    }

    /**
     * Function：全屏切换到小屏幕，返回当前画面的播放时间
     * @param requestCode 根据请求码
     * @param resultCode  请求码返回值
     * @param data 一些参数，这里是返回值的播放时间
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        System.out.println("-----执行onActivityResult--------------request" + requestCode + " ,result----" + resultCode);

        if (data != null) {
            // Only the full-screen request (2001) returning 2002 is handled; any other result, or
            // null data, is ignored.
            if (requestCode == 2001 && resultCode == 2002) {
                System.out.println("-------------这句话执行了吗-------------");
                String path = data.getStringExtra("videoPath");
                // The player is found by the path the full-screen screen sends back, then seeks to
                // "contentTime" (0 if missing) and resumes playing.
                SimpleExoPlayer player = playerPathMap.get(path);
                long playTime = data.getLongExtra("contentTime", 0);
                player.seekTo(playTime);
                player.setPlayWhenReady(true);
            }
        }
    }


    /**
     * 提交传输链
     * @param contentProto 内容的区块key信息
     */
    private void commitTransfer(FileBlockKeyProto contentProto) {
        // The node is read fresh from StarContext and passed as both the first and third argument,
        // along with the item's size. The result is only logged.
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        CommitTransfer.getInstance().chainFileBlockRequest(nebulaNode, contentProto, nebulaNode, contentProto.getFileSize(),
                new CallBack() {
                    @Override
                    public void execute(Object object) {
                        DownloadResultEntity res = (DownloadResultEntity) object;
                        int type = res.getType();
                        // Only TRANSFER_CHAIN_SUCESS counts as success; every other type is logged
                        // as a failure.
                        if (type == DownloadMsg.TRANSFER_CHAIN_SUCESS.getType()) {
                            Log.i(TAG,contentProto.getFileName() + "-->内容传输链提交成功");
                        } else {
                            Log.e(TAG, contentProto.getFileName() + "-->内容传输链提交失败");
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d(TAG, "设置窗口是否打开-->false");
        // The flag is cleared on pause, not on destroy. Once this screen is covered, for example
        // by full-screen video, start() accepts a new launch.
        isOpen = false;
    }

    @Override
    protected void onStart() {
        // Only defers to the base class; this class adds nothing on start.
        super.onStart();
    }
}
