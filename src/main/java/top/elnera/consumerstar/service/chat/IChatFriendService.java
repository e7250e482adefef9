package top.elnera.consumerstar.service.chat;

import android.app.Activity;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.impl.ChatFriendService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/**
 * ChatFriend的service
 */
@ImplementedBy(ChatFriendService.class)
public interface IChatFriendService {

    /**
     * 保存一个聊天对象
     * @param entity    聊天数据
     */
    void save(ChatFriendEntity entity);

    /**
     * 根据聊天对象主键查询
     * @param myId  我的id
     * @param id    聊天对象id
     * @return  聊天对象
     */
    ChatFriendEntity findById(String myId,String id);

    /**
     * 更改名字
     * @param friend    根据主键区查询聊天对象，然后更新其好友名字
     */
    void updateName(ChatFriendEntity friend);

    /**
     * 查询本地的聊天对象数据
     * @return  本地聊天对象数据
     */
    List<ChatFriendEntity> findFromLocal();

    /**
     * 搜索已经删除的好友
     */
    List<ChatFriendEntity> findDeleteFriend();

    /**
     * 删除好友
     * @param friendId   聊天对象id
     */
    void deleteFriend(String friendId);

    /**
     * 更新拉黑状态
     * @param friendId   聊天对象的Id
     * @param black     拉黑状态，true表示拉黑，false表示正常状态
     */
    void updateBlack(String friendId,boolean black);


    /**
     * 从服务端根据好友的id搜索好友
     * @param myId  我的Id
     * @param id    要查询的好友对象的id
     * @param callBack  回调函数
     */
    void findFromServerById(String myId,String id,CallBack callBack);

    /**
     * 从服务端搜索好友列表
     * @param node      我的节点信息
     * @param fromId   我的id
     * @param toId   要搜索的id关键字
     * @param callBack  回调函数
     */
    void findFriendList(Node node,byte[] fromId,byte[] toId,CallBack callBack);

    /**
     * 远程调用服务，刷新好友状态
     * @param node  自己的节点信息
     * @param chatFriends   好友列表
     * @param callBack  回调
     */
    void updateFriendsStatus(Node node,List<ChatFriendEntity> chatFriends,CallBack callBack);

    /**
     * 根据id的哈希值列表去服务器端获取好友列表（封装成protos）
     * @param ids   id哈希值列表
     * @param callBack  回调函数
     */
    void findFriendProtos(List<byte[]> ids,CallBack<Response<ListChatFriendProto>> callBack);

    /**
     * 根据id的哈希值列表获取好友列表（封装成protos）
     * @param activity  当前的activity
     * @param ids   id哈希值列表
     * @param callBack  回调函数
     */
    void findFriendProtos(Activity activity,List<byte[]> ids,CallBack<Response<ListChatFriendProto>> callBack);

    /**
     * 根据id查询星节点列表
     * @param id    查询的id
     * @param callBack  完成时的回调函数
     */
    void findStarNodeList(byte[] id,CallBack<Response<ListStarNodeProto>> callBack);


    /**
     * 根据好友列表批量查询星节点
     *
     * @param friends  查询好友列表
     * @param callBack 回调函数
     */
    void findStarNodeListByIds(List<ChatFriendEntity> friends, CallBack<Response<ListStarNodeProto>> callBack);


    /**
     * 向服务器查询登录设备数
     * @param callBack 完成时的回调函数
     */
    void findLoginCount(CallBack<Response<LoginCountProto>> callBack);

    /**
     * 根据nodeId的哈希值来查找节点
     * @param id    id的哈希值
     * @param callBack  完成后的回调函数
     */
    void findNodeProtoById(byte[] id,CallBack<Response<StarNodeProto>> callBack);
}
