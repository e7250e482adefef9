/*
 * Implements content lookup by forwarding each query to the shared TcpClient singleton, mostly
 * against the nebula node held in StarContext, and handing the reply to the caller's CallBack.
 * findHotResources reuses findOnlineFiles with page 1, and the three-argument downloadThumbnail
 * delegates to the sized variant with a limit of 1. The sized thumbnail download scans the
 * content's valid block keys, requests image thumbnails through the injected IDownloadFile, and
 * reports a finished path, a null on failure, or an empty string when no image key exists.
 */
package top.elnera.consumerstar.service.find.impl;

import com.google.inject.Inject;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.IDownloadFile;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.service.find.IFindContents;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.FileUtil;

@Singleton
public final class FindContentsService implements IFindContents {

    /**
     * Injected by Guice; only the thumbnail download uses it.
     */
    @Inject
    private IDownloadFile downloadFileService;

    /**
     * Captured once per instance; every network query in this class goes through this client.
     */
    private TcpClient tcpClient = TcpClient.getInstance();

    @Override
    @Deprecated
    public void findContents(Node nebulaNode, final byte[] label, final CallBack callBack) {
        tcpClient.findFileListKeys(nebulaNode, label, new CallBack() {
            @Override
            public void execute(Object result) {
                // The caller receives the raw result first, whatever its code; the loop below only
                // prints file names when the code is SUCCESS and data is present.
                callBack.execute(result);
                Response response = (Response) result;
                if (response.getCode() == MsgCode.SUCCESS.getCode() && response.getData() != null) {
                    ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) response.getData();
                    List<FileBlockKeyProto> fileBlockKeyList = listFileBlockKeyProto.getList();
                    for (FileBlockKeyProto fileBlockKeyProto : fileBlockKeyList) {
                        System.out.println("查询到数据-->" + fileBlockKeyProto.getFileName() + "." + fileBlockKeyProto.getFileType());
                    }
                }
            }
        });
    }

    @Override
    public void findOnlineFiles(Node nebulaNode, int page, final CallBack callBack) {
        tcpClient.findOnlineFiles(nebulaNode, page, new CallBack() {
            @Override
            public void execute(Object result) {
                callBack.execute(result);
            }
        });
    }

    @Override
    public void findHotResources(Node nebulaNode, final CallBack callBack) {
        // Hot resources are simply page 1 of the online files.
        findOnlineFiles(nebulaNode, 1, new CallBack() {
            @Override
            public void execute(Object result) {
                callBack.execute(result);
            }
        });
    }

    ///////////////////////////////工具
    @Override
    public void downloadThumbnail(Node nebulaNode, final FileBlockKeyProto contentBlockKeyProto, CallBack callBack) {
        downloadThumbnail(nebulaNode, contentBlockKeyProto, 1, callBack);
    }

    @Override
    public void downloadThumbnail(Node nebulaNode, final FileBlockKeyProto contentBlockKeyProto,int size, final CallBack callBack) {
        List<byte[]> keyList = contentBlockKeyProto.getValidList();
        boolean hasJpgFlag = false;
        // Counts thumbnail requests issued, not keys seen: non-image keys are skipped before the
        // increment. Example: size 2 with keys [img, txt, img, img] requests the first and third
        // keys and then breaks. With size 0 or less, the first image still gets requested, because
        // 1 >= size holds right after it.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        for (byte[] fileKey : keyList) {
            // A throwaway proto holding only the key is used to read the file type, which isImg
            // checks with a leading dot.
            FileBlockKeyProto tempFileBlockKeyProto = new FileBlockKeyProto();
            tempFileBlockKeyProto.setKey(fileKey);
            String fileType = "." + tempFileBlockKeyProto.getFileType();
            if(!FileUtil.isImg(fileType)){
                continue;
            }
            // Set before the request so the empty-string fallback below is skipped once any image
            // was found.
            hasJpgFlag = true;
            downloadFileService.downloadThumbnailPicture(nebulaNode, contentBlockKeyProto, fileKey, new CallBack() {
                @Override
                public void execute(Object result) {
                    if (result instanceof DownloadResultEntity) {
                        DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                        // Done when the downloaded block count equals the total. With size above
                        // 1, the caller's callback can fire once per requested thumbnail.
                        if (resultEntity.getFileSumBlockNum() == resultEntity.getDownloadedSumNum()) {
                            System.out.println(contentBlockKeyProto.getFileName() + "：缩略图下载完毕-->" + resultEntity.getFilePath());
                            callBack.execute(resultEntity.getFilePath());
                        } else if (resultEntity.getType() != DownloadMsg.SUCCESS.getType() ||
                                resultEntity.getType() == DownloadMsg.CACHE.getType()) {
                            // Incomplete results that meet the failure condition give the caller
                            // null; other partial progress reports nothing.
                            System.err.println(contentBlockKeyProto.getFileName() + "：下载失败（如：没有下载源）-->" + resultEntity.getFilePath());
                            callBack.execute(null);
                        }
                    } else {
                        // Unexpected result types are only logged, and the caller's callback is
                        // not invoked for them.
                        System.out.println(contentBlockKeyProto.getFileName() + ":返回异常数据-->" + result);
                    }
                }
            });
            if (atomicInteger.incrementAndGet() >= size) {
                break;
            }
        }
        // An empty string, unlike the null used for failure, tells the caller the content has no
        // image file; it is delivered synchronously.
        if (!hasJpgFlag) {
            System.out.println("谁返回空---------》" + contentBlockKeyProto.getFileName());
            callBack.execute("");
        }
    }

    @Override
    public void findNebulaContents(byte[] target, CallBack callBack) {
        // Both nodes are read from StarContext on each call, so the query runs as the current node
        // against the current nebula.
        Node myNode = StarContext.getInstance().getMyNode();
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        System.out.println("findNebulaContents()-myNode-->" + myNode);
        tcpClient.findUnreadContents(nebulaNode,myNode,target,callBack);
    }

    @Override
    public void findNebulaContents(String contentType, FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack) {
        // A null targetContent sends a null target key; otherwise its key is used as the paging
        // value.
        byte[] target = null;
        if (targetContent != null) {
            target = targetContent.getKey();
        }
        Node myNode = StarContext.getInstance().getMyNode();
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.findUnreadContents(nebulaNode, myNode,contentType, target, callBack);
    }

    @Override
    public void findContentByKey(byte[] contentKey, CallBack<Response<FileBlockKeyProto>> callBack) {
        // Each single-content lookup below fetches the nebula at call time and passes the key and
        // callback straight to TcpClient.
        Node nebula = StarContext.getInstance().getNebulaNode();
        tcpClient.findContentByKey(nebula, contentKey, callBack);
    }

    @Override
    public void findOnlineStarsByContent(byte[] contentKey, CallBack<Response<ListStarNodeProto>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        tcpClient.findOnlineStarsByContent(nebula, contentKey, callBack);
    }

    @Override
    public void findOfflineStarsByContent(byte[] contentKey, CallBack<Response<ListStarNodeProto>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        tcpClient.findOfflineStarsByContent(nebula, contentKey, callBack);
    }

    @Override
    public void findContentCoordinate(byte[] contentKey, CallBack<Response<CoordinateProto>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        tcpClient.findContentCoordinate(nebula, contentKey, callBack);
    }

}
