/*
 * Forwards both file-transfer queries unchanged to the shared TcpClient singleton with no
 * conversion or error handling, so the callback receives whatever TcpClient delivers.
 */
package top.elnera.consumerstar.service.transfer.impl;

import javax.inject.Singleton;

import top.elnera.consumerstar.service.transfer.IFileTransfer;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

@Singleton
public class FileTransferService implements IFileTransfer {

    private TcpClient tcpClient = TcpClient.getInstance();

    /**
     * The interface method getFileTransfer maps to TcpClient.findFileTransfers.
     */
    @Override
    public void getFileTransfer(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] targetId, CallBack callBack) {
        tcpClient.findFileTransfers(nebulaNode, fileBlockKeyProto, targetId, callBack);
    }

    @Override
    public void findFileTransferByNodeId(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] targetId, byte[] nodeId, CallBack callBack) {
        tcpClient.findFileTransferByNodeId(nebulaNode, fileBlockKeyProto, targetId, nodeId, callBack);
    }
}
