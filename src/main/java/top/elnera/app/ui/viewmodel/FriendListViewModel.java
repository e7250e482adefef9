/*
 * Gathers several friend lists for the friend page and posts each one to its own LiveData. Local
 * friends and unread friends come from the database pool. Online and offline similar planets come
 * from one server call and are split by online status. A single front friend is the one who logged
 * in before me today. refreshData runs at construction and on demand, and does nothing until a
 * node is logged in. readAll and clearAllChat change chat data and then recompute the unread list.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import org.spongycastle.util.encoders.Hex;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.util.SpringUtil;

/**
 * 好友列表：本地好友、在线和离线的相似星球、有未读消息的好友，以及前排好友（今天在我之前登录的星球）
 */
public class FriendListViewModel extends ViewModel {
    private static final String TAG = "FriendListViewModel";

    private IChatFriendService friendService = SpringUtil.getBean(IChatFriendService.class);

    private IChatService chatService = SpringUtil.getBean(IChatService.class);

    private MutableLiveData<List<ChatFriendEntity>> localLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ChatFriendEntity>> onlineLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ChatFriendEntity>> offlineLiveData = new MutableLiveData<>();
    private MutableLiveData<List<ChatFriendEntity>> unreadLiveData = new MutableLiveData<>();
    private MutableLiveData<ChatFriendEntity> beforeLiveData = new MutableLiveData<>();

    public FriendListViewModel() {
        refreshData();
    }

    /**
     * 重新加载本地好友、未读好友，再从服务器查询相似星球和前排好友
     */
    public void refreshData() {
        Node myNode = StarContext.getInstance().getMyNode();
        // Without my node no list is posted at all, so observers keep their previous values.
        if (myNode == null) {
            Log.e(TAG, "未登录系统！");
            return;
        }
        // Both local reads run in one task: local friends first, then unread friends.
        StarContext.dbThreadPool.execute(() -> {
            localLiveData.postValue(friendService.findFromLocal());
            unreadLiveData.postValue(findUnreadFriends());
        });
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // The callback result is cast to a list of ChatFriendEntity and split by online status.
        // For example, three friends with one online post an online list of one and an offline
        // list of two.
        friendService.findFriendList(nebulaNode, myNode.getId(), null, result -> {
            List<ChatFriendEntity> onlineList = new ArrayList<>();
            List<ChatFriendEntity> offlineList = new ArrayList<>();
            for (ChatFriendEntity friendEntity : (List<ChatFriendEntity>) result) {
                if (friendEntity.isOnlineStatus()) {
                    onlineList.add(friendEntity);
                } else {
                    offlineList.add(friendEntity);
                }
            }
            onlineLiveData.postValue(onlineList);
            offlineLiveData.postValue(offlineList);
        });
        // Runs independently of the server list call, so the front friend may arrive before or
        // after it.
        findBeforeFriend(myNode);
    }

    /**
     * 前排好友：今天的登录记录里排在我前面的星球
     */
    private void findBeforeFriend(Node myNode) {
        friendService.findLoginCount(result -> {
            LoginCountProto loginCountProto = result.getData();
            // Returns without posting on a failed call or an absent or empty previous node id, so
            // beforeLiveData keeps its old value or stays unset.
            if (result.getCode() != Response.SUCCESS || loginCountProto == null
                    || loginCountProto.getPreNodeId() == null || loginCountProto.getPreNodeId().length == 0) {
                return;
            }
            // The raw previous node id bytes are turned into hex because findFromServerById takes
            // hex ids, like myNode.getHexId().
            String preId = Hex.toHexString(loginCountProto.getPreNodeId());
            friendService.findFromServerById(myNode.getHexId(), preId, response -> {
                ChatFriendEntity friendEntity = (ChatFriendEntity) ((Response) response).getData();
                // A null entity posts nothing.
                if (friendEntity != null) {
                    beforeLiveData.postValue(friendEntity);
                }
            });
        });
    }

    public void refreshUnreadData() {
        StarContext.dbThreadPool.execute(() -> unreadLiveData.postValue(findUnreadFriends()));
    }

    /**
     * 全部已读
     */
    public void readAll() {
        StarContext.dbThreadPool.execute(() -> {
            // Marks messages read before recounting in the same task, so the recount sees the
            // change.
            chatService.readAll();
            unreadLiveData.postValue(findUnreadFriends());
        });
    }

    /**
     * 清空所有聊天记录
     */
    public void clearAllChat() {
        StarContext.dbThreadPool.execute(() -> {
            // Reads my node again inside the task, so it must still be set when the task runs.
            chatService.deleteAllChat(StarContext.getInstance().getMyNode().getHexId());
            unreadLiveData.postValue(findUnreadFriends());
        });
    }

    /**
     * 保存服务器上的好友名称
     */
    public void updateName(ChatFriendEntity friendEntity) {
        // Only writes through the friend service on the database pool; no LiveData is updated.
        StarContext.dbThreadPool.execute(() -> friendService.updateName(friendEntity));
    }

    public void findStarNodeListByIds(List<ChatFriendEntity> friendList, CallBack<Response<ListStarNodeProto>> callBack) {
        friendService.findStarNodeListByIds(friendList, callBack);
    }

    /**
     * Friends that have unread messages, each with its unread count. Runs on a database thread.
     */
    private List<ChatFriendEntity> findUnreadFriends() {
        List<ChatFriendEntity> unreadList = new ArrayList<>();
        for (ChatFriendEntity friend : chatService.findUnreadFriendList()) {
            int count = chatService.findUnreadCount(friend.getFriendId());
            if (count > 0) {
                friend.setUnreadCount(count);
                unreadList.add(friend);
            }
        }
        return unreadList;
    }

    public LiveData<List<ChatFriendEntity>> getLocalLiveData() {
        return localLiveData;
    }

    public LiveData<List<ChatFriendEntity>> getOnlineLiveData() {
        return onlineLiveData;
    }

    public LiveData<List<ChatFriendEntity>> getOfflineLiveData() {
        return offlineLiveData;
    }

    public LiveData<List<ChatFriendEntity>> getUnreadLiveData() {
        return unreadLiveData;
    }

    public LiveData<ChatFriendEntity> getBeforeLiveData() {
        return beforeLiveData;
    }
}
