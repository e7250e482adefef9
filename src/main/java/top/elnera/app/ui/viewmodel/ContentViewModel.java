/*
 * Keeps a paged list of content keys for one content type and exposes it to the UI through
 * liveData. refreshData and findMore() both go through the three-argument findMore into the
 * find-contents service. refreshBack puts new items at the front and findMoreBack adds them at the
 * end; both change a copy of the shown list and post it. lastContent is the last item of the
 * merged list and is the cursor for the next findMore. contentType must be set with setContentType
 * before either call, or null is passed to the service. Video thumbnails are built on a new thread
 * from the first frame and drawn through handler, while picture thumbnails are put on
 * ThumbnailDownloadQueue.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.content.download.thumbnail.ImageViewPackage;
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailDownload;
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailDownloadQueue;
import top.elnera.app.ui.view.content.download.thumbnail.ThumbnailHandler;
import top.elnera.app.ui.view.custom_view.GenVideoFrame;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.IDownloadContent;
import top.elnera.consumerstar.service.find.IFindContents;
import top.elnera.consumerstar.service.login.IAccountService;
import top.elnera.consumerstar.service.login.impl.AccountService;
import top.elnera.consumerstar.service.testconnect.ITestConnect;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.ContentTypeEnum;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.core.util.SpringUtil;

public class ContentViewModel extends ViewModel {

    final String TAG = getClass().getSimpleName();
    /**
     * The two values stored in optionName, so observers can read through getOptionName whether the
     * last request was a refresh or a load of more items.
     */
    public static final String OPTION_REFRESH = "refresh";
    public static final String OPTION_MORE    = "findMore";

    /**
     * refresh：刷新数据，findMore：查询更多
     */
    private String optionName;
    /**
     * Passed unchanged to every findNebulaContents call made by refreshData and findMore().
     */
    private String contentType;
    /**
     * Cursor for findMore(). It stays null until a successful, non-empty response, so a findMore()
     * before that sends the same null cursor as a refresh.
     */
    private FileBlockKeyProto lastContent = null;
    /**
     * All four services are looked up in the SpringUtil container when the view model is built.
     */
    private ITestConnect connectService = SpringUtil.getBean(ITestConnect.class);
    private IFindContents findContentsService = SpringUtil.getBean(IFindContents.class);
    private IDownloadContent downloadService = SpringUtil.getBean(IDownloadContent.class);
    private IAccountService accountService = SpringUtil.getBean(AccountService.class);

    /**
     * 图片缩略图保存渲染handler
     */
    Handler handler = new ThumbnailHandler();

    /**
     * 存储界面显示数据
     */
    private MutableLiveData<List<FileBlockKeyProto>> liveData = new MutableLiveData<>();

    /**
     * 加载更多回调
     */
    private CallBack<Response<ListFileBlockKeyProto>> findMoreBack = new CallBack<Response<ListFileBlockKeyProto>>() {
        @Override
        public void execute(Response<ListFileBlockKeyProto> result) {
            if (result.getCode() == MsgCode.SUCCESS.getCode()) {
                ListFileBlockKeyProto listContentReadControlProto = result.getData();
                // A response whose data is null is handled the same as an empty page.
                List<FileBlockKeyProto> ociList = listContentReadControlProto == null ? null : listContentReadControlProto.getList();
                List<FileBlockKeyProto> ncList = liveData.getValue();
                // The current list is copied so the instance held by liveData is never changed in
                // place.
                ncList = ncList == null ? null : new ArrayList<>(ncList);
                if (ociList == null || ociList.size() == 0) {
                    Log.i(TAG, contentType + "-没有更多内容，界面新增显示内容（共{0}个）");
                    // Posts the unchanged copy, which is null when nothing has been loaded yet.
                    liveData.postValue(ncList);
                } else {
                    // A copy of the list from liveData is changed and then posted, so observers
                    // get a new list instance.
                    if (ncList == null) {
                        ncList = new ArrayList<>();
                    }
                    Log.i(TAG, contentType + "-加载更多内容，界面显示内容（共{" + ociList.size() + "}个）");
                    // Appends the new items in the order received and skips any already present by
                    // equals. Example: shown [A, B] and received [B, C] give [A, B, C].
                    for (int i = 0; i < ociList.size(); i++) {
                        FileBlockKeyProto oc = ociList.get(i);
                        Log.d(TAG, contentType + "--新内容--【" + i + "】-->标题:" + oc.getFileName());
                        if (!ncList.contains(oc)) {
                            ncList.add(oc);
                        }
                    }
                    // 标记最后一个内容
                    if (ncList.size() > 0) {
                        // The tail becomes the cursor that findMore() sends next.
                        lastContent = ncList.get(ncList.size() - 1);
                        Log.d(TAG, "标记最后一个内容-->" + lastContent);
                    }
                    liveData.postValue(ncList);
                }
            } else {
                // On failure the shown list is posted again, so observers can end their load.
                // lastContent stays as it was.
                Log.e(TAG, "刷新数据失败-->" + result.getErrorMsg());
                List<FileBlockKeyProto> shown = liveData.getValue();
                liveData.postValue(shown == null ? new ArrayList<>() : shown);
            }
        }
    };

    /**
     * 刷新的回调处理
     */
    private CallBack<Response<ListFileBlockKeyProto>> refreshBack = new CallBack<Response<ListFileBlockKeyProto>>() {
        @Override
        public void execute(Response<ListFileBlockKeyProto> result) {
            if (result.getCode() == MsgCode.SUCCESS.getCode()) {
                ListFileBlockKeyProto petABSContentInfoDtoList = result.getData();
                // 当前界面显示的
                List<FileBlockKeyProto> vcList = liveData.getValue();
                // Copied for the same reason as in findMoreBack, so the posted list is a new
                // instance.
                vcList = vcList == null ? null : new ArrayList<>(vcList);
                // 拉取的
                List<FileBlockKeyProto> ncList = petABSContentInfoDtoList == null ? null : petABSContentInfoDtoList.getList();
                // An empty refresh posts the shown list again, so observers can end their load.
                if (ncList == null || ncList.size() == 0) {
                    Log.i(TAG, contentType + "-没有更多内容，界面新增显示内容（共{0}个）");
                    liveData.postValue(vcList == null ? new ArrayList<>() : vcList);
                    return;
                }
                if (vcList == null) {
                    vcList = new ArrayList<>();
                }
                Log.i(TAG, contentType + "-加载更多内容，界面显示内容（共{" + ncList.size() + "}个）");
                // Walks backwards and inserts each missing item at index 0, so the received order
                // is kept at the top. Example: shown [C, D] and received [A, B, C]: C is skipped,
                // B gives [B, C, D], then A gives [A, B, C, D].
                for (int i = ncList.size() - 1; i >= 0; i--) {
                    FileBlockKeyProto oc = ncList.get(i);
                    Log.d(TAG, contentType + "--新内容--【" + i + "】-->标题:" + oc.getFileName());
                    if (!vcList.contains(oc)) {
                        if (vcList.size() > 0) {
                            vcList.add(0, oc);
                        } else {
                            vcList.add(oc);
                        }
                    }
                }
                // 标记最后一个内容
                lastContent = vcList.get(vcList.size() - 1);
                liveData.postValue(vcList);
            } else {
                Log.e(TAG, "刷新数据失败-->" + result.getErrorMsg());
                List<FileBlockKeyProto> shown = liveData.getValue();
                liveData.postValue(shown == null ? new ArrayList<>() : shown);
            }
        }
    };

    /**
     * 加载更多的数据处理
     */
    public void findMore() {
        optionName = OPTION_MORE;
        // Sends the tail of the last merged list as the cursor, so the service returns items after
        // it.
        findMore(contentType, lastContent, findMoreBack);
    }

    /**
     * 刷新数据操作
     */
    public void refreshData() {
        this.optionName = OPTION_REFRESH;
        Log.d(TAG, "refreshData()-->刷新数据");
        // A null cursor asks for the newest items, which refreshBack merges at the front.
        findMore(contentType, null, refreshBack);
    }

    /**
     * 下载图片的缩略图
     */
    public void downloadThumbnailOfImage(Node bootNode, FileBlockKeyProto content,
                                         int thumbSize, CallBack callBack){
        findContentsService.downloadThumbnail(bootNode, content, thumbSize, callBack);
    }

    /**
     * Picks the thumbnail path by the content type read from the content itself; types other than
     * video and the four picture types are ignored.
     */
    public void starContentThumbnail(FileBlockKeyProto content, ImageView imageView) {
        Node bootNode = StarContext.getInstance().getNebulaNode();
        String contentType = FileBlockUtil.getContentType(content);
        if (ContentTypeEnum.VIDEO.getContentType().equals(contentType)) {
            // 后台下载视频--〉提取第一帧。
            new Thread(()->downloadThumbnailOfVideo(bootNode, content, new CallBack() {
                @Override
                public void execute(Object o) {
                    // The callback expects the service to deliver a DownloadResultEntity; any
                    // other object fails on this cast.
                    DownloadResultEntity downloadResultEntity = (DownloadResultEntity) o;
                    String videoPath = downloadResultEntity.getFilePath();
                    Log.i(TAG, "视频网络路径---------->" + videoPath);
                    // The frame is written into the content's save directory from contentDir. A
                    // null file sends no message, so the image view is left as it is.
                    File file = GenVideoFrame.genFrame(StarContext.getInstance().getContext(),
                            videoPath, contentDir(content));
                    if (file != null) {
                        String path = file.getAbsolutePath();
                        Bundle bundle = new Bundle();
                        // The image view is wrapped in ImageViewPackage so it can be put into the
                        // Bundle as a Serializable.
                        bundle.putSerializable("image", new ImageViewPackage(imageView));
                        bundle.putString("path", path);
                        Message message = new Message();
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            })).start();
        } else if (ContentTypeEnum.PICTURE1.getContentType().equals(contentType)
                || ContentTypeEnum.PICTURE2.getContentType().equals(contentType)
                || ContentTypeEnum.PICTURE3.getContentType().equals(contentType)
                || ContentTypeEnum.PICTURE4.getContentType().equals(contentType)) {

            // Pictures are not fetched here; a ThumbnailDownload with a one-view list is queued
            // and takes this view model for its later calls.
            List<ImageView> imageViewList = new ArrayList<>();
            imageViewList.add(imageView);
            ThumbnailDownload thumbnailDownload = new ThumbnailDownload(this, content, imageViewList);
            // 放到队列
            ThumbnailDownloadQueue.getInstance().add(thumbnailDownload);
        }
    }

    public void downloadThumbnailOfVideo(Node bootNode, FileBlockKeyProto content, CallBack callBack) {
        downloadService.downloadThumbnailOfVideo(bootNode, content, callBack);
    }

    public String getOptionName() {
        return optionName;
    }

    public MutableLiveData<List<FileBlockKeyProto>> getLiveData() {
        return liveData;
    }

    /**
     * The save directory also serves as the output directory for video frames.
     */
    public String contentDir(FileBlockKeyProto content) {
        return downloadService.getSaveDirectory(content);
    }

    /**
     * 加载更多
     */
    public void findMore(String contentType, FileBlockKeyProto lastContent, CallBack callBack) {
        Log.d(TAG, "findMore()入参-->" + contentType + " , " + lastContent);
        findContentsService.findNebulaContents(contentType, lastContent, callBack);
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /**
     * 检查账号是否在上传名单中
     */
    public void checkUploadWhite(Activity activity, final CallBack<Boolean> callBack) {
        Node bootNode = StarContext.getInstance().getNebulaNode();
        // The result is handed to AndroidExecutor together with the activity instead of calling
        // callBack directly.
        CallBack<Boolean> action = (b) -> {
            AndroidExecutor.execute(activity, callBack, b);
        };
        connectService.checkUploadWhite(bootNode, action);
    }

    /**
     * 查询热门资源
     */
    public void findHotResources(CallBack callBack) {
        Node bootNode = StarContext.getInstance().getNebulaNode();
        findContentsService.findHotResources(bootNode, callBack);
    }

    /**
     * 根据NodeId加载节点信息
     */
    public void findStarNodeProto(String nodeIdHex,
                                  CallBack<Response<StarNodeProto>> callBack) {
        // Hex.decode throws on a string that is not valid hex, before any service call.
        byte[] nodeId = Hex.decode(nodeIdHex);
        accountService.findStarNodeProto(nodeId, callBack);
    }

    /**
     * 获取内容坐标地址。
     */
    public void findContentCoordinate(Activity activity, byte[] contentKey, CallBack<Response<CoordinateProto>> callBack) {
        // Same pattern as checkUploadWhite: the coordinate response reaches callBack through
        // AndroidExecutor with the activity.
        findContentsService.findContentCoordinate(contentKey, coo -> {
            AndroidExecutor.execute(activity, callBack, coo);
        });
    }

}
