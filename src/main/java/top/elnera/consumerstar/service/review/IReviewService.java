/*
 * Declares the app's review operations: adding reviews singly or as a batch, listing them by type,
 * content key, node, topic or star, withdrawing or endorsing a review, blacklisting content and
 * searching reviews. Every method returns nothing and delivers its outcome as a Response to the
 * given CallBack. Guice binds it to ReviewService unless told otherwise.
 */
package top.elnera.consumerstar.service.review;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;

@ImplementedBy(ReviewService.class)
public interface IReviewService {

    /**
     * 增加点评
     *
     * @param reviewProto
     * @param callBack
     */
    void addReview(ReviewProto reviewProto, CallBack<Response<Boolean>> callBack);

    /**
     * Sends the whole list in one request, and the reply carries a BaseTypeProto rather than a
     * plain Boolean.
     */
    void addReviews(List<ReviewProto> reviewProto, CallBack<Response<BaseTypeProto>> callBack);

    /**
     * 通过passId，获取用户自己发的点评列表，进行管理操作
     *
     * @param type
     * @param passId
     * @param callBack
     */
    void findReviewsByType(String type, byte[] passId, CallBack<Response<ListReviewProto>> callBack);

    /**
     * 通过contentkey和passid获取用户对其内容点评内容（点评内容可能含有有参与者用户的passid）
     *
     * @param type
     * @param contentKey
     * @param passId
     * @param nodeId 这里指星探节点的id
     * @param callBack
     */
    void findReviews(String type, byte[] contentKey, byte[] nodeId, byte[] passId, CallBack<Response<ListReviewProto>> callBack);

    /**
     * Same lookup as the four-argument form, with the node id left null.
     */
    void findReviews(String type, byte[] contentKey, byte[] passId, CallBack<Response<ListReviewProto>> callBack);

    /**
     * Looks up reviews under a content key together with this device's own node, passing the topic
     * number on unchanged.
     */
    void findReviews(String type, byte[] contentKey, int topic, CallBack<Response<ListReviewProto>> callBack);

    /**
     * Withdraws a review by posting a new type "9" review that refers to the original's key, not
     * by removing the original.
     */
    void cancelReview(ReviewProto reviewProto, CallBack<Response<Boolean>> callBack);

    /**
     * Posts a type "8" copy of the review; on success the callback gets that copy, otherwise a
     * Response with null data.
     */
    void goodDiscuss(ReviewProto reviewProto, CallBack<Response<ReviewProto>> callBack);

    void findClausesNotApprove(Node myNode, CallBack<Response<ListReviewProto>> callBack);

    /**
     * Signs the content key with the local key before sending, and a signing failure comes back
     * through the callback instead of being thrown.
     */
    void addBlackContent(byte[] contentKey, CallBack<Response<BaseTypeProto>> callBack);

    /**
     * Lists reviews of one type for a star id; lastKey is forwarded unchanged with it.
     */
    void findReviewsByStar(String type, byte[] starId, byte[] lastKey, CallBack<Response<ListReviewProto>> callBack);

    void searchReviewList(String type, byte[] contentKey, QueryScoreDoc queryKey, int reviewNum, CallBack<Response<LuceneReviewsProto>> callBack);

    /**
     * Search form taking a prepared ReviewProto in place of a separate type and content key;
     * queryKey and retNum are forwarded unchanged.
     */
    void searchReviewList(ReviewProto proto, QueryScoreDoc queryKey, int retNum, CallBack<Response<LuceneReviewsProto>> callBack);
}
