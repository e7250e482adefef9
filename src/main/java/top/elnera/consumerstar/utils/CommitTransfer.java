/*
 * Sends a chained file block transfer request through TcpClient to a given node and turns the
 * reply into a DownloadResultEntity for the caller's callback. The public overload fills in this
 * device's own node from StarContext as the receiver. The private overload builds a
 * FileTransferProto with the key, the sender, the receiver, the byte count and the current time.
 * The callback gets a success entity only when the response data is Boolean true, and a fail
 * entity otherwise, both carrying fromNode and the proto key.
 */
package top.elnera.consumerstar.utils;

import android.util.Log;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.FileTransferProto;

public class CommitTransfer {
    private static final String TAG = "CommitTransfer";
    private TcpClient tcpClient;
    private static final CommitTransfer submit = new CommitTransfer();

    private CommitTransfer() {
        tcpClient = TcpClient.getInstance();
    }

    private static class Holder {
        private static CommitTransfer commitTransfer = new CommitTransfer();
    }

    public static final CommitTransfer getInstance() {
        return Holder.commitTransfer;
    }


    public void chainFileBlockRequest(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, Node fromNode, long byteCount, CallBack callBack) {
        // The receiver is always the local node held by StarContext.
        Node toNode = StarContext.getInstance().getMyNode();
        chainFileBlockRequest(nebulaNode, fileBlockKeyProto, fromNode, toNode, byteCount, callBack);
    }


    private void chainFileBlockRequest(Node nebulaNode, FileBlockKeyProto contentProto, Node fromNode, Node toNode, long byteCount, CallBack callBack) {
        FileTransferProto fileTransfer = new FileTransferProto();
        fileTransfer.setFileBlockKey(contentProto);
        fileTransfer.setFrom(fromNode);
        fileTransfer.setTo(toNode);
        fileTransfer.setByteCount(byteCount);
        // The timestamp records when the request was built, in epoch milliseconds.
        fileTransfer.setTimestamp(System.currentTimeMillis());
        tcpClient.chainFileBlock(nebulaNode, fileTransfer, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                // A null result or a response without data goes to the failure branch, so the
                // callback still runs with a fail entity.
                if (result != null && response.getData() != null) {
                    // The response data is expected to be a Boolean: true maps to
                    // TRANSFER_CHAIN_SUCESS and false to TRANSFER_CHAIN_FAIL.
                    Boolean data = (Boolean) response.getData();
                    DownloadResultEntity downloadResultEntity;
                    if (data) {
                        downloadResultEntity = new DownloadResultEntity(DownloadMsg.TRANSFER_CHAIN_SUCESS.getType(), fromNode, contentProto.getKey(), "", 0, 0);
                    } else {
                        downloadResultEntity = new DownloadResultEntity(DownloadMsg.TRANSFER_CHAIN_FAIL.getType(), fromNode, contentProto.getKey(), "", 0, 0);
                    }
                    callBack.execute(downloadResultEntity);
                } else {
                    Log.e(TAG, "调用远程接口chainFileBlock失败-->" + response);
                    DownloadResultEntity downloadResultEntity = new DownloadResultEntity(DownloadMsg.TRANSFER_CHAIN_FAIL.getType(), fromNode, contentProto.getKey(), "", 0, 0);
                    callBack.execute(downloadResultEntity);
                }
            }
        });
    }

}
