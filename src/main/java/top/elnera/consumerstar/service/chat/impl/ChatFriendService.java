/*
 * Connects the friend features to two sources: the remote nebula node, reached through the
 * TcpClient singleton, and the local friend table, reached through ChatFriendDao. Remote lookups
 * are asynchronous. Each one sends friend ids, decoded from hex strings to bytes, and passes the
 * reply to the caller's CallBack, often after turning StarNodeProto or ChatFriendProto data into
 * ChatFriendEntity objects. Local queries and updates go straight to the DAO and are keyed by the
 * current node's hex id from StarContext. Most methods read StarContext on each call, so the
 * current node and the nebula node must be set before they are used.
 */
package top.elnera.consumerstar.service.chat.impl;

import android.app.Activity;
import android.util.Log;

import com.google.inject.Singleton;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.ChatFriendDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BooleanListProto;
import top.elnera.core.rpc.proto.protoentity.ChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.ListChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

@Singleton
public class ChatFriendService implements IChatFriendService {
    private static final String TAG = ChatFriendService.class.getSimpleName();
    /**
     * Both collaborators are taken once when the instance is built, and every later call reuses
     * them.
     */
    private TcpClient tcpClient = TcpClient.getInstance();
    private ChatFriendDao friendDao = AppDatabase.getDb().chatFriendDao();

    /**
     * 1.starFriend从服务器获得StarNodeProto列表
     * 2.从StarNodeProto转换为ChatFriendEntity，返回ChatFriendEntity列表
     */
    @Override
    public void findFriendList(Node nebulaNode, byte[] nodeId, byte[] target, CallBack callBack) {
        //1.starFriend从服务器获得StarNodeProto列表
        final List<ChatFriendEntity> friendEntities = new ArrayList<>();
        // The result list is created before the request and filled only inside the callback.
        tcpClient.findFriendList(nebulaNode, nodeId, target, result -> {
            ListStarNodeProto listStarNodeProto = result.getData();
            // Entities are built only when the code is SUCCESS and data is present. Any other
            // outcome is logged and leaves the list empty.
            if (result.getCode() == Response.SUCCESS && listStarNodeProto != null) {
                List<StarNodeProto> starNodeProtoList = listStarNodeProto.getStartNodeList();
                System.err.println("在线好友-->" + starNodeProtoList);
                //2.从StarNodeProto转换为ChatFriendEntity，ChatFriendEntity列表
                for (int i = 0; i < starNodeProtoList.size(); i++) {
                    StarNodeProto starNodeProto = starNodeProtoList.get(i);
                    ChatFriendEntity friendEntity = new ChatFriendEntity(starNodeProto);
                    friendEntities.add(friendEntity);
                }
            } else {
                System.err.println("ChatFriendService.findFriendList-->" + result);
            }
            // This runs on both branches, so a failed or empty reply still reaches the caller as
            // an empty list.
            callBack.execute(friendEntities);
        });

    }

    /**
     * Builds entities and ids in the same order, then pairs the i-th returned boolean with the
     * i-th entity by position. The reply must therefore keep request order and be no longer than
     * the friend list.
     */
    private void getFriendStatusList(Node nebulaNode, final List<ChatFriendProto> chatFriendProtoList, final CallBack callBack) {
        final List<ChatFriendEntity> friendEntities = new ArrayList<>();
        List<byte[]> starIdList = new ArrayList<>();
        for (ChatFriendProto chatFriendProto : chatFriendProtoList) {
            starIdList.add(chatFriendProto.getFriendNodeId());
            ChatFriendEntity friendEntity = new ChatFriendEntity(chatFriendProto);
            friendEntities.add(friendEntity);
        }
        tcpClient.findStarNodeListStatus(nebulaNode, starIdList, new CallBack() {
            @Override
            public void execute(Object obj) {
                Response response = (Response) obj;
                BooleanListProto booleanListProto = (BooleanListProto) response.getData();
                List<Boolean> booleanList = booleanListProto.getBooleans();
                Log.d(TAG, "获取相似好友friendList状态-->" + booleanList);
                //更新本地List<ChatFriendEntity>列表，并返回
                for (int i = 0; i < booleanList.size(); i++) {
                    ChatFriendEntity friendEntity = friendEntities.get(i);
                    friendEntity.setOnlineStatus(booleanList.get(i));
                }
                // The callback receives the entities built from the protos, now carrying online
                // status.
                callBack.execute(friendEntities);
            }
        });
    }

    /**
     * Updates online status and name in place on the caller's entities. The callback always gets
     * null, so the caller reads results from the list it passed in.
     */
    @Override
    public void updateFriendsStatus(Node nebulaNode, List<ChatFriendEntity> friendEntityList, CallBack callBack) {
        List<byte[]> starIdList = toIdList(friendEntityList);
        tcpClient.findStarNodeListByIds(nebulaNode, starIdList, new CallBack() {
            @Override
            public void execute(Object obj) {
                Response response = (Response) obj;
                ListStarNodeProto listProto = (ListStarNodeProto) response.getData();
                // With no data, the callback gets null at once and no entity is changed.
                if (listProto == null) {
                    callBack.execute(null);
                    return;
                }
                List<StarNodeProto> starNodeList = listProto.getStartNodeList();
                Log.d(TAG, starNodeList.size() + "个好友-->" + starNodeList);
                //更新本地状态
                for (int i = 0; i < starNodeList.size(); i++) {
                    StarNodeProto starNodeProto = starNodeList.get(i);
                    // The search for the i-th returned node starts at entity i, not 0. For
                    // example, with friends A, B, C and a reply of only C, i=0 scans all three and
                    // finds C. But if A is returned second, the scan starts at B and A is skipped.
                    // Replies are expected to keep request order.
                    for (int j = i; j < friendEntityList.size(); j++) {
                        ChatFriendEntity friendEntity = friendEntityList.get(j);
                        // Matching compares the stored hex friend id with the node's hex id. The
                        // first match wins, and its status and name are overwritten.
                        if (friendEntity.getFriendId().equals(starNodeProto.getNode().getHexId())) {
                            friendEntity.setOnlineStatus(starNodeProto.getNodeStatus());
                            friendEntity.setFriendName(starNodeProto.getName());
                            break;
                        }
                    }
                }
                callBack.execute(null);
            }
        });
    }

    /**
     * Passes the typed callback through unchanged and always uses the nebula node from
     * StarContext.
     */
    @Override
    public void findStarNodeListByIds(List<ChatFriendEntity> friendEntityList, CallBack<Response<ListStarNodeProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        List<byte[]> starIdList = toIdList(friendEntityList);
        tcpClient.findStarNodeListByIds(nebulaNode, starIdList, callBack);
    }

    @Override
    public List<ChatFriendEntity> findFromLocal() {
        List<ChatFriendEntity> friendEntityList = new ArrayList<>();
        Node myNode = StarContext.getInstance().getMyNode();
        if (myNode != null) {
            friendEntityList = friendDao.queryAll(myNode.getHexId());
        }
        return friendEntityList;
    }

    @Override
    public void deleteFriend(String friendId) {
        String myId = StarContext.getInstance().getMyNode().getHexId();
        int deleteFlag = 1;
        friendDao.updateDeleted(myId, friendId, deleteFlag);
    }

    @Override
    public ChatFriendEntity findById(String myId, String friendId) {
        return friendDao.queryOne(myId, friendId);
    }

    /**
     * The callback receives the server's Response, with its data replaced by a ChatFriendEntity.
     * That entity is the local row updated with the server's name and id, or the local row
     * (possibly null) when the server finds nothing.
     */
    @Override
    public void findFromServerById(String myId, String friendId, CallBack callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        List<byte[]> starIdList = new ArrayList<>();
        starIdList.add(Hex.decode(friendId));
        tcpClient.findStarNodeListByIds(nebulaNode, starIdList, result -> {
            // The local row is read inside the callback, so it reflects the table at reply time.
            ChatFriendEntity chatFriendEntity = friendDao.queryOne(myId, friendId);
            Response response = result;
            ListStarNodeProto listProto = (ListStarNodeProto) response.getData();
            List<StarNodeProto> starNodeList = listProto == null ? null : listProto.getStartNodeList();
            if (starNodeList != null && starNodeList.size() > 0) {
                StarNodeProto starNodeProto = starNodeList.get(0);
                String friendName = starNodeProto.getName();
                Log.d(TAG, "-findFromServerById-获取到好友名称-->" + friendName + " : " + friendId);
                if (chatFriendEntity == null) {
                    Log.d(TAG, "-findFromServerById-本地不存在好友-->" + friendName + " : " + friendId);
                    // A friend not stored locally gets a new entity holding only name and id. It
                    // is handed back but not saved here.
                    chatFriendEntity = new ChatFriendEntity();
                }
                chatFriendEntity.setFriendName(friendName);
                chatFriendEntity.setFriendId(starNodeProto.getNode().getHexId());
            }
            response.setData(chatFriendEntity);
            callBack.execute(response);
        });
    }

    @Override
    public void save(ChatFriendEntity friendEntity) {
        friendDao.insertFriend(friendEntity);
    }

    @Override
    public void findFriendProtos(List<byte[]> friendIDList, CallBack<Response<ListChatFriendProto>> callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        tcpClient.findFriendByIds(remoteNode, myNode.getId(), friendIDList, callBack);
    }

    /**
     * Same request as the overload above, but the result goes to AndroidExecutor along with the
     * activity rather than straight to the callback.
     */
    @Override
    public void findFriendProtos(Activity activity, List<byte[]> friendIDList, CallBack<Response<ListChatFriendProto>> callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        tcpClient.findFriendByIds(remoteNode, myNode.getId(), friendIDList,
                result -> AndroidExecutor.execute(activity, callBack, result));
    }

    @Override
    public void findNodeProtoById(byte[] nodeId, CallBack<Response<StarNodeProto>> callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        List<byte[]> starIdList = new ArrayList<>();
        starIdList.add(nodeId);
        // The response is created as a success before the request. The callback therefore always
        // sees a success code, and its data stays unset when no node is returned.
        Response<StarNodeProto> response = Response.success();
        tcpClient.findStarNodeListByIds(remoteNode, starIdList, result -> {
            ListStarNodeProto listProto = result.getData();
            List<StarNodeProto> starNodeList = null;
            if (listProto != null) {
                starNodeList = listProto.getStartNodeList();
            }
            // Only the first returned node is used, since the request asks for one id.
            if (starNodeList != null && starNodeList.size() > 0) {
                StarNodeProto starNodeProto = starNodeList.get(0);
                Log.d(TAG, "获取到starNodeProto-->" + starNodeProto);
                response.setData(starNodeProto);
            } else {
                Log.d(TAG, "没有获取到starNodeProto-->" + response.toString());
            }
            callBack.execute(response);
        });
    }

    @Override
    public void findLoginCount(CallBack<Response<LoginCountProto>> callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        // Requires a current node, whose raw id is sent with the request.
        tcpClient.findLoginCount(remoteNode, myNode.getId(), callBack);
    }

    @Override
    public void findStarNodeList(byte[] target, CallBack<Response<ListStarNodeProto>> callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        tcpClient.findStarNodeList(remoteNode, target, callBack);
    }

    @Override
    public void updateName(ChatFriendEntity friendEntity) {
        // Uses the entity's own myId, not the current node, to pick the row.
        friendDao.updateName(friendEntity.getMyId(), friendEntity.getFriendId(), friendEntity.getFriendName());
    }

    @Override
    public void updateBlack(String friendId, boolean blackFlag) {
        Node myNode = StarContext.getInstance().getMyNode();
        friendDao.updateBlack(myNode.getHexId(), friendId, blackFlag);
    }

    @Override
    public List<ChatFriendEntity> findDeleteFriend() {
        List<ChatFriendEntity> queryBlackList = new ArrayList<>();
        Node myNode = StarContext.getInstance().getMyNode();
        if (myNode != null) {
            queryBlackList = friendDao.queryBlackList(myNode.getHexId());
        }
        return queryBlackList;
    }

    /**
     * Decodes each hex friend id in list order. updateFriendsStatus depends on this order to match
     * replies back to entities.
     */
    private List<byte[]> toIdList(List<ChatFriendEntity> friendEntityList) {
        List<byte[]> starIdList = new ArrayList<>();
        for (int i = 0; i < friendEntityList.size(); i++) {
            ChatFriendEntity friendEntity = friendEntityList.get(i);
            starIdList.add(Hex.decode(friendEntity.getFriendId()));
        }
        return starIdList;
    }
}
