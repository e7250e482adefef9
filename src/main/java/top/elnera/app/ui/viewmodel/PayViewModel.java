/*
 * Forwards balance queries and recharges for the current user and nebula to the pay service.
 * findMoney and both recharge overloads pass the service result to AndroidExecutor together with
 * the given activity and the caller's callback. weixinOrder instead hands the callback straight to
 * the service.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.pay.IPayService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.rpc.proto.protoentity.WeixinOrderProto;
import top.elnera.core.util.SpringUtil;

public class PayViewModel extends ViewModel {

    private final static String TAG = PayViewModel.class.getSimpleName();
    private IPayService payService = SpringUtil.getBean(IPayService.class);

    /**
     * Both nodes are captured when the view model is created, so a later nebula switch is not seen
     * by this instance.
     */
    Node nebula = StarContext.getInstance().getNebulaNode();

    Node myNode = StarContext.getInstance().getMyNode();

    public void findMoney(Activity activity, CallBack<Response<ListBillProto>> callBack) {
        payService.findMoney(nebula, myNode.getId(), result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 充值
     */
    public void recharge(Activity activity, int fen, CallBack<Response<Boolean>> callBack) {
        // Own id goes in the second position and the nebula's id in the third; the other overload
        // puts the given target first and own id third.
        payService.recharge(nebula, myNode.getId(), nebula.getId(), fen, result -> {
            AndroidExecutor.execute(activity, callBack, result);

        });
    }

    /**
     * 充值
     */
    public void recharge(Activity activity, byte[] to, int fen, CallBack<Response<Boolean>> callBack) {
        payService.recharge(nebula, to, myNode.getId(), fen, result -> {
            AndroidExecutor.execute(activity, callBack, result);

        });
    }

    /**
     * 微信充值
     */
    public void weixinOrder(int fen, CallBack<Response<WeixinOrderProto>> callBack) {
        // The callback is handed over as-is, without AndroidExecutor, so it runs wherever the
        // service calls it.
        payService.weixinOrder(nebula, fen, callBack);
    }
}
