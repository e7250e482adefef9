/*
 * Submits one report review and publishes whether it worked as a Boolean on a LiveData, counting
 * only TRUE data as success. getNodeId gives the current node's id from StarContext.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

public class ReviewImpeachViewModel extends ViewModel {

    private static final String TAG = "ReportDetailViewModel";

    private MutableLiveData<Boolean> resultData;

    private IReviewService reviewService = SpringUtil.getBean(ReviewService.class);

    /**
     * Created lazily; submitReportInfo's callback posts into this field, so it must be fetched
     * here before that callback runs.
     */
    public MutableLiveData<Boolean> getResultData() {
        if (resultData == null){
            resultData = new MutableLiveData<>();
        }
        return resultData;
    }

    public void submitReportInfo(ReviewProto reviewProto){
        reviewService.addReview(reviewProto, result -> {
            System.out.println(result);
            // Null response data counts as failure.
            boolean success = Boolean.TRUE.equals(result.getData());
            resultData.postValue(success);
        });
        // Logged once the request is sent; the result arrives later through the callback.
        Log.e(TAG, "submitReportInfo: " + reviewProto.toString());
    }

    public byte[] getNodeId(){
        byte[] nodeId1 = StarContext.getInstance().getMyNode().getId();
        return nodeId1;
    }

}
