package top.elnera.consumerstar.service.chat;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.impl.ChatService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;

/**
 * 聊天记录相关操作
 */
@ImplementedBy(ChatService.class)
public interface IChatService {

    /**
     * 发送消息
     * @param chatEntity    聊天的消息内容
     */
    void sendMessage(ChatEntity chatEntity, CallBack callBack);

    /**
     * 发送并保存消息
     * @param chatEntity    聊天的消息内容
     */
    void sendSaveMessage(ChatEntity chatEntity, CallBack callBack);

    /**
     * 保存消息
     * @param chatEntity    要保存的消息
     */
    void saveMessage(ChatEntity chatEntity);

    /**
     * 保存消息
     * @param chatEntity    要保存的消息
     * @param isSend    此消息是否是自己发的
     * @return  返回生成的数据行的主键
     */
    Long addChat(ChatEntity chatEntity, boolean isSend);

    /**
     * 查询一页数据
     * @param recipient     收件人id
     * @param page  查询的页数
     * @return  分页结果
     */
    List<ChatEntity> findMore(String recipient,int page);

    /**
     * 根据主键ID查询一条数据
     * @param sender    发件人id
     * @param recipient     收件人id
     * @param date  日期
     * @return  对应此主键id的数据
     */
    ChatEntity findOne(String sender, String recipient,Long date);

    /**
     * 查询最后一条聊天记录
     * @param friendId 好友id
     * @return 最后一条聊天信息
     */
    ChatEntity findLastOne(String friendId);

    /*
     * 某个好友聊天记录设置为已读
     */
    void readAll(String friendId);

    /*
     * 所有未读聊天记录设置为已读
     */
    void readAll();
    /**
     * 查找当前所有未读聊天记录总数
     *
     */
    int findUnreadCount(String myId);

    /**
     * 查找该好友所有未读聊天消息列表
     * @param  friendId : 对方id
     */
    List<ChatEntity> findUnreadList(String friendId);

    /**
     * 查找所有有未读聊天消息列表的好友列表
     */
    List<ChatFriendEntity> findUnreadFriendList();

    /**
     * Overload of findUnreadFriendList that takes the node to query for as an argument.
     */
    List<ChatFriendEntity> findUnreadFriendList(Node myNode);

    /**
     * 切换发送状态
     * @param chatEntity
     */
    void changeSendStatus(ChatEntity chatEntity);

    /**
     * 删除该好友所有聊天聊天消息记录
     */
    void deleteFriendChat(String recipient);

    /**
     * 删除自己的所有聊天消息记录
     */
    void deleteAllChat(String myId);
}
