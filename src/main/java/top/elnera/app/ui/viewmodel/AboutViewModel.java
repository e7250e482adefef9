/*
 * Fetches the current service terms and privacy statement through IReviewService and exposes each
 * as its own LiveData. init starts both lookups. Each callback scans the returned reviews and
 * posts the first one whose time is positive, so observers get a value only once a match arrives.
 */
package top.elnera.app.ui.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

/**
 * 关于：当前的服务条款和隐私声明（条款的data是条款内容的key）
 */
public class AboutViewModel extends ViewModel {

    private final IReviewService reviewService = SpringUtil.getBean(IReviewService.class);

    /**
     * Stays unset until a matching clause arrives; postValue lets the service callback run off the
     * main thread.
     */
    private MutableLiveData<ReviewProto> serviceLiveData = new MutableLiveData<>();

    private MutableLiveData<ReviewProto> privacyLiveData = new MutableLiveData<>();

    public void init() {
        // "11" 服务条款, "12" 隐私声明, as ClauseSetViewModel saves them.
        findClause("11", serviceLiveData);
        findClause("12", privacyLiveData);
    }

    /**
     * Posts the first clause with a positive time; nothing is posted when there is none.
     */
    private void findClause(String type, MutableLiveData<ReviewProto> liveData) {
        reviewService.findReviewsByType(type, null, result -> {
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> protoList = listReviewProto == null ? null : listReviewProto.getProtoList();
            // The null check in the loop condition covers a missing list. An empty list, or one
            // with no positive time, posts nothing and leaves any earlier value in place.
            for (int i = 0; protoList != null && i < protoList.size(); i++) {
                ReviewProto proto = protoList.get(i);
                if (proto.getTime() > 0) {
                    liveData.postValue(proto);
                    break;
                }
            }
        });
    }

    public LiveData<ReviewProto> getServiceLiveData() {
        return serviceLiveData;
    }

    public LiveData<ReviewProto> getPrivacyLiveData() {
        return privacyLiveData;
    }
}
