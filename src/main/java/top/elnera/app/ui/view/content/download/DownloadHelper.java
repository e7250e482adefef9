/*
 * Keeps process-wide static registries of download tasks keyed by the action string (the hex file
 * key), mapping each key to its progress bar and its file key proto, and starts
 * AndroidDownloadService for each new key. Entries are never removed here, so a key starts at most
 * once while the process lives; later calls for the same key return early.
 */
package top.elnera.app.ui.view.content.download;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import top.elnera.app.ui.view.custom_view.NumberProgressBar;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class DownloadHelper {
    private static final String TAG = "DownloadHelper";

    /**
     * 1、存放进度条
     * 2、以方便发送广播时能动态更新显示进度
     * actionMap的接口对应的实现是有序的
     * PS:确保进度条的按序加载，避免页面错位
     */
    public static Map<String, NumberProgressBar> actionMap = new LinkedHashMap<>(16);

    public static Map<String, FileBlockKeyProto> fileContentMap = new HashMap<>(16);

    private static DownloadHelper downloadHelper;

    private DownloadHelper() {

    }

    public static DownloadHelper getInstance() {
        return downloadHelper != null ? downloadHelper : (downloadHelper = new DownloadHelper());
    }

    public void startDownload(String action, FileBlockKeyProto contentBlockKeyProto, NumberProgressBar numberProgressBar, Context context) {
        if (fileContentMap.containsKey(action)) {
            System.out.println("该下载任务已经存在了，不再添加");
            return;
        }
        // Both maps are filled before the service starts, so the record activity can find the bar
        // and file name when progress broadcasts arrive.
        actionMap.put(action, numberProgressBar);
        fileContentMap.put(action, contentBlockKeyProto);
        Intent intent = new Intent(context, AndroidDownloadService.class);
        intent.putExtra("downloadTaskAction", action);
        intent.putExtra("contentBlockKeyProto", contentBlockKeyProto);
        Log.i(TAG, "-------DownloadHelper开始服务------------");
        context.startService(intent);
    }
}
