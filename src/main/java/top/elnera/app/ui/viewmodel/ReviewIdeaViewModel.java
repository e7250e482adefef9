/*
 * Submits a batch of reviews through the review service and publishes whether it worked as a
 * Boolean on a LiveData. The service result counts as success only when its data is TRUE.
 * getNodeId reads the current node's id from StarContext.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

public class ReviewIdeaViewModel extends ViewModel {

    private static final String TAG = "ReviewIdeaVIewModel";

    private MutableLiveData<Boolean> resultData;

    private IReviewService reviewService = SpringUtil.getBean(ReviewService.class);

    /**
     * Created lazily; IdeaSubmit's callback posts into this field, so the field must already exist
     * (through this getter) before that callback runs.
     */
    public MutableLiveData<Boolean> getResultData() {
        if (resultData == null){
            resultData = new MutableLiveData<>();
        }
        return resultData;
    }

    public void IdeaSubmit(List<ReviewProto> reviewProtos){
        //评论服务
        reviewService.addReviews(reviewProtos, result -> {
            System.out.println(result);
            Response response = result;
            // Missing response data is reported as a failure.
            boolean success = Boolean.TRUE.equals(response.getData());
            resultData.postValue(success);
        });
        // Logged right after the request is sent; the callback may run later.
        Log.e(TAG, "ReviewIdeaVIewModel: " + reviewProtos.toString());
    }

    public byte[] getNodeId(){
        byte[] nodeId1 = StarContext.getInstance().getMyNode().getId();
        return nodeId1;
    }
}
