/*
 * Sends and checks SMS codes and requests real-name verification through the SMS service, passing
 * each service result unchanged to the page's callback through AndroidExecutor with the given
 * activity. It keeps no state of its own beyond the service reference, so its methods need no
 * particular call order.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.sms.ISmsService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.util.SpringUtil;

public class SmsCheckViewModel extends ViewModel {

    private static final String TAG = SmsCheckViewModel.class.getSimpleName();

    private ISmsService smsService = SpringUtil.getBean(ISmsService.class);

    /**
     * 发送手机短信
     *
     * @param activity 父页面
     * @param phoneNum 手机号
     * @param callBack 回调
     */
    public void sendPhoneSms(Activity activity, String phoneNum, CallBack<Response<Boolean>> callBack) {
        smsService.sendPhoneSms(phoneNum, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 校验手机短信
     *
     * @param activity  父页面
     * @param phoneNum  手机号
     * @param smsCode   短信校验码
     * @param callBacks 回调
     */

    public void checkPhoneSms(Activity activity, String phoneNum, String smsCode, CallBack<Response<Boolean>> callBacks) {
        smsService.checkPhoneSms(phoneNum, smsCode, result -> {
            AndroidExecutor.execute(activity, callBacks, result);
        });
    }

    /**
     * 验证实名认证
     *
     * @param activity  父页面
     * @param callBacks 回调
     */

    public void checkRealName(Activity activity, CallBack callBacks) {
        // The service takes a list of star ids, so the local node's raw id (not the hex form used
        // by other view models) is wrapped in a one-element list.
        List<byte[]> starIds = new ArrayList<>();
        starIds.add(StarContext.getInstance().getMyNode().getId());
        smsService.checkRealName(starIds, result -> {
            AndroidExecutor.execute(activity, callBacks, result);
        });
    }
}
