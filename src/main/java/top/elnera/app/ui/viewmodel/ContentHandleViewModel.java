/*
 * Sends a node id to the white-list service, marking it as in or out of the white list, but only
 * after NodeUtil accepts the id. The service result reaches the caller through AndroidExecutor and
 * the activity. The returned boolean only says whether the request was sent, not whether the save
 * worked.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.ViewModel;

import top.elnera.consumerstar.service.whitelist.IWhiteService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.util.NodeUtil;
import top.elnera.core.util.SpringUtil;

public class ContentHandleViewModel extends ViewModel {

    private static final String TAG = "ContentHandleModel";
    // 设置白名单服务
    private IWhiteService whiteService = SpringUtil.getBean(IWhiteService.class);

    /**
     * 提交需要添加到白名单的节点
     *
     * @param activity  父活动
     * @param startNodeId 只用保存nodeId且是字符串类型!!
     * @param flag      在白名单：true 不在白名单：false
     * @param callBack  回调函数
     */
    public boolean submitWhiteList(Activity activity, String startNodeId, boolean flag, CallBack<Boolean> callBack) {

        // 判断是否是合法nodeId
        if (!NodeUtil.checkNodeId(startNodeId)) {
            Log.e(TAG, "\u63d0\u4ea4\u767d/\u9ed1\u540d\u5355\u5931\u8d25,nodeId\u4e0d\u5408\u6cd5-->" + startNodeId);
            // An invalid id stops here, so the service is not called and callBack never runs.
            return false;
        }

        // 保存白名单设置
        whiteService.saveWhiteList(startNodeId, flag, result -> {
            Log.d(TAG, "\u767d\u540d\u5355(" + flag + ")\u4fdd\u5b58\u6210\u529f\uff08" + result + ")---->" + startNodeId);
            AndroidExecutor.execute(activity, callBack, result);
        });


        // This returns before the save finishes, so true does not mean the list was changed.
        return true;
    }

}
