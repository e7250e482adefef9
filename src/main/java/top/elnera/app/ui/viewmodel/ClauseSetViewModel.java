/*
 * Loads and saves three clause texts, each stored as a review with its own type code: "11" for
 * service guarantee, "12" for privacy and "13" for minors. initData asks the review service for
 * each type and posts the first entry with a positive time into the matching LiveData. Each save
 * method builds a new timestamped ReviewProto through saveClause, passes the result to the
 * caller's callback through AndroidExecutor with the Activity, and on success posts the new proto
 * so observers show it without a reload.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

/**
 * 条款设置
 */
public class ClauseSetViewModel extends ViewModel {
    private static final String TAG = ClauseSetViewModel.class.getSimpleName();
    /**
     * 服务保障条款
     */
    private MutableLiveData<ReviewProto> serviceData = new MutableLiveData<>();
    /**
     * 隐私保护条款
     */
    private MutableLiveData<ReviewProto> privacyData = new MutableLiveData<>();
    /**
     * 未成年条款
     */
    private MutableLiveData<ReviewProto> youngData = new MutableLiveData<>();

    /**
     * Looked up by the concrete ReviewService class from SpringUtil when the view model is
     * created.
     */
    private final IReviewService reviewService = SpringUtil.getBean(ReviewService.class);

    /**
     * 初始化数据
     */
    public void initData() {
        // 获取三个条款
        // 服务保障
        reviewService.findReviewsByType("11", null, result -> {
            // A missing payload or list leaves serviceData unset. The loop stops at the first
            // entry whose time is above zero, so entries with time 0 or less are skipped and the
            // list order decides which one is shown.
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> protoList = listReviewProto == null ? null : listReviewProto.getProtoList();
            for (int i = 0; protoList != null && i < protoList.size(); i++) {
                ReviewProto proto = protoList.get(i);
                if (proto.getTime() > 0) {
                    serviceData.postValue(proto);
                    break;
                }
            }
        });
        // 隐私保护
        reviewService.findReviewsByType("12", null, result -> {
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> protoList = listReviewProto == null ? null : listReviewProto.getProtoList();
            for (int i = 0; protoList != null && i < protoList.size(); i++) {
                ReviewProto proto = protoList.get(i);
                if (proto.getTime() > 0) {
                    privacyData.postValue(proto);
                    break;
                }
            }
        });
        // 未成年
        reviewService.findReviewsByType("13", null, result -> {
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> protoList = listReviewProto == null ? null : listReviewProto.getProtoList();
            for (int i = 0; protoList != null && i < protoList.size(); i++) {
                ReviewProto proto = protoList.get(i);
                if (proto.getTime() > 0) {
                    youngData.postValue(proto);
                    break;
                }
            }
        });
    }

    /**
     * 保存服务条款
     */
    public void saveClauseService(Activity activity, String serviceData, CallBack<Response<ReviewProto>> callBack) {
        // The caller's callback is handed to AndroidExecutor before the LiveData update. The
        // posted proto is the one saveClause built locally, not one returned by the server.
        saveClause("11", serviceData, result -> {
            ReviewProto newProto = result.getData();
            Log.d(TAG, "saveClauseService --> " + result);
            AndroidExecutor.execute(activity, callBack, result);
            if (result.getCode() == Response.SUCCESS) {
                this.serviceData.postValue(newProto);
            }
        });
    }

    /**
     * 保存隐私保护
     */
    public void saveClausePrivacy(Activity activity, String contentHex, CallBack<Response> callBack) {
        // Same flow as saveClauseService for type "12", updating privacyData; the callback here
        // takes a raw Response.
        saveClause("12", contentHex, result -> {
            ReviewProto newProto = result.getData();
            Log.d(TAG, "saveClausePrivacy --> " + result);
            AndroidExecutor.execute(activity, callBack, result);
            if (result.getCode() == Response.SUCCESS) {
                privacyData.postValue(newProto);
            }
        });
    }

    /**
     * 保存未成年条款
     */
    public void saveClauseYoung(Activity activity, String contentHex, CallBack<Response> callBack) {
        // Same flow for type "13", updating youngData.
        saveClause("13", contentHex, result -> {
            ReviewProto newProto = result.getData();
            Log.d(TAG, "saveClauseYoung --> " + result);
            AndroidExecutor.execute(activity, callBack, result);
            if (result.getCode() == Response.SUCCESS) {
                youngData.postValue(newProto);
            }
        });
    }

    /**
     * 保存条款
     */
    private void saveClause(String type, String clauseData, CallBack<Response<ReviewProto>> callBack) {
        ReviewProto clauseProto = new ReviewProto();
        clauseProto.setType(type);
        // The time comes from the clock, so a saved clause has a positive time and passes
        // initData's filter on the next load.
        clauseProto.setTime(System.currentTimeMillis());
        clauseProto.setData(clauseData);
        reviewService.addReview(clauseProto, result -> {
            // A new Response is built instead of forwarding result. On success its data is the
            // proto that was sent; on failure it carries only the code and error message, so
            // callers see data only after a successful save.
            Response<ReviewProto> response = new Response<>();
            response.setCode(result.getCode());
            if (response.getCode() == Response.SUCCESS) {
                response.setData(clauseProto);
            } else {
                response.setErrorMsg(result.getErrorMsg());
            }
            callBack.execute(response);
        });
    }

    public MutableLiveData<ReviewProto> getServiceData() {
        return serviceData;
    }

    public MutableLiveData<ReviewProto> getPrivacyData() {
        return privacyData;
    }

    public MutableLiveData<ReviewProto> getYoungData() {
        return youngData;
    }

}
