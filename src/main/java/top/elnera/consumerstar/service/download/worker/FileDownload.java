/*
 * Downloads a whole file in groups of `verifyNum` consecutive blocks, from up to three source
 * nodes in parallel, and stores progress so that a later `start` resumes. `start` restores
 * `groupCursor` from the stored download count. `startDownload` then gives each chosen node the
 * next group as a `GroupDownload`. Each group's `FileCallBack` checks the group's block hashes
 * against the index, marks the group done, reports progress, saves the record and gives the same
 * node another group. A failed or mismatching group drops its node and retries the same block
 * range on the first remaining node, while a static map keyed by the file key's hex lets other
 * code stop or query running downloads.
 */
package top.elnera.consumerstar.service.download.worker;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.FileDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.room.FileEntity;
import top.elnera.consumerstar.service.download.DownloadWorker;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.CompareUtil;
import top.elnera.core.util.FileUtil;
import top.elnera.swarm.download.VerifyFileBlock;
import top.elnera.swarm.publish.FileInfoUtil;
import top.elnera.swarm.publish.SHA256Util;
import top.elnera.swarm.utils.StarStringUtil;

/**
 * @Description 文件下载
 */
public class FileDownload extends DownloadWorker {
    private static final String TAG = FileDownload.class.getSimpleName();
    /**
     * `genFilePath` cuts the hex key to this many characters; a shorter key is used whole.
     */
    private static final int PREFIX_NUM = 20; // 文件哈希值取的前缀
    /**
     * Shared by all instances. An entry is added in `start` when at least one source exists. It is
     * removed by `stop`, by the callback that completes the last block, or by `groupFail` when no
     * node remains.
     */
    private static Map<String, FileDownload> fileDownloadMap = new ConcurrentHashMap<>();

    private FileEntity fileEntity; // 数据库文件信息实体
    private FileDao fileDao;

    private String filePath;
    private String fileName;    // 文件名+后缀名
    private String fileKeyHex;  // 文件key的hex格式字符串
    private byte[] fileBlockKey; // 文件块内容的 key
    private List<Node> srcNodeList; // 下载源节点列表 List[Nebula01, Nebula02, ...]
    private int blockCount;
    /**
     * Counts groups, not blocks: group g covers blocks g*`verifyNum` up to (g+1)*`verifyNum`.
     * `stop` sets it to `Integer.MAX_VALUE`, which `FileCallBack` reads as a stop signal.
     */
    private AtomicInteger groupCursor = new AtomicInteger();  // 组游标
    private int verifyNum; // 每组校验的块数
    /**
     * Groups can finish out of order. This set holds finished group numbers until every earlier
     * group is done, and `doneGroupCursor` is the count of groups finished from the start with no
     * gap.
     */
    private Set<Integer> doneGroupSet = new HashSet<>(); // 已完成但尚未连续的组
    private int doneGroupCursor; // 连续完成的组数

    private DownloadResultEntity resultEntity = new DownloadResultEntity();
    /**
     * Holds one entry per node, overwritten each time that node takes a new group. `stop` walks
     * these values.
     */
    private Map<Node, GroupDownload> downloadMap = new ConcurrentHashMap<>();
    private FileBlockKeyProto fileProto; // 文件索引内容

    public FileDownload(FileBlockKeyProto fileProto, List<Node> srcNodeList, String filePath, CallBack callBack) {
        this.fileDao = AppDatabase.getDb().fileDao();
        this.fileProto = fileProto;
        this.fileBlockKey = fileProto.getFileBlockKey();
        // The list is copied, so `removeInvalidNode` removes nodes from this copy and not from the
        // caller's list.
        this.srcNodeList = new ArrayList<>();
        this.srcNodeList.addAll(srcNodeList);
        this.filePath = filePath;
        this.fileName = fileProto.getFileName() + "." + fileProto.getFileType();
        this.fileKeyHex = Hex.toHexString(fileProto.getKey());
        setCallBack(callBack);

        this.blockCount = FileInfoUtil.genFileBlockNum(fileProto.getFileSize(), fileProto.getBlockSize());
        // `verifyNum` must be non-zero, because `start`, `startDownload`, `verify` and
        // `markGroupDone` all divide by it.
        this.verifyNum = FileInfoUtil.genFileOnceVerifyNum(blockCount, fileProto.getBlockSize());
    }

    @Override
    public void start() {
        // 查是否存在该文件记录：1.存在，重置参数，准备开启续下载； 2.不存在，新建记录
        fileEntity = fileDao.queryFile(fileProto);

        if (fileEntity == null) {
            // A new download without a caller-given path gets one under the download root from
            // `genFilePath`.
            if (filePath == null) {
                filePath = StarStringUtil.conventLine(genFilePath(fileProto));
            }
        } else {
            this.filePath = fileEntity.getFilePath();
            // Resumes at the group after the stored count. Example: count 20, `verifyNum` 10,
            // `blockCount` 35 gives cursor 2, so blocks 20 to 34 are fetched.
            this.groupCursor.set(fileEntity.getDownloadCount() / verifyNum);
            if (fileEntity.getDownloadCount() >= blockCount) {
                // 记录已满但文件不完整（完整时调用方直接读本地），从头下载
                this.groupCursor.set(0);
            }
            // Aligns the contiguous-done counter with the resume point, so `markGroupDone` counts
            // on from group 2 instead of waiting for group 0.
            this.doneGroupCursor = this.groupCursor.get();
            Log.i(TAG, "重置下载开始标记【" + groupCursor.get() + "】-->" + filePath);
        }

        // 创建/初始化文件
        FileUtil.createFile(filePath);

        // With the resume rule above, this holds only when `blockCount` is zero or less. That case
        // is reported as success without fetching anything.
        if (groupCursor.get() * verifyNum >= blockCount) {
            Log.i(TAG, "文件已下载完毕-->" + filePath);
            getCallBack().execute(new DownloadResultEntity(DownloadMsg.SUCCESS.getType(), null,
                    fileBlockKey, filePath, blockCount, blockCount));
            return;
        }

        for (int i = 0; i < srcNodeList.size(); i++) {
            // Nodes are taken from the end of the list, and each takes the next group. Example:
            // [A, B, C, D] with cursor 0 and `verifyNum` 10 gives D blocks 0–9, C blocks 10–19 and
            // B blocks 20–29.
            Node srcNode = srcNodeList.get(srcNodeList.size() - i - 1);
            startDownload(srcNode);
            if (i >= 2) { // 最多取三个源节点下载
                break;
            }
        }

        // 下载任务存储
        if (srcNodeList.size() > 0) {
            // With an empty node list the loop above starts nothing, so the failure result below
            // is the only outcome.
            fileDownloadMap.put(this.fileKeyHex, this);
        } else {
            Log.i(TAG, "没有下载源无法下载-->" + filePath);
            resultEntity.setType(MsgCode.PARAM_IS_NULL.getCode());
            resultEntity.setNebulaNode(null);
            resultEntity.setKey(this.fileBlockKey);
            resultEntity.setFilePath(filePath);
            resultEntity.setDownloadedSumNum(0);
            resultEntity.setFileSumBlockNum(blockCount);
            getCallBack().execute(resultEntity);
        }
    }

    /**
     * @Description 开始下载-需要选择性地选择某一部分组去下载
     */
    private synchronized void startDownload(Node srcNode) {
        // Synchronized so that two callbacks finishing together cannot both read the same cursor
        // value and fetch the same group. The read, the start and the increment all happen under
        // one lock.
        int blockIndexBegin = groupCursor.get() * verifyNum;
        int blockIndexEnd = blockIndexBegin + verifyNum;
        if (blockIndexBegin >= blockCount) {
            System.out.println(fileName + "-->下载完毕");
            return;
        }
        Log.d(TAG, fileName + "-->开始下载第【"
                + (groupCursor.get() + 1) + "/" + blockCount
                + "】块, 源：" + srcNode.getHost() + ",fileKey：" + fileKeyHex);

        // The last group may be short. Example: cursor 3, `verifyNum` 10, `blockCount` 35 gives
        // begin 30, and end is clipped from 40 to 35.
        if (blockIndexEnd > blockCount) {
            blockIndexEnd = blockCount;
        }

        CallBack fileCallBack = new FileCallBack(srcNode, blockIndexBegin, blockIndexEnd);
        GroupDownload groupDownload = new GroupDownload(srcNode, fileBlockKey,
                fileProto.getBlockSize(), verifyNum, blockIndexBegin,
                blockIndexEnd, filePath, fileCallBack
        );

        groupDownload.start();
        downloadMap.put(srcNode, groupDownload);

        groupCursor.getAndIncrement();
    }

    /**
     * @Description 停止下载
     */
    @Override
    public void stop() {
        Log.i(TAG, "停止下载文件-->" + filePath);
        // `FileCallBack` checks for this value and reports the download as stopped instead of
        // handing out more groups.
        this.groupCursor.set(Integer.MAX_VALUE); // 停止循环下载
        for (GroupDownload groupDownload : downloadMap.values()) {
            if (!groupDownload.isStopFlag()) {
                // `GroupDownload.stop` only sets a flag, so a block request already sent still
                // returns, but no further block of that group is requested.
                groupDownload.stop();
            }
        }
        fileDownloadMap.remove(fileKeyHex);
    }

    /**
     * @Description 节点无效时，移除有效它
     */
    private void removeInvalidNode(Node invalidNode) {
        Iterator<Node> iterator;
        // Locked because callbacks for different groups may remove nodes at the same time. Every
        // node that `CompareUtil` matches is removed, not just the first one.
        synchronized (srcNodeList) {
            iterator = srcNodeList.iterator();
            while (iterator.hasNext()) {
                Node node = iterator.next();
                if (CompareUtil.compareNode(node, invalidNode)) {
                    iterator.remove();
                }
            }
            System.out.println("删除有效节点-->" + invalidNode + ", 剩余["
                    + srcNodeList.size() + "]:" + srcNodeList
            );
        }
    }

    /**
     * @Description 生成路径【防重名】
     */
    private String genFilePath(FileBlockKeyProto fileProto) {
        byte[] key = fileProto.getKey();
        String keyHex = Hex.toHexString(key);
        if (keyHex.length() > PREFIX_NUM) {
            keyHex = keyHex.substring(0, PREFIX_NUM);
        }
        // The path is root/fileType/keyPrefix-fileName, and the key prefix keeps files with equal
        // names apart.
        String path = StarContext.DOWNLOAD_ROOT_PATH + File.separator
                + fileProto.getFileType() + File.separator
                + keyHex + '-' + fileName;
        // If the canonical path leaves the download root, for example through ".." in the type or
        // name, the fallback places the file directly under the root and keeps only the last path
        // component of the name.
        if (isUnderDownloadRoot(path)) {
            return path;
        }
        return StarContext.DOWNLOAD_ROOT_PATH + File.separator
                + keyHex + '-' + new File(fileName).getName();
    }

    private boolean isUnderDownloadRoot(String path) {
        try {
            String basePath = new File(StarContext.DOWNLOAD_ROOT_PATH + File.separator).getCanonicalPath();
            // The trailing separator makes the prefix test compare whole directory names. Without
            // it, root "dl" would also accept "dl2/x".
            if (!basePath.endsWith(File.separator)) {
                basePath = basePath + File.separator;
            }
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath);
        } catch (IOException e) {
            // If canonicalization fails, the path counts as outside the root, so the caller uses
            // the fallback path.
            return false;
        }
    }

    private boolean verify(byte[] groupFileVerifyBytes, int blockIndexEnd) {
        List<byte[]> verifyValueByteList = fileProto.getValidList();
        // Gives the one-based group number, rounded up for a short last group. Example: end 35,
        // `verifyNum` 10 gives 3 remainder 5, so 4.
        int standardKeyNum = blockIndexEnd / verifyNum;
        if (blockIndexEnd % verifyNum != 0) {
            standardKeyNum = standardKeyNum + 1;
        }
        byte[] standardKey = VerifyFileBlock.getInstance().generateStandardKey(verifyValueByteList, standardKeyNum);
        // The group's concatenated block hashes are hashed again and must equal, byte for byte,
        // the key derived from the index for this group.
        byte[] groupKey = SHA256Util.getFileHashKey(groupFileVerifyBytes);

        boolean verifyFlag = false;
        if (Arrays.equals(standardKey, groupKey)) {
            verifyFlag = true;
        }
        return verifyFlag;
    }

    /**
     * @Description 标记块组完成，返回连续完成的块数
     */
    private synchronized int markGroupDone(int blockIndexBegin) {
        // Example: `verifyNum` 10, cursor 0. Group 1 finishing first leaves {1} and returns 0.
        // When group 0 then finishes, both are removed, the cursor becomes 2 and 20 is returned.
        // The final value is clipped, e.g. min(40, 35) = 35.
        doneGroupSet.add(blockIndexBegin / verifyNum);
        while (doneGroupSet.remove(doneGroupCursor)) {
            doneGroupCursor++;
        }
        return Math.min(doneGroupCursor * verifyNum, blockCount);
    }

    /**
     * @Description 块组下载失败, 更换节点下载
     */
    private void groupFail(Node srcNode, int blockIndexBegin, int blockIndexEnd) {
        // Only the block range is passed along. The new `GroupDownload` downloads and writes the
        // whole range again.
        removeInvalidNode(srcNode);
        if (srcNodeList.size() > 0) {
            // 替换下载资源【结点】
            Node nextNode = srcNodeList.get(0);
            CallBack fileCallBack = new FileCallBack(nextNode, blockIndexBegin, blockIndexEnd);

            GroupDownload groupDownload = new GroupDownload(nextNode, fileBlockKey,
                    fileProto.getBlockSize(), verifyNum, blockIndexBegin,
                    blockIndexEnd, this.filePath, fileCallBack
            );

            groupDownload.start();
            // Stored under the failed node's key, so `stop` still finds and stops this retry.
            downloadMap.put(srcNode, groupDownload); // 替换失效节点的块组记录
        } else {
            Log.e(TAG, "groupFail:不存在有效节点-->" + fileKeyHex);
            // Reported with a downloaded count of 0, even if earlier groups finished.
            getCallBack().execute(new DownloadResultEntity(DownloadMsg.NONODEONLINE.getType(), null,
                    fileBlockKey, filePath, 0, blockCount));
            fileDownloadMap.remove(fileKeyHex);
        }
    }

    /**
     * One instance per group. It keeps the node and the block range so that a result can be
     * checked, counted or retried for that exact group.
     */
    class FileCallBack implements CallBack<Response<byte[]>> {
        private Node srcNode;
        private int blockIndexBegin;
        private int blockIndexEnd;

        public FileCallBack(Node srcNode, int blockIndexBegin, int blockIndexEnd) {
            this.srcNode = srcNode;
            this.blockIndexBegin = blockIndexBegin;
            this.blockIndexEnd = blockIndexEnd;
        }

        @Override
        public void execute(Response<byte[]> response) {
            // After `stop` the cursor is `Integer.MAX_VALUE`. A group finishing later is reported
            // as stopped and is neither counted nor saved.
            if (groupCursor.get() == Integer.MAX_VALUE || groupCursor.get() < 0) {
                Log.e(TAG, "已手动停止下载-->" + fileKeyHex);
                getCallBack().execute(new DownloadResultEntity(
                        DownloadMsg.FILEISNULL.getType(), null, fileBlockKey, filePath,
                        0, blockCount));
                return;
            }
            if (response.getCode() == Response.SUCCESS) {
                byte[] groupFileVerifyBytes = response.getData();
                // A hash mismatch is handled like a transfer failure: the node is dropped and the
                // range is retried elsewhere.
                if (!verify(groupFileVerifyBytes, blockIndexEnd)) {
                    Log.e(TAG, fileName + "[校验]第" + blockIndexEnd / verifyNum
                            + "组--失败!!-->源："+ srcNode.getHost());
                    groupFail(srcNode, blockIndexBegin, blockIndexEnd);
                    return;
                }

                // The count includes only groups done without a gap, so a finished later group
                // does not raise it until the earlier groups finish.
                int downloadedBlockCount = markGroupDone(blockIndexBegin);
                Log.d(TAG, srcNode.getHost() + "-已下载块数："
                        + downloadedBlockCount + "/" + blockCount + "-->" + fileKeyHex);
                if (downloadedBlockCount < blockCount) {
                    // The node that just succeeded takes the next group. If none is left,
                    // `startDownload` returns without starting anything.
                    startDownload(srcNode);
                } else {
                    Log.i(TAG, "正在下载数量[" + fileDownloadMap.size() + "]，已下载完毕-->"
                            + fileKeyHex);
                    // 群里下载完毕
                    if (!fileDownloadMap.containsKey(fileKeyHex)) {
                        Log.i(TAG, fileKeyHex + "--已删除文件下载任务");
                        return;
                    }
                    fileDownloadMap.remove(fileKeyHex);
                }

                // A single result object is reused for every progress report. The caller gets one
                // after each verified group, not only at the end.
                resultEntity.setType(DownloadMsg.SUCCESS.getType());
                resultEntity.setNebulaNode(srcNode);
                resultEntity.setKey(fileBlockKey);
                resultEntity.setFilePath(filePath);
                resultEntity.setDownloadedSumNum(downloadedBlockCount);
                resultEntity.setFileSumBlockNum(blockCount);
                getCallBack().execute(resultEntity);

                // 持久化
                if (FileDownload.this.fileEntity == null) {
                    fileEntity = new FileEntity(fileProto);
                }
                fileEntity.setFilePath(filePath);
                fileEntity.setDownloadTime(System.currentTimeMillis());
                fileEntity.setBlockCount(blockCount);
                fileEntity.setDownloadCount(downloadedBlockCount);
                fileDao.insetFile(fileEntity);
            } else {
                Log.e(TAG, fileKeyHex + "--组下载失败-->" + response.toString());
                groupFail(srcNode, blockIndexBegin, blockIndexEnd);
            }
        }
    }

    /**
     * Each entry of the content's valid list is turned to hex and looked up in the shared map, and
     * any matching running download is stopped.
     */
    public static void stop(FileBlockKeyProto contentProto) {
        Log.i(TAG, "停止下载内容-->" + contentProto.getFileName());
        List<byte[]> fileKeyList = contentProto.getValidList();
        for (byte[] fileKey : fileKeyList) {
            String fileKeyHex = Hex.toHexString(fileKey);
            FileDownload fileDownload = fileDownloadMap.get(fileKeyHex);
            if (fileDownload != null) {
                fileDownload.stop();
            }
        }
    }

    /**
     * Returns true only when none of the listed keys has a running download in the map; an empty
     * list gives true.
     */
    public static boolean checkStop(FileBlockKeyProto contentProto) {
        List<byte[]> fileKeyList = contentProto.getValidList();
        for (byte[] fileKey : fileKeyList) {
            String fileKeyHex = Hex.toHexString(fileKey);
            FileDownload fileDownload = fileDownloadMap.get(fileKeyHex);
            if (fileDownload != null) {
                return false;
            }
        }
        return true;
    }

    /**
     * The number of downloads currently in the shared map.
     */
    public static int downloadCount() {
         return fileDownloadMap.size();
    }

}
