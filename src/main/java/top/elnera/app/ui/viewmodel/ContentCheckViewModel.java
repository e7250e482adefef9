/*
 * Manages the list of content-check worker node ids. refreshData fetches the list and posts it
 * into the LiveData, while saveWorkerList and deleteWorker each send one node id to the check
 * service and pass its Boolean response to the caller through AndroidExecutor.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.service.check.IContentCheck;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.StringListProto;
import top.elnera.core.util.SpringUtil;

/**
 * 内容鉴定视图模块实现类
 * 操作:
 * 1、获取鉴定节点列表
 * 2、新增鉴定节点
 * 3、删除鉴定节点
 */
public class ContentCheckViewModel extends ViewModel {
    private static final String TAG = "ContentCheckViewModel";
    /**
     * 结果数据
     */
    private MutableLiveData<List<String>> resultData;

    /**
     * 内容鉴定事务接口
     */
    private IContentCheck iContentCheck;

    public ContentCheckViewModel() {
        iContentCheck = SpringUtil.getBean(IContentCheck.class);
    }

    /**
     * Creates the LiveData on first call. refreshData posts into this field, so the view must get
     * the LiveData before refreshing.
     */
    public MutableLiveData<List<String>> getLiveData() {
        if (resultData == null) {
            resultData = new MutableLiveData<>();
        }
        return resultData;
    }

    /**
     * 刷新数据
     */
    public void refreshData() {
        iContentCheck.findWorkerList(result -> {
            Response<StringListProto> response = result;
            StringListProto stringListProto = response.getData();
            List<String> list = stringListProto.getStrings();
            // The fetched list is posted whole, replacing the previous one rather than merging
            // with it.
            resultData.postValue(list);
        });
    }

    public void saveWorkerList(Activity activity, String nodeIdStr, CallBack<Response<Boolean>> callBack) {
        iContentCheck.addWorker(nodeIdStr, result -> AndroidExecutor.execute(activity, callBack, result));
    }

    public void deleteWorker(Activity activity, String nodeIdStr, CallBack<Response<Boolean>> callBack) {
        iContentCheck.deleteWorker(nodeIdStr, result -> AndroidExecutor.execute(activity, callBack, result));
    }

}
