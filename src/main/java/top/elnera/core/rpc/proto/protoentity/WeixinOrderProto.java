package top.elnera.core.rpc.proto.protoentity;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.util.ByteUtil;

/**
 * Reply of weixinOrder. No caller reads a field of it, so the order is kept as the bytes received.
 */
public class WeixinOrderProto implements ProtobufCodec {

    private byte[] order = ByteUtil.ZERO_BYTE_ARRAY;

    public WeixinOrderProto() {
    }

    @Override
    public byte[] encode() {
        return order;
    }

    @Override
    public void parse(byte[] payload) {
        this.order = payload;
    }
}
