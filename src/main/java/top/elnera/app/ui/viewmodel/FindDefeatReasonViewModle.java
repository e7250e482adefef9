/*
 * Loads the reviews of type "0" attached to one content's key and posts them as a list. setContent
 * must be called before findReviews, which reads the stored proto's key.
 */
package top.elnera.app.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

/**
 * 查询内容未通过审核的原因（审核员提交的type "0"点评，见NoPassReasonActivity）
 */
public class FindDefeatReasonViewModle extends ViewModel {

    private final IReviewService reviewService = SpringUtil.getBean(IReviewService.class);

    private MutableLiveData<List<ReviewProto>> liveData = new MutableLiveData<>();

    private FileBlockKeyProto contentBlockKeyProto;

    public void setContent(FileBlockKeyProto contentBlockKeyProto) {
        this.contentBlockKeyProto = contentBlockKeyProto;
    }

    public void findReviews() {
        reviewService.findReviews("0", contentBlockKeyProto.getKey(), null, result -> {
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> protoList = null;
            // A non-success code or missing data yields an empty list instead of null, so
            // observers never get null. For example, a failed call posts an empty list.
            if (result.getCode() == Response.SUCCESS && listReviewProto != null) {
                protoList = listReviewProto.getProtoList();
            }
            liveData.postValue(protoList == null ? new ArrayList<>() : protoList);
        });
    }

    public LiveData<List<ReviewProto>> getLiveData() {
        return liveData;
    }
}
