/*
 * Pages the user's download history into liveData, which starts as an empty list. The constructor
 * loads the first page, and the no-argument findDownloadHistory continues after lastTargetContent.
 * A refresh puts missing items at the front and a load of more items adds them at the end, with
 * duplicates found by equals. A failed response is only logged and nothing is posted.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.service.history.IHistoryInfo;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.util.SpringUtil;

public class DownloadHistoryViewModel extends ViewModel {
    private static final String TAG = DownloadHistoryViewModel.class.getName();

    /**
     * Cursor for the next page; it is the last item of the merged list after each successful,
     * non-empty response.
     */
    private FileBlockKeyProto lastTargetContent = null;
    // 设置空集合，上游做非空判断
    private MutableLiveData<List<FileBlockKeyProto>> liveData = new MutableLiveData<>(new ArrayList<>());
    private IHistoryInfo historyService = SpringUtil.getBean(IHistoryInfo.class);

    /**
     * The first page is requested as soon as the view model is created, with a null cursor.
     */
    public DownloadHistoryViewModel() {
        // 第一次查询历史记录
        findDownloadHistory(false, null);
    }

    public MutableLiveData<List<FileBlockKeyProto>> getLiveData() {
        return liveData;
    }

    public void findDownloadHistory(boolean findMore, FileBlockKeyProto targetContent) {
        historyService.findDownloadHistory(targetContent, result -> {
            Response<ListFileBlockKeyProto> response = result;
            if (response.getCode() == Response.SUCCESS) {
                ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) response.getData();
                List<FileBlockKeyProto> list = listFileBlockKeyProto == null ? null
                        : listFileBlockKeyProto.getList();
                // 先判空和长度值，防止出现下标越界错误，如果list长度为0，可以不做操作，只是多了一次查询
                List<FileBlockKeyProto> oldList = liveData.getValue();
                // The current list is copied so the instance held by liveData is not changed
                // before the post.
                oldList = oldList == null ? null : new ArrayList<>(oldList);
                if (oldList == null || oldList.size() == 0) {
                    oldList = new ArrayList<>();
                    Log.d(TAG, "没有旧数据");
                }

                if (list == null || list.size() == 0) {
                    Log.d(TAG, "阅读历史无更多内容");
                    Log.d(TAG, "无更多加载--"+ oldList.size());

                    // An empty page still posts the old list, so observers can end their load.
                    liveData.postValue(oldList);
                    return;
                }
                // 否则，取出新的内容
                Log.d(TAG, "新增加" + list.size() + "个历史");
                Log.d(TAG, "旧数据-->" + oldList.size());

                if (findMore == false) {
                    Log.d(TAG, "刷新");
                    // Walks backwards and inserts at index 0 to keep the received order at the
                    // top. Example: old [C] and received [A, B] give [B, C], then [A, B, C].
                    for (int i = list.size() - 1; i >= 0; i--) {
                        // 防止更新后打乱原有顺序
                        FileBlockKeyProto content = list.get(i);
                        if (!oldList.contains(content)) {
                            if (oldList.size() > 0) {
                                oldList.add(0, content);
                            } else {
                                oldList.add(content);
                            }
                        }
                    }
                }

                if (findMore == true) {
                    // 加载更多
                    Log.d(TAG, "加载更多");
                    // Appends in the order received. Example: old [A, B] and received [B, C] give
                    // [A, B, C].
                    for (int i = 0; i < list.size(); i++) {
                        // 防止更新后打乱原有顺序
                        FileBlockKeyProto content = list.get(i);
                        if (!oldList.contains(content)) {
                            oldList.add(content);
                        }
                    }
                }

                // 标记最后一个内容
                if (oldList.size() > 0) {
                    lastTargetContent = oldList.get(oldList.size() - 1);
                    Log.d(TAG, "标记最后一个内容-->" + lastTargetContent);
                }
                Log.d(TAG, "总数据-->" + oldList.size());
                // 提交加载、更新列表
                liveData.postValue(oldList);
            } else {
                // The failure is only logged: liveData is not posted and the cursor is kept.
                Log.e(TAG, "刷新数据失败-->" + response.getErrorMsg());
            }
        });
    }

    public void findDownloadHistory() {
        // Continues from the tail of the last merged list and appends the results.
        findDownloadHistory(true, lastTargetContent);
    }

}
