/*
 * Keeps a paged list of ReviewProto records of one type in a LiveData that the UI observes, and
 * loads it through the review service. refreshData posts the first page in place of the current
 * list and stores the last item's key in target. findMore sends that key to get the next page and
 * appends it. setType must be called before either method, because type is passed to the service
 * as it is. The two delete methods remove an item from the posted list once the service reports
 * success.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.SpringUtil;

public class ImpeachListViewModel extends ViewModel {
    private static final String TAG = ImpeachListViewModel.class.getSimpleName();
    private IReviewService reviewService;
    // 自定义本ViewModel在每一个Observer所监听的内容
    private MutableLiveData<List<ReviewProto>> liveData;
    private String type;
    /**
     * Key of the last item in the most recent non-empty page, passed to findMore; null asks the
     * service for the first page. refreshData does not reset it before its request, so an empty
     * refresh leaves the old key in place.
     */
    private byte[] target;

    public ImpeachListViewModel() {
        // Starts with an empty list rather than null, because findMore copies getValue() into a
        // new ArrayList and deletions call remove on it.
        this.liveData = new MutableLiveData<>(new ArrayList<>());
        this.reviewService = SpringUtil.getBean(ReviewService.class);
        this.target = null;
    }

    public void setType(String type) {
        this.type = type;
    }

    public MutableLiveData<List<ReviewProto>> getLiveData() {
        return liveData;
    }

    public void refreshData() {
        // A null key asks for the first page, whatever target currently holds.
        reviewService.findReviewsByType(type, null, result -> {
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> list = listReviewProto == null ? null : listReviewProto.getProtoList();
            Log.e(TAG, "数据内容为：" + list);
            if (result.getCode() == MsgCode.SUCCESS.getCode()) {
                // A null or empty page keeps the shown list and target as they were, so a later
                // findMore resumes from the same key.
                if (list == null) return;
                if (list.size() == 0) {
                    Log.i(TAG, "refreshDate()-->没有内容");
                    return;
                }
                Log.i(TAG, "refreshDate()-->获取最新内容{"+list.size()+"}个");
                // 刷新视图
                liveData.postValue(list);
                // 记录最后一条的key，用于读取更多
                ReviewProto reviewProto = list.get(list.size() - 1);
                // Any non-empty page replaces target, so findMore always continues after the page
                // just received.
                target = reviewProto.getKey();
            } else if (result.getCode() == MsgCode.CONNECTFAIL.getCode()) {
                Log.e(TAG, "连接服务器失败-->" + result);
            }
        });
    }

    public void findMore() {
        // Passes the key saved by the last non-empty load; before any such load it is null, which
        // makes this request the same as refreshData's.
        reviewService.findReviewsByType(type, target, result -> {
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> list = listReviewProto == null ? null : listReviewProto.getProtoList();
            Log.e(TAG, "数据内容为：" + list);
            if (result.getCode() == MsgCode.SUCCESS.getCode()) {
                if (list == null) return;
                if (list.size() == 0) {
                    Log.i(TAG, "refreshDate()-->没有内容");
                    return;
                }
                Log.i(TAG, "refreshDate()-->获取最新内容{"+list.size()+"}个");
                // 刷新视图
                List<ReviewProto> all = new ArrayList<>(getLiveData().getValue());
                all.addAll(list);
                liveData.postValue(all);
                // 记录最后一条的key，用于读取更多
                ReviewProto reviewProto = list.get(list.size() - 1);
                target = reviewProto.getKey();
            } else if (result.getCode() == MsgCode.CONNECTFAIL.getCode()) {
                Log.e(TAG, "连接服务器失败-->" + result);
            }
        });
    }

    public void addBlackContent(Activity activity, byte[] key, CallBack<Response<BaseTypeProto>> callBack) {
        reviewService.addBlackContent(key, result -> {
            // The service result goes unchanged to the caller's callBack through AndroidExecutor,
            // together with the activity.
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    public void deleteImpeach(ReviewProto reviewProto) {
        reviewService.cancelReview(reviewProto, result -> {
            if (result.getCode() == Response.SUCCESS) {
                Log.e(TAG, "删除举报成功-->" + reviewProto);
                List<ReviewProto> value = getLiveData().getValue();
                // remove matches by ReviewProto.equals. It changes the list object observers
                // already hold, and then posts that same object again.
                value.remove(reviewProto);
                getLiveData().postValue(value);
            } else {
                Log.e(TAG, "删除举报失败-->[" + result.getErrorMsg() + "]" + reviewProto);
            }
        });
    }

    /**
     * 删除自己的评论
     * @param reviewProto 要删除的评论
     */
    public void deleteDiscuss(ReviewProto reviewProto) {
        reviewService.cancelReview(reviewProto, result -> {
            if (result.getCode() == Response.SUCCESS) {
                Log.e(TAG, "评论删除成功-->" + reviewProto);
                // Works like deleteImpeach: on success the item is removed from the current list
                // and the same list is posted again; on failure the list is left unchanged.
                List<ReviewProto> value = liveData.getValue();
                value.remove(reviewProto);
                liveData.postValue(value);
            } else {
                Log.e(TAG, "评论删除失败！");
            }
        });
    }
}
