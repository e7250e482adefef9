package top.elnera.core.rpc;

import com.google.protobuf.InvalidProtocolBufferException;

/**
 * @Description
 * 1、将消息序列化为byte数组
 * 2、从byte数组还原为本地对象
 */
public interface ProtobufCodec {
    /**
     * 将消息序列化为byte数组
     */
     byte[] encode();

    /**
     * 从byte数组还原为本地对象
     * @param payload
     * @throws InvalidProtocolBufferException
     */
     void parse(byte[] payload) throws InvalidProtocolBufferException;
}
