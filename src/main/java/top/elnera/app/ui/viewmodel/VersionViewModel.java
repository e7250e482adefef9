/*
 * Loads the first review of type "10" into liveData and adds new reviews through the review
 * service. initData posts the first entry of the returned list, posts an empty ReviewProto when
 * the list is empty, and posts nothing when the data is null. updateVersion passes the service
 * result to the page and, when its data is TRUE, posts the submitted proto so observers see it
 * without reloading.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

public class VersionViewModel extends ViewModel {
    private static final String TAG = "VersionViewModel";
    private MutableLiveData<ReviewProto> liveData = new MutableLiveData<>();

    private IReviewService service = SpringUtil.getBean(IReviewService.class);

    public void initData() {
        service.findReviewsByType("10", null, result -> {
            ListReviewProto listReviewProto = result.getData();
            // With no data nothing is posted, so observers keep their previous value.
            if (listReviewProto == null) {
                Log.d(TAG, "initData()-->listReviewProto == null");
                return;
            }
            List<ReviewProto> reviewProtoList = listReviewProto.getProtoList();
            if (reviewProtoList.size() > 0) {
                ReviewProto reviewProto = reviewProtoList.get(0);
                liveData.postValue(reviewProto);
            } else {
                Log.d(TAG, "initData()-->no data");
                // Posting an empty ReviewProto still notifies observers when the list is empty,
                // whereas the null case above posts nothing.
                liveData.postValue(new ReviewProto());
            }
        });
    }

    /**
     * 添加版本信息
     *
     * @param activity    页面
     * @param reviewProto 版本信息
     * @param callBack    回调
     */
    public void updateVersion(Activity activity, ReviewProto reviewProto, CallBack<Response<Boolean>> callBack) {
        service.addReview(reviewProto, result -> {

            // The page callback is scheduled before liveData changes; liveData is updated only
            // when the data equals Boolean.TRUE, so FALSE, null data or a null result leave it as
            // it was.
            AndroidExecutor.execute(activity, callBack, result);
            //更新viewModel
            if (result != null && Boolean.TRUE.equals(result.getData())) {
                liveData.postValue(reviewProto);
            }
        });
    }

    public MutableLiveData<ReviewProto> getLiveData() {
        return liveData;
    }
}
