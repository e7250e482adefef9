/*
 * Downloads the blocks of one group, from `beginIndex` up to but not including `endIndex`, from a
 * single node, one block at a time. `start` sends a `BlockDownload` for the block at `cursor`.
 * `GroupCallBack` then writes the returned block to the file, records its hash, advances `cursor`
 * and calls `start` again until the range is done. It then passes the collected hashes, in block
 * order, to the owner's callback. An error response, empty data or a failed disk write is passed
 * on instead and ends the group, and `stop` only sets the flag that `start` checks before each
 * block.
 */
package top.elnera.consumerstar.service.download.worker;

import android.util.Log;

import java.util.concurrent.atomic.AtomicInteger;

import top.elnera.consumerstar.service.download.DownloadWorker;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.swarm.download.SaveFileToDisk;
import top.elnera.swarm.publish.SHA256Util;

/**
 * @Description 组下载
 */
public class GroupDownload extends DownloadWorker {
    private static final String TAG = GroupDownload.class.getSimpleName();

    private Node srcNode;
    private byte[] fileBlockKey;
    private int blockSize;
    private int verifyNum;
    private int beginIndex;
    private int endIndex;
    private String filePath;
    /**
     * Zero-based index of the next block to request, starting at `beginIndex`.
     */
    private AtomicInteger cursor;
    private byte[] groupFileVerifyBytes;

    public GroupDownload(Node srcNode, byte[] fileBlockKey, int blockSize, int verifyNum, int beginIndex,
                         int endIndex, String filePath, CallBack callBack) {
        this.srcNode = srcNode;
        this.fileBlockKey = fileBlockKey;
        this.blockSize = blockSize;
        this.verifyNum = verifyNum;
        this.beginIndex = beginIndex;
        this.endIndex = endIndex;
        this.filePath = filePath;
        this.cursor = new AtomicInteger(beginIndex);
        setCallBack(callBack);
        // Gives one 32-byte slot per block in the range. Example: begin 20, end 30 gives 320
        // bytes.
        groupFileVerifyBytes = new byte[(endIndex - beginIndex) * 32];
    }

    @Override
    public void start() {
        if (isStopFlag()) {
            System.out.println("块组下载已停止-->file:[" + filePath + "]");
            return;
        }

        GroupCallBack groupCallBack = new GroupCallBack();
        BlockDownload blockDownload = new BlockDownload(srcNode, fileBlockKey, cursor.get(), blockSize, verifyNum, groupCallBack);
        blockDownload.start();
    }

    @Override
    public void stop() {
        System.out.println("正在停止块组下载-->file:[" + filePath
                + "], beginIndex : " + beginIndex + ", endIndex : " + endIndex);
        setStopFlag(true);
    }

    class GroupCallBack implements CallBack<Response<byte[]>> {
        @Override
        public void execute(Response<byte[]> response) {
            Log.d(TAG, "组下载的回调类" + response);
            if (response.getCode() == Response.SUCCESS) {
                byte[] blockBytesWithNumIp = response.getData();

                // Empty data is turned into a `PARAM_IS_NULL` error for the owner, and no further
                // block is requested.
                if (blockBytesWithNumIp.length == 0) {
                    Response errorResponse = new Response<>();
                    errorResponse.setCode(MsgCode.PARAM_IS_NULL.getCode());
                    System.err.println("GroupCallBack-数据块错误(byte[].size=0)-->" + filePath);
                    errorResponse.setErrorMsg("GroupCallBack-数据块错误(byte[].size=0)-->" + filePath);
                    getCallBack().execute(errorResponse);
                } else {
                    // The data starts with 8 bytes holding the block number as text and then 32
                    // more bytes. The block content begins at offset 40.
                    byte[] numBytes = new byte[8];     // 数据块标号
                    byte[] ipBytes = new byte[32];
                    byte[] blockValueBytes = new byte[blockBytesWithNumIp.length - 8 - 32]; // 数据块
                    int distanceNum = beginIndex;

                    System.arraycopy(blockBytesWithNumIp, 0, numBytes, 0, 8);
                    System.arraycopy(blockBytesWithNumIp, 8, ipBytes, 0, 32);
                    System.arraycopy(blockBytesWithNumIp, 40, blockValueBytes, 0, blockValueBytes.length);

                    // The number is parsed from trimmed text and is one-based, because
                    // `BlockDownload` adds 1 to the index.
                    int returnBlockSerialNum = Integer.parseInt(new String(numBytes).trim()); // 响回的块标号
                    logger.info("[接收]文件块 第{}块来自于-->{}", returnBlockSerialNum, srcNode);

                    byte[] blockHash = SHA256Util.getFileHashKey(blockValueBytes);
                    // The slot comes from the returned number, not from request order. Example:
                    // begin 20 and returned 21 (index 20) give offset (21-20-1)*32 = 0, the first
                    // slot.
                    System.arraycopy(blockHash, 0, groupFileVerifyBytes, (returnBlockSerialNum - distanceNum - 1) * 32, 32);

                    // 存储文件；写不进磁盘的块组按失败回调
                    if (!SaveFileToDisk.getInstance().combineFileBlock(filePath, returnBlockSerialNum, blockValueBytes, blockSize)) {
                        Response errorResponse = new Response<>();
                        errorResponse.setCode(MsgCode.ERROR.getCode());
                        errorResponse.setErrorMsg("GroupCallBack-数据块保存失败-->" + filePath);
                        getCallBack().execute(errorResponse);
                        return;
                    }

                    // 继续下载
                    cursor.getAndIncrement(); // 块数加一
                    if (cursor.get() < endIndex) {
                        start();
                    } else {
                        // The success response is reused, with its data replaced by the collected
                        // hashes that `FileDownload.verify` checks.
                        response.setData(groupFileVerifyBytes);
                        getCallBack().execute(response);
                    }
                }
            } else {
                // The failure is passed on unchanged. This class does not retry; its owner picks
                // another node.
                getCallBack().execute(response);
            }
        }
    }

}
