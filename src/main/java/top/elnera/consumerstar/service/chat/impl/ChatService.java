/*
 * Keeps the local chat history in the Room tables and sends outgoing messages through TcpClient to
 * the nebula node from StarContext. Many reads and writes pair the current node's hex id with a
 * friend's hex id, so StarContext must hold the current node before they run. Loading a
 * conversation through findMore or findUnreadList also marks that friend's messages as read.
 * Saving a message also refreshes the friend's last-chat time in ChatFriendDao.
 */
package top.elnera.consumerstar.service.chat.impl;

import android.util.Log;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.ChatDao;
import top.elnera.consumerstar.dao.room.ChatFriendDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.proto.protoentity.ChatProto;

@Singleton
public class ChatService implements IChatService {
    private static final String TAG = "ChatService";
    private ChatDao chatDao = AppDatabase.getDb().chatDao();
    private ChatFriendDao friendDao = AppDatabase.getDb().chatFriendDao();
    private TcpClient tcpClient = TcpClient.getInstance();

    @Override
    public List<ChatEntity> findMore(String friendId, final int listSize) {
        // The current node is read before the null check, so it must be set even when friendId is
        // null.
        final String myId = StarContext.getInstance().getMyNode().getHexId();
        if (friendId == null) {
            Log.e(TAG, "findMore()入参:friendId=null");
            return new ArrayList<>();
        }
        final int pageSize = 20;
        int offset = 0;
        int allCount = chatDao.queryAllCount(myId, friendId);
        Log.d(TAG, "所有聊天数量[" + allCount + "]-->" + friendId);
        // queryList pages newest first: this loads the page of 20 that comes after the listSize
        // messages already shown (listSize 40 gives page 3).
        if (allCount > (listSize + pageSize)) {
            offset = allCount - listSize - pageSize;
        }
        // Every page load marks all of this friend's messages as read.
        chatDao.updateRead(myId, friendId);
        // Integer division makes pages 1-based. For example, listSize 0 or 19 gives page 1, and
        // listSize 20 gives page 2.
        List<ChatEntity> list = chatDao.queryList(myId, friendId, listSize / pageSize + 1, pageSize);
        // Both ids must be at least 8 characters long for these log substrings.
        Log.d(TAG, "dao查询到消息数量-->" + list.size()
                + " [myId]:" + myId.substring(0, 8)
                + " [friendId]:" + friendId.substring(0, 8));
        return list;
    }

    @Override
    public ChatEntity findLastOne(final String friendId) {
        final String myId = StarContext.getInstance().getMyNode().getHexId();
        ChatEntity chatEntity = chatDao.queryLastOne(myId, friendId);
        return chatEntity;
    }

    /**
     * With replaceFlag set, the message overwrites any row with the same key. Otherwise it is
     * inserted only if no message with the same to, from and time exists. The return value is the
     * inserted row id, or -1 when a duplicate is found.
     */
    @Override
    public Long addChat(ChatEntity chatEntity, boolean replaceFlag) {
        if (replaceFlag) {
            //存入本地
            return chatDao.insertREPLACE(chatEntity);
        }
        // Argument order is to, from, time, matching findOne.
        ChatEntity one = chatDao.queryOne(chatEntity.getTo(), chatEntity.getFrom(), chatEntity.getTime());
        if (one == null) {
            //不存在该条消息时，存入本地
            return chatDao.insertABORT(chatEntity);
        }
        //消息已存在，不再存入
        return -1L;
    }

    /**
     * 发送本地创建的消息实体
     */
    @Override
    public void sendMessage(final ChatEntity chatEntity, CallBack callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        ChatProto chatProto = chatEntity.toProto();
        tcpClient.chatWith(nebulaNode, chatProto, callBack);
    }

    @Override
    public void saveMessage(ChatEntity chatEntity) {
        //存入本地数据库
        chatDao.insertREPLACE(chatEntity);
        //更新最后会话时间
        friendDao.updateLastTime(chatEntity.getFrom(), chatEntity.getTo(), System.currentTimeMillis());
    }

    /**
     * 发送消息并保存到本地
     */
    @Override
    public void sendSaveMessage(ChatEntity chatEntity, CallBack callBack) {
        // The message is saved right after the send is issued, without waiting for the callback.
        // It is stored locally whatever the delivery result.
        sendMessage(chatEntity, callBack);
        saveMessage(chatEntity);
    }

    @Override
    public ChatEntity findOne(String to, String from, Long time) {
        return chatDao.queryOne(to, from, time);
    }

    @Override
    public int findUnreadCount(String from) {
        // Counts unread messages sent from the given friend to the current node.
        String to = StarContext.getInstance().getMyNode().getHexId();
        return chatDao.queryUnreadCount(to, from);
    }

    @Override
    public void changeSendStatus(ChatEntity resultChat) {
        chatDao.update(resultChat);
    }

    @Override
    public List<ChatFriendEntity> findUnreadFriendList() {
        final Node myNode = StarContext.getInstance().getMyNode();
        //本地未读消息数量
        return findUnreadFriendList(myNode);
    }

    @Override
    public List<ChatFriendEntity> findUnreadFriendList(final Node myNode) {
        // A missing node yields an empty list instead of a query.
        if (myNode == null) {
            return new ArrayList<>();
        }
        final List<ChatFriendEntity> chatList = chatDao.findUnreadFriendCount(myNode.getHexId());
        return chatList;
    }

    @Override
    public void readAll() {
        Log.d(TAG, "readAll()-->全部已读");
        final String to = StarContext.getInstance().getMyNode().getHexId();
        chatDao.updateRead(to);
    }

    @Override
    public void readAll(String friendId) {
        Log.d(TAG, "readAll()全部已读-->" + friendId);
        final String to = StarContext.getInstance().getMyNode().getHexId();
        // Besides marking the messages read, this also resets the friend's stored unread counter
        // to 0. The no-argument readAll does not do that.
        chatDao.updateRead(to, friendId);
        friendDao.updateUnread(to, friendId, 0);
    }

    @Override
    public void deleteAllChat(String myNodeId) {
        // Takes the node id explicitly rather than reading it from StarContext.
        chatDao.deleteAllChat(myNodeId);
    }

    @Override
    public void deleteFriendChat(String friendId) {
        final String myId = StarContext.getInstance().getMyNode().getHexId();
        chatDao.deleteFriendChat(myId, friendId);
    }

    /**
     * 查询未读好友聊天
     */
    @Override
    public List<ChatEntity> findUnreadList(String friendId) {
        final String myId = StarContext.getInstance().getMyNode().getHexId();
        // The unread messages are read before they are marked read, so the returned list holds
        // exactly the messages that were unread.
        List<ChatEntity> list = chatDao.queryUnreadList(myId, friendId);
        //全部已读
        chatDao.updateRead(myId, friendId);
        Log.d(TAG, "未读消息数量-->" + list.size()
                + " [myId]:" + myId.substring(0, 8)
                + " [friendId]:" + friendId.substring(0, 8));
        return list;
    }
}
