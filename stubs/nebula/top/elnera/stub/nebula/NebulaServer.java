// Stands in for the nebula server: a Netty server with a secp256k1 key that answers the app's
// handshake and then its "pb" RPC frames (NebulaDispatcher, NebulaService, NebulaStore).
package top.elnera.stub.nebula;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECIESCoder;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.ProtoInitializer;
import top.elnera.core.rpc.datatransfer.handshake.FrameCodec;
import top.elnera.core.rpc.datatransfer.handshake.HelloMessage;
import top.elnera.core.rpc.datatransfer.handshake.StaticMessages;

public class NebulaServer {
    private final String host;
    private final int port;
    private final ECKey key;
    private final EventLoopGroup boss = new NioEventLoopGroup(1);
    private final EventLoopGroup workers = new NioEventLoopGroup(2);
    private Channel serverChannel;
    private Node node;
    private NebulaService service;
    private NebulaStore store;

    /**
     * Port 0 takes a free port.
     */
    public NebulaServer(String host, int port, ECKey key) {
        this.host = host;
        this.port = port;
        this.key = key;
    }

    /**
     * Settings nebula.host, nebula.port, nebula.privateKey: the build's nebula.properties,
     * overridden by system properties.
     */
    public static Properties settings() throws IOException {
        Properties p = new Properties();
        try (InputStream in = NebulaServer.class.getResourceAsStream("/nebula.properties")) {
            if (in != null) p.load(in);
        }
        p.putAll(System.getProperties());
        return p;
    }

    public static NebulaServer fromSettings(Properties p, int port) {
        return new NebulaServer(p.getProperty("nebula.host"), port, ECKey.fromPrivate(Hex.decode(p.getProperty("nebula.privateKey"))));
    }

    /**
     * Binds and returns the nebula's node: its id, host and bound port.
     */
    public Node start() throws InterruptedException {
        serverChannel = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override
                    protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast("handshake", new Responder());
                    }
                }).bind(host, port).sync().channel();
        node = new Node(key.getNodeId(), host, ((InetSocketAddress) serverChannel.localAddress()).getPort());
        store = new NebulaStore(node);
        service = new NebulaService(store);
        return node;
    }

    public Node getNode() {
        return node;
    }

    public NebulaStore getStore() {
        return store;
    }

    public void stop() {
        if (serverChannel != null) serverChannel.close().syncUninterruptibly();
        workers.shutdownGracefully();
        boss.shutdownGracefully();
    }

    public static void main(String[] args) throws Exception {
        Properties p = settings();
        NebulaServer server = fromSettings(p, Integer.parseInt(p.getProperty("nebula.port")));
        Node n = server.start();
        System.out.println("nebula stand-in listening on " + n.getHost() + ":" + n.getPort() + " node id " + n.getHexId());
        server.serverChannel.closeFuture().sync();
    }

    /**
     * Responder side of HandShakeHandler: reads auth, answers ack and its Hello, checks the star's
     * Hello, then installs the RPC pipeline.
     */
    private class Responder extends ByteToMessageDecoder {
        private FrameCodec codec;
        private byte[] starId;

        @Override
        protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {
            if (codec == null) {
                if (in.readableBytes() < 2 || in.readableBytes() < 2 + in.getUnsignedShort(in.readerIndex())) return;
                byte[] auth = new byte[in.readUnsignedShort()];
                in.readBytes(auth);
                byte[] plain = ECIESCoder.decryptSimple(key.getPrivKey(), auth);
                starId = Arrays.copyOfRange(plain, 0, 64);
                byte[] nonce = new byte[32];
                new SecureRandom().nextBytes(nonce);
                byte[] ack = ECIESCoder.encryptSimple(ECKey.fromNodeId(starId).getPubKeyPoint(), nonce);
                codec = new FrameCodec(key, starId, Arrays.copyOfRange(plain, 64, 96), nonce, false);
                HelloMessage hello = new StaticMessages().createHelloMessage(node.getHexId());
                ByteBuf buf = ctx.alloc().buffer().writeShort(ack.length).writeBytes(ack);
                codec.writeFrame(new FrameCodec.Frame(hello.getCode(), hello.getEncoded()), buf);
                ctx.writeAndFlush(buf);
            }
            FrameCodec.Frame frame = codec.readFrame(in);
            if (frame == null) return;
            HelloMessage hello = new HelloMessage(frame.getPayload());
            if (frame.getType() != hello.getCode() || !Hex.toHexString(starId).equals(hello.getPeerId())) {
                throw new IOException("unexpected hello " + hello);
            }
            ChannelPipeline p = ctx.pipeline();
            p.addLast("pbFrames", new LengthFieldBasedFrameDecoder(1 << 24, 2, 4, 0, 6));
            ProtoInitializer.clientAddHandler(p);
            p.addLast("dispatcher", new NebulaDispatcher(service));
            p.remove(this);
        }

        @Override
        public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
            System.err.println("nebula stand-in: " + ctx.channel().remoteAddress() + " closed: " + cause);
            ctx.close();
        }
    }
}
