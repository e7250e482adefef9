/*
 * Forwards a white-list update for a node, given by its hex id, to the nebula node. Only the
 * reply's Boolean data is passed on to the caller.
 */
package top.elnera.consumerstar.service.whitelist.impl;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.whitelist.IWhiteService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;

@Singleton
public class WhiteService implements IWhiteService {

    TcpClient client = TcpClient.getInstance();

    @Override
    public void saveWhiteList(String nodeIdHex, Boolean whiteFlag, CallBack<Boolean> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        client.addWhiteList(nebula, nodeIdHex, whiteFlag, result -> {
            // The response code is not read; the caller sees only the data field.
            Boolean success = result.getData();
            callBack.execute(success);
        });
    }
}
