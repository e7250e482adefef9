/*
 * Keeps the list of uploaded contents waiting for review and loads it in pages from the
 * content-check service bean. refreshData asks for the first page with a null key and puts unseen
 * items at the front. findMore asks again from the key saved in target and puts unseen items at
 * the end. Both callbacks copy the current list, merge into the copy, save the key of the list's
 * last item and post the copy. The callbacks read liveData directly, so getLiveData must be called
 * before either load, since only it creates the field. checkContent and isCheckWorker pass service
 * results on to the caller through AndroidExecutor.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.service.check.IContentCheck;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.util.SpringUtil;

public class ContentControlViewModel extends ViewModel {

    private static final String TAG = "ContentControlViewModel";
    /**
     * These two values are stored in optionName, so an observer can tell whether the posted list
     * came from a refresh or from loading more.
     */
    public static final String OPTION_REFRESH="refresh";
    public static final String OPTION_MORE="findMore";
    // 保存内容数据
    private MutableLiveData<List<FileBlockKeyProto>> liveData;
    // 内容审核服务
    private IContentCheck contentCheckService = SpringUtil.getBean(IContentCheck.class);
    // 保存上一次查询到最后一个
    private byte[] target = null;

    // 表示点击了刷新或者加载更多

    private String optionName;

    // 待审核的内容
    public MutableLiveData<List<FileBlockKeyProto>> getLiveData() {
        // The field is created only here, and both load callbacks use liveData without a null
        // check.
        if(liveData==null){
            liveData = new MutableLiveData<List<FileBlockKeyProto>>();
        }
        return liveData;
    }
    public String getOptionName(){
        return optionName;
    }
    // 刷新
    public void refreshData(){
        // 状态为刷新

        optionName=OPTION_REFRESH;
        // 获取上传的内容
        contentCheckService.findUploadContents(null, response -> {
            ListFileBlockKeyProto listProto = response.getData();
            List<FileBlockKeyProto> newList = listProto.getList();
            List<FileBlockKeyProto> oldList = liveData.getValue();
            // The merge works on a copy, so the list the LiveData holds is not changed before the
            // new list is posted.
            oldList = oldList == null ? null : new ArrayList<FileBlockKeyProto>(oldList);
            Log.e(TAG,"\u6570\u636e\u5185\u5bb9\u4e3a\uff1a"+newList);
            if(oldList == null){
                oldList = new ArrayList<FileBlockKeyProto>();
            }
            // An empty or null page posts the current list (or a new empty one) unchanged, so
            // observers still get a value, and target stays as it was.
            if(newList==null || newList.size()==0){
                liveData.postValue(oldList);
                return;
            }
            Log.i(TAG,"\u83b7\u53d6\u6700\u65b0\u5185\u5bb9{"+newList.size()+"}\u4e2a");
            // Walking the page backwards and inserting each item at index 0 keeps the page's order
            // at the front, for example old [X] with page [A,B,C] gives [C,X], then [B,C,X], then
            // [A,B,C,X]; items equal to one already held are skipped.
            for(int i=newList.size()-1;i>=0;i--){
                FileBlockKeyProto newContent = newList.get(i);
                if(!oldList.contains(newContent)){
                    if(oldList.size()>0){
                        oldList.add(0,newContent);
                    }else{
                        oldList.add(newContent);
                    }
                }
            }
            // The key comes from the last item of the whole merged list, so a refresh does not
            // move the paging point back to its own page.
            if(oldList.size()>0){
                // 获取最后一个内容作为下次请求的目标点~
                target = oldList.get(oldList.size()-1).getKey();
            }
            liveData.postValue(oldList);
        });
    }
    // 刷新更多
    public void findMore(){
        // 状态为更多
        optionName = OPTION_MORE;
        // Before any load has set target it is null, which sends the same request as a refresh.
        findMore(target);
    }
    /**
     * 从目标key开始继续获取内容
     *
     * @param key 上次查询到的最后一个内容的key
     */
    public void findMore(byte[] key) {
        contentCheckService.findUploadContents(key, result -> {
            ListFileBlockKeyProto listProto = result.getData();
            List<FileBlockKeyProto> newList = listProto.getList();
            List<FileBlockKeyProto> oldList = liveData.getValue();
            oldList = oldList == null ? null : new ArrayList<FileBlockKeyProto>(oldList);
            Log.e(TAG,"\u6570\u636e\u5185\u5bb9\u4e3a\uff1a"+newList);
            // Here the null check comes after this branch, so if nothing was ever loaded this
            // posts null rather than an empty list.
            if(newList==null || newList.size()==0){
                liveData.postValue(oldList);
                return;
            }
            Log.i(TAG,"\u83b7\u53d6\u6700\u65b0\u5185\u5bb9{"+newList.size()+"}\u4e2a");
            if(oldList == null){
                oldList = new ArrayList<FileBlockKeyProto>();
            }
            // New items go to the end in page order, skipping duplicates, for example old [A,B]
            // with page [B,C] gives [A,B,C] and target becomes C's key.
            for(int i=0;i<newList.size();i++){
                FileBlockKeyProto newContent = newList.get(i);
                if(!oldList.contains(newContent)){
                    oldList.add(newContent);
                }
            }
            if(oldList.size()>0){
                // 获取最后一个内容作为下次请求的目标点~
                target = oldList.get(oldList.size()-1).getKey();
            }
            liveData.postValue(oldList);
        });
    }


    /**
     * 内容审核
     *
     * @param activity    父活动
     * @param contentProto 定位内容
     * @param flag        审核标志
     * @param call        回调函数
     */
    public void checkContent(Activity activity, FileBlockKeyProto contentProto, boolean flag, CallBack<Response<Boolean>> call) {
        // 提交内容审核结果
        contentCheckService.checkContent(contentProto, flag, result -> {
            // The caller's callback is not run directly; it goes to AndroidExecutor together with
            // the activity and the result.
            AndroidExecutor.execute(activity, call, result);
        });
    }

    /**
     * 判断是不是审核节点
     *
     * @param activity 父活动
     * @param call     回调函数
     */
    public void isCheckWorker(Activity activity, CallBack<Response<Boolean>> call) {
        contentCheckService.isCheckWorker(result -> {
            AndroidExecutor.execute(activity, call, result);
        });
    }
}
