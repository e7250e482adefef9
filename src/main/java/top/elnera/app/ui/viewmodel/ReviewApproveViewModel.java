/*
 * Tracks whether the current user has liked an article, and sends a like or an unlike to the
 * review service. initData must run first: it stores the content key and own node and resets the
 * flag map. getIsApprove looks up reviews of type "6" for this content and node. If one exists, it
 * marks isApproveOld and posts the flags and that review; otherwise it installs an empty review.
 * submitApproveData then uses the held review either to add a like or to cancel an earlier one.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;

/**
 * 点赞功能的业务
 */
public class ReviewApproveViewModel extends ViewModel {

    private final static String TAG = "ReviewApproveViewModel";

    /**
     * Created lazily by getApproveProto; getIsApprove replaces it with a new instance when no
     * earlier like exists, so observers of the earlier instance do not see that empty review.
     */
    private MutableLiveData<ReviewProto> approveProto;      //点赞的数据

    private final IReviewService reviewService = SpringUtil.getBean(ReviewService.class);

    private FileBlockKeyProto contentBlockKeyProto;    //文章内容的key

    private Node myNode;     //自己节点

    /**
     * Holds the flags isApproveNow, isApproveOld and approveTimes; this same map object is posted
     * to observers.
     */
    private Map<String, Integer> arr = new HashMap<>();

    private MutableLiveData<Map<String, Integer>> approveFlagArr = new MutableLiveData<>();


    public MutableLiveData<ReviewProto> getApproveProto() {
        if (approveProto == null) {
            approveProto = new MutableLiveData<>();
        }
        return approveProto;
    }

    public MutableLiveData<Map<String, Integer>> getApproveFlagArr() {
        return approveFlagArr;
    }

    /**
     * 保存文章的key和自己的节点，并初始化点赞标记
     *
     * @param fileBlockKeyProto 文件内容key保存起来，以后要用
     */
    public void initData(FileBlockKeyProto fileBlockKeyProto, Node node) {
        contentBlockKeyProto = fileBlockKeyProto;
        myNode = node;

        //初始化flag数据
        arr.put("isApproveNow", 0);
        arr.put("isApproveOld", 0);
        // approveTimes starts at 1, and submitApproveData only cancels when the approveTimes
        // passed to it is not 1.
        arr.put("approveTimes", 1);
    }

    /**
     * 查询是否点赞阅读的是否是自己
     */
    public void getIsApprove() {

        //类型"6"为点赞
        reviewService.findReviews("6",
                contentBlockKeyProto.getKey(),
                myNode.getId(),
                null,
                result -> {

                    Response<ListReviewProto> response = result;

                    ListReviewProto listDe = response.getData();

                    if (listDe != null) {
                        List<ReviewProto> listDeList = listDe.getProtoList();
                        int temp = listDeList.size();

                        Log.e(TAG, "之前的点赞数目 " + temp);
                        // Any count of one or more counts as already liked, and the first review
                        // found is kept as the one a later cancel sends.
                        if (temp >= 1) {
                            arr.put("isApproveOld", 1);
                            approveFlagArr.postValue(arr);
                            approveProto.postValue(listDeList.get(0));
                        } else {
                            // With no earlier like, an empty ReviewProto is held, which
                            // submitApproveData fills in before adding it.
                            approveProto = new MutableLiveData<>(new ReviewProto());
                        }
                    }
                });

    }

    /**
     * 提交点赞数据到服务器
     *
     * @param approveTimes  数据盒子的点赞人数
     * @param isApproveNow  是否改变点赞
     * @param isApproveOld  之前是否改变
     */
    public void submitApproveData(int approveTimes, int isApproveNow, int isApproveOld) {

        // Stays null until getIsApprove has answered with review data, and in that case nothing is
        // sent.
        ReviewProto reviewProto = getApproveProto().getValue();
        Log.e(TAG, "点赞数据 approveTimes: " + approveTimes + " isApproveNow: " + isApproveNow + "  isApproveOld: " + isApproveOld);
        if (reviewProto != null) {
            //如果触发点赞
            if (isApproveNow == 1 && isApproveOld == 0 ) {
                // For example, isApproveNow 1 with isApproveOld 0 fills the held review with this
                // content, node, current time and type "6", then adds it.
                reviewProto.setContentKey(contentBlockKeyProto.getKey());
                reviewProto.setNodeId(myNode.getId());
                reviewProto.setTime(System.currentTimeMillis());
                reviewProto.setData("点赞");
                reviewProto.setType("6");
                //提交服务器
                reviewService.addReview(reviewProto, result -> {
                    Response response = (Response) result;
                    Log.e(TAG, "submitApproveData: " + response);
                    // The add callback expects a Boolean in the data; anything else counts as
                    // not added.
                    boolean flag = Boolean.TRUE.equals(response.getData());
                    if (flag) {
                        Log.e(TAG, "点赞成功！！！");
                    }
                });
            } else if ((approveTimes != 1) && (isApproveNow == 0) && (isApproveOld == 1)) {

                // For example, approveTimes 2 with now 0 and old 1 cancels the earlier like;
                // approveTimes 1 with the same flags, or flags 1/1 or 0/0, sends nothing.
                reviewService.cancelReview(reviewProto, result -> {
                    Response response = (Response) result;
                    Log.e(TAG, "submitApproveData: " + response);
                    // Success here is judged by the response code, whereas the add path judges it
                    // by the Boolean data.
                    if (Response.SUCCESS == response.getCode()) {
                        Log.e(TAG, "取消点赞成功！！！");
                    }
                });
            }
        }
    }


}
