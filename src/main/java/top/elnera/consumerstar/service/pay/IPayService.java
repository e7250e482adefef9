package top.elnera.consumerstar.service.pay;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.pay.impl.PayService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.rpc.proto.protoentity.WeixinOrderProto;

/**
 * Guice injects PayService wherever this interface is requested without an explicit binding. Every
 * call returns at once and the result arrives only through the callback.
 */
@ImplementedBy(PayService.class)
public interface IPayService {
    /**
     * 充值
     * @param remoteNode
     * @param to
     * @param from
     * @param moneyFen
     * @param callBack
     */
    void recharge(Node remoteNode, byte[] to, byte[] from, int moneyFen, CallBack<Response<Boolean>> callBack);

    /**
     * 查询余额
     * @param remoteNode
     * @param nodeId
     * @param callBack
     */
    void findMoney(Node remoteNode, byte[] nodeId, CallBack<Response<ListBillProto>> callBack);

    /**
     * 微信支付查询本地服务
     * @param remoteNode
     * @param moneyFen
     * @param callBack
     */
    void weixinOrder(Node remoteNode, int moneyFen, CallBack<Response<WeixinOrderProto>> callBack);

}
