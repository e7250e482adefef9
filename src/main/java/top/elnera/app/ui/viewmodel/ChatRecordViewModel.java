/*
 * Keeps the message list of one chat friend in LiveData and updates it from three sources: older
 * pages loaded from the chat service, messages sent from this screen, and pushes delivered through
 * handlePush. The constructor fetches the services from SpringUtil and binds itself to the push
 * receiver, and onCleared unbinds it. setFriendEntity has to run first, since loading, sending and
 * the history loaders read friendId and friendEntity. A send adds the entity to the list at once;
 * a background thread then saves it, and handleResponse swaps in a copy carrying the resulting
 * send status. Two more LiveData lists hold the friend's download history, paged by remembering
 * the last item.
 */
package top.elnera.app.ui.viewmodel;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.rpcservice.IPushReceiver;
import top.elnera.consumerstar.rpcservice.IReceivePushListener;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.consumerstar.service.history.IHistoryInfo;
import top.elnera.consumerstar.service.history.impl.HistoryInfoService;
import top.elnera.consumerstar.utils.AndroidZipUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;

/**
 * Holds the message list for one chat friend and receives pushes through handlePush. The instance
 * registers itself as a push listener when it is constructed, and unbinds itself when cleared.
 */
public class ChatRecordViewModel extends ViewModel implements IReceivePushListener {
    private static final String TAG = "ChatRecordViewModel";
    /**
     * 数据实体
     */
    private MutableLiveData<ChatFriendEntity> friendLiveData = new MutableLiveData<>();
    /**
     * 显示的数据
     */
    private MutableLiveData<List<ChatEntity>> liveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * 聊天服务通过该类绑定消息的监听和接收消息
     */
    private IPushReceiver handlePushService;
    /**
     * 历史信息服务
     */
    private IHistoryInfo historyInfo;
    /**
     * 聊天记录服务
     */
    private IChatService chatService;
    /**
     * 好友服务
     */
    private IChatFriendService friendService;
    private String friendId;
    private ChatFriendEntity friendEntity;

    /**
     * Whether the friend row is known to exist locally. loadMore sets it from the database and
     * saveFriend sets it after saving, so the friend is stored at most once unless loadMore finds
     * the row missing again.
     */
    private boolean friendSaved = false;
    /**
     * Paging cursor for loadHistoryInfo: the last item of the previous page, passed as the target
     * of the next query; it starts as null.
     */
    private FileBlockKeyProto discussTarget = null;
    /**
     * Last item of the merged list in fileProtoLiveData1, which the no-argument
     * FrinendLoadHistoryInfo uses to fetch the page after it.
     */
    private FileBlockKeyProto targetContent = null;

    public MutableLiveData<List<FileBlockKeyProto>> getFileProtoLiveData() {
        return fileProtoLiveData;
    }

    public MutableLiveData<List<FileBlockKeyProto>> getFileProtoLiveData1() {
        return fileProtoLiveData1;
    }

    /**
     * Holds the latest page from loadHistoryInfo, replaced whole on each result.
     */
    private MutableLiveData<List<FileBlockKeyProto>> fileProtoLiveData = new MutableLiveData<>(new ArrayList<>());
    /**
     * Holds the history list that FrinendLoadHistoryInfo merges across refreshes and load-more
     * calls.
     */
    private MutableLiveData<List<FileBlockKeyProto>> fileProtoLiveData1 = new MutableLiveData<>(new ArrayList<>());

    /*
        1、获取消息推送管理类的实例
        2、添加当前监听事件实例到事件监听
     */
    public ChatRecordViewModel() {
        // Services come from the SpringUtil container, so the no-argument constructor works with
        // the default ViewModel factory.
        handlePushService = SpringUtil.getBean(IPushReceiver.class);
        historyInfo = SpringUtil.getBean(HistoryInfoService.class);
        chatService = SpringUtil.getBean(IChatService.class);
        friendService = SpringUtil.getBean(IChatFriendService.class);
        System.out.println("ChatRecordViewModel.handlePushService-->" + handlePushService);

        // 绑定监听器
        handlePushService.bindListener(this);
    }

    @Override
    protected void onCleared() {
        // 解绑监听器，关闭的聊天界面不再处理推送
        handlePushService.unbindListener(this);
    }

    public MutableLiveData<List<ChatEntity>> getLiveData() {
        return liveData;
    }

    /**
     * Loads older messages on a background thread, passing the current list size as the offset to
     * findMore. The fetched list comes first, and each current message it does not contain (by
     * equals) is appended, so with 20 shown and 10 fetched the result has up to 30 entries. It
     * also refreshes friendSaved from the local database, so the next send knows whether
     * saveFriend must store the friend.
     */
    public void loadMore() {
        Log.d(TAG, "loadMessage--friendId-->" + friendId);
        List<ChatEntity> oldList = liveData.getValue();
        new Thread(() -> {
            List<ChatEntity> list = chatService.findMore(friendId, oldList.size());
            Log.d(TAG, "消息数量-->" + list.size());
            // 合并消息，去除相同的
            synchronized (this) {
                // Runs under the view model's lock, the same one sendMessage, handlePush and
                // updateLiveData hold, so they cannot change oldList while it is iterated.
                for (ChatEntity oldEntity : oldList) {
                    if (!list.contains(oldEntity)) {
                        list.add(oldEntity);
                    }
                }
            }
            // postValue is needed because this runs off the main thread; observers receive the
            // merged list later, on the main thread.
            liveData.postValue(list);
            String myId = StarContext.getInstance().getMyNode().getHexId();
            // The lookup runs under the lock so it cannot interleave with saveFriend, which reads
            // and then sets friendSaved.
            synchronized (this) {
                ChatFriendEntity friendEntity = friendService.findById(myId, friendId);
                if (friendEntity != null) {
                    Log.d(TAG, "好友已保存-->" + friendId);
                    friendSaved = true;
                } else {
                    Log.d(TAG, "好友未保存-->" + friendId);
                    friendSaved = false;
                }
            }
        }).start();
    }

    /**
     * 发送文字消息到服务器保存
     */
    public synchronized void sendMessage(ChatEntity chatEntity) {
        // The entity is added to the current list in place and the same list is posted back, so
        // the message appears before the server answers.
        liveData.getValue().add(chatEntity);
        liveData.postValue(liveData.getValue());
        Log.d(TAG, "向服务器发送文字消息-->" + chatEntity.toString());
        new Thread(() -> {
            // The callback passes the server's Response and the original entity to handleResponse.
            // saveFriend runs after sendSaveMessage returns, storing the friend on a send made
            // while friendSaved is false.
            chatService.sendSaveMessage(chatEntity, (result -> handleResponse((Response) result, chatEntity)));
            // 保存好友信息
            saveFriend();
        }).start();
    }

    /**
     * 发送文件消息到服务器保存
     */
    public void sendFile(Context context, ChatEntity chatEntity) {
        Log.d(TAG, "向服务器发送文件消息-->" + chatEntity.toString());
        new Thread(() -> {
            // The file bytes go only into this clone, which is what gets sent; the entity kept in
            // the displayed list never carries them.
            ChatEntity sendEntity = chatEntity.clone();
            Uri uri = chatEntity.getUri();
            if (uri != null) {
                // 文件数据
                byte[] fileBytes = null;
                // 读取文件数据
                try {
                    fileBytes = AndroidZipUtil.toBytes(context, uri);
                } catch (IOException e) {
                    Log.e(TAG, "sendMessage()读取文件报错-->" + e.getMessage());
                }
                // If reading fails, the message is still shown and sent without bytes; a null Uri
                // skips both showing and sending.
                if (fileBytes != null) {
                    sendEntity.setFileBytes(fileBytes);
                } else {
                    Log.d(TAG, "sendMessage()文件为空-->");
                }
                synchronized (this) {
                    List<ChatEntity> entityList = liveData.getValue();
                    // The original entity is added, not the clone, and handleResponse later finds
                    // this entry by matching to, from and time.
                    entityList.add(chatEntity);
                    liveData.postValue(entityList);
                }
                chatService.sendSaveMessage(sendEntity, (result -> handleResponse((Response) result, chatEntity)));
                // 保存好友信息
                saveFriend();
            }
            else {
                Log.e(TAG, "sendMessage() uri为空-->null");
            }
        }).start();
    }

    /**
     * Treats the response data as a Boolean save result, and a null response or null data counts
     * as failure. A clone of the sent entity gets send status 0 on failure or 100 on success, is
     * stored through changeSendStatus, and then replaces the matching list entry.
     */
    private void handleResponse(Response response, ChatEntity chatEntity) {
        boolean flag = false;
        if (response != null && response.getData() != null) {
            flag = (boolean) response.getData();
        }
        ChatEntity resultChat = chatEntity.clone();
        // 根据保存结果更改发送状态
        if (!flag) {
            Log.e(TAG, "发送消息失败--->" + chatEntity.getMessage());
            resultChat.setSendStatus(0);
        } else {
            resultChat.setSendStatus(100);
        }
        chatService.changeSendStatus(resultChat);
        // 更新liveData
        List<ChatEntity> newList = updateLiveData(resultChat);
        getLiveData().postValue(newList);
    }

    /**
     * Searches from the end of the list for an entry with equal to and from and the same time, and
     * replaces the first match in place. In a list of 5 where index 3 matches, element 3 is
     * removed and the copy is inserted at 3, so order is kept. With no match the list comes back
     * unchanged.
     */
    private synchronized List<ChatEntity> updateLiveData(ChatEntity resultChat) {
        List<ChatEntity> list = getLiveData().getValue();
        int index = -1;
        for (int i = list.size() - 1; i >= 0; i--) {
            ChatEntity entity = list.get(i);
            if (entity.getTo().equals(resultChat.getTo()) &&
                    entity.getFrom().equals(resultChat.getFrom()) &&
                    entity.getTime() == resultChat.getTime()) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            list.remove(index);
            list.add(index, resultChat);
        }
        return list;
    }

    /*
        收到推送消息,更新当前聊天的消息列表
     */
    @Override
    public synchronized void handlePush(ChatEntity chatEntity) {
        // 只处理当前聊天好友发来的推送
        if (friendId != null && friendId.equals(chatEntity.getFrom())) {
            // Pushes from other chats are ignored, and so is every push while friendId is still
            // null. If the entity is already in the list (by equals), only its send status is
            // copied onto the shown entry, so a status update does not duplicate the message;
            // otherwise the entity is appended.
            List<ChatEntity> chatEntityList = liveData.getValue();
            if (chatEntityList.contains(chatEntity)) {
                chatEntityList.get(chatEntityList.indexOf(chatEntity)).setSendStatus(chatEntity.getSendStatus());
            } else {
                chatEntityList.add(chatEntity);
            }
            liveData.postValue(chatEntityList);
            Log.d(TAG, "-receivePush-当前聊天,保存-->" + chatEntity);
            // Marks the pushed entity as read, since the open chat is showing it.
            chatEntity.setUnread(false);
        } else {
            Log.d(TAG, "-handlePush-非当前聊天,不处理-->" + friendId + ", " + chatEntity.getFrom());
        }
    }

    /**
     * 删除好友
     */
    public void deleteFriend() {
        // Runs on a background thread and leaves the message list and friendLiveData untouched.
        new Thread(() -> {
            friendService.deleteFriend(friendId);
        }).start();
    }

    /**
     * 删除好友的聊天记录
     *
     * @param friendIdHex 好友id
     */
    public void clearFriendChat(String friendIdHex) {
        Log.d(TAG, "清空该好友聊天记录-->" + friendIdHex);
        // Deletion runs on a background thread while the list is emptied immediately, so the UI
        // does not wait; it uses the given id, not friendId.
        new Thread(() -> {
            chatService.deleteFriendChat(friendIdHex);
        }).start();
        liveData.postValue(new ArrayList<>());
    }


    /**
     * 保存好友到数据库
     */
    private synchronized void saveFriend() {
        // Synchronized with loadMore's check, so two sends in quick succession cannot both save;
        // the first one sets friendSaved and the second skips.
        if (!friendSaved) {
            Log.d(TAG, "保存好友-->" + friendEntity);
            friendService.save(friendEntity);
            friendSaved = true;
        }
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        Log.d(TAG, "setFriendId()设置好友id-->" + friendId);
        this.friendId = friendId;
    }

    public ChatFriendEntity getFriendEntity() {
        return friendEntity;
    }

    /**
     * Stores the given entity and its friend id at once so the other methods can use them. Then,
     * on a background thread, it replaces the entity with the local row for this user's node id
     * and the friend id or, if there is none, with the server's copy. Only an entity that is found
     * updates friendEntity and friendLiveData; when neither source has one, the passed entity
     * stays.
     */
    public void setFriendEntity(ChatFriendEntity friendEntity) {
        this.friendEntity = friendEntity;
        setFriendId(friendEntity.getFriendId());
        // 获取真实好友实体
        new Thread(() -> {
            ChatFriendEntity realFriendEntity = friendService.findById(StarContext.getInstance()
                    .getMyNode().getHexId(), friendEntity.getFriendId());
            if (realFriendEntity != null) {
                this.friendEntity = realFriendEntity;
                friendLiveData.postValue(realFriendEntity);
            } else {
                friendService.findFromServerById(StarContext.getInstance().getMyNode().getHexId(),
                        friendEntity.getFriendId(), result -> {
                    Response<ChatFriendEntity> response = (Response) result;
                    ChatFriendEntity realFriendEntity1 = response.getData();
                    if (realFriendEntity1 != null) {
                        this.friendEntity = realFriendEntity1;
                        friendLiveData.postValue(realFriendEntity1);
                    }
                });
            }
        }).start();
    }

    /**
     * Requests the friend's download history after discussTarget and posts the page as it is, or
     * an empty list when the page list is null. The last item of a non-empty page becomes
     * discussTarget, so each call moves one page on; an empty page leaves the cursor where it was,
     * and null data posts nothing.
     */
    public void loadHistoryInfo() {
        historyInfo.findDownloadHistory(getFriendEntity().getFriendNode(), discussTarget, (result) -> {
            ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) ((Response) result).getData();
            if (listFileBlockKeyProto != null) {
                List<FileBlockKeyProto> list = listFileBlockKeyProto.getList();
                fileProtoLiveData.postValue(list == null ? new ArrayList<>() : list);
                Log.d(TAG, "获取好友下载历史-->" + (list == null ? 0 : list.size()));
                if (list != null && list.size() > 0) {
                    discussTarget = listFileBlockKeyProto.getList().get(list.size() - 1);
                }
            }
        });
    }

    /**
     * Fetches the history page after target and merges it into a copy of fileProtoLiveData1's
     * list. With flag false (refresh), unseen items are put at the front, walking the page
     * backwards so they keep page order: page [a, b] into [x] gives [a, b, x]. With flag true
     * (load more), unseen items are appended in order. Duplicates are skipped by equals, an empty
     * page reposts the old list, and a non-success code posts nothing.
     */
    public void FrinendLoadHistoryInfo(boolean flag, FileBlockKeyProto target) {
        historyInfo.findDownloadHistory(getFriendEntity().getFriendNode(), target, (result) -> {
            Response response = (Response) result;
            if (response.getCode() == Response.SUCCESS) {
                ListFileBlockKeyProto listFileBlockKeyProto = (ListFileBlockKeyProto) response.getData();

                List<FileBlockKeyProto> newList = null;
                List<FileBlockKeyProto> oldList = fileProtoLiveData1.getValue();
                // The copy keeps the list that observers already hold unchanged until the merged
                // list is posted.
                oldList = oldList == null ? null : new ArrayList<>(oldList);
                if (listFileBlockKeyProto != null) {
                    newList = listFileBlockKeyProto.getList();
                }

                if (oldList == null || oldList.size() == 0) {
                    oldList = new ArrayList<>();
                    Log.d(TAG, "没有旧数据");
                }

                if (newList == null || newList.size() == 0) {
                    Log.d(TAG, "阅读历史无更多内容");
                    Log.d(TAG, "无更多加载--" + oldList.size());
                    fileProtoLiveData1.postValue(oldList);
                    return;
                }

                Log.d(TAG, "新增加" + newList.size() + "个历史");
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
                        FileBlockKeyProto newContent = newList.get(i);
                        if (!oldList.contains(newContent)) {
                            oldList.add(newContent);
                        }
                    }
                }

                // targetContent always becomes the last element of the merged list, so a later
                // load-more continues from the end even after a refresh has added items to the
                // front.
                if (oldList.size() > 0) {
                    targetContent = oldList.get(oldList.size() - 1);
                    Log.d(TAG, "标记最后一个内容-->" + targetContent);
                }
                Log.d(TAG, "总数据-->" + oldList.size());

                fileProtoLiveData1.postValue(oldList);
            } else {
                Log.e(TAG, "刷新数据失败-->" + response.getErrorMsg());
            }
        });
    }

    public void FrinendLoadHistoryInfo() {
        // Continues after targetContent, which stays null until a merge has produced a non-empty
        // list.
        FrinendLoadHistoryInfo(true, targetContent);
    }

    public void readAll() {
        // Marks this friend's messages as read on a background thread; the shown list is not
        // changed.
        new Thread(() -> {
            chatService.readAll(friendId);
        }).start();
    }

    public void findNodeProto(byte[] starNodeId, CallBack<Response<StarNodeProto>> callBack) {
        // Passes the node id and callback straight to the friend service; nothing here moves the
        // callback onto the main thread.
        friendService.findNodeProtoById(starNodeId, callBack);
    }

    public MutableLiveData<ChatFriendEntity> getFriendLiveData() {
        return friendLiveData;
    }

}
