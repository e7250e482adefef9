/*
 * Keeps two paged upload-history lists, one for the local star and one for the node set by
 * setNode, merging each service page into a held list and posting a copy to the matching LiveData.
 * Construction fetches the own list at once; the friend list loads when setNode is called, since
 * that lookup passes node to the service. A refresh (flag false) puts new entries at the front and
 * a load-more (flag true) appends them, both skipping entries already held; the last entry then
 * becomes the cursor that findMoreUploadHistory and the no-argument findFriendUploadHistory send
 * back. Blacklist calls go to the review and history services.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.history.IHistoryInfo;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.util.SpringUtil;

public class UploadHistoryViewModel extends ViewModel {
    private static final String TAG = "UploadHistoryViewModel";
    private Node node;
    /**
     * Cursor for the own list: the last held entry after each successful merge, sent by
     * findMoreUploadHistory.
     */
    private FileBlockKeyProto targetContent = null;//获取内容的目标值
    /**
     * Cursor for the friend list, sent by the no-argument findFriendUploadHistory.
     */
    private FileBlockKeyProto targetContent1 = null;//获取内容的目标值

    private MutableLiveData<List<FileBlockKeyProto>> liveData = new MutableLiveData<>();

    private MutableLiveData<List<FileBlockKeyProto>> liveDataFriend = new MutableLiveData<>();

    /**
     * Merged own history; null until the first successful page and written only inside the
     * synchronized callback.
     */
    private List<FileBlockKeyProto> ownList;

    /**
     * Merged friend history, with the same rules as ownList.
     */
    private List<FileBlockKeyProto> friendList;

    private Node nebulaNode = StarContext.getInstance().getNebulaNode();
    private Node myNode = StarContext.getInstance().getMyNode();

    private IHistoryInfo historyService = SpringUtil.getBean(IHistoryInfo.class);
    private IReviewService iReviewService = SpringUtil.getBean(IReviewService.class);

    public MutableLiveData<List<FileBlockKeyProto>> getLiveData() {
        return liveData;
    }

    public MutableLiveData<List<FileBlockKeyProto>> getLiveDataFriend() {
        return liveDataFriend;
    }

    /**
     * Starts a refresh with a null cursor, so getLiveData observers receive the first page without
     * a further call.
     */
    public UploadHistoryViewModel() {
        findUploadHistory(false, null);
    }

    /**
     * The new node's first page is merged into whatever friendList already holds, as a refresh
     * with a null cursor.
     */
    public void setNode(Node node) {
        this.node = node;
        findFriendUploadHistory(false, null);
    }

    /**
     * @param flag          true 加载更多，false 刷新
     * @param targetContent 最后一个内容
     */
    public void findUploadHistory(boolean flag, FileBlockKeyProto targetContent) {

        // The parameter targetContent shadows the field: the service receives the argument, and
        // this.targetContent is only updated after the merge.
        historyService.findUploadHisByStar(targetContent, result -> {
            // Locks on the view model so that own and friend callbacks do not interleave their
            // reads and writes of the lists and cursors.
            synchronized (this) {
            if (result.getCode() == Response.SUCCESS) {
                ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) result.getData();
                List<FileBlockKeyProto> newList = null;
                // The merged list is kept in ownList, changed on the callback thread, and a copy
                // is posted. A missing or empty list is replaced by a new ArrayList.
                List<FileBlockKeyProto> oldList = ownList;
                if (listFileBlockKeyProto != null) {
                    newList = listFileBlockKeyProto.getList();
                }

                // An empty held list is replaced as well, so empty and null are handled the same
                // way.
                if (oldList == null || oldList.size() == 0) {
                    oldList = new ArrayList<>();
                    Log.d(TAG, "没有旧数据");
                }
                // An empty page still posts a copy of the held list, so observers are notified;
                // the return leaves ownList and the cursor as they were.
                if (newList == null || newList.size() == 0) {
                    Log.d(TAG, "上传历史无更多内容");
                    Log.d(TAG, "无更多加载--" + oldList.size());
                    liveData.postValue(new ArrayList<>(oldList));
                    return;
                }

                Log.d(TAG, "新增加" + newList.size() + "个上传历史");
                Log.d(TAG, "旧数据-->" + oldList.size());
                if (!flag) {
                    Log.d(TAG, "刷新");
                    // Walking the page backwards and inserting each entry at index 0 keeps page
                    // order at the front: held [C], page [A,B] gives B then A inserted, so
                    // [A,B,C]. On an empty list add and add at 0 give the same result.
                    for (int i = newList.size() - 1; i >= 0; i--) {
                        FileBlockKeyProto fileBlockKeyProto = newList.get(i);
                        // contains uses FileBlockKeyProto.equals; entries already held are
                        // skipped, so fetching the same page twice leaves the size unchanged.
                        if (!oldList.contains(fileBlockKeyProto)) {
                            if (oldList.size() > 0) {
                                oldList.add(0, fileBlockKeyProto);
                            } else {
                                oldList.add(fileBlockKeyProto);
                            }
                        }
                    }
                }
                if (flag) {
                    Log.d(TAG, "加载更多");
                    // Load-more appends in page order, skipping duplicates: held [A,B], page [B,D]
                    // gives [A,B,D].
                    for (int i = 0; i < newList.size(); i++) {
                        FileBlockKeyProto fileBlockKeyProto = newList.get(i);
                        if (!oldList.contains(fileBlockKeyProto)) {
                            oldList.add(fileBlockKeyProto);
                        }
                    }
                }

                if (oldList.size() > 0) {
                    // The cursor is always the last held entry, even after a refresh that only
                    // added entries at the front.
                    this.targetContent = oldList.get(oldList.size() - 1);
                    Log.d(TAG, "标记最后一个内容-->" + this.targetContent);
                }
                Log.d(TAG, "总数据-->" + oldList.size());
                ownList = oldList;
                liveData.postValue(new ArrayList<>(oldList));
            } else {
                // On failure nothing is posted, and the held list and cursor stay unchanged.
                Log.e(TAG, "刷新数据失败-->" + result.getErrorMsg());
            }
            }
        });
    }

    /**
     * @param flag          true 加载更多，false 刷新
     * @param targetContent 最后一个内容
     */
    public void findFriendUploadHistory(boolean flag, FileBlockKeyProto targetContent) {
        // Mirrors findUploadHistory, but passes node to choose whose history is read and writes
        // friendList, targetContent1 and liveDataFriend.
        historyService.findUploadHisByStar(targetContent, node, result -> {
            synchronized (this) {
            if (result.getCode() == Response.SUCCESS) {
                ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) result.getData();
                List<FileBlockKeyProto> newList = null;
                List<FileBlockKeyProto> oldList = friendList;
                if (listFileBlockKeyProto != null) {
                    newList = listFileBlockKeyProto.getList();
                }

                if (oldList == null || oldList.size() == 0) {
                    oldList = new ArrayList<>();
                    Log.d(TAG, "没有旧数据");
                }
                if (newList == null || newList.size() == 0) {
                    Log.d(TAG, "上传历史无更多内容");
                    Log.d(TAG, "无更多加载--" + oldList.size());
                    liveDataFriend.postValue(new ArrayList<>(oldList));
                    return;
                }

                Log.d(TAG, "新增加" + newList.size() + "个上传历史");
                Log.d(TAG, "旧数据-->" + oldList.size());
                if (!flag) {
                    Log.d(TAG, "刷新");
                    for (int i = newList.size() - 1; i >= 0; i--) {
                        FileBlockKeyProto fileBlockKeyProto = newList.get(i);
                        if (!oldList.contains(fileBlockKeyProto)) {
                            if (oldList.size() > 0) {
                                oldList.add(0, fileBlockKeyProto);
                            } else {
                                oldList.add(fileBlockKeyProto);
                            }
                        }
                    }
                }
                if (flag) {
                    Log.d(TAG, "加载更多");
                    for (int i = 0; i < newList.size(); i++) {
                        FileBlockKeyProto fileBlockKeyProto = newList.get(i);
                        if (!oldList.contains(fileBlockKeyProto)) {
                            oldList.add(fileBlockKeyProto);
                        }
                    }
                }

                if (oldList.size() > 0) {
                    this.targetContent1 = oldList.get(oldList.size() - 1);
                    Log.d(TAG, "标记最后一个内容-->" + this.targetContent1);
                }
                Log.d(TAG, "总数据-->" + oldList.size());
                friendList = oldList;
                liveDataFriend.postValue(new ArrayList<>(oldList));
            } else {
                Log.e(TAG, "刷新数据失败-->" + result.getErrorMsg());
            }
            }
        });
    }

    /**
     * 加载更多
     */
    public void findMoreUploadHistory() {
        // Uses the cursor from the last successful merge; before any page has arrived it is null.
        findUploadHistory(true, this.targetContent);
    }

    /**
     * 加载更多
     */
    public void findFriendUploadHistory() {
        // This no-argument overload loads more of the friend list, not a refresh.
        findFriendUploadHistory(true, this.targetContent1);
    }

    /**
     * 加入黑名单
     *
     * @param activity   页面
     * @param contentKey 内容 key
     * @param callBack   回调
     */
    public void addBlackContent(Activity activity, byte[] contentKey, CallBack<Response<BaseTypeProto>> callBack) {
        // The result is passed on unchanged; neither held list is updated here.
        iReviewService.addBlackContent(contentKey, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 判断这个黑名单
     *
     * @param activity     页面
     * @param contentProto 黑名单内容
     * @param callBack     回调，返回是否是黑名单
     */
    public void isBlackContent(Activity activity, FileBlockKeyProto contentProto, CallBack<Response<Boolean>> callBack) {

        // The history service's answer goes straight to the page; the held lists are not filtered
        // here.
        historyService.isBlackContent(contentProto, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }
}
