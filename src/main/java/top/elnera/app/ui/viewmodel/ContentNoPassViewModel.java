/*
 * Loads contents that failed review from the black-content service and pages through them, using
 * the last item received as the starting point for the next request. Results are posted to a
 * LiveData that starts with no value.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.service.whitelist.IBlackContentService;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.util.SpringUtil;

public class ContentNoPassViewModel extends ViewModel {

    /**
     * The tag is taken from the runtime class name, so a subclass logs under its own name.
     */
    private final String TAG = getClass().getSimpleName();
    /**
     * This is the last item of the latest non-empty page and the paging point for findMore; it is
     * null until the first page arrives.
     */
    private FileBlockKeyProto targetContent;
    private IBlackContentService iBlackContentService;
    private MutableLiveData<List<FileBlockKeyProto>> liveData;

    public ContentNoPassViewModel() {
        // 初始化 bean
        iBlackContentService = SpringUtil.getBean(IBlackContentService.class);
        // 被拒绝的内容
        liveData = new MutableLiveData<>();
    }

    // 未通过审核的内容
    public MutableLiveData<List<FileBlockKeyProto>> getLiveData() {
        return liveData;
    }


    // 刷新
    public void refreshData() {
        findBlackContents(null);
    }

    // 刷新更多
    public void findMore() {
        findBlackContents(targetContent);
    }


    /**
     * The parameter hides the field, so the check at 256 tests the request's starting point: a
     * null start posts the page as the new list, and any other start appends to the current value
     * in place and posts that same object.
     */
    public void findBlackContents(FileBlockKeyProto targetContent) {
        iBlackContentService.findBlackContents(targetContent, result -> {
            List<FileBlockKeyProto> blackList = null;
            ListFileBlockKeyProto listProto = result.getData();
            if (listProto != null) {
                blackList = listProto.getList();
                Log.d(TAG, "\u6570\u636e-->[" + blackList.size() + "]\u6761");
            }

            // An empty or missing page posts nothing and leaves the paging point unchanged.
            if (blackList != null && blackList.size() > 0) {
                this.targetContent = blackList.get(blackList.size() - 1);
                if (targetContent != null) {
                    List<FileBlockKeyProto> oldList = getLiveData().getValue();
                    oldList.addAll(blackList);
                    getLiveData().postValue(oldList);
                } else {
                    getLiveData().postValue(blackList);
                }
            }
        });
    }
}
