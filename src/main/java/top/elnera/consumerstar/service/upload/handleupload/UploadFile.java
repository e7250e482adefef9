/*
 * Uploads a local file to a remote node in two phases: a prepare request carries this node's id,
 * the file size and the path, and a successful reply returns the remote path; the file is then
 * sent one block at a time. Each next block is read and sent only from the previous block's reply
 * callback, so blocks go strictly in order. The fields count and fileSumBlockNum are shared by
 * both callbacks and reset on each upload, so one instance should run one upload at a time. The
 * static continueUploadFlag is checked before the first block and after each block, so clearing it
 * stops uploads in every instance.
 */
package top.elnera.consumerstar.service.upload.handleupload;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.UploadResultEntity;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockDataProto;
import top.elnera.core.rpc.proto.protoentity.FileDesInfoProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.FileUtil;
import top.elnera.swarm.config.SwarmProperties;
import top.elnera.swarm.publish.FileInfoUtil;
import top.elnera.swarm.publish.ReadFileBlock;

/**
 * 上传文件
 */
public class UploadFile {

    private static final Logger logger = LoggerFactory.getLogger("consumerStar");

    //继续上传的标志
    public static boolean continueUploadFlag = true;
    /*文件总块数*/
    private int fileSumBlockNum;
    /*每一块的大小*/
    private int blockSize = SwarmProperties.getDefault().getBlockSize();

    /**
     * Number of the block currently being sent, counted from 1; it is also reported as progress in
     * every result passed to the caller.
     */
    private int count;
    private TcpClient tcpClient = TcpClient.getInstance();
    private ReadFileBlock readFileBlock = ReadFileBlock.getInstance();
    /**
     * When true, the local file is deleted after a failed prepare, a failed block response code, a
     * cancel, or the last block; it is read when each callback fires, not at the start.
     */
    private boolean removeFile = true;

    /**
     * Target of both the prepare request and every block request; the no-argument constructor
     * leaves it null.
     */
    private Node remoteNode;

    public UploadFile() {
    }

    public UploadFile(Node remoteNode) {
        this.remoteNode = remoteNode;
    }

    /**
     * The same blockSize is used for counting blocks and for reading them, so the block count and
     * the block offsets agree.
     */
    public UploadFile(Node remoteNode, int blockSize) {
        this.remoteNode = remoteNode;
        this.blockSize = blockSize;
    }

    /**
     * 发起文件上传预处理
     *
     * @param filePath 本地的文件路径
     */
    public void upload(final String filePath, final CallBack<UploadResultEntity> callBack) {
        //先向服务器送上要上传的文件的相关信息 将文件信息封装成protobuf包
        FileDesInfoProto fileDesInfoProto = new FileDesInfoProto(
                StarContext.getInstance().getMyNode().getId(),
                FileUtil.getFilesize(filePath),
                filePath
        );

        /*--------------查看服务器的反馈结果--------------*/
        tcpClient.prepareUpload(remoteNode, fileDesInfoProto, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                // A failed prepare reports FAIL with 0 of 0 blocks, because no blocks have been
                // counted yet.
                if (response.getCode() != MsgCode.SUCCESS.getCode()) {
                    System.out.println("上传失败-->" + response);
                    if (isRemoveFile()) {
                        FileUtil.removeFile(filePath);
                    }
                    callBack.execute(new UploadResultEntity(UploadMsg.FAIL.getType(), 0, 0));
                    return;
                }
                // The server chooses the remote path, and every block request carries it.
                String remotePath = (String) response.getData();
                System.err.println("将要向服务器的" + remotePath + "目录下上传文件");

                /*--------------将文件分块成byte[]--------------*/
                //生成文件区块数据信息
                FileInfoUtil fileInfoUtil = new FileInfoUtil(filePath, blockSize);

                fileSumBlockNum = fileInfoUtil.fileSumBlockNum;    //文件总块数
                // Blocks are numbered from 1; with fileSumBlockNum 3, blocks 1, 2 and 3 are sent,
                // one after another.
                count = 1;  //当前要发送的第几块
                //生成byte[]后要进行不断上传操作
                if (continueUploadFlag) {
                    uploadOneBlock(filePath, remotePath, count, callBack);
                } else {
                    // Cancelling before the first block deletes the file but calls no callback.
                    if (isRemoveFile()) {
                        System.out.println("取消上传-删除文件-->" + filePath);
                        FileUtil.removeFile(filePath);
                    }
                }

            }
        });
    }

    /**
     * 上传一个文件块
     */
    private void uploadOneBlock(final String filePath,
                                final String remotePath,
                                final int blockNumber,
                                final CallBack<UploadResultEntity> callBack) {

        // Only the requested block is read into memory; the file is never loaded whole.
        byte[] blockBytes = readFileBlock.findFileBlockBytes(filePath, blockSize, blockNumber);
        // A failed read reports FAIL with the current position, and the local file is kept.
        if (blockBytes == null) {
            callBack.execute(new UploadResultEntity(UploadMsg.FAIL.getType(), count, fileSumBlockNum));
            return;
        }

        FileBlockDataProto fileBlockDataProto = new FileBlockDataProto(remotePath, blockBytes);
        logger.info("fileBlockDataProto-->" + fileBlockDataProto);
        //向服务器发送请求上传文件
        //服务器返回的只是解包的结果就可以了
        tcpClient.uploadFile(remoteNode, fileBlockDataProto, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    // The reply data is the server's Boolean result for unpacking this block.
                    boolean uploadFlag = (Boolean) response.getData();
                    if (uploadFlag) {
                        // Progress is reported before the next block is requested, so the caller
                        // sees one SUCCESS result per acknowledged block.
                        callBack.execute(new UploadResultEntity(UploadMsg.SUCCESS.getType(), count, fileSumBlockNum));
                        // With 3 blocks, the ack for block 3 gives 3 < 3, which is false, so
                        // sending ends and the file is removed; clearing continueUploadFlag ends
                        // it early the same way.
                        if (count < fileSumBlockNum && continueUploadFlag) {
                            count++;
                            uploadOneBlock(filePath, remotePath, count, callBack);
                        } else {
                            //上传完成删除文件
                            if (isRemoveFile()) {
                                FileUtil.removeFile(filePath);
                            }
                        }
                    } else {
                        // If the server rejects the block, the upload stops without a retry and
                        // the local file is kept.
                        callBack.execute(new UploadResultEntity(UploadMsg.FAIL.getType(), count, fileSumBlockNum));
                    }
                } else {
                    System.out.println("上传失败-->" + response);
                    //上传失败，不再继续上传-删除文件
                    if (isRemoveFile()) {
                        FileUtil.removeFile(filePath);
                    }
                    // A failed response code stops the chain after the file has been removed.
                    callBack.execute(new UploadResultEntity(UploadMsg.FAIL.getType(), count, fileSumBlockNum));
                }
            }
        });
    }


    public boolean isRemoveFile() {
        return removeFile;
    }

    /**
     * The setting can be changed while an upload runs, because the callbacks read it when they
     * fire.
     */
    public void setRemoveFile(boolean removeFile) {
        this.removeFile = removeFile;
    }

}
