/*
 * Backs a discussion screen for one content item. It loads that item's reviews from the review
 * service into several LiveData lists: the main discuss list, an all-reviews list, a friend list
 * and a sign-in list. It also changes those lists in place after add, delete, mark and approve
 * calls succeed. Queries read contentProto, nodeId and myNode, so init, reviewList or the setters
 * must run first, and reviewList must run before loadDiscuss. Each query type keeps its own paging
 * cursor, so calling the same load again fetches the next page.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.chat.impl.ChatFriendService;
import top.elnera.consumerstar.service.login.IAccountService;
import top.elnera.consumerstar.service.login.impl.AccountService;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;

public class ReviewDiscussViewModel extends ViewModel {


    private static final String TAG = "ReviewDiscussViewModel";
    /**
     * Node id passed to findReviews in loadChange and to searchReviewList; only setNodeId assigns
     * it, so those calls see null until it is set.
     */
    private byte[] nodeId;
    private FileBlockKeyProto contentProto;
    /**
     * Cursor taken from the lastIndex of the previous searchReviewList response; setQueryScoreDoc
     * passes it back to fetch the next page.
     */
    private QueryScoreDoc queryBegin;
    private final IReviewService reviewService = SpringUtil.getBean(ReviewService.class);
    private final IAccountService accountService = SpringUtil.getBean(AccountService.class);
    /**
     * Starts as an empty list rather than no value, because addDiscuss, delDiscuss, goodDiscuss
     * and checkGood read its value and change it directly.
     */
    private MutableLiveData<List<ReviewProto>> discussLiveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * Filled only by searchReviewList, which treats a missing value as an empty list.
     */
    private MutableLiveData<List<ReviewProto>> discussAllLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ReviewProto>> discussFriendLiveData= new MutableLiveData<>();
    private MutableLiveData<List<ReviewProto>> discussSignLiveData = new MutableLiveData<>();

    private Node myNode;

    /**
     * Per-type cursors for loadDiscuss; each is null on the first load and then replaced by the
     * lastIndex of its own response.
     */
    private QueryScoreDoc appQuery;
    private QueryScoreDoc goodQuery;
    private QueryScoreDoc successQuery;
    private QueryScoreDoc coorQuery;

    // 各类评论的查询条件：点赞、精选、已审核、签到
    private ReviewProto approveReview;
    private  ReviewProto goodReview;
    private ReviewProto successReview;
    private ReviewProto coorReview;

    private final IChatFriendService chatFriendService = SpringUtil.getBean(ChatFriendService.class);

    //已审核值,用于分页
    private byte[] discussTarget = null;

    private byte[] target = null;
    //好友评论分页
    private byte[] friendTarget = null;

    //填充好友数据
    private Map<byte[], ChatFriendProto> friendMap = new HashMap<>();

    /**
     * Approval records made by approveDiscuss or loaded by loadDiscuss; findApprove searches it to
     * find the record that opposeDiscuss withdraws.
     */
    private List<ReviewProto> approveList = new ArrayList<>();
    /**
     * Sign-in entries by the submitting node, found during the last sign-in addDiscuss; they are
     * removed from the discuss list when that add succeeds.
     */
    private List<ReviewProto> hasList=new ArrayList<>();
    /**
     * Shared between the sign-in addDiscuss and its callback; it holds the sign-in list as it
     * stood when the call began.
     */
    private List<ReviewProto> reviewProtoList=new ArrayList<>();


    public void init(FileBlockKeyProto contentProto,Node myNode){
        this.contentProto = contentProto;
        this.myNode = myNode;
    }

    public MutableLiveData<List<ReviewProto>> getDiscussLiveData(){
        return discussLiveData;
    }

    public MutableLiveData<List<ReviewProto>> getDiscussAllLiveData() {
        return discussAllLiveData;
    }
    //对应签到数据
    public MutableLiveData<List<ReviewProto>> getDiscussSignLiveData() { return discussSignLiveData; }

    //对应好友数据
    public MutableLiveData<List<ReviewProto>> getDiscussFriendLiveData() { return discussFriendLiveData; }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    public void setContentProto(FileBlockKeyProto fileBlockKeyProto) {
        this.contentProto = fileBlockKeyProto;
    }

    /**
     * Clears the friend list and its paging key, so the next loadChange starts again from the
     * first page.
     */
    public void setDiscussFriendLiveData(){
        discussFriendLiveData.setValue(new ArrayList<>());
        friendTarget = null;
    }

    /**
     * Fetches the next page of type "1" reviews for contentProto and nodeId, starting after
     * friendTarget, and appends it to the friend list.
     */
    public void loadChange(){
        reviewService.findReviews("1", contentProto.getKey(), nodeId,friendTarget,result->{
            //拿到数据
            List<ReviewProto> discussReviewList = result.getData() == null ? null : result.getData().getProtoList();
            List<ReviewProto> oldList = discussFriendLiveData.getValue();
            // Copies the current value so that a new list object is posted instead of the one
            // observers already hold.
            oldList = oldList == null ? null : new ArrayList<>(oldList);
            Log.d(TAG, "【.已审核数据】-->"+(discussReviewList == null ? 0 : discussReviewList.size()));
            if (discussReviewList != null && discussReviewList.size()>0){
                // The last key becomes the paging anchor; an empty page leaves the anchor
                // unchanged, so the next call asks for the same position.
                friendTarget = discussReviewList.get(discussReviewList.size()-1).getKey();
            }else {
               discussReviewList = new ArrayList<>();
            }
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            oldList.addAll(discussReviewList);
            discussFriendLiveData.postValue(oldList);
        });
    }

    //专门用来查询签到的。
    public void findSign(Activity activity,byte[] key,CallBack<Response<ListReviewProto>> callback){
        // 查出来签到的发给 activity 的。
        reviewService.findReviews("3",key,myNode.getId(),null,result->{
            // The result reaches the caller's callback through AndroidExecutor with the given
            // activity.
            AndroidExecutor.execute(activity,callback,result);
        });
    }

    public void loadSignIn(Activity activity, FileBlockKeyProto fileBlockKeyProto, CallBack<Response<ListReviewProto>>callback){
        // Like findSign, but keyed by the content proto and using the shorter findReviews
        // overload, with null as its last argument.
        reviewService.findReviews("3",fileBlockKeyProto.getKey(),null,result -> {
            AndroidExecutor.execute(activity, callback, result);
        });
    }

    /**
     * On success, puts the new review at the front of the discuss list; failures are silently
     * ignored.
     */
    public void addDiscuss(ReviewProto reviewProto){
        reviewService.addReview(reviewProto, result -> {
            // Boolean.TRUE.equals treats null data the same as false.
            boolean success = Boolean.TRUE.equals(result.getData());
            if (success){
                List<ReviewProto> reviewProtoList = getDiscussLiveData().getValue();
                if (reviewProtoList.size()>0){
                    reviewProtoList.add(0,reviewProto);
                }else {
                    reviewProtoList.add(reviewProto);
                }
                Log.i(TAG, "onClick: 评论成功！");
                getDiscussLiveData().postValue(reviewProtoList);
            }
        });
    }

    /**
     * Sign-in add. It scans the current sign-in list for entries by the same node, and if any of
     * them has the same short time string as the new one, it answers "n" without calling the
     * service. For example, a second sign-in by node A whose time gives the same short string as
     * A's earlier one is refused. Otherwise it submits the review and answers "y" or "n" depending
     * on the result.
     */
    public void addDiscuss(Activity activity,ReviewProto reviewProto,CallBack<Response<String>> callback){
        boolean flag = false;
        hasList=new ArrayList<>();
        reviewProtoList = getDiscussSignLiveData().getValue();
        List<ReviewProto> reviewProtoListAll=getDiscussLiveData().getValue();
        if(reviewProtoList != null) {
            for (ReviewProto reviewProto1 : reviewProtoList) {
                // Node ids are compared as hex strings because byte arrays use identity for
                // equals.
                if (Hex.toHexString(reviewProto.getNodeId()).equals(Hex.toHexString(reviewProto1.getNodeId()))) {
                    hasList.add(reviewProto1);
                    if (StarTimeUtil.shortTimeStr(reviewProto.getTime()).equals(StarTimeUtil.shortTimeStr(reviewProto1.getTime()))) {
                        flag = true;
                    }
                }
            }
        }
        if(flag) {
            Response response=new Response<>();
            response.setData("n");
            // This path calls the callback directly on the calling thread, while the service paths
            // go through AndroidExecutor.
            callback.execute(response);
        }else {
            reviewService.addReview(reviewProto, result -> {
                Response response1 = result;
                // Only a success code together with TRUE data gives "y"; a failing code or false
                // or null data gives "n".
                if (response1.getCode() == Response.SUCCESS) {
                    boolean success = Boolean.TRUE.equals(response1.getData());
                    if (success) {
                        // Drops the node's earlier sign-ins found in hasList, so the discuss list
                        // shows that node once, with the new entry at the front.
                        reviewProtoListAll.removeAll(hasList);
                        reviewProto.getType().equals("3");
                        if (reviewProtoListAll.size()>0){
                            reviewProtoListAll.add(0,reviewProto);
                        }else {
                            reviewProtoListAll.add(reviewProto);
                        }
                        Log.i(TAG, "onClick: 评论成功！");
                        // The sign-in LiveData may have no value yet, so a fresh list is started.
                        if (reviewProtoList == null) {
                            reviewProtoList = new ArrayList<>();
                        }
                        // The new entry goes at the end of the sign-in list but at the front of
                        // the discuss list.
                        reviewProtoList.add(reviewProto);
                        getDiscussSignLiveData().postValue(reviewProtoList);
                        getDiscussLiveData().postValue(reviewProtoListAll);
                        response1.setData("y");
                        AndroidExecutor.execute(activity, callback, response1);
                    } else {
                        response1.setData("n");
                        AndroidExecutor.execute(activity, callback, response1);
                    }
                } else {
                    response1.setData("n");
                    AndroidExecutor.execute(activity, callback, response1);
                }
            });
        }
    }

    /**
     * Removes the review from the discuss list, matched by equals, only after the service reports
     * success.
     */
    public void delDiscuss(ReviewProto reviewProto){
        reviewService.cancelReview(reviewProto,result -> {
            if (result.getCode() == Response.SUCCESS){
                Log.e(TAG, "评论删除成功-->" + reviewProto);
                List<ReviewProto> reviewProtoList = getDiscussLiveData().getValue();
                reviewProtoList.remove(reviewProto);
                getDiscussLiveData().postValue(reviewProtoList);
            }else {
                Log.e(TAG, "评论删除失败！" );
            }
        });
    }

    /**
     * After success, a copy typed "8" is inserted at the front and the original stays; checkGood
     * looks for exactly this copy.
     */
    public void goodDiscuss(ReviewProto reviewProto){
        reviewService.goodDiscuss(reviewProto,result -> {
            if (Response.SUCCESS == result.getCode()) {
                Log.e(TAG, "评论审核通过！" );
                List<ReviewProto> reviewProtoList = getDiscussLiveData().getValue();
                ReviewProto goodProto = reviewProto.clone();
                goodProto.setType("8");
                reviewProtoList.add(0,goodProto);
                getDiscussLiveData().postValue(reviewProtoList);
            }else {
                Log.e(TAG, "评论审核失败！" );
            }
        });
    }

    /**
     * Collects node ids in review order, asks the friend service for their profiles, and pairs
     * them by position into friendMap. All reviews are then appended to the discuss list, whether
     * or not the profile call succeeded.
     */
    public void mapFriendData(List<ReviewProto> reviewProtoList){

        List<byte[]> nodeIdList = new ArrayList<>();
        for (ReviewProto reviewProto : reviewProtoList) {
            nodeIdList.add(reviewProto.getNodeId());
        }
        List<ChatFriendProto> friendProtoList = new ArrayList<>();
        chatFriendService.findFriendProtos(nodeIdList, result1 -> {
            if (result1.getCode() == Response.SUCCESS){
                // On a failing code the friend list stays empty, so nothing is mapped but the
                // reviews are still appended.
                friendProtoList.addAll(result1.getData().getFriendProtoList());
            }
            //匹配ID
            for (int i = 0; i < reviewProtoList.size(); i++) {
                ReviewProto reviewProto = reviewProtoList.get(i);
                // Guards against receiving fewer friends than reviews. For example, with 3 reviews
                // and 2 friends, reviews 0 and 1 are mapped and review 2 gets no entry.
                if (friendProtoList.size()>i){
                    ChatFriendProto friendProto = friendProtoList.get(i);
                    friendMap.put(reviewProto.getNodeId(), friendProto);
                }
            }
            List<ReviewProto> discussAllList = discussLiveData.getValue();
            discussAllList = discussAllList == null ? null : new ArrayList<>(discussAllList);
            if (discussAllList == null){
                discussAllList = new ArrayList<>();
            }
            // Appended at the end; in loadDiscuss the good, reviewed and sign-in results each pass
            // through here, in whatever order their responses arrive.
            discussAllList.addAll(reviewProtoList);
            discussLiveData.postValue(discussAllList);
        });
    }

    public ChatFriendProto findFriendFromMap(byte[] nodeId){
        // Returns null when no friend was stored under that key.
        return friendMap.get(nodeId);
    }

    public boolean checkManager(){
        return accountService.checkNebulaManager();
    }

    public boolean checkContentAuthor(FileBlockKeyProto proto) {
        return accountService.checkContentAuthor(proto);
    }

    public void findStarNodeProto(String nodeIdHex,CallBack<Response<StarNodeProto>> callback){
        // Decodes the hex text into bytes and then uses the byte-array overload.
        byte[] nodeId = Hex.decode(nodeIdHex);
        findStarNodeProto(nodeId,callback);
    }

    public void findStarNodeProto(byte[] nodeId,CallBack<Response<StarNodeProto>> callback){
        accountService.findStarNodeProto(nodeId,callback);
    }

    public boolean checkReviewAuthor(ReviewProto proto) {
        return accountService.checkReviewAuthor(proto);
    }

    /**
     * Changes the type of the caller's own proto to "4" and submits it as a new review; the result
     * is only logged.
     */
    public void impeachDiscuss(ReviewProto reviewProto){
        reviewProto.setType("4");
        reviewProto.setData(reviewProto.getData());
        reviewService.addReview(reviewProto, result -> {
            boolean success = Boolean.TRUE.equals(result.getData());
            if (success){
                Log.i(TAG, "评论举报成功-->" + reviewProto);
            }
        });
    }

    /**
     * Builds a new record typed "26" that points to the target review through the hex form of its
     * key, using the node from StarContext rather than the myNode field.
     */
    public void approveDiscuss(ReviewProto reviewProto, CallBack<Response<Boolean>> callback){
        Node myNode = StarContext.getInstance().getMyNode();
        ReviewProto approveProto = new ReviewProto();
        approveProto.setType("26");
        approveProto.setContentKey(reviewProto.getContentKey());
        approveProto.setNodeId(myNode.getId());
        approveProto.setTime(reviewProto.getTime());
        approveProto.setData(Hex.toHexString(reviewProto.getKey()));
        reviewService.addReview(approveProto,callback);
        // Recorded right after submitting, without waiting for the callback.
        approveList.add(approveProto);
    }

    /**
     * Withdraws the user's approval of the review. If findApprove finds none, nothing is sent and
     * the callback is never called.
     */
    public void opposeDiscuss(ReviewProto reviewProto,CallBack<Response<Boolean>> callback){
        ReviewProto approveProto = findApprove(reviewProto);
        if (approveProto!=null){
            ReviewProto delProto = new ReviewProto();
            delProto.setType("9");
            delProto.setContentKey(reviewProto.getContentKey());
            delProto.setNodeId(myNode.getId());
            delProto.setTime(reviewProto.getTime());
            // The type "9" record points to the approval record through the hex form of that
            // record's key.
            delProto.setData(Hex.toHexString(approveProto.getKey()));
            reviewService.addReview(delProto,callback);
            approveList.remove(approveProto);
        }
    }

    /**
     * For each approval, rebuilds a proto from the key decoded out of its data plus the
     * discussion's type, and compares it with equals; a match therefore depends on
     * ReviewProto.equals accepting a proto that holds only a key and a type.
     */
    public  ReviewProto findApprove(ReviewProto discussProto){
        for (ReviewProto approveProto : approveList) {
            String discussKeyHex = approveProto.getData();
            ReviewProto discussProto2 = new ReviewProto();
            discussProto2.setKey(Hex.decode(discussKeyHex));
            discussProto2.setType(discussProto.getType());
            if (discussProto2.equals(discussProto)){
                return approveProto;
            }
        }
        return null;
    }

    /**
     * True when the discuss list holds a copy of the review typed "8", which is the form
     * goodDiscuss inserts.
     */
    public boolean checkGood(ReviewProto discussProto) {
        ReviewProto goodDiscuss = discussProto.clone();
        goodDiscuss.setType("8");
        if (discussLiveData.getValue().contains(goodDiscuss)) {
            return true;
        }
        return false;
    }

    //加载评论数据
    public void searchReviewList(QueryScoreDoc queryBegin, boolean flag) {
        // Fetches up to 30 type "1" reviews after queryBegin. When flag is false (refresh), new
        // items go to the front; when it is true (load more), they go to the end. Items already in
        // the list are skipped in both cases.
        reviewService.searchReviewList("1", nodeId, queryBegin,30,result -> {
            LuceneReviewsProto luceneReviewsProto = result.getData();
            List<ReviewProto> reviewProtoList = luceneReviewsProto.getReviewProtoList();
            Log.d(TAG, "新的评论数量-->" + reviewProtoList.size());
            // Saved so that setQueryScoreDoc can continue from this point.
            this.queryBegin = luceneReviewsProto.getLastIndex();
            Log.d(TAG, "最后一个-->" + this.queryBegin);
            List<ReviewProto> oldList = discussAllLiveData.getValue();
            oldList = oldList == null ? null : new ArrayList<>(oldList);
            if (oldList == null) {
                oldList = new ArrayList<>();
            }
            Log.d(TAG, "老的评论数量-->" + oldList.size());
            // An empty page still posts a copy of the unchanged list.
            if (reviewProtoList == null || reviewProtoList.size() == 0) {
                Log.d(TAG, "评论无更多内容");
                Log.d(TAG, "无更多加载--" + oldList.size());
                discussAllLiveData.postValue(oldList);
            } else {
                if (!flag) {
                    Log.d(TAG, "刷新-->");
                    // Walking backwards while inserting at index 0 keeps the page's order at the
                    // top. For example, page [A,B,C] with old list [X] gives C, then B, then A at
                    // 0, which is [A,B,C,X].
                    for (int i = reviewProtoList.size()-1; i >=0; i--) {
                        ReviewProto reviewProto = reviewProtoList.get(i);
                        if(!oldList.contains(reviewProto)) {
                            if(oldList.size()>0){
                                oldList.add(0,reviewProto);
                            }else {
                                oldList.add(reviewProto);
                            }
                        }
                    }
                } else {
                    Log.d(TAG, "加载更多-->");
                    for (ReviewProto reviewProto : reviewProtoList) {
                        if(!oldList.contains(reviewProto))
                            oldList.add(reviewProto);
                    }
                }
                Log.d(TAG, "一共评论数量-->" + oldList.size());
                discussAllLiveData.postValue(oldList);
            }
        });
    }

    public void setQueryScoreDoc() {
        // Always runs in load-more mode from the saved cursor.
        searchReviewList(queryBegin, true);
    }

    // 初始化各类评论的查询条件
    public void reviewList(FileBlockKeyProto contentProto){
            // Uses the context's current node; its id becomes the node filter of the approval
            // query.
            init(contentProto,StarContext.getInstance().getMyNode());
            approveReview = new ReviewProto();
            approveReview.setType("26");
            approveReview.setContentKey(contentProto.getKey());
            approveReview.setNodeId(myNode.getId());

            goodReview = new ReviewProto();
            goodReview.setContentKey(contentProto.getKey());
            goodReview.setType("8");

            successReview = new ReviewProto();
            successReview.setContentKey(contentProto.getKey());
            successReview.setType("1");

            coorReview = new ReviewProto();
            coorReview.setContentKey(contentProto.getKey());
            coorReview.setType("3");
    }

    /**
     * Runs the approval query first and merges its results into approveList. The good, reviewed
     * and sign-in queries are started only from inside that callback, so they begin after the
     * approvals are stored. Each of their pages passes through mapFriendData into the discuss
     * list.
     */
    public void loadDiscuss() {
        reviewService.searchReviewList(approveReview,appQuery, 30, result -> {
            LuceneReviewsProto luceneReviewsProto = result.getData();
            List<ReviewProto> reviewList = luceneReviewsProto.getReviewProtoList();
            appQuery = luceneReviewsProto.getLastIndex();
            for (ReviewProto proto : reviewList) {
                // The contains check keeps repeat loads from adding the same approval twice.
                if (!approveList.contains(proto)){
                    approveList.add(proto);
                }
            }
            reviewService.searchReviewList(goodReview, goodQuery,30, result1 -> {
                LuceneReviewsProto luceneReviewsProto1 = result1.getData();
                List<ReviewProto> discussReviewList = luceneReviewsProto1.getReviewProtoList();
                goodQuery = luceneReviewsProto1.getLastIndex();

                Log.d(TAG, "【精选数据】-->"+discussReviewList.size());
                if (discussReviewList != null && discussReviewList.size()>0){
                    //填充好友昵称、头像
                    mapFriendData(discussReviewList);
                }
            });
            reviewService.searchReviewList(successReview, successQuery,30, result2 -> {
                LuceneReviewsProto luceneReviewsProto2 = result2.getData();
                List<ReviewProto> discussReviewList = luceneReviewsProto2.getReviewProtoList();
                successQuery = luceneReviewsProto2.getLastIndex();
                Log.d(TAG, "【3.已审核数据】-->"+discussReviewList.size());
                if (discussReviewList != null && discussReviewList.size()>0) {
                    // Keeps the last key of the reviewed page.
                    discussTarget = discussReviewList.get(discussReviewList.size() - 1).getKey();
                    //填充好友昵称、头像
                    mapFriendData(discussReviewList);
                }
            });
            reviewService.searchReviewList(coorReview, coorQuery,30, result3 -> {
                LuceneReviewsProto luceneReviewsProto3 = result3.getData();
                List<String> listNodeId = new ArrayList<>();
                List<ReviewProto> signList = luceneReviewsProto3.getReviewProtoList();
                coorQuery = luceneReviewsProto3.getLastIndex();
                List<ReviewProto> signList1 = new ArrayList<>();
                Log.d(TAG, "签到列表--"+ signList.size());

                if (signList != null && signList.size()>0){
                    for (ReviewProto review : signList) {
                        // Keeps only the first entry per node (compared by hex id) whose data
                        // contains "{". For example, two sign-ins by node A leave only the first
                        // one.
                        if(!listNodeId.contains(Hex.toHexString(review.getNodeId()))&&review.getData().contains("{")) {
                            listNodeId.add(Hex.toHexString(review.getNodeId()));
                            signList1.add(review);
                        }
                    }
                    // Replaces the sign-in list with this page instead of appending to it.
                    discussSignLiveData.postValue(signList1);
                    //填充好友昵称、头像
                    mapFriendData(signList1);
                }
            });
        });
    }


}
