/*
 * Forwards keyword searches unchanged to the shared TcpClient singleton, which sends them to the
 * given nebula node and delivers the results through the caller's CallBack.
 */
package top.elnera.consumerstar.service.find.impl;

import javax.inject.Singleton;

import top.elnera.consumerstar.service.find.ISearchContents;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;

@Singleton
public class SearchContentsService implements ISearchContents{

    private TcpClient tcpClient = TcpClient.getInstance();

    @Override
    public void searchContents(Node nebulaNode, String keyword, int page, CallBack callBack) {
        tcpClient.search(nebulaNode, keyword, page, callBack);
    }
}
