/*
 * Acts as an extra star beside the app's singleton client, with its own fresh key and one Netty
 * connection. connect opens the socket and waits while Initiator runs the handshake: it sends the
 * encrypted id and nonce, reads the ack, builds a FrameCodec, exchanges hello frames, and then
 * swaps itself for the client's RPC codecs and a handler. call registers a future under the
 * request id before writing, and that handler completes it when the matching response comes back.
 * Requests from the server are taken as chat pushes: they are queued in pushes and answered with
 * true. connect must succeed before call, login or send, and close ends the event loop and with it
 * the connection.
 */
package top.elnera.stub.nebula;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECIESCoder;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.datatransfer.ProtoInitializer;
import top.elnera.core.rpc.datatransfer.RpcMessageWrapper;
import top.elnera.core.rpc.datatransfer.handshake.FrameCodec;
import top.elnera.core.rpc.datatransfer.handshake.HelloMessage;
import top.elnera.core.rpc.datatransfer.handshake.StaticMessages;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.message.RpcMessage;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.proto.protoserializer.RpcMessageSerializer;
import top.elnera.core.util.ByteUtil;
import top.elnera.core.util.EncryptionTool;
import top.elnera.core.util.HashUtil;

/**
 * A second star for tests, beside the app's singleton client: its own key and one connection made
 * with the project's handshake and frame classes; it calls remote methods and answers receivePush.
 */
public class SecondStar {
    /**
     * A new key per star, so each SecondStar has its own node id, and hexId and the chat
     * encryption depend on it.
     */
    public final ECKey key = new ECKey();
    /**
     * Filled by the pipeline's handler from each pushed request; tests take from it with nextPush
     * or poll.
     */
    public final BlockingQueue<ChatProto> pushes = new LinkedBlockingQueue<>();
    /**
     * Pending calls keyed by request id; the handler removes each entry as its response arrives,
     * so a future is completed once.
     */
    private final Map<String, CompletableFuture<Response>> calls = new ConcurrentHashMap<>();
    /**
     * One event-loop thread carries this star's single connection; close shuts it down.
     */
    private final EventLoopGroup group = new NioEventLoopGroup(1);
    private final Node nebula;
    /**
     * Set only once connect's handshake has finished; call writes to it, so connect must come
     * first.
     */
    private Channel channel;

    public SecondStar(Node nebula) {
        this.nebula = nebula;
    }

    public String hexId() {
        return Hex.toHexString(key.getNodeId());
    }

    /**
     * sync waits only for the TCP connect; the channel is handed over through ready after the
     * handshake, and a handshake that takes more than five seconds makes get throw.
     */
    public SecondStar connect() throws Exception {
        CompletableFuture<Channel> ready = new CompletableFuture<>();
        new Bootstrap().group(group).channel(NioSocketChannel.class).handler(new ChannelInitializer<SocketChannel>() {
            @Override
            protected void initChannel(SocketChannel ch) {
                ch.pipeline().addLast(new Initiator(ready));
            }
        }).connect(nebula.getHost(), nebula.getPort()).sync();
        channel = ready.get(5, TimeUnit.SECONDS);
        return this;
    }

    public void close() {
        // Shutting the group down closes the channel it serves, so no separate channel close is
        // needed.
        group.shutdownGracefully().syncUninterruptibly();
    }

    /** Calls the remote method; the reply's data is the result's raw bytes. */
    public Response call(String method, ProtobufCodec... params) throws Exception {
        // The version string is passed as given; the server echoes it in its reply.
        Request request = new Request("4.0", method, Arrays.asList(params));
        CompletableFuture<Response> reply = new CompletableFuture<>();
        // The future is registered before the write so a reply that comes back at once still finds
        // it.
        calls.put(request.getId(), reply);
        channel.writeAndFlush(RpcMessageWrapper.wrapper(request));
        return reply.get(10, TimeUnit.SECONDS);
    }

    public void login() throws Exception {
        // Logs in as this star's own id at the nebula, which makes it online for pushes.
        call("notifyLogin2", new BaseTypeProto(key.getNodeId()), new NodeProto(nebula));
    }

    /** Sends text to a star as the app does: encrypted with its id, through handleChat. */
    public Response send(String toHex, String text) throws Exception {
        ChatProto chat = new ChatProto();
        chat.setFrom(key.getNodeId());
        chat.setTo(Hex.decode(toHex));
        chat.setTime(System.currentTimeMillis());
        // The text is encrypted with the recipient's id, so only the holder of that star's private
        // key can read it (see read).
        chat.setMessage(EncryptionTool.encrypt(chat.getTo(), text));
        // The message key is the SHA-256 of the encrypted bytes, not of the plain text.
        chat.setMessageKey(HashUtil.sha256(chat.getMessage()));
        chat.setServer(nebula);
        // A text chat carries an empty file part.
        chat.setFileBytes(ByteUtil.ZERO_BYTE_ARRAY);
        return call("handleChat", chat);
    }

    /** The chat's text, decrypted with this star's key. */
    public String read(ChatProto chat) {
        // Decrypts with this star's private key, the pair of the id the sender encrypted with, and
        // decodes the result as UTF-8.
        return new String(EncryptionTool.decrypt(key.getPrivKey(), chat.getMessage()), StandardCharsets.UTF_8);
    }

    public ChatProto nextPush() throws InterruptedException {
        // Returns null if no push arrives within ten seconds.
        return pushes.poll(10, TimeUnit.SECONDS);
    }

    /** The initiator side of the handshake, then the client's RPC codecs and this star's handler. */
    private class Initiator extends ByteToMessageDecoder {
        /**
         * A fresh random nonce per connection, filled when the channel becomes active; it is sent
         * in the auth and is also given to FrameCodec.
         */
        private final byte[] nonce = new byte[32];
        private final CompletableFuture<Channel> ready;
        private FrameCodec codec;

        Initiator(CompletableFuture<Channel> ready) {
            this.ready = ready;
        }

        @Override
        public void channelActive(ChannelHandlerContext ctx) throws Exception {
            // The auth is this star's node id followed by the nonce, ECIES-encrypted to the public
            // key derived from the nebula's node id, and it is written with a 2-byte length in
            // front.
            new SecureRandom().nextBytes(nonce);
            byte[] auth = ECIESCoder.encryptSimple(ECKey.fromNodeId(nebula.getId()).getPubKeyPoint(), org.spongycastle.util.Arrays.concatenate(key.getNodeId(), nonce));
            ctx.writeAndFlush(ctx.alloc().buffer().writeShort(auth.length).writeBytes(auth));
            // Passes channelActive on so the handlers behind this one still see it.
            super.channelActive(ctx);
        }

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            // Before the codec exists, the input must hold the server's length-prefixed ack;
            // ByteToMessageDecoder calls decode again when more bytes come.
            if (codec == null) {
                // getUnsignedShort peeks without moving the reader index, so a partial ack stays
                // in the buffer until its whole body has arrived.
                if (in.readableBytes() < 2 || in.readableBytes() < 2 + in.getUnsignedShort(in.readerIndex())) return;
                byte[] ack = new byte[in.readUnsignedShort()];
                in.readBytes(ack);
                // The ack is decrypted with this star's private key and combined with the key, the
                // nebula's id and the nonce to build the codec for every later frame.
                codec = new FrameCodec(key, nebula.getId(), nonce, ECIESCoder.decryptSimple(key.getPrivKey(), ack), true);
                // The hello carries this star's hex id and is sent only once, because on later
                // calls codec is already set and this block is skipped.
                HelloMessage hello = new StaticMessages().createHelloMessage(hexId());
                ByteBuf buf = ctx.alloc().buffer();
                codec.writeFrame(new FrameCodec.Frame(hello.getCode(), hello.getEncoded()), buf);
                ctx.writeAndFlush(buf);
            }
            // Waits for the server's first framed reply; only its arrival matters, not its
            // content, before the pipeline switches to RPC.
            if (codec.readFrame(in) == null) return;
            // Frames from here on have a 2-byte field and then a 4-byte length, both stripped
            // (offset 2, length 4, strip 6), with bodies up to 1 << 24 = 16,777,216 bytes.
            ctx.pipeline().addLast(new LengthFieldBasedFrameDecoder(1 << 24, 2, 4, 0, 6));
            ProtoInitializer.clientAddHandler(ctx.pipeline());
            ctx.pipeline().addLast(new SimpleChannelInboundHandler<RpcMessageSerializer.RpcMessage>() {
                @Override
                protected void channelRead0(ChannelHandlerContext c, RpcMessageSerializer.RpcMessage msg) throws Exception {
                    // Any request from the server is handled as a push: its first parameter is
                    // read as a ChatProto, queued, and answered with SUCCESS and true so the
                    // server counts it as delivered.
                    if (RpcMessage.MessageType.getMsgCode(msg.getMsgTypeValue()) == RpcMessage.MessageType.REQUEST_TYPE) {
                        Request push = RpcMessageWrapper.deRequestWrapper(msg.getRequest());
                        pushes.add(new ChatProto(push.getParamListBytes().get(0)));
                        Response reply = new Response(push.getJsongrpc(), push.getId(), Response.SUCCESS);
                        reply.setData(new BaseTypeProto(true));
                        c.writeAndFlush(RpcMessageWrapper.wrapper(reply));
                    } else {
                        // Any other message is a response and completes the pending call with the
                        // same request id.
                        Response reply = RpcMessageWrapper.deReponseWrapper(msg.getReponse());
                        calls.remove(reply.getRequestId()).complete(reply);
                    }
                }
            });
            // ByteToMessageDecoder hands its leftover buffered bytes to the next handlers when
            // removed, so RPC bytes that came in the same read as the server's frame are not lost.
            ctx.pipeline().remove(this);
            // Unblocks connect with the channel, now ready for RPC.
            ready.complete(ctx.channel());
        }
    }
}
