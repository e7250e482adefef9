/*
 * Forwards file and content downloads, passing most arguments straight to IDownloadFile or
 * IDownloadContent. Where no Node is given, it fills in the current nebula from StarContext. The
 * Activity overloads hand the callback to AndroidExecutor with that activity. download2Album sends
 * its results into liveData and records the keys in albumKeyList, which stopDownloadContent stops
 * and clears. After bindListener, each push rebuilds the unread friend list on the database pool
 * and posts it to unreadLiveData.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.spongycastle.util.encoders.Hex;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.rpcservice.IPushReceiver;
import top.elnera.consumerstar.rpcservice.IReceivePushListener;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.consumerstar.service.download.IDownloadContent;
import top.elnera.consumerstar.service.download.IDownloadFile;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.SpringUtil;

/**
 * 内容文件的下载与读取。结果是DownloadResultEntity：直接交给回调，或（保存到相册的下载）发到liveData。
 * Methods without a Node use the current nebula; callbacks run on the download thread unless an
 * Activity is given.
 */
public class FileDownloadViewModel extends ViewModel implements IReceivePushListener {

    private IDownloadFile fileService = SpringUtil.getBean(IDownloadFile.class);

    private IDownloadContent contentService = SpringUtil.getBean(IDownloadContent.class);

    private IChatService chatService = SpringUtil.getBean(IChatService.class);

    /**
     * Receives every result of download2Album, cast to DownloadResultEntity; all album downloads
     * share this one LiveData.
     */
    private MutableLiveData<DownloadResultEntity> liveData = new MutableLiveData<>();

    private MutableLiveData<List<ChatFriendEntity>> unreadLiveData = new MutableLiveData<>();

    /**
     * 保存到相册的下载任务，停止时一起停止
     */
    private List<byte[]> albumKeyList = new ArrayList<>();

    /**
     * 绑定推送监听，收到消息时更新未读好友
     */
    public void bindListener() {
        // Nothing is bound until this is called, so unreadLiveData stays empty for a page that
        // never calls it.
        SpringUtil.getBean(IPushReceiver.class).bindListener(this);
    }

    @Override
    public void handlePush(ChatEntity chatEntity) {
        // Runs on the database pool and posts the result. A friend is kept only when
        // findUnreadCount is above zero, and that count is written onto the entity.
        StarContext.dbThreadPool.execute(() -> {
            List<ChatFriendEntity> unreadList = new ArrayList<>();
            for (ChatFriendEntity friend : chatService.findUnreadFriendList()) {
                int count = chatService.findUnreadCount(friend.getFriendId());
                if (count > 0) {
                    friend.setUnreadCount(count);
                    unreadList.add(friend);
                }
            }
            unreadLiveData.postValue(unreadList);
        });
    }

    public void downloadFile(Node nebulaNode, FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        fileService.downloadFile(nebulaNode, contentProto, key, callBack);
    }

    public void downloadFile(Activity activity, Node nebulaNode, FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        // The callback is not called on the download thread. It is handed to
        // AndroidExecutor.execute together with the activity and the result.
        fileService.downloadFile(nebulaNode, contentProto, key, result -> AndroidExecutor.execute(activity, callBack, result));
    }

    public void downloadFile(Activity activity, FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        downloadFile(activity, nebula(), contentProto, key, callBack);
    }

    /**
     * Same service call as the Node form of downloadFile, using the current nebula; the callback
     * is not moved to another thread.
     */
    public void downloadText(FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        fileService.downloadFile(nebula(), contentProto, key, callBack);
    }

    public void downloadAudio(Node nebulaNode, FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        // Audio goes through IDownloadContent's single-file download, while the other kinds use
        // IDownloadFile.
        contentService.downloadSingleFileByKey(nebulaNode, contentProto, key, callBack);
    }

    public void downloadThumbnailPicture(Node nebulaNode, FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        fileService.downloadThumbnailPicture(nebulaNode, contentProto, key, callBack);
    }

    public void downloadThumbnailPicture(FileBlockKeyProto contentProto, byte[] key, CallBack callBack) {
        downloadThumbnailPicture(nebula(), contentProto, key, callBack);
    }

    public void findVideoStream(Node nebulaNode, byte[] key, CallBack callBack) {
        fileService.findVideoStream(nebulaNode, key, callBack);
    }

    public void findVideoStream(byte[] key, CallBack callBack) {
        findVideoStream(nebula(), key, callBack);
    }

    /**
     * 下载原文件，进度和结果发到liveData（页面随后通知图库）
     */
    public void download2Album(FileBlockKeyProto contentProto, byte[] key) {
        albumKeyList.add(key);
        // The key is recorded before the download starts, so a later stopDownloadContent can stop
        // it.
        fileService.downloadFile(nebula(), contentProto, key, result -> liveData.postValue((DownloadResultEntity) result));
    }

    public boolean fileHasDownloaded(byte[] key) {
        return fileService.fileHasDownloaded(key);
    }

    public File loadLocalFile(FileBlockKeyProto contentProto, byte[] key) {
        return fileService.loadLocalFile(nebula(), contentProto, key);
    }

    public void stopDownloadFile(byte[] key) {
        fileService.stopDownloadFile(key);
    }

    /**
     * 停止内容的下载；给出未下载完的文件路径时，删除它的下载记录
     */
    public void stopDownloadContent(FileBlockKeyProto contentProto, String filePath) {
        // The content download is stopped by the hex string of the content key, while album
        // downloads are stopped one by one by their raw keys.
        contentService.stopDownload(Hex.toHexString(contentProto.getKey()));
        for (byte[] key : albumKeyList) {
            fileService.stopDownloadFile(key);
        }
        albumKeyList.clear();
        if (filePath != null) {
            // Record deletion runs on the database pool; a null path skips it, leaving only the
            // stop calls.
            StarContext.dbThreadPool.execute(() -> fileService.deleteDownloadResult(filePath));
        }
    }

    public LiveData<DownloadResultEntity> getLiveData() {
        return liveData;
    }

    public LiveData<List<ChatFriendEntity>> getUnreadLiveData() {
        return unreadLiveData;
    }

    private Node nebula() {
        // Read on every call, so a nebula switch applies to the next download without recreating
        // the view model.
        return StarContext.getInstance().getNebulaNode();
    }
}
