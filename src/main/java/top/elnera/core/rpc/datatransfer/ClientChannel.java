/*
 * Holds per-connection peer state plus two handshake steps. sendHelloMessage frames and writes a
 * hello built from a node id, and publicRLPxHandshakeFinished then appends the RPC decoding and
 * protobuf handlers. Identity falls back from the node to a stored node id or remote id when no
 * node is set. Equality and hashing use only the socket address and the node.
 */
package top.elnera.core.rpc.datatransfer;

import android.util.Log;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;

import java.io.IOException;
import java.net.InetSocketAddress;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.handshake.FrameCodec;
import top.elnera.core.rpc.datatransfer.handshake.HelloMessage;
import top.elnera.core.rpc.datatransfer.handshake.StaticMessages;
import top.elnera.core.rpc.datatransfer.hanlder.ClientRpcDecoder;
import top.elnera.core.rpc.datatransfer.hanlder.HandleRpcMessage;

public class ClientChannel {
    private static final Logger logger = LoggerFactory.getLogger("net");
    private StaticMessages staticMessages = new StaticMessages();
    private static final String TAG = ClientChannel.class.getName();
    private boolean isDisconnected;
    private boolean isActive;
    private boolean discoveryMode;
    private Node node;
    private byte[] nodeId;
    private InetSocketAddress inetSocketAddress;
    private String remoteId;

    /**
     * Appends ClientRpcDecoder first, then ProtoInitializer's encoders, decoders and
     * HandleRpcMessage, so inbound bytes reach the custom decoder before the protobuf framing.
     * Calling it twice on one pipeline fails, because Netty rejects duplicate handler names.
     */
    public void publicRLPxHandshakeFinished(ChannelHandlerContext ctx, FrameCodec frameCodec, HelloMessage helloRemote) throws IOException, InterruptedException {
        Log.d(TAG, "publicRLPxHandshakeFinished with " + ctx.channel().remoteAddress());
        //握手成功，开始传送数据
        ctx.pipeline().addLast("ClientRpcDecoder", new ClientRpcDecoder());
        ProtoInitializer.initRpcHandler(ctx.pipeline(), new HandleRpcMessage());
    }

    public void sendHelloMessage(ChannelHandlerContext ctx, FrameCodec frameCodec, String nodeId) throws IOException, InterruptedException {
        Log.d(TAG, "进入到sendHelloMessage中" );
        // The hello is built from the node id passed in, not from this object's stored nodeId.
        HelloMessage helloMessage = staticMessages.createHelloMessage(nodeId);
        ByteBuf byteBufMsg = ctx.alloc().buffer();
        // Frames the hello's code and encoded bytes into a freshly allocated buffer, and that
        // buffer is handed off by the write below.
        frameCodec.writeFrame(new FrameCodec.Frame(helloMessage.getCode(), helloMessage.getEncoded()), byteBufMsg);
        // Blocks until the write completes: an interrupt surfaces as InterruptedException, and a
        // failed write rethrows its cause.
        ctx.writeAndFlush(byteBufMsg).sync();
        // The debug check uses the slf4j logger, while the message itself goes to Android's log.
        if (logger.isDebugEnabled()) {
            Log.d(TAG, "To:   " + ctx.channel().remoteAddress() + "    Send:  " + helloMessage);
        }
    }

    public void setInetSocketAddress(InetSocketAddress inetSocketAddress) {
        this.inetSocketAddress = inetSocketAddress;
    }

    public Node getNode() {
        return node;
    }

    public void onDisconnect() {
        this.isDisconnected = true;
    }

    public boolean isDisconnected() {
        return isDisconnected;
    }

    public boolean isDiscoveryMode() {
        return discoveryMode;
    }

    public String getPeerId() {
        return node == null ? "<null>" : node.getHexId();
    }

    /**
     * With no node, a remoteId of 10 characters yields its first 8, a shorter one is returned
     * whole, and null stays null.
     */
    public String getPeerIdShort() {
        return node == null ? (remoteId != null && remoteId.length() >= 8 ? remoteId.substring(0, 8) : remoteId) :
                node.getHexIdShort();
    }

    /**
     * A set node takes precedence over any id stored through setNodeId.
     */
    public byte[] getNodeId() {
        return node == null ? nodeId : node.getId();
    }

    public InetSocketAddress getInetSocketAddress() {
        return inetSocketAddress;
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Two channels match when both address and node are equal, with two nulls counting as equal.
     * nodeId, remoteId and the flags are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ClientChannel channel = (ClientChannel) o;

        if (inetSocketAddress != null ? !inetSocketAddress.equals(channel.inetSocketAddress) :
                channel.inetSocketAddress != null)
            return false;
        if (node != null ? !node.equals(channel.node) : channel.node != null) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals with the usual 31 multiplier, counting null as 0,
        // so equal channels hash alike.
        int result = inetSocketAddress != null ? inetSocketAddress.hashCode() : 0;
        result = 31 * result + (node != null ? node.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return String.format("%s | %s",
                getPeerIdShort(),
                inetSocketAddress);
    }


}
