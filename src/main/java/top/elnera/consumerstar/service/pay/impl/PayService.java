/*
 * Forwards each payment request (a recharge, a balance lookup and a WeChat pay order) unchanged to
 * the shared TcpClient, aimed at the remote node the caller names. The result reaches the caller
 * only through the CallBack passed along. The class keeps no state beyond that client reference
 * and does no checking or conversion of amounts or ids. Guice provides it as a singleton.
 */
package top.elnera.consumerstar.service.pay.impl;

import com.google.inject.Singleton;

import top.elnera.consumerstar.service.pay.IPayService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.rpc.proto.protoentity.WeixinOrderProto;

@Singleton
public class PayService implements IPayService {

    private static final String TAG = "PayService";

    private TcpClient tcpClient;

    public PayService() {
        this.tcpClient = TcpClient.getInstance();
    }

    @Override
    public void recharge(Node remoteNode, byte[] to, byte[] from, int moneyFen, CallBack<Response<Boolean>> callBack) {
        tcpClient.recharge(remoteNode, to, from, moneyFen, callBack);
    }

    @Override
    public void findMoney(Node remoteNode, byte[] nodeId, CallBack<Response<ListBillProto>> callBack) {
        tcpClient.findMoney(remoteNode, nodeId, callBack);
    }

    @Override
    public void weixinOrder(Node remoteNode, int moneyFen, CallBack<Response<WeixinOrderProto>> callBack) {
        tcpClient.weixinOrder(remoteNode, moneyFen, callBack);
    }
}
