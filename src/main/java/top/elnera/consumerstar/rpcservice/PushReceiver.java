/*
 * Decodes chat protos pushed by the server, stores single messages through the chat service and
 * hands the resulting ChatEntity to every bound listener. A single push from myself is saved with
 * its pushed send status. A push from someone else is dropped with an automatic reply if the
 * friend record is marked deleted; otherwise it is classed as file, money or text, saved as unread
 * and then dispatched. Batch pushes are only decoded and dispatched. Listeners are kept one per
 * class name, so binding replaces any earlier listener of the same class.
 */
package top.elnera.consumerstar.rpcservice;

import android.util.Log;

import com.google.inject.Singleton;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.ListChatProto;
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.SpringUtil;

/**
 * RPC服务-接收服务器推送
 */
@Singleton
public class PushReceiver implements IPushReceiver{

    private static final String TAG = "PushReceiver";

    //监听器-list；推送线程遍历时，界面线程也会绑定、解绑
    private List<IReceivePushListener> listenerList = new CopyOnWriteArrayList<>();

    //聊天服务
    private IChatService chatService = SpringUtil.getBean(IChatService.class);
    //好友服务
    private IChatFriendService friendService = SpringUtil.getBean(IChatFriendService.class);

    /**
     * Returns false only when decoding fails or the sender is blocked; any other runtime exception
     * from the services or listeners propagates to the caller.
     */
    @Override
    public BaseTypeProto receivePush(byte[] chatProtoByte) {
        //下载根目录
        String filePath = StarContext.DOWNLOAD_ROOT_PATH;
        try {
            ChatProto chatProto = new ChatProto(chatProtoByte);
            Log.i(TAG,"接收到推送消息-->"+chatProto);
            // A message counts as my own when its raw from bytes equal my node id byte for byte.
            Node myNode = StarContext.getInstance().getMyNode();
            String myId = myNode.getHexId();
            ChatEntity chatEntity = null;
            //自己的消息
            if(Arrays.equals(chatProto.getFrom(),myNode.getId())){
                //自己发出去的消息，带上推送回来的发送状态保存
                chatService.findOne(Hex.toHexString(chatProto.getTo()), myId,
                        chatProto.getTime());
                // Own messages are stored with isSend true and keep the send status carried by the
                // push.
                chatEntity = new ChatEntity(chatProto);
                chatEntity.setSendStatus(chatProto.getSendStatus());
                chatService.addChat(chatEntity,true);
            }else {
                chatEntity = new ChatEntity(chatProto);
                // The lookup is keyed by my hex id and the sender id; a null result (no friend
                // record) is not treated as blocked and goes on to normal handling.
                ChatFriendEntity friend = friendService.findById(myId, chatEntity.getFrom());
                //黑名单好友发来的消息全屏蔽掉，不保存到本地，不通知监听者
                if (friend != null && friend.isDeleted()){
                    Log.i(TAG,"黑名单好友发来消息-->"+friend.getShowInfo());
                    String blackMsg = "你已被拉黑，无法接收到你的消息！";
                    //返回拉黑提示消息
                    ChatEntity blackChatEntity = new ChatEntity();
                    blackChatEntity.setMessage(blackMsg);
                    blackChatEntity.setFrom(myId);
                    //发消息给我的好友
                    blackChatEntity.setTo(chatEntity.getFrom());
                    blackChatEntity.setSendStatus(1);
                    chatService.sendMessage(blackChatEntity, (responseData) -> Log.i(TAG,"已向黑名单好友自动回复-->"+blackMsg));
                    // Returning here skips saving and listener notification, and the caller sees
                    // false.
                    return new BaseTypeProto(false);
                }
                String filePrefix = "file:";
                // Both prefixes are searched anywhere in the text, and file is tested first.
                // Example: "money:500" gives moneyIndex 0, the message becomes "500" and the type
                // becomes 103; "pic file:a/b.jpg" gives fileIndex 4 and the file name "b.jpg".
                int fileIndex = chatEntity.getMessage().indexOf(filePrefix);
                String moneyPrefix = "money:";
                int moneyIndex = chatEntity.getMessage().indexOf(moneyPrefix);
                //文件消息
                if(fileIndex>=0){
                    Log.i(TAG,"文件大小-->"+(chatEntity.getFileBytes()==null?"null":chatEntity.getFileBytes().length));
                    //只取文件名，防止写到下载目录之外
                    String fileName = new File(chatEntity.getMessage().substring(fileIndex + filePrefix.length())).getName();
                    //下载路径
                    filePath = filePath + File.separator + fileName;
                    //文件下载到本地
                    FileUtil.writeFile(filePath, chatEntity.getFileBytes(), false);
                    chatEntity.setMessage(filePath);
                    // 语音
                    if(fileName.indexOf(".amr")>0){
                        chatEntity.setType(102);
                    }else {
                        //图片
                        chatEntity.setType(101);
                    }
                }
                else if(moneyIndex >= 0){
                    String moneyFen = chatEntity.getMessage().substring(moneyPrefix.length() + moneyIndex);
                    chatEntity.setMessage(moneyFen);
                    chatEntity.setType(103);
                }
                else {
                    //文本消息
                    chatEntity.setType(100);
                }
                // The unread flag is set before addChat so that the stored row counts toward
                // unread totals.
                chatEntity.setUnread(true);
                chatService.addChat(chatEntity,false);
            }
            //通知监听者
            for (IReceivePushListener receivePushListener : listenerList) {
                Log.i(TAG,"通知消息监听者-->"+receivePushListener.getClass().getName());
                receivePushListener.handlePush(chatEntity);
            }
        } catch (InvalidProtocolBufferException e) {
            Log.e(TAG,"接收到推送消息发生异常-->"+e.getMessage());
            return new BaseTypeProto(false);
        }
        return new BaseTypeProto(true);
    }

    /**
     * The batch path skips the blacklist check, classification and storage; each decoded entity is
     * passed to every listener in list order.
     */
    @Override
    public BaseTypeProto receivePushes(byte[] listChatProtoByte) {
        try {
            ListChatProto chatProtos = new ListChatProto(listChatProtoByte);
            List<ChatProto> chatProtoList = chatProtos.getChatProtos();
            new HashMap<>();
            for (ChatProto chatProto : chatProtoList) {
                ChatEntity chatEntity = new ChatEntity(chatProto);
                for (IReceivePushListener receivePushListener : listenerList) {
                    receivePushListener.handlePush(chatEntity);
                }
            }
        } catch (InvalidProtocolBufferException e) {
            System.err.println("PushReceiver-receivePushes-发生异常-->" + e.getMessage());
            return new BaseTypeProto(false);
        }
        return new BaseTypeProto(true);
    }

    /**
     * Matching uses the class name, not the instance. A new instance of an already bound class
     * replaces the old one, and the new instance moves to the end of the list.
     */
    @Override
    public void bindListener(IReceivePushListener receivePushListener) {
        System.out.println("设置推送监听者-->" + receivePushListener.getClass().getName());
        IReceivePushListener sameListener = null;
        for (IReceivePushListener listener : listenerList) {
            if(listener.getClass().getName().equals(receivePushListener.getClass().getName())){
                sameListener = listener;
                break;
            }
        }
        //之前已经设置过同一个类型的监听者，需要剔除
        if(sameListener != null){
            listenerList.remove(sameListener);
        }
        listenerList.add(receivePushListener);
    }

    /**
     * Removal matches through equals. If a newer instance of the same class has already replaced
     * this listener, this call leaves the list unchanged.
     */
    @Override
    public void unbindListener(IReceivePushListener receivePushListener) {
        listenerList.remove(receivePushListener);
    }
}
