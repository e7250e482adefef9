/*
 * Resolves a content key into its files for a node and delivers each file's result through
 * callbacks, either from downloads already recorded locally or over the network. A call to
 * download first asks SQLite whether the whole content and all its files still exist on disk. If
 * they do, it replays them on a thread pool; otherwise downloadFromInet expands the key with
 * analyseKeyProto, serves already-downloaded files from disk, hands the rest to a DownloadContent
 * and, once those have ended, asks the node for online paths of the FLV and MP4 files it held
 * back. Node lookups go through the shared TcpClient and answer asynchronously. Running content
 * downloads are kept by hex key so that stopDownload can reach them.
 */
package top.elnera.consumerstar.service.download.impl;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.IDownloadContent;
import top.elnera.consumerstar.service.download.handledownload.DownloadContent;
import top.elnera.consumerstar.service.download.handledownload.DownloadFile;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.sqlite.SQLiteService;
import top.elnera.consumerstar.utils.CommitTransfer;
import top.elnera.consumerstar.utils.StarConstants;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.FileUtil;
import top.elnera.swarm.publish.FileInfoUtil;

/**
 * @Description: 下载服务提供类
 */
@Singleton
public class DownloadContentService implements IDownloadContent {
    /**
     * Tag shared by every Log call in this class, so its output can be filtered together.
     */
    private static final String TAG = "consumer";

    /**
     * Cache replays run here, so download returns before local files are walked; the pool size is
     * fixed by StarConstants.THREAD_POOL_NUM and the pool is shared by every content download of
     * this singleton.
     */
    private ExecutorService readCacheExecutor = Executors.newFixedThreadPool(StarConstants.THREAD_POOL_NUM);

    //用来保存合集的下载状态，停止下载时使用
    private Map<String, DownloadContent> contentMap = new HashMap<>();


    /**
     * Single TcpClient instance used for every node request made here: file key lookup, thumbnail
     * lookup and online path reads.
     */
    private TcpClient tcpClient = TcpClient.getInstance();


    /**
     * Returns the instance that Holder creates on first use.
     */
    public static DownloadContentService getInstance() {
        return Holder.downloadService;
    }

    /**
     * Chooses between cache and network for a whole content: the cache replay is handed to
     * readCacheExecutor, while the network path is started directly on the caller's thread. A
     * false downloadFlvFlag makes FLV and MP4 files resolve to an online path instead of being
     * downloaded.
     */
    @Override
    public void download(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, boolean downloadFlvFlag, CallBack callBack) {
        Log.i(TAG, "下载的文件名称--> 《" + contentBlockKeyProto.getFileName() + "》");
        //先判断合集或文件是否下载过
        if (contentHasDownloaded(contentBlockKeyProto)) {
            // 下载过从本地存储提取
            readCacheExecutor.execute(() -> {
                downloadFromCache(nebulaNode, contentBlockKeyProto, downloadFlvFlag, callBack);
            });
        } else {
            //没下载，从网络下载
            downloadFromInet(nebulaNode, contentBlockKeyProto, downloadFlvFlag, callBack);
        }
    }

    /**
     * 判断合集是否下载过
     *
     * @param contentBlockKeyProto
     * @return
     */
    @Override
    public boolean contentHasDownloaded(FileBlockKeyProto contentBlockKeyProto) {
        // The content record alone is not enough: true is returned only when SQLite marks the
        // content downloaded and every key in its validList maps to a file that still exists. A
        // single deleted file therefore sends the whole content to the network path, while a
        // recorded content with an empty validList yields true.
        SQLiteService sqLiteService = SQLiteService.getInstance();

        /**
         * 从SQLite中分别获取合集及其子文件，检查是否全部下载过且本地文件存在
         */
        if (sqLiteService.contentHasDownloaded(contentBlockKeyProto)) {
            List<byte[]> fileKeys = contentBlockKeyProto.getValidList();
            for (byte[] fileKey : fileKeys) {
                File file = sqLiteService.getFileByProtoKey(fileKey);
                // The empty branch means the file is present and the loop moves on to the next
                // key.
                if (file != null && file.exists()) {
                } else {
                    Log.i(TAG, "检测到已下载文件不存在");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 从本地缓存读取合集中的文件
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param downloadFlvFlag
     */
    @Override
    public void downloadFromCache(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto,
                                  boolean downloadFlvFlag, CallBack callBack) {
        Log.i(TAG, "文件已经被下载过，开始读取本地文件-->" + contentBlockKeyProto.getFileName());
        // Files still on disk report in validList order on this executor thread; missing ones fall
        // back to node requests and report later through their own callbacks.
        List<byte[]> byteList = contentBlockKeyProto.getValidList();
        System.out.println("===============>" + byteList);
        for (byte[] keyByte : byteList) {
            getFileFromLocalCache(nebulaNode, contentBlockKeyProto, keyByte, downloadFlvFlag, callBack);
        }
    }

    /**
     * 获取本地文件
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param key
     * @param downloadFlvFlag
     */
    private void getFileFromLocalCache(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, boolean downloadFlvFlag
            , CallBack callBack) {
        // A throwaway proto is filled from the raw key only to read back the size, block size and
        // type that the code takes from it after setKey; no node lookup happens here.
        FileBlockKeyProto tempKeyProto = new FileBlockKeyProto();
        tempKeyProto.setKey(key);

        //文件fileBlockNum
        int fileBlockNum = FileInfoUtil.genFileBlockNum(tempKeyProto.getFileSize(), tempKeyProto.getBlockSize());
        SQLiteService sqLiteService = SQLiteService.getInstance();
        File file = sqLiteService.getFileByProtoKey(key);
        if (file != null && file.exists()) {
            // Downloaded and total block counts are both fileBlockNum, so the result reads as
            // complete; the type is CACHE, unlike downloadSingleFileByKeyCache, which reports
            // SUCCESS for the same situation.
            DownloadResultEntity resultEntity = new DownloadResultEntity(DownloadMsg.CACHE.getType(),
                    nebulaNode, key, file.getAbsolutePath(), fileBlockNum, fileBlockNum);
            Log.i(TAG, "缓存返回数据-->" + file.getAbsolutePath());
            callBack.execute(resultEntity);
        } else {
            //本地不存在文件，需要重新下载
            Log.i(TAG, "本地不存在文件，需要重新下载");
            // With video download off, a missing FLV or MP4 is not fetched and its online path is
            // requested instead; other files, or any file when downloadFlvFlag is true, are
            // downloaded again into the content's save directory.
            if (!downloadFlvFlag) {
                //不下载flv，需要判断key
                if (FileTypeEnum.FLV.getFileType().equals(tempKeyProto.getFileType()) || FileTypeEnum.MP4.getFileType().equals(tempKeyProto.getFileType())) {
                    getRTMPPath(nebulaNode, tempKeyProto, callBack);
                } else {
                    downloadSingleFileByKeyInet(nebulaNode, contentBlockKeyProto, key, callBack);
                }
            } else {
                downloadSingleFileByKeyInet(nebulaNode, contentBlockKeyProto, key, callBack);
            }
        }
    }

    /**
     * Registers the content for stopDownload before any lookup, expands it into file protos and
     * splits them three ways: already-downloaded files are served from disk, video files wait for
     * online paths when downloadFlvFlag is false, and the rest go to DownloadContent. The video
     * paths are requested only after every remaining file has ended.
     */
    @Override
    public void downloadFromInet(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto,
                                 boolean downloadFlvFlag, CallBack callBack) {
        // Computed once here and shared by every file of this content.
        String saveDirectory = getSaveDirectory(contentBlockKeyProto);
        DownloadContent downloadContent = new DownloadContent();
        // The map key is the hex string of the content key, the form stopDownload looks up; a
        // second download of the same content replaces the earlier entry.
        contentMap.put(Hex.toHexString(contentBlockKeyProto.getKey()), downloadContent);
        analyseKeyProto(nebulaNode, contentBlockKeyProto, new CallBack() {
            @Override
            public void execute(Object result) {
                // Errors from analyseKeyProto arrive as a DownloadResultEntity, such as
                // NODENOTONLINE after a failed connection, and are forwarded unchanged; each
                // failed lookup sends its own, so the caller can see several.
                if (result instanceof DownloadResultEntity) {
                    //出现错误并返回信息
                    callBack.execute(result);
                } else if (result instanceof List) {

                    //需要下载的文件列表和flv文件列表
                    List<FileBlockKeyProto> fileBlockKeyProtoList = (List<FileBlockKeyProto>) result;
                    List<FileBlockKeyProto> flvFileBlockKeyProtoList = new ArrayList<>();
                    SQLiteService sqLiteService = SQLiteService.getInstance();
                    // An explicit Iterator is used because entries are removed while walking the
                    // list; removing through the list itself inside a for-each loop would throw
                    // ConcurrentModificationException.
                    Iterator<FileBlockKeyProto> iterator = fileBlockKeyProtoList.iterator();
                    while (iterator.hasNext()) {
                        FileBlockKeyProto fileBlockKeyProto = iterator.next();
                        System.out.println("当前类型--->" + fileBlockKeyProto.getFileType());
                        if (!downloadFlvFlag) {
                            //视频文件单独收集
                            if (FileTypeEnum.FLV.getFileType().equals(fileBlockKeyProto.getFileType()) || FileTypeEnum.MP4.getFileType().equals(fileBlockKeyProto.getFileType())) {
                                Log.i(TAG, "执行了判断flv逻辑");
                                flvFileBlockKeyProtoList.add(fileBlockKeyProto);
                                iterator.remove();
                            } else {
                                //其他类型直接下载，判断文件是否已经下载，如果下载过从本地提取
                                boolean hasDownloadFlag = sqLiteService.fileHasDownloaded(fileBlockKeyProto.getKey());
                                System.out.println("文件已经下载过了吗-->" + hasDownloadFlag);
                                // Files already recorded in SQLite go to
                                // downloadSingleFileByKeyCache, which downloads them again if the
                                // recorded file is gone. They are removed here so DownloadContent
                                // does not fetch them a second time.
                                if (hasDownloadFlag) {
                                    downloadSingleFileByKeyCache(nebulaNode, contentBlockKeyProto, sqLiteService, fileBlockKeyProto.getKey(), callBack);
                                    iterator.remove();
                                }
                            }
                        } else {
                            //下载模式,判断文件是否已经下载，如果下载过从本地提取
                            boolean hasDownloadFlag = sqLiteService.fileHasDownloaded(fileBlockKeyProto.getKey());
                            System.out.println("下载模式。文件已经下载过了吗-->" + hasDownloadFlag);
                            if (hasDownloadFlag) {
                                downloadSingleFileByKeyCache(nebulaNode, contentBlockKeyProto, sqLiteService, fileBlockKeyProto.getKey(), callBack);
                                iterator.remove();
                            }
                        }
                    }

                    // With nothing left to download, the video paths are requested at once and
                    // neither a latch nor a DownloadContent is created; if there are no videos
                    // either, no further callbacks come from this branch.
                    if (fileBlockKeyProtoList.size() == 0) {
                        for (FileBlockKeyProto fileBlockKeyProto : flvFileBlockKeyProtoList) {
                            Log.i(TAG, "执行到这里表示所有文件都是flv");
                            getRTMPPath(nebulaNode, fileBlockKeyProto,callBack);
                        }
                        return;
                    }

                    System.out.println("fileList" + fileBlockKeyProtoList.size() + ",flvList-->" + flvFileBlockKeyProtoList.size());

                    //文件下载数量标识位

                    CountDownLatch countDownLatch = new CountDownLatch(fileBlockKeyProtoList.size());
                    // Keys of files already counted as ended, stored as hex strings; add returns
                    // true only for the first report of a key, so repeated final reports for one
                    // file count the latch down once.
                    Set<String> endedFiles = ConcurrentHashMap.newKeySet();
                    // TRANSFER_CHAIN_SUCESS counts the latch down and is not forwarded to the
                    // caller. Every other result type passes straight through to callBack; a file
                    // that ends, downloaded whole or failed, counts the latch down too, once.
                    downloadContent.startDownloadContent(nebulaNode, contentBlockKeyProto, fileBlockKeyProtoList, saveDirectory, new CallBack() {
                        @Override
                        public void execute(Object result) {
                            DownloadResultEntity resultEntity = (DownloadResultEntity)result;
                            if (resultEntity.getType() == DownloadMsg.TRANSFER_CHAIN_SUCESS.getType()) {
                                //下载一个文件成功后，计数减一
                                System.out.println("下载完成了一个-->" + resultEntity.getFilePath());
                                countDownLatch.countDown();
                            } else {
                                // Example with three files and a latch of 3: SUCCESS with 4 of 10
                                // blocks is only forwarded; SUCCESS with 10 of 10 counts down to
                                // 2. NODENOTONLINE is forwarded without counting, so that file can
                                // still end later, and any other type counts as ended and brings
                                // it down to 1.
                                boolean fileEnded = resultEntity.getType() == DownloadMsg.SUCCESS.getType()
                                        ? resultEntity.getDownloadedSumNum() == resultEntity.getFileSumBlockNum()
                                        : resultEntity.getType() != DownloadMsg.NODENOTONLINE.getType();
                                byte[] fileKey = resultEntity.getKey();
                                callBack.execute(result);
                                // callBack runs before the count-down, so the caller sees a file's
                                // final result before the waiting thread can go on to the video
                                // paths.
                                if (fileEnded && endedFiles.add(Hex.toHexString(fileKey))) {
                                    countDownLatch.countDown();
                                }
                            }
                        }
                    });

                    /**
                     * 另开启线程，等待所有文件下载完毕后再获取flv文件的路径
                     */
                    new Thread(() -> {
                        try {
                            System.out.println("等待中..............");
                            countDownLatch.await();
                            System.out.println("等待完毕.................");
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        for (FileBlockKeyProto fileBlockKeyProto1 : flvFileBlockKeyProtoList) {
                            Log.i(TAG, "执行到这里--->" + fileBlockKeyProto1.getFileName());
                            getRTMPPath(nebulaNode, fileBlockKeyProto1, callBack);
                        }
                    }).start();
                }
            }
        });
    }

    /**
     * 根据contentHash获取下载文件保存的路径
     *
     * @param contentBlockKeyProto
     * @return
     */
    @Override
    public String getSaveDirectory(FileBlockKeyProto contentBlockKeyProto) {
        byte[] key = contentBlockKeyProto.getKey();
        // Example: a 32-byte key gives 64 hex characters, cut to the first 20 by FBK_PREFFIX_NUM.
        // The directory is DOWNLOAD_ROOT_PATH, a separator, the time string of the content
        // timestamp, a dash and that prefix; keys of 10 bytes or fewer are used whole.
        String keyHex = Hex.toHexString(key);
        if (keyHex.length() > FBK_PREFFIX_NUM) {
            keyHex = keyHex == null ? "null" : keyHex.substring(0, FBK_PREFFIX_NUM);
        }
        return StarContext.DOWNLOAD_ROOT_PATH + File.separator + StarTimeUtil.genTimeString(contentBlockKeyProto.getTimestamp())
                + "-" + keyHex;
    }

    /**
     * Single-file entry point: SQLite decides between the disk copy and a network download; both
     * report to callBack, and any download uses the content's save directory and node list.
     */
    @Override
    public void downloadSingleFileByKey(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, CallBack callBack) {
        SQLiteService sqLiteService = SQLiteService.getInstance();
        boolean hasDownloadFlag = sqLiteService.fileHasDownloaded(key);
        System.out.println("文件已经下载过了吗-->" + hasDownloadFlag);
        if (hasDownloadFlag) {
            downloadSingleFileByKeyCache(nebulaNode, contentBlockKeyProto, sqLiteService, key, callBack);
        } else {
            downloadSingleFileByKeyInet(nebulaNode, contentBlockKeyProto, key, callBack);
        }
    }

    /**
     * 缩略图下载
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param key
     * @param callBack
     */
    @Override
    public void downloadThumbnailFileByKey(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, CallBack callBack) {
        // Looks up the thumbnail's proto through findThumbnailFileProto and downloads it like a
        // normal file, into the content's directory and from the content's node list. On any code
        // other than SUCCESS only an error is printed, and callBack is never called.
        String saveDirectory = getSaveDirectory(contentBlockKeyProto);
        List<Node> nodeList = contentBlockKeyProto.getNodeList();
        getThumbnailFileBlockKeyProto(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                System.out.println("response.code=" + response.getCode());
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    FileBlockKeyProto fileBlockKeyProto = (FileBlockKeyProto) response.getData();
                    // The final true argument differs from downloadSingleFile, which passes false
                    // and saves straight under DOWNLOAD_ROOT_PATH.
                    DownloadFile downloadFile = new DownloadFile(nebulaNode, nodeList, fileBlockKeyProto, saveDirectory
                            , true);
                    downloadFile.startDownload(new CallBack() {
                        @Override
                        public void execute(Object result) {
                            callBack.execute(result);
                        }
                    });
                } else {
                    System.err.println("连接nebula出现问题，code=" + response.getCode());
                }
            }
        });
    }

    /**
     * 文件直接从网络获取
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param key
     * @param callBack
     */
    public void downloadSingleFileByKeyInet(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, CallBack callBack) {
        // Same pattern as the thumbnail download but with the ordinary file key lookup; a failed
        // lookup is only printed to stderr, so callBack gets no result for that key.
        String saveDirectory = getSaveDirectory(contentBlockKeyProto);
        List<Node> nodeList = contentBlockKeyProto.getNodeList();
        findKeyProtoByKey(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                System.out.println("response.code=" + response.getCode());
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    FileBlockKeyProto fileBlockKeyProto = (FileBlockKeyProto) response.getData();
                    DownloadFile downloadFile = new DownloadFile(nebulaNode, nodeList, fileBlockKeyProto, saveDirectory
                            , true);
                    downloadFile.startDownload(new CallBack() {
                        @Override
                        public void execute(Object result) {
                            callBack.execute(result);
                        }
                    });
                } else {
                    System.err.println("连接nebula出现问题");
                }
            }
        });
    }


    /**
     * 文件从缓存提取
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param sqLiteService
     * @param key
     * @param callBack
     */
    public void downloadSingleFileByKeyCache(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, SQLiteService sqLiteService, byte[] key, CallBack callBack) {
        // Unlike getFileFromLocalCache, the disk file is found by the file block key read from the
        // rebuilt proto, not by the raw key.
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        //文件fileBlockNum
        int fileBlockNum = FileInfoUtil.genFileBlockNum(fileBlockKeyProto.getFileSize(), fileBlockKeyProto.getBlockSize());
        byte[] fileBlockKey = fileBlockKeyProto.getFileBlockKey();
        File file = sqLiteService.getFileByFileHashKey(fileBlockKey);
        if (file != null && file.exists()) {
            if (file != null && file.exists()) {
                Log.i(TAG, "已经下载过这个文件-->" + FileUtil.getFileNameWithType(file.getAbsolutePath()));
                // Reported as SUCCESS with both block counts set to fileBlockNum, so the caller
                // treats the file as fully present.
                DownloadResultEntity downloadResultEntity =
                        new DownloadResultEntity(DownloadMsg.SUCCESS.getType(), nebulaNode, key, file.getAbsolutePath(), fileBlockNum, fileBlockNum);
                callBack.execute(downloadResultEntity);
            } else {
                Log.i(TAG, "downloadSingleFileByKeyCache-->其他情况");
            }
        } else {
            // When SQLite returns no file, the name is taken from the proto because there is no
            // path; in either case the file is then fetched again through
            // downloadSingleFileByKeyInet.
            Log.i(TAG, "本地文件已经删除，重新下载这个文件-->"
                    + (file == null ? fileBlockKeyProto.getFileName() : FileUtil.getFileNameWithType(file.getAbsolutePath())));
            downloadSingleFileByKeyInet(nebulaNode, contentBlockKeyProto, key, callBack);
        }
    }


    /**
     * 根据文件hash码向承载相应分片的nebulaNode查询文件信息
     *
     * @param nebulaNode
     * @param bytes
     */
    @Override
    public void findKeyProtoByKey(Node nebulaNode, byte[] bytes, CallBack callBack) {
        // Forwards the Response from getSingleFileBlockKeyProto unchanged, failure codes included,
        // so callers must check the code themselves.
        getSingleFileBlockKeyProto(nebulaNode, bytes, new CallBack() {
            @Override
            public void execute(Object result) {
                callBack.execute(result);
            }
        });
    }


    /**
     * Unlike the content paths, the file goes straight into DOWNLOAD_ROOT_PATH with false as the
     * last DownloadFile argument, and the caller supplies the source node list.
     */
    @Override
    public void downloadSingleFile(Node nebulaNode, List<Node> srcNodeList, FileBlockKeyProto fileBlockKeyProto, CallBack callBack) {
        String saveDirectory = StarContext.DOWNLOAD_ROOT_PATH;
        DownloadFile downloadFile = new DownloadFile(nebulaNode, srcNodeList, fileBlockKeyProto, saveDirectory, false);
        downloadFile.startDownload(callBack);
    }

    /**
     * 解析合集的contentBlockKeyProto中的validList，将其中包含的fileBlockKeyProto列表通过callBack返回
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     *             合集的contentBlockKeyProto
     */
    public void analyseKeyProto(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, CallBack callBack) {

        //合集文件key列表
        List<FileBlockKeyProto> fileBlockKeyProtoList = new ArrayList<>();

        // A proto with no type, or with any type other than "list", is treated as one file and
        // returned at once as a one-element list, so callBack runs on the caller's thread before
        // this method returns.
        String contentType = contentBlockKeyProto.getFileType();
        if (contentType == null) {
            fileBlockKeyProtoList.add(contentBlockKeyProto);
            System.err.println("【警告！】该FileBlockKeyProto没有分类标识，程序默认该key为单独一个文件的key");
            callBack.execute(fileBlockKeyProtoList);
            return;
        }

        if (!"list".equals(contentType)) {
            fileBlockKeyProtoList.add(contentBlockKeyProto);
            callBack.execute(fileBlockKeyProtoList);
            return;
        }

        // For a "list" content each valid key is looked up on the node, and results are appended
        // in arrival order rather than validList order. The list is delivered only when its size
        // equals validList's size, so one lookup that fails or returns no data keeps it from ever
        // being delivered, and an empty validList delivers nothing.
        List<byte[]> fileKeyList = contentBlockKeyProto.getValidList();
        for (byte[] fileKey : fileKeyList) {
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(fileKey);

            // The type is given to FileUtil.isImg with a leading dot, in extension form.
            String fileType = "." + fileBlockKeyProto.getFileType();
            //如果是图片
            if (FileUtil.isImg(fileType)) {
                // Images are resolved through the thumbnail lookup, so the list holds the proto
                // returned by that lookup.
                getThumbnailFileBlockKeyProto(nebulaNode, fileKey, new CallBack() {
                    @Override
                    public void execute(Object result) {
                        Response response = (Response) result;
                        if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {

                            // A failed connection is reported as NODENOTONLINE with the one-byte
                            // key {0}, an empty path and zero block counts, and nothing is added
                            // to the list.
                            DownloadResultEntity downloadResultEntity =
                                    new DownloadResultEntity(DownloadMsg.NODENOTONLINE.getType(), nebulaNode, new byte[]{0}, "", 0, 0);
                            callBack.execute(downloadResultEntity);
                            return;
                        }
                        if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                            FileBlockKeyProto keyProto = (FileBlockKeyProto) response.getData();

                            if (keyProto == null) {
                                return;
                            }

                            //文件名
                            String fileName = keyProto.getFileName() + "." + keyProto.getFileType();
                            Log.i(TAG, "分析下载的合集中包含缩略图文件："
                                    + fileName + "，大小" + FileUtil.fileSizeToKMG(Long.valueOf(keyProto.getFileSize()), 2));
                            fileBlockKeyProtoList.add(keyProto);
                            if (fileBlockKeyProtoList.size() == fileKeyList.size()) {
                                callBack.execute(fileBlockKeyProtoList);
                            }
                        }
                    }
                });
            } else {
                // Other file types use the ordinary key lookup; the handling of codes and of
                // completion is the same as for images.
                getSingleFileBlockKeyProto(nebulaNode, fileKey, new CallBack() {
                    @Override
                    public void execute(Object result) {
                        Response response = (Response) result;
                        if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {

                            DownloadResultEntity downloadResultEntity =
                                    new DownloadResultEntity(DownloadMsg.NODENOTONLINE.getType(), nebulaNode, new byte[]{0}, "", 0, 0);
                            callBack.execute(downloadResultEntity);
                            return;
                        }
                        if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                            FileBlockKeyProto keyProto = (FileBlockKeyProto) response.getData();

                            if (keyProto == null) {
                                return;
                            }

                            //文件名
                            String fileName = keyProto.getFileName() + "." + keyProto.getFileType();
                            Log.i(TAG, "分析下载的合集中包含文件："
                                    + fileName);

                            fileBlockKeyProtoList.add(keyProto);
                            if (fileBlockKeyProtoList.size() == fileKeyList.size()) {
                                callBack.execute(fileBlockKeyProtoList);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * 获取nebulaNode中存储的fileKey相关的FileBlockKeyProto返回Response
     *
     * @param nebulaNode
     * @param key
     */
    public void getSingleFileBlockKeyProto(Node nebulaNode, byte[] key, CallBack callBack) {
        // Adds only a log line around TcpClient.findFileKey; the result is cast to Response for
        // that line, so it must be one.
        tcpClient.findFileKey(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                System.out.println("service执行完毕getSingleFileBlockKeyProto-->" + ((Response) result).getCode());
                callBack.execute(result);
            }
        });
    }

    /**
     * Same as getSingleFileBlockKeyProto, but asks the node for the thumbnail's proto through
     * findThumbnailFileProto.
     */
    public void getThumbnailFileBlockKeyProto(Node nebulaNode, byte[] key, CallBack callBack) {
        tcpClient.findThumbnailFileProto(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                System.out.println("service执行完毕getThumbnailFileBlockKeyProto-->" + ((Response) result).getCode());
                callBack.execute(result);
            }
        });
    }


    /**
     * The key must be the hex string of the content key, as stored by downloadFromInet; an unknown
     * key is ignored. Cache replays and single-file downloads are not entered in contentMap, so
     * they cannot be stopped this way.
     */
    @Override
    public void stopDownload(String key) {
        DownloadContent downloadContent = contentMap.get(key);
        if (downloadContent != null) {
            downloadContent.setStopDownload();
        }
    }


    /**
     * Number of hex characters of the content key kept in a save directory name, which covers 10
     * key bytes.
     */
    private static final int FBK_PREFFIX_NUM = 20;

    /**
     * Holder idiom: downloadService is created when Holder is first loaded, on the first
     * getInstance call, and class initialization runs that once.
     */
    private static class Holder {
        private static DownloadContentService downloadService = new DownloadContentService();
    }

    /**
     * Video playback entry point: asks the node for an online path instead of downloading the
     * file.
     */
    @Override
    public void findOnlineVideoPath(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, CallBack callBack) {
        System.out.println("视频执行----------------->");
        getRTMPPath(nebulaNode, fileBlockKeyProto, callBack);
    }

    /**
     * The node is asked for the path by the file block key, not by the raw key, and the reply
     * bytes become a string in the platform default charset. No data gives FILEISNULL with a null
     * path; otherwise SUCCESS carries the path as the file path, with zero block counts because no
     * blocks are transferred.
     */
    private void getRTMPPath(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, CallBack callBack) {
        NodeProto nodeProto = new NodeProto();
        nodeProto.setNode(nebulaNode);
        tcpClient.readFilePath(nebulaNode, nodeProto, fileBlockKeyProto.getFileBlockKey(), new CallBack() {
            @Override
            public void execute(Object result) {
                DownloadResultEntity resultEntity;
                Response response = (Response) result;
                byte[] bytes = (byte[]) response.getData();
                if (bytes == null) {
                    resultEntity = new DownloadResultEntity(DownloadMsg.FILEISNULL.getType(), nebulaNode, fileBlockKeyProto.getKey(), null, 0, 0);
                } else {
                    String rtmpPath = new String(bytes);
                    Log.i(TAG, "获取视频网络路径------------>\n" + rtmpPath);
                    resultEntity = new DownloadResultEntity(DownloadMsg.SUCCESS.getType(), nebulaNode, fileBlockKeyProto.getKey(), rtmpPath, 0, 0);
                }
                callBack.execute(resultEntity);
            }
        });
    }

    /**
     * 提交flv文件传输链
     *
     * @param nebulaNode
     * @param fileBlockKeyProto
     */
    private void commitTransferChain(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto) {
        // Requests a transfer chain with the same node passed as both the first and the third
        // argument and the file size as the byte count; the reply only triggers a log line.
        long byteCount = fileBlockKeyProto.getFileSize();
        CommitTransfer.getInstance().chainFileBlockRequest(nebulaNode, fileBlockKeyProto
                , nebulaNode, byteCount, new CallBack() {
                    @Override
                    public void execute(Object result) {
                        logger.info("提交flv文件传输链-->{}", fileBlockKeyProto.getFileName());
                    }
                });
    }

    @Override
    public File getFileByFileHashKey(byte[] fileHashKey) {
        // Direct SQLite lookup by file hash key; the other callers here check the result for null
        // before using it.
        SQLiteService sqLiteService = SQLiteService.getInstance();
        return sqLiteService.getFileByFileHashKey(fileHashKey);
    }

    /**
     * 获取合集中第一个视频文件的在线播放路径
     *
     * @param nebulaNode
     * @param contentBlockKeyProto
     * @param callBack
     */
    @Override
    public void downloadThumbnailOfVideo(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto, CallBack callBack) {
        // Only the first MP4 or FLV key in validList is used, because of the break; a content
        // without one gives no callback at all.
        List<byte[]> validList = contentBlockKeyProto.getValidList();
        for (byte[] bytes : validList) {
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(bytes);
            String fileType = fileBlockKeyProto.getFileType();
            if (FileTypeEnum.MP4.getFileType().equals(fileType) || FileTypeEnum.FLV.getFileType().equals(fileType)) {
                findOnlineVideoPath(nebulaNode, fileBlockKeyProto, callBack);
                break;
            }
        }
    }
}
