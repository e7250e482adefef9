package top.elnera.core.rpc.datatransfer.hanlder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.datatransfer.ReponseWrapperProto;
import top.elnera.core.rpc.datatransfer.RpcMessageQueue;
import top.elnera.core.rpc.proto.protoserializer.ReponseSerializer;

public class ReponseProtoHandler extends SimpleChannelInboundHandler<ReponseSerializer.Reponse> {

    private static final Logger log = LoggerFactory.getLogger("tcp");


    /**
     * Is called for each message of type {@link I}.
     *
     * @param ctx the {@link ChannelHandlerContext} which this {@link SimpleChannelInboundHandler}
     *            belongs to
     * @param msg the message to handle
     * @throws Exception is thrown if an error occurred
     */
    @Override
    protected void channelRead0(ChannelHandlerContext ctx, ReponseSerializer.Reponse msg) throws Exception {
    	log.info("----接收"+ctx.channel().remoteAddress().toString()+"返回的response对象----->"+msg.getRequestId());
  		RpcMessageQueue.getInstance().executeCallBack(ReponseWrapperProto.getReponse(msg));
    }

}
