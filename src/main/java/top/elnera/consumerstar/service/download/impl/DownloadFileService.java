/*
 * Fetches user files and thumbnails, either from a copy already recorded on this device or by
 * asking a cloud node over TcpClient for the file's metadata and handing that metadata to a
 * DownloadFile task. The public download entry points queue their work on a fixed thread pool. The
 * local check goes through SQLiteService, which maps a block key derived from the user key to a
 * file on disk. Network paths chain callbacks: a metadata lookup, then downloadCore, which records
 * the task in downloadingMap so stopDownloadFile can signal it later. Results reach the caller as
 * DownloadResultEntity objects, or as null when a thumbnail is over the size limit.
 */
package top.elnera.consumerstar.service.download.impl;

import android.util.Log;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.inject.Singleton;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.FileDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.IDownloadFile;
import top.elnera.consumerstar.service.download.handledownload.DownloadFile;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.sqlite.SQLiteService;
import top.elnera.consumerstar.utils.StarConstants;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.swarm.publish.FileInfoUtil;

/**
 * Marked as a singleton for injection. downloadingMap belongs to each instance, so
 * stopDownloadFile only finds tasks that were started through this same instance.
 */
@Singleton
public class DownloadFileService implements IDownloadFile {
    private static final String TAG = "DownloadFileService";

    /**
     * Number of leading hex characters of the file key kept in a save-directory name; 20 hex
     * characters cover the first 10 key bytes.
     */
    private static final int FBK_PREFFIX_NUM = 20;


    /**
     * Every public download request runs here, so at most THREAD_POOL_NUM of these tasks run at
     * once and later requests wait in the pool's queue.
     */
    private ExecutorService downloadExecutor = Executors.newFixedThreadPool(StarConstants.THREAD_POOL_NUM);


    /**
     * Room DAO used here only to delete records by path; every local lookup in this class goes
     * through SQLiteService instead.
     */
    private FileDao fileDao = AppDatabase.getDb().fileDao();
    /**
     * 正在下载的文件
     * key：文件key的十六进制字符串
     * value：下载文件任务
     */
    private Map<String, DownloadFile> downloadingMap = new ConcurrentHashMap<>(16);

    /**
     * Shared client for every request to a cloud node: file metadata, thumbnail metadata and
     * stream path lookups.
     */
    private TcpClient tcpClient = TcpClient.getInstance();


    /**
     * 下载文件
     * 多线程方式
     * 情况1：本地有数据库中的本次下载记录，直接从本地读取返回给上层
     * 情况2：没有，然后直接从网络下载
     *
     * @param cloudNode              云锦服务节点信息
     * @param contentBlockKeyProto 包含：文件单个原始文件fileBlockKey，数据分块块大小blockSize，文件名称，文件类型，文件时间戳等
     * @param key                     用户文件唯一标识key【原始文件key】
     * @param callBack                回调
     */
    @Override
    public void downloadFile(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, CallBack callBack) {
        // Returns at once. The local check and any lookup run on a pool thread, and callBack is
        // invoked from there or from TcpClient's reply path.
        downloadExecutor.execute(() -> {
            //第一步检查数据库里面有无下载记录,有则直接返回
            boolean downloadFlag = fileHasDownloaded(key);
            // True only when a recorded file exists with exactly the size encoded in key; a
            // partial file counts as not downloaded and is fetched again from the network.
            if (downloadFlag) {
                Log.d(TAG, "文件下载过，从本地读取：");
                loadLocalFile(cloudNode, contentBlockKeyProto, key, callBack);
            } else {
                Log.d(TAG, "文件未下载过，从网络读取：");
                downloadFileFromServer(cloudNode, contentBlockKeyProto, key, callBack);
            }
        });
    }




    /**
     * Download files
     * Multithreaded way
     * Case 1: There is a local download record in the database, read directly from the local and return to the upper layer
     * Case 2: No, download directly from the Internet
     * <p>
     * 下载文件
     * 多线程方式
     * 情况1：本地有数据库中的本次下载记录，直接从本地读取返回给上层
     * 情况2：没有，然后直接从网络下载
     *
     * @param cloudNode              Cloud Node Information
     * @param srcNodeList            src node list
     * @param saveDirectory          save path for downloaded files
     * @param key                    User file primary key
     * @param callBack               call back
     */
    @Override
    public void downloadFile(Node cloudNode, List<Node> srcNodeList, String saveDirectory, byte[] key, CallBack callBack) {
        // Same flow as the overload above, but the sources come from srcNodeList and files are
        // saved under saveDirectory rather than a directory derived from a content proto.
        downloadExecutor.execute(() -> {
            //第一步检查数据库里面有无下载记录,有则直接返回
            boolean downloadFlag = fileHasDownloaded(key);
            if (downloadFlag) {
                Log.i(TAG, "文件已下载过，从本地读取-->");
                // This overload reports the local copy with a null node in the result entity, even
                // though cloudNode is available here.
                loadLocalFile(key, callBack);
            } else {
                Log.i(TAG, "文件未下载过，从服务器读取-->");
                downloadFileFromServer(cloudNode, srcNodeList, saveDirectory, key, callBack);
            }
        });
    }

    /**
     * 本地加载文件
     *
     * @param cloudNode              云负载信息
     * @param contentBlockKeyProto 内容数据
     * @param key                     标识
     * @param callBack with entity:DownloadResultEntity
     *                 成功：返回DownloadResultEntity
     */
    private void loadLocalFile(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, CallBack callBack) {
        //1获取文件的数据块数量
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        // The proto holds only what setKey derives from the key bytes, so the file size, block
        // size and block key below all come from the key itself.
        fileBlockKeyProto.setKey(key);
        int fileBlockNum = FileInfoUtil.genFileBlockNum(fileBlockKeyProto.getFileSize(), fileBlockKeyProto.getBlockSize());

        // 2然后寻找硬盘上存不存在这个文件
        byte[] blockKey = fileBlockKeyProto.getFileBlockKey();
        SQLiteService sqLiteService = SQLiteService.getInstance();
        // Reached only after fileHasDownloaded returned true for the same key, so this lookup
        // resolves the same file that passed the size check.
        File file = sqLiteService.getFileByFileHashKey(blockKey);
        Log.i(TAG, "数据库记录且本地存在，返回filePath=" + file.getAbsolutePath());
        // 3返回给外侧查询结果
        DownloadResultEntity downloadResultEntity = new DownloadResultEntity(DownloadMsg.CACHE.getType(), cloudNode, key
                , file.getAbsolutePath(), fileBlockNum, fileBlockNum);
        // Reported as CACHE so the receiver can tell a local hit from a network download; key is
        // the user key that was passed in, not the block key.
        callBack.execute(downloadResultEntity);
    }

    /**
     * 本地加载文件
     *
     * @param key      标识
     * @param callBack with entity:DownloadResultEntity
     *                 成功：返回DownloadResultEntity
     */
    private void loadLocalFile(byte[] key, CallBack callBack) {
        //1获取文件的数据块数量
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        int fileBlockNum = FileInfoUtil.genFileBlockNum(fileBlockKeyProto.getFileSize(), fileBlockKeyProto.getBlockSize());

        // 2然后寻找硬盘上存不存在这个文件
        byte[] blockKey = fileBlockKeyProto.getFileBlockKey();
        SQLiteService sqLiteService = SQLiteService.getInstance();
        File file = sqLiteService.getFileByFileHashKey(blockKey);
        Log.i(TAG, "数据库记录且本地存在，返回filePath=" + file.getAbsolutePath());
        // 3返回给外侧查询结果
        DownloadResultEntity downloadResultEntity = new DownloadResultEntity(DownloadMsg.CACHE.getType(), null, key,
                file.getAbsolutePath(), fileBlockNum, fileBlockNum);
        callBack.execute(downloadResultEntity);
    }


    /**
     * 从服务器下载文件
     * 首先向nebula查询文件元信息对象，成功后开始下载；失败则记录状态码并回调FILEISNULL
     *
     * @param cloudNode              nebula节点信息
     * @param contentBlockKeyProto 文件内容信息
     * @param key                     用户文件唯一索引key
     * @param callBack               call back
     */
    private void downloadFileFromServer(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] key, CallBack callBack) {
        // On a non-success code the caller's callBack receives a FILEISNULL entity, so callers get
        // a reply for a failed metadata lookup.
        findFileBlockKeyProto(cloudNode, key, new CallBack() {
            @Override
            public void execute(Object entity) {
                Response response = (Response) entity;
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    FileBlockKeyProto fileBlockKeyProto = (FileBlockKeyProto) response.getData();
                    downloadCore(cloudNode, contentBlockKeyProto, fileBlockKeyProto, callBack);
                } else {
                    Log.e(TAG, "从服务器下载文件失败，状态码code=" + response.getCode());
                    callBack.execute(new DownloadResultEntity(DownloadMsg.FILEISNULL.getType(), cloudNode, key, "", 0, 0));
                }
            }
        });
    }

    /**
     * 从服务器下载文件
     * 首先向nebula查询文件元信息对象，成功后开始下载；失败则只记录状态码
     *
     * @param cloudNode         nebula节点信息
     * @param srcNodeList       multi src node for download
     * @param saveDirectory     save directory for download
     * @param key               用户文件唯一索引key
     * @param callBack          call back
     */
    private void downloadFileFromServer(Node cloudNode, List<Node> srcNodeList, String saveDirectory, byte[] key, CallBack callBack) {
        findFileBlockKeyProto(cloudNode, key, new CallBack() {
            @Override
            public void execute(Object entity) {
                Response response = (Response) entity;
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    FileBlockKeyProto fileBlockKeyProto = (FileBlockKeyProto) response.getData();
                    // srcNodeList and saveDirectory pass through unchanged; only the metadata
                    // comes from the server.
                    downloadCore(cloudNode, srcNodeList, saveDirectory, fileBlockKeyProto, callBack);
                } else {
                    Log.e(TAG, "连接nebula获取文件完整对象出现问题，状态码code=" + response.getCode());
                }

            }
        });
    }

    /**
     * 下载缩略图文件
     * 多线程方式
     * 情况1：本地有数据库中的本次下载记录，直接从本地读取返回给上层
     * 情况2：没有，然后直接从网络下载
     *
     * @param cloudNode              云锦服务节点信息
     * @param contentBlockKeyProto 包含：文件单个原始文件超级key，数据分块块大小blockSize，文件名称，文件类型，文件时间戳等
     * @param originFileKey           用户文件原始数据唯一标识key【原始】
     * @param callBack                回调
     */
    @Override
    public void downloadThumbnailPicture(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] originFileKey,
                                         CallBack callBack) {
        // Read once, when the request is made, so a later change to the limit affects only
        // requests made after it.
        long limitSize = StarContext.THUMBNAIL_SIZE_LIMIT;
        downloadExecutor.execute(() -> {
            //先用原始文件key查询文件元信息，取得缩略图key后检查本地有无下载记录
            findFileBlockKeyProto(cloudNode, originFileKey, new CallBack() {
                @Override
                public void execute(Object entity) {
                    Response response = (Response) entity;
                    if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                        FileBlockKeyProto fileBlockKeyProto = (FileBlockKeyProto) response.getData();
                        // The thumbnail key comes from the original file's metadata, so the local
                        // check is made against the thumbnail, not the original.
                        byte[] thumbnailKey = fileBlockKeyProto.getThumbnailKey();
                        boolean downloadFlag = fileHasDownloaded(thumbnailKey);
                        if (downloadFlag) {
                            Log.i(TAG, "缩略图文件已下载-->" + fileBlockKeyProto.getFileName() + "." + fileBlockKeyProto.getFileType());
                            loadLocalThumbnail(cloudNode, contentBlockKeyProto, originFileKey,
                                    thumbnailKey, callBack);
                        } else {
                            // Only this path applies limitSize; a thumbnail found locally is
                            // returned whatever its size.
                            downloadThumbnailFromServer(cloudNode, contentBlockKeyProto, originFileKey, limitSize, callBack);
                        }
                    } else {
                        Log.e(TAG, "连接nebula获取文件完整对象出现问题，状态码code=" + response.getCode());
                    }
                }
            });
        });
    }

    /**
     * 本地加载缩略图文件，本地文件不存在时改为从服务器下载
     *
     * @param cloudNode 云负载信息
     * @param originalKey 原始文件片段key
     * @param thumbnailKey 缩略图文件超级key
     * @param callBack with entity:DownloadResultEntity
     *                 成功：返回DownloadResultEntity
     */
    private void loadLocalThumbnail(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] originalKey,
                                    byte[] thumbnailKey, CallBack callBack) {
        //1获取文件的数据块数量
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        // The block key and block count are derived from the thumbnail key, while the reply
        // reports originalKey.
        fileBlockKeyProto.setKey(thumbnailKey);
        int fileBlockNum = FileInfoUtil.genFileBlockNum(fileBlockKeyProto.getFileSize(), fileBlockKeyProto.getBlockSize());

        // 2然后寻找硬盘上存不存在这个文件
        byte[] blockKey = fileBlockKeyProto.getFileBlockKey();
        SQLiteService sqLiteService = SQLiteService.getInstance();
        File file = sqLiteService.getFileByFileHashKey(blockKey);

        // Only existence is checked here, not size. When the file is gone, the fallback looks up
        // the original file's metadata by originalKey and downloads it through downloadCore, so
        // the caller may receive the full file rather than a thumbnail.
        if(file == null || !file.exists()) {
            Log.i(TAG, "(单个)文件被数据库记录，但本地文件已经删除，开始下载这个文件-->");
            downloadFileFromServer(cloudNode, contentBlockKeyProto, originalKey, callBack);
        } else {
            if (file != null && file.exists()) {
                Log.i(TAG, "数据库记录且本地存在，返回filePath=" + file.getAbsolutePath());
                // 3返回给外侧查询结果
                DownloadResultEntity downloadResultEntity = new DownloadResultEntity(DownloadMsg.CACHE.getType(), cloudNode, originalKey
                        , file.getAbsolutePath(), fileBlockNum, fileBlockNum);
                callBack.execute(downloadResultEntity);
            }
        }
    }

    /**
     * 开始下载缩略图文件
     *
     * @param cloudNode 云负载信息
     * @param contentBlockKeyProto 原始文件的超级key
     * @param originKey 用于找到固定位置存储的缩略图
     * @param callBack 具体执行：返回null或者downloadResult
     */
    private void downloadThumbnailFromServer(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] originKey
            , CallBack callBack) {
        downloadThumbnailFromServer(cloudNode, contentBlockKeyProto, originKey, Long.MAX_VALUE, callBack);
    }

    /**
     * 开始下载缩略图文件
     *
     * @param cloudNode 云负载信息
     * @param contentBlockKeyProto 原始缩略图的超级key
     * @param originKey 用于找到固定位置存储的缩略图
     * @param callBack 具体执行：返回null或者downloadResult
     */
    private void downloadThumbnailFromServer(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] originKey,
                                             long limitSize, CallBack callBack) {
        // The thumbnail's metadata is looked up by the original key, and its fileSize is then
        // compared with limitSize.
        findThumbnailFileBlockKeyProto(cloudNode, originKey, new CallBack() {
            @Override
            public void execute(Object entity) {
                Response response = (Response) entity;
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    FileBlockKeyProto thumbnailProto = (FileBlockKeyProto) response.getData();
                    long fileSize = thumbnailProto.getFileSize();
                    // The comparison is strict: with a limit of 1000, a size of 1000 still
                    // downloads and 1001 yields callBack(null).
                    if (fileSize > limitSize) {
                        System.out.println(contentBlockKeyProto.getFileName() + "--缩略图文件过大，不下载-->" + fileSize);
                        System.out.println(thumbnailProto.getFileName() + thumbnailProto.getFileType() + "--缩略图文件过大，不下载-->" + fileSize);
                        // The caller gets null, not a DownloadResultEntity, so receivers must
                        // handle a null entity for a skipped thumbnail.
                        callBack.execute(null);
                    } else {
                        downloadCore(cloudNode, contentBlockKeyProto, thumbnailProto, callBack);
                    }
                } else {
                    Log.e(TAG, "2:连接nebula获取缩略图文件完整对象出现问题，状态码code=" + response.getCode());
                    // With no thumbnail metadata, the size check falls back to the size encoded in
                    // the original key; if the original fits within the limit, it is downloaded in
                    // place of a thumbnail.
                    FileBlockKeyProto originProto = new FileBlockKeyProto();
                    originProto.setKey(originKey);
                    long fileSize = originProto.getFileSize();
                    if (fileSize > limitSize) {
                        callBack.execute(null);
                    } else {
                        // Re-enters the public downloadFile, so the work is queued on the pool
                        // again and the original key is checked locally first.
                        downloadFile(cloudNode, contentBlockKeyProto, originKey, callBack);
                    }
                }
            }
        });
    }


    /**
     * 找到视频流媒体路径
     *
     * @param cloudNode     云负载信息
     * @param originalKey   原始文件片段key
     * @param callBack      回调
     */
    @Override
    public void findVideoStream(Node cloudNode, byte[] originalKey, CallBack callBack) {
        // Unlike the download entry points, this lookup is not queued on the pool; the request is
        // made on the caller's thread.
        NodeProto nodeProto = new NodeProto();
        nodeProto.setNode(cloudNode);

        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(originalKey);
        // The server is asked by the block key derived from the original key, the same key the
        // local lookups use.
        byte[] fileHashKey = fileBlockKeyProto.getFileBlockKey();

        tcpClient.readFilePath(cloudNode, nodeProto, fileHashKey, new CallBack() {
            @Override
            public void execute(Object o) {
                Response response = (Response)o;
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    // get data
                    byte[] data =(byte[]) response.getData();
                    // Decoded with the platform default charset, which is UTF-8 on Android.
                    String videoStreamPath = new String(data);
                    Log.i(TAG, "获取视频流媒体路径------------>\n" + videoStreamPath);
                    // Both counts are 0 because nothing is downloaded; the path field carries the
                    // stream path.
                    DownloadResultEntity resultEntity
                            = new DownloadResultEntity(DownloadMsg.SUCCESS.getType(), cloudNode, originalKey,
                            videoStreamPath, 0, 0);
                    callBack.execute(resultEntity);
                } else {
                    // On failure only a log line is written, and callBack is not invoked.
                    Log.e(TAG, "连接nebula获取视频流媒体路径失败，状态码code=" + response.getCode());
                }
            }
        });
    }


    /**
     * 寻找文件元信息对象
     *
     * @param cloudNode      云负载信息
     * @param key             用户文件唯一索引key【原始】
     * @param callBack call back
     */
    @Override
    public void findFileBlockKeyProto(Node cloudNode, byte[] key, CallBack callBack) {
        // Passes callBack straight to TcpClient. Callers in this class treat the reply as a
        // Response whose data is a FileBlockKeyProto on success.
        tcpClient.findFileKey(cloudNode, key, callBack);
    }

    @Override
    public void findThumbnailFileBlockKeyProto(Node cloudNode, byte[] originalKey, CallBack callBack) {
        // Prints the code and then forwards the Response unchanged, so callers see exactly what
        // TcpClient returned.
        tcpClient.findThumbnailFileProto(cloudNode, originalKey, new CallBack() {
            @Override
            public void execute(Object entity) {
                System.out.println("service执行完毕getThumbnailFileBlockKeyProto-->" + ((Response)entity).getCode());
                callBack.execute(entity);
            }
        });
    }

    /**
     * 下载处理方法核心
     * 不包括：文件完整对象的读取
     *
     * @param cloudNode              nebula节点信息
     * @param contentBlockKeyProto 文件完整对象
     * @param fileBlockKeyProto      具体数据块对象【从nebula获取到】
     * @param callBack               call back
     */
    private void downloadCore(Node cloudNode, FileBlockKeyProto contentBlockKeyProto,
                              FileBlockKeyProto fileBlockKeyProto, CallBack callBack) {
        // The directory comes from the content proto and the sources from its node list, while the
        // server's fileBlockKeyProto describes the data to fetch.
        String saveDirectory = findSaveDirectory(contentBlockKeyProto);
        List<Node> nodeList = contentBlockKeyProto.getNodeList();
        DownloadFile downloadFile = new DownloadFile(cloudNode, nodeList, fileBlockKeyProto, saveDirectory, true);
        //记录下载任务，以便可以停止下载
        downloadingMap.put(Hex.toHexString(fileBlockKeyProto.getKey()), downloadFile);
        downloadFile.startDownload(new CallBack() {
            @Override
            public void execute(Object entity) {
                // Each entity that DownloadFile reports is passed on unchanged.
                callBack.execute(entity);
            }
        });
    }

    /**
     * 下载处理方法核心
     * 不包括：文件完整对象的读取
     *
     * @param cloudNode              nebula节点信息
     * @param srcNodeList            multi src node for download
     * @param saveDirectory          save directory for download
     * @param fileBlockKeyProto      具体数据块对象【从nebula获取到】
     * @param callBack               call back
     */
    private void downloadCore(Node cloudNode, List<Node> srcNodeList, String saveDirectory,
                              FileBlockKeyProto fileBlockKeyProto, CallBack callBack) {
        // Records the task the same way as the other downloadCore, but here the caller chooses
        // both the sources and the directory.
        DownloadFile downloadFile = new DownloadFile(cloudNode, srcNodeList, fileBlockKeyProto, saveDirectory, true);
        //记录下载任务，以便可以停止下载
        downloadingMap.put(Hex.toHexString(fileBlockKeyProto.getKey()), downloadFile);
        downloadFile.startDownload(new CallBack() {
            @Override
            public void execute(Object entity) {
                callBack.execute(entity);
            }
        });
    }

    /**
     * 下载根目录/时间字符串-文件key十六进制的前20个字符
     *
     * @param contentBlockKeyProto file content info block
     * @return filePath
     */
    private String findSaveDirectory(FileBlockKeyProto contentBlockKeyProto) {
        // Hex gives two characters per byte. A 32-byte key gives 64 characters, cut to the first
        // 20; a 10-byte key gives exactly 20 and is kept whole; a shorter key keeps its full
        // length.
        byte[] fileFullKey = contentBlockKeyProto.getKey();
        String fileBlockKeyHex = Hex.toHexString(fileFullKey);
        if (fileBlockKeyHex.length() > FBK_PREFFIX_NUM) {
            fileBlockKeyHex = fileBlockKeyHex == null ? "null" : fileBlockKeyHex.substring(0, FBK_PREFFIX_NUM);
        }
        return StarContext.DOWNLOAD_ROOT_PATH + File.separator
                + StarTimeUtil.genTimeString(contentBlockKeyProto.getTimestamp())
                + "-" + fileBlockKeyHex;
    }


    /**
     * 查询本地数据库存不存，并且检验文件存不存在等信息
     *
     * @param key 文件唯一索引值
     * @return boolean:true表示有，false表示没有
     */
    @Override
    public boolean fileHasDownloaded(byte[] key) {
        boolean hasDownloadFlag = false;
        SQLiteService sqLiteService = SQLiteService.getInstance();

        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        // Only setKey fills this proto, so both the block key and the expected size come from the
        // key bytes.
        fileBlockKeyProto.setKey(key);

        byte[] blockKey = fileBlockKeyProto.getFileBlockKey();
        File file = sqLiteService.getFileByFileHashKey(blockKey);
        // All three must hold: a record, a file on disk, and a length equal to the size encoded in
        // key. A record for a 5,000,000-byte file whose copy on disk is 3,000,000 bytes gives
        // false, so the caller downloads again.
        if (file != null && file.exists() && file.length() == fileBlockKeyProto.getFileSize()) {
            hasDownloadFlag = true;
        }
        return hasDownloadFlag;
    }

    @Override
    public File loadLocalFile(Node cloudNode, FileBlockKeyProto contentBlockKeyProto, byte[] key) {
        //1获取文件的数据块数量
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(key);
        int fileBlockNum = FileInfoUtil.genFileBlockNum(fileBlockKeyProto.getFileSize(), fileBlockKeyProto.getBlockSize());

        // 2然后寻找硬盘上存不存在这个文件
        byte[] blockKey = fileBlockKeyProto.getFileBlockKey();
        SQLiteService sqLiteService = SQLiteService.getInstance();
        File file = sqLiteService.getFileByFileHashKey(blockKey);

        File resultFile = null;
        // Only existence is checked, not size, so a file that fileHasDownloaded would reject can
        // still be returned; null means no record or no file.
        if (file == null || !file.exists()) {
            // 本地不存在，返回null
        } else {
            Log.i(TAG, "数据库记录且本地存在，返回filePath=" + file.getAbsolutePath());
            resultFile = file;
        }
        return resultFile;
    }

    /**
     * 停止正在下载的文件任务
     *
     * @param key 文件索引key
     */
    @Override
    public void stopDownloadFile(byte[] key) {
        // Must be the same key bytes that the server proto carried in downloadCore, since the
        // lookup matches on their hex string; an unknown key is ignored.
        String keyHex = Hex.toHexString(key);
        DownloadFile downloadFile = downloadingMap.get(keyHex);
        if (downloadFile != null) {
            // Only signals the task to stop; this method does not wait for the task to finish.
            downloadFile.setStopDownload();
        }
    }

    @Override
    public void deleteDownloadResult(String filePath) {
        // Removes the database record for this path through fileDao; no file on disk is touched
        // here.
        fileDao.deleteByPath(filePath);
    }


}
