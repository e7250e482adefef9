/*
 * Singleton that opens outgoing Netty connections to nodes and keeps a map from address to channel
 * for known peers. connect builds a bootstrap on a shared NIO worker group and installs
 * write-idle, heartbeat and handshake handlers. It then blocks until the connection closes before
 * it checks the handshake. The map changes only through putChannel and removeChannel, keyed by
 * strings such as the host:port form that containsNebula(Node) builds.
 */
package top.elnera.core.rpc.datatransfer;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.DefaultMessageSizeEstimator;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.handshake.HandShakeHandler;
import top.elnera.core.rpc.datatransfer.hanlder.HeartBeatClientHandler;

public class PeerClient {
    private static final Logger logger = LoggerFactory.getLogger("PeerClient");

    private static PeerClient peerClient = new PeerClient();

    //之前连接过的所有神经元列表
    private Map<String, Channel> nebularMap = new ConcurrentHashMap<String, Channel>();
    private TcpConfig config;
    private EventLoopGroup workerGroup;
    private PeerClient() {
        config = TcpConfig.getDefault();
        //配置客户端连接线程池
        workerGroup = new NioEventLoopGroup(0, new ThreadFactory() {
            AtomicInteger cnt = new AtomicInteger(0);
            @Override
            public Thread newThread(Runnable r) {
                return new Thread(r, "clientWorker-" + cnt.getAndIncrement());
            }
        });
    }

    public static PeerClient getInstance() {
        return peerClient;
    }


    /**
     * Blocks the caller twice: first until the TCP connect completes or fails (after
     * peerConnectionTimeout, with the failure rethrown by sync), then until the channel closes. As
     * a result it returns only after the connection has ended.
     */
    public void connect(Node nebula) throws Exception {
        //客户端辅助启动类Bootstrap
        Bootstrap b = new Bootstrap();
        b.group(workerGroup) //配置客户端的线程组
                .channel(NioSocketChannel.class) // 配置为NIO的socket channel
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.MESSAGE_SIZE_ESTIMATOR, DefaultMessageSizeEstimator.DEFAULT)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, config.peerConnectionTimeout())
                .option(ChannelOption.SO_RCVBUF, 1024 * 1024)
                .option(ChannelOption.SO_SNDBUF, 1024 * 1024)
                .handler(new ChannelInitializer<NioSocketChannel>() {
                    @Override
                    protected void initChannel(NioSocketChannel ch) throws Exception {
                        ChannelPipeline cp = ch.pipeline();
                        // Fires a writer-idle event when nothing is written for getWriteTimeout
                        // seconds; the zeros disable the reader-idle and all-idle checks.
                        cp.addLast("writeTimeoutHandler", new IdleStateHandler(0, config.getWriteTimeout(), 0, TimeUnit.SECONDS));
                        // A new handshake handler is created per channel, because it carries the
                        // remote id of this one node.
                        final HandShakeHandler handShakeHandler = new HandShakeHandler();
                        //目的地节点id赋值
                        handShakeHandler.setRemoteId(nebula.getHexId());
                        cp.addLast("HeartBeatClientHandler", new HeartBeatClientHandler(nebula));
                        cp.addLast("handshakeHandler", handShakeHandler);
                    }
                });
        ChannelFuture f = b.connect(nebula.getHost(), nebula.getPort()).sync();
        f.channel().closeFuture().sync();
        // Runs only after the channel has closed, so it inspects the handshake of a connection
        // that has already ended.
        HandShakeHandler.checkHandshake(f.channel());
    }

    /**
     * Shutdown is final: the singleton keeps the same terminated group, so later connect calls
     * have no live event loop.
     */
    public void close() {
        if (workerGroup != null) {
            workerGroup.shutdownGracefully();
        }
    }

    /**
     * @Description 从池中移除连接相关信息
     */
    public void removeChannel(String address) {
        System.out.println(this + "-removeChannel-->" + address);
        nebularMap.remove(address);
    }

    /**
     * @Description 判断是否存在当前客户端连接列表中
     * @Param host
     */
    public boolean containsNebula(String host) {
        return nebularMap.containsKey(host);
    }

    /**
     * @Description 判断是否存在当前客户端连接列表中
     * @Param Nebula
     */
    public boolean containsNebula(Node Nebula) {
        // Builds the key in host:port form, so host h and port 3000 give h:3000.
        // containsNebula(String) expects callers to pass that same full form.
        String address = Nebula.getHost() + ":" + Nebula.getPort();
        return nebularMap.containsKey(address);
    }

    public void putChannel(String address, Channel channel) {
        System.out.println(this + "-putChannel-->" + address);
        nebularMap.put(address, channel);
    }

    /**
     * @Description 根据地址获取相应的客户端连接
     * @Param host
     */
    public Channel getChannel(String host) {
        return nebularMap.get(host);
    }

    public Set<String> nebulaKeySet() {
        return nebularMap.keySet();
    }

}
