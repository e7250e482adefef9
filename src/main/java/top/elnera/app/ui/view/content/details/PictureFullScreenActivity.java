/*
 * Shows a picture full screen and lets the user fetch the original file behind it. start packs the
 * preview path, the block key proto and the content key (as hex) into an Intent, and onCreate
 * unpacks them. A background thread then asks FileDownloadViewModel whether the file is already
 * complete. It branches to loadLocalPicture or downloadFromServer, and both post their view work
 * back with runOnUiThread. Download progress and cache results arrive through the view model's
 * LiveData and update the photo and the single button. A back press stops any download for the
 * same key.
 */
package top.elnera.app.ui.view.content.details;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProviders;

import com.bumptech.glide.Glide;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.File;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;
import top.elnera.app.ui.viewmodel.FileDownloadViewModel;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class PictureFullScreenActivity extends BaseActivity {
    private static final String TAG = "PictureFullScreenActivity";
    private static final String IMG_PARAM_KEY = "imgPath";
    private static final String CONTENT_PROTO_KEY = "contentBlockKey";
    private static final String FILE_KEY = "fileKey";

    /**
     * Path of the preview image shown while the original is not local; only downloadFromServer
     * reads it.
     */
    private String imgPath;
    private PhotoView photoView;
    private Button downloadOriginalButton;
    private FileDownloadViewModel downloadViewModel;
    private FileBlockKeyProto contentBlockKeyProto;
    /**
     * Content key decoded from the hex extra; every view model call here (lookup, load, download,
     * stop) is keyed by it.
     */
    private byte[] key;

    /**
     * The key travels as a hex String extra and onCreate decodes it back. FLAG_ACTIVITY_NEW_TASK
     * lets a non-Activity context launch this screen.
     */
    public static void start(Context context, String imgPath, FileBlockKeyProto contentBlockKeyProto, byte[] key) {
        Intent intent = new Intent(context, PictureFullScreenActivity.class);
        intent.putExtra(IMG_PARAM_KEY, imgPath);
        intent.putExtra(CONTENT_PROTO_KEY, contentBlockKeyProto);
        intent.putExtra(FILE_KEY, Hex.toHexString(key));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        imgPath = intent.getStringExtra(IMG_PARAM_KEY);
        contentBlockKeyProto = (FileBlockKeyProto) intent.getSerializableExtra(CONTENT_PROTO_KEY);
        String contentKeyHex = intent.getStringExtra(FILE_KEY);
        // Without a key nothing can be looked up or downloaded, so a toast is shown and the
        // activity closes before the layout or view model is set up.
        if (contentKeyHex == null) {
            Toast.makeText(this, "请选择内容", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        key = Hex.decode(contentKeyHex);
        View view = LayoutInflater.from(this).inflate(R.layout.activity_picture_full_screen, null);
        setContentView(view);
        photoView = view.findViewById(R.id.id_picture_full_screen_photo_view);
        downloadOriginalButton = view.findViewById(R.id.id_picture_full_download_original_button);

        // 使用MVVM 监听下载结果
        downloadViewModel = ViewModelProviders.of(this).get(FileDownloadViewModel.class);

        // 开启子线程 判断该文件是否已经下载
        new Thread(() -> {
            // 数据库中查找数据，判断该文件是否已经下载完整
            boolean hasDownloaded = downloadViewModel.fileHasDownloaded(key);
            // Both branches run on this worker thread and touch views only through runOnUiThread.
            if (hasDownloaded) {
                // 加载本地图片
                loadLocalPicture();
            } else {
                // 从网络下载图片
                downloadFromServer();
            }
        }).start();


        // LiveData calls this observer on the main thread while the activity is active, so the
        // view updates here need no posting.
        downloadViewModel.getLiveData().observe(this, resultEntity -> {
            // 下载成功
            if (resultEntity.getType() == DownloadMsg.SUCCESS.getType()) {
                // 计算进度
                int alreadyDownload = resultEntity.getDownloadedSumNum();
                int sumNum = resultEntity.getFileSumBlockNum();
                // Each SUCCESS message reports block counts. For 3 of 10 blocks, the button shows
                // the calProgress result with a percent sign and the picture is left alone. Only
                // when the counts match (10 of 10) is the finished file loaded.
                int current = MathUtil.calProgress(alreadyDownload, sumNum);
                String originalImgPath = resultEntity.getFilePath();

                Log.i(TAG, "从网络下载原始图片文件-->" + resultEntity.getFilePath() + "已经下载了" + resultEntity.getDownloadedSumNum() + "块，一共需要下载" + resultEntity.getFileSumBlockNum() + "块");
                downloadOriginalButton.setText(current + "%");
                String s = Environment.getExternalStorageDirectory() + "a";

                // 已经下载完毕
                if (alreadyDownload == sumNum) {
                    // 下载路径是原始图片路径
                    File originalImgFile = new File(originalImgPath);
                    if (originalImgFile.isFile() && originalImgFile.exists()) {
                        // 更新图片
                        Glide.with(this)
                                .load(originalImgFile)
                                .into(photoView);
                        downloadOriginalButton.setText("下载完成");
                        downloadOriginalButton.setEnabled(false);

                        // 通知图库更新
                        Intent imgIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        // Asks the media scanner to index the finished file so the gallery picks
                        // it up.
                        Uri uri = Uri.fromFile(originalImgFile);
                        imgIntent.setData(uri);
                        sendBroadcast(imgIntent);
                    }

                }
            } else if (resultEntity.getType() == DownloadMsg.CACHE.getType()) {

                // A CACHE message carries the path of a locally read file; it is shown without
                // progress, and the button is disabled the same way.
                String originalImgPath = resultEntity.getFilePath();
                File originalImgFile = new File(originalImgPath);
                if (originalImgFile.isFile() && originalImgFile.exists()) {
                    // 更新图片
                    Glide.with(this)
                            .load(originalImgFile)
                            .into(photoView);
                    downloadOriginalButton.setText("从本地读取完成");
                    downloadOriginalButton.setEnabled(false);
                }
            }
        });
    }

    /**
     * 加载本地图片
     */
    private void loadLocalPicture() {
        // 原始图片路径，用来展示图片
        File imgFile = downloadViewModel.loadLocalFile(contentBlockKeyProto, key);
        // The lookup above runs on the worker thread. isFile is false for a missing path, which
        // leads to the toast.
        if (imgFile.isFile() && imgFile.exists()) {
            runOnUiThread(() -> {
                Glide.with(this)
                        .load(imgFile)
                        .into(photoView);
                photoView.setOnClickListener(v -> finish());
                downloadOriginalButton.setText("从本地读取完成");
                downloadOriginalButton.setEnabled(false);
            });
        } else {
            runOnUiThread(() -> Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show());
        }
    }

    /**
     * 从网络下载
     */
    private void downloadFromServer() {
        // imgPath is the preview handed to start, not the original; the original arrives later
        // through the observer.
        File imgFile = new File(imgPath);
        if (imgFile.isFile() && imgFile.exists()) {
            runOnUiThread(() -> {
                Glide.with(this)
                        .load(imgFile)
                        .into(photoView);
                photoView.setOnClickListener(v -> finish());
            });
            // 设置下载监听事件
            downloadOriginalButton.setOnClickListener(v -> {
                // The download begins only on this tap, and its progress reaches the observer in
                // onCreate. When the preview is missing, this method installs no listener.
                downloadOriginalButton.setText("正在下载...");
                downloadViewModel.download2Album(contentBlockKeyProto, key);
            });
        } else {
            runOnUiThread(() -> Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show());
        }
    }


    @Override
    public void onBackPressed() {
        // super finishes the activity first; the download is then stopped by the same key that
        // started it.
        super.onBackPressed();
        // 从网络下载，终止服务
        downloadViewModel.stopDownloadFile(key);
    }
}
