/*
 * Keeps a LiveData list of friends with unread messages. The list is recomputed on the database
 * pool when the view model is created and again each time the push receiver delivers a chat; the
 * constructor registers the view model as that listener. checkUnreadList returns the summed unread
 * count through a Handler, and findNodeProto passes a node lookup straight to the friend service.
 */
package top.elnera.app.ui.viewmodel;

import android.os.Handler;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.rpcservice.IPushReceiver;
import top.elnera.consumerstar.rpcservice.IReceivePushListener;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;

/**
 * 聊天关系管理：有未读消息的好友（推送到达时更新）和好友的节点信息
 */
public class ChatFriendViewModel extends ViewModel implements IReceivePushListener {
    private static final String TAG = "ChatFriendViewModel";

    private IChatService chatService = SpringUtil.getBean(IChatService.class);

    private IChatFriendService friendService = SpringUtil.getBean(IChatFriendService.class);

    private MutableLiveData<List<ChatFriendEntity>> unreadLiveData = new MutableLiveData<>();

    public ChatFriendViewModel() {
        // 绑定监听器
        SpringUtil.getBean(IPushReceiver.class).bindListener(this);
        // The first load runs at construction on the database pool because the unread queries are
        // database work; postValue hands the list back to the main thread.
        StarContext.dbThreadPool.execute(() -> unreadLiveData.postValue(findUnreadFriends()));
    }

    /**
     * 收到推送消息，重新查询未读好友
     */
    @Override
    public void handlePush(ChatEntity chatEntity) {
        Log.d(TAG, "收到推送-->" + chatEntity.getFrom());
        StarContext.dbThreadPool.execute(() -> unreadLiveData.postValue(findUnreadFriends()));
    }

    /**
     * 统计未读消息数量，通过handler的msg.what返回
     */
    public void checkUnreadList(Handler handler) {
        StarContext.dbThreadPool.execute(() -> {
            int count = 0;
            for (ChatFriendEntity friend : findUnreadFriends()) {
                count += friend.getUnreadCount();
            }
            // The total goes out as msg.what with no payload. For example, friends with 2 and 3
            // unread give what = 5, and no unread friends give 0.
            handler.sendEmptyMessage(count);
        });
    }

    public void findNodeProto(byte[] nodeId, CallBack<Response<StarNodeProto>> callBack) {
        friendService.findNodeProtoById(nodeId, callBack);
    }

    public LiveData<List<ChatFriendEntity>> getUnreadLiveData() {
        return unreadLiveData;
    }

    /**
     * Friends that have unread messages, each with its unread count. Runs on a database thread.
     */
    private List<ChatFriendEntity> findUnreadFriends() {
        List<ChatFriendEntity> unreadList = new ArrayList<>();
        for (ChatFriendEntity friend : chatService.findUnreadFriendList()) {
            // Each listed friend is counted again, and only a count above zero keeps it. The count
            // is written onto the entity itself.
            int count = chatService.findUnreadCount(friend.getFriendId());
            if (count > 0) {
                friend.setUnreadCount(count);
                unreadList.add(friend);
            }
        }
        return unreadList;
    }
}
