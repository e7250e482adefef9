/*
 * Declares two lookups of file-transfer records for a file block, sent to a nebula node and
 * answered through a callback. The second also passes a nodeId, and Guice defaults the interface
 * to FileTransferService.
 */
package top.elnera.consumerstar.service.transfer;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.transfer.impl.FileTransferService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

@ImplementedBy(FileTransferService.class)
public interface IFileTransfer {
    void getFileTransfer(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] targetId, CallBack callBack);

    void findFileTransferByNodeId(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, byte[] targetId, byte[] nodeId, CallBack callBack);
}
