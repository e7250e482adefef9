/*
 * Fetches one block of a file from a single source node. `start` turns the zero-based `blockIndex`
 * into a one-based block number and passes the node, key, number and size to the shared
 * `TcpClient`. The client's reply goes to the callback given at construction. A set stop flag
 * makes `start` return without sending a request.
 */
package top.elnera.consumerstar.service.download.worker;

import top.elnera.consumerstar.service.download.DownloadWorker;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.proto.protoentity.NodeProto;

/**
 * @Description 块下载
 */
public class BlockDownload extends DownloadWorker {
    /**
     * One client instance is obtained through `getInstance` and used by every `BlockDownload`.
     */
    private TcpClient tcpClient = TcpClient.getInstance();
    private Node srcNode;
    private byte[] fileBlockKey;
    private int blockIndex;
    private int blockSize;
    private int verifyNum;

    public BlockDownload(Node srcNode, byte[] fileBlockKey, int blockIndex, int blockSize, int verifyNum, CallBack callBack) {
        this.srcNode = srcNode;
        this.fileBlockKey = fileBlockKey;
        this.blockIndex = blockIndex;
        this.blockSize = blockSize;
        this.verifyNum = verifyNum;
        setCallBack(callBack);
    }

    @Override
    public void start() {
        if (isStopFlag()) {
            System.out.println("停止块下载-->手动停止");
            return;
        }
        if (getCallBack() == null) {
            System.out.println("停止块下载-->没有回调函数");
        }

        NodeProto nodeProto = new NodeProto();
        nodeProto.setNode(srcNode);
        // 块编号从 1 开始
        Integer blockNum = blockIndex + 1;

        // Example: `blockIndex` 0 is requested as block 1. `GroupDownload` later subtracts its
        // begin index and 1 from the returned number to find the hash slot.
        tcpClient.readBlock(
                srcNode,
                nodeProto,
                fileBlockKey,
                blockNum,
                blockSize,
                getCallBack()
        );
    }

}
