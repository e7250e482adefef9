package top.elnera.consumerstar.rpcservice;

import top.elnera.consumerstar.entity.room.ChatEntity;

/**
 * 接收服务器端的推送监听器
 */
public interface IReceivePushListener {

    /**
     * 推送处理
     * @param chatEntity    消息内容
     */
    void handlePush(ChatEntity chatEntity);

}
