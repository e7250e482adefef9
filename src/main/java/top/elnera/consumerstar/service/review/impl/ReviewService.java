/*
 * Carries out review operations by sending each request through the shared TcpClient to the nebula
 * node held by StarContext, with the reply going back through the caller's CallBack. Several
 * methods first build a new ReviewProto (lookups, withdrawal, endorsement), sign data with the
 * local key, or turn a local failure into an error Response without sending anything. The nebula
 * node and the device's own node are read from StarContext on each call rather than stored, so a
 * change there applies to the next request.
 */
package top.elnera.consumerstar.service.review.impl;

import android.util.Log;

import com.google.inject.Singleton;

import java.io.IOException;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.Utils;

@Singleton
public class ReviewService implements IReviewService {

    private static final String TAG = ReviewService.class.getSimpleName();
    private TcpClient tcpClient;

    public ReviewService() {
        this.tcpClient = TcpClient.getInstance();
    }

    @Override
    public void addReview(ReviewProto reviewProto, CallBack<Response<Boolean>> callBack) {
        FileBlockKeyProto contentProto = new FileBlockKeyProto();

        // Loading the key into a FileBlockKeyProto acts as a check. If it throws, the caller gets
        // PROTO_DECODE_ERROR and the review is never sent. A null content key skips the check and
        // is sent as is.
        try {
            if (reviewProto.getContentKey() != null) {
                contentProto.setKey(reviewProto.getContentKey());
            }
        } catch (Exception e) {
            e.printStackTrace();
            Response<Boolean> response = new Response<>();
            response.setCode(MsgCode.PROTO_DECODE_ERROR.getCode());
            response.setErrorMsg("内容key不合法");
            callBack.execute(response);
            return;
        }
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.addReview(nebulaNode, reviewProto, callBack);

    }

    @Override
    public void addReviews(List<ReviewProto> reviewProtoList, CallBack<Response<BaseTypeProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        System.out.println("Service:addReviews()参数-->" + reviewProtoList);
        tcpClient.addReviews(nebulaNode, reviewProtoList, callBack);
    }

    @Override
    public void findReviewsByType(String type, byte[] passId, CallBack<Response<ListReviewProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.findReviewsByType(nebulaNode, type, passId, callBack);
    }

    @Override
    public void findReviews(String type, byte[] contentKey, byte[] nodeId, byte[] passId, CallBack<Response<ListReviewProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        // The lookup goes out as a ReviewProto template holding only type, content key and node
        // id; the pass id travels as a separate argument.
        ReviewProto reviewProto = new ReviewProto();
        reviewProto.setType(type);
        reviewProto.setContentKey(contentKey);
        reviewProto.setNodeId(nodeId);
        System.out.println("findReviews()参数-->"+reviewProto);
        tcpClient.findReviewsByPrefix(nebulaNode,reviewProto,passId,callBack);
    }

    //通过文章的contentKey获取评论列表
    @Override
    public void findReviews(String type, byte[] contentKey, byte[] passId, CallBack<Response<ListReviewProto>> callBack) {
        // Delegates with a null node id, so the template built by the four-argument form gets
        // nodeId set to null.
        findReviews(type, contentKey, null, passId, callBack);
    }

    @Override
    public void findReviews(String type, byte[] contentKey, int topic, CallBack<Response<ListReviewProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // Unlike the other lookups, this one also sends this device's own node, read from
        // StarContext.
        Node myNode = StarContext.getInstance().getMyNode();

        ReviewProto reviewProto = new ReviewProto();
        reviewProto.setType(type);
        reviewProto.setContentKey(contentKey);

        System.out.println("tcpClient.findFriendReviews():reviewProto-->"+reviewProto);
        tcpClient.findFriendReviews(nebulaNode, myNode, reviewProto, topic, callBack);
    }

    @Override
    public void cancelReview(ReviewProto reviewProto, CallBack<Response<Boolean>> callBack) {
        Node myNode = StarContext.getInstance().getMyNode();
        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        // A withdrawal is itself a new review: type "9", the same content key, this node as
        // author, the current time, and the original review's key hex-encoded into data. For
        // example, key bytes 0x0A 0xFF become the data string "0aff". It is posted with addReview,
        // so the callback gets that call's Boolean result.
        ReviewProto delProto = new ReviewProto();
        delProto.setType("9");
        delProto.setContentKey(reviewProto.getContentKey());
        delProto.setNodeId(myNode.getId());
        delProto.setTime(System.currentTimeMillis());
        delProto.setData(Hex.toHexString(reviewProto.getKey()));

        tcpClient.addReview(nebulaNode, delProto, callBack);
    }

    @Override
    public void goodDiscuss(ReviewProto reviewProto, CallBack<Response<ReviewProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // Working on a clone leaves the caller's proto with its own type; only the clone is
        // retyped to "8" and posted.
        ReviewProto newProto = reviewProto.clone();
        newProto.setType("8");
        // The Boolean reply becomes a Response<ReviewProto>: the code is copied, and only on
        // success is the clone attached, with its data set back to the original's data.
        tcpClient.addReview(nebulaNode, newProto, result -> {
            Response<ReviewProto> response2 = new Response<>();
            response2.setCode(result.getCode());
            if (result.getCode() == Response.SUCCESS) {
                newProto.setData(reviewProto.getData());
                response2.setData(newProto);
            } else {
                response2.setData(null);
            }
            callBack.execute(response2);
        });
    }

    @Override
    public void findClausesNotApprove(Node myNode, CallBack<Response<ListReviewProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // The node whose items are fetched is the one passed in, not the own node from
        // StarContext.
        TcpClient.getInstance().findClausesNotApprove(nebulaNode,myNode,callBack);
    }

    @Override
    public void addBlackContent(byte[] contentKey, CallBack<Response<BaseTypeProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        Log.d(TAG, "myNode-->" + myNode);
        Log.d(TAG, "Rlpx：Node-->" + RlpxProperties.getDefault().getNode());
        // The content key is signed with the private key from the default RlpxProperties. An
        // IOException is reported to the callback as an ERROR Response, and nothing is sent.
        byte[] signature = null;
        try {
            signature = Utils.signatureByECKey(RlpxProperties.getDefault().getMyKey(), contentKey);
        } catch (IOException e) {
            Response<BaseTypeProto> response = new Response<>();
            response.setCode(MsgCode.ERROR.getCode());
            response.setErrorMsg("签名失败");
            callBack.execute(response);
            return;
        }
        // Sends the content key, its signature and this device's node in one request.
        TcpClient.getInstance().addBlackContent(nebulaNode, contentKey, signature, myNode, callBack);
    }

    @Override
    public void findReviewsByStar(String type, byte[] starId, byte[] lastKey, CallBack<Response<ListReviewProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.findReviewsByStar(nebulaNode, type, starId, lastKey,callBack);
    }

    @Override
    public void searchReviewList(String type, byte[] contentKey, QueryScoreDoc queryKey, int reviewNum, CallBack<Response<LuceneReviewsProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.searchReviewList(nebulaNode, type, contentKey, queryKey, reviewNum, callBack);
    }

    @Override
    public void searchReviewList(ReviewProto proto, QueryScoreDoc queryKey, int retNum, CallBack<Response<LuceneReviewsProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.searchReviewList(nebulaNode, proto, queryKey, retNum, callBack);
    }

}
