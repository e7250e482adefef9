package top.elnera.consumerstar.rpcservice;

import com.google.inject.ImplementedBy;

import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;

/**
 * 推送接收器
 */
@ImplementedBy(PushReceiver.class)
public interface IPushReceiver {

    /**
     * 绑定推送消息监听器
     * @param listener  监听器
     */
    void bindListener(IReceivePushListener listener);

    /**
     * 解绑推送消息监听器
     * @param listener  监听器
     */
    void unbindListener(IReceivePushListener listener);

    /**
     * 服务器端推送单条消息
     * @param chatProtoByte 聊天消息Proto的序列化
     * @return 处理结果，true表示处理成功；false表示处理失败
     */
    BaseTypeProto receivePush(byte[] chatProtoByte);

    /**
     * 服务器端推送多条消息
     * @param listChatProtoByte 多条聊天消息Proto的序列化
     * @return 处理结果，true表示处理成功；false表示处理失败
     */
    BaseTypeProto receivePushes(byte[] listChatProtoByte);

}
