package top.elnera.core.rpc.datatransfer.handshake;

import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.util.AttributeKey;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.Arrays;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECIESCoder;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.rpc.datatransfer.ClientChannel;
import top.elnera.core.rpc.datatransfer.PeerClient;
import top.elnera.core.rpc.datatransfer.RpcMessageQueue;
import top.elnera.core.rpc.datatransfer.SendRpcMessage;
import top.elnera.core.rpc.datatransfer.TcpConfig;

/**
 * Client side of the handshake. On connect it sends auth = ECIES(nebula key, my node id ‖ nonce);
 * the nebula answers ack = ECIES(my key, its nonce), each as uint16 length ‖ ciphertext. Both sides
 * build a FrameCodec from the static ECDH secret and the two nonces and send one Hello frame. A
 * Hello from the expected node id installs the RPC pipeline, registers the channel, activates the
 * send queue, frees the one-slot connect queue and removes this handler. A failure, or no success
 * within the connection timeout, closes the channel; PeerClient.connect then throws through
 * checkHandshake, which fails the waiting request.
 */
public class HandShakeHandler extends ByteToMessageDecoder {
    private static final Logger logger = LoggerFactory.getLogger("net");
    private static final AttributeKey<Boolean> DONE = AttributeKey.valueOf("handshakeDone");
    private static final AttributeKey<Throwable> FAILURE = AttributeKey.valueOf("handshakeFailure");
    private static final SecureRandom RANDOM = new SecureRandom();

    private final byte[] nonce = new byte[32];
    private ECKey myKey;
    private byte[] remoteId;
    private FrameCodec frameCodec;

    public void setRemoteId(String hexNodeId) {
        this.remoteId = Hex.decode(hexNodeId);
    }

    /**
     * Throws when the channel closed before its handshake succeeded.
     */
    public static void checkHandshake(Channel channel) throws IOException {
        if (channel.attr(DONE).get() == null) {
            Throwable cause = channel.attr(FAILURE).get();
            throw new IOException("handshake with " + channel.remoteAddress() + " failed: " + (cause == null ? "closed" : cause));
        }
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        myKey = RlpxProperties.getDefault().getMyKey();
        RANDOM.nextBytes(nonce);
        byte[] auth = ECIESCoder.encryptSimple(ECKey.fromNodeId(remoteId).getPubKeyPoint(), Arrays.concatenate(myKey.getNodeId(), nonce));
        ctx.writeAndFlush(ctx.alloc().buffer().writeShort(auth.length).writeBytes(auth));
        ctx.executor().schedule(() -> {
            if (ctx.channel().attr(DONE).get() == null) ctx.close();
        }, TcpConfig.getDefault().peerConnectionTimeout(), TimeUnit.MILLISECONDS);
        super.channelActive(ctx);
    }

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
        if (frameCodec == null) {
            if (in.readableBytes() < 2 || in.readableBytes() < 2 + in.getUnsignedShort(in.readerIndex())) return;
            byte[] ack = new byte[in.readUnsignedShort()];
            in.readBytes(ack);
            frameCodec = new FrameCodec(myKey, remoteId, nonce, ECIESCoder.decryptSimple(myKey.getPrivKey(), ack), true);
            new ClientChannel().sendHelloMessage(ctx, frameCodec, Hex.toHexString(myKey.getNodeId()));
        }
        FrameCodec.Frame frame = frameCodec.readFrame(in);
        if (frame == null) return;
        HelloMessage hello = new HelloMessage(frame.getPayload());
        if (frame.getType() != hello.getCode() || !Hex.toHexString(remoteId).equals(hello.getPeerId())) {
            throw new IOException("unexpected hello " + hello);
        }
        logger.debug("handshake done with {}: {}", ctx.channel().remoteAddress(), hello);
        ctx.channel().attr(DONE).set(true);
        new ClientChannel().publicRLPxHandshakeFinished(ctx, frameCodec, hello);
        RpcMessageQueue.getInstance().activate();
        PeerClient.getInstance().putChannel(ctx.channel().remoteAddress().toString().substring(1), ctx.channel());
        SendRpcMessage.getInstance().getSrQueue().clear();
        ctx.pipeline().remove(this);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        logger.warn("handshake with {} failed: {}", ctx.channel().remoteAddress(), cause.toString());
        ctx.channel().attr(FAILURE).set(cause);
        ctx.close();
    }
}
