/*
 * Performs one download per incoming intent on the IntentService worker thread. The intent's
 * action string doubles as the task key: it is hex-decoded into the file key, which goes with the
 * file key proto and the node from StarContext to the download service bean. The same string is
 * reused as the action of each progress broadcast, so only receivers registered for that key
 * react. Progress arrives through the callback, which turns downloaded and total block counts into
 * a percentage and broadcasts it with the file path.
 */
package top.elnera.app.ui.view.content.download;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.IDownloadContent;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.utils.MathUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.SpringUtil;

public class AndroidDownloadService extends IntentService {
    private static final String TAG = "AndroidDownloadService";

    private final IDownloadContent downloadService;

    public AndroidDownloadService() {
        super("DownloadService");
        // The download service is looked up once, when the system constructs this service, through
        // SpringUtil rather than passed in.
        this.downloadService = SpringUtil.getBean(IDownloadContent.class);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getStringExtra("downloadTaskAction");
        FileBlockKeyProto contentBlockKeyProto = (FileBlockKeyProto) intent.getSerializableExtra("contentBlockKeyProto");
        System.out.println(contentBlockKeyProto.getFileName() + "-----------------执行服务----------------");
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // The action is expected to be the hex form of the file key; DownloadHelper and the record
        // activity use the same string as map key and broadcast action.
        byte[] fileKey = Hex.decode(action);
        downloadService.downloadSingleFileByKey(
                nebulaNode,
                contentBlockKeyProto,
                fileKey,
                new CallBack() {
                    @Override
                    public void execute(Object result) {
                        DownloadResultEntity downloadResultEntity = (DownloadResultEntity) result;
                        int type = downloadResultEntity.getType();
                        // Results of any other type send no broadcast, so the bar keeps its last
                        // value.
                        if (type == DownloadMsg.SUCCESS.getType()) {
                            Log.i(TAG, contentBlockKeyProto.getFileName() + "--已经下载了:【" + downloadResultEntity.getDownloadedSumNum() + "/" + downloadResultEntity.getFileSumBlockNum() + "】块" + "--文件路径-->" + downloadResultEntity.getFilePath());
                            int alreadyDownload = downloadResultEntity.getDownloadedSumNum();
                            int sumNum = downloadResultEntity.getFileSumBlockNum();
                            int currentPercent = MathUtil.calProgress(alreadyDownload, sumNum);
                            Intent intentSend = new Intent(action);
                            intentSend.putExtra("downloadProgressKey", currentPercent);
                            intentSend.putExtra("download_file_path", downloadResultEntity.getFilePath());
                            sendBroadcast(intentSend);
                        }
                    }
                }
        );
    }
}
