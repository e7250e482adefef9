/*
 * Asks the nebula node for black content entries on behalf of this node. When a target block is
 * given, its key bytes are included in the request.
 */
package top.elnera.consumerstar.service.whitelist.impl;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.whitelist.IBlackContentService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarTransferProto;

@Singleton
public class BlackContentService implements IBlackContentService {

    @Override
    public void findBlackContents(FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack) {

        Node nebula = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();

        // target stays null when no target block is given, so the request goes without key bytes.
        byte[] target = null;
        if (targetContent != null) {
            // The transfer record is built only to get its key bytes from getKey; the record
            // itself is not sent.
            StarTransferProto starTransferProto = new StarTransferProto();
            starTransferProto.setTo(myNode);
            starTransferProto.setType("CF");
            starTransferProto.setTimestamp(targetContent.getTimestamp());
            starTransferProto.setFileBlockKey(targetContent);
            target = starTransferProto.getKey();
        }

        // This node's hex id goes with the request, and the reply goes straight to the caller's
        // callback.
        TcpClient.getInstance().findBlackContents(nebula, myNode.getHexId(), target, callBack);
    }

}
