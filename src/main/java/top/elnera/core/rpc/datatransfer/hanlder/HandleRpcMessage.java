/*
 * Dispatches decoded protobuf RPC messages by type. Requests are unwrapped, run through an
 * ExecuteRequest built on the consumer service from the default TcpConfig, and the wrapped
 * Response is written back on the same channel. Responses are unwrapped and handed to the shared
 * RpcMessageQueue singleton, which runs the callback registered for them. Each handler instance
 * builds its own ExecuteRequest in the constructor.
 */
package top.elnera.core.rpc.datatransfer.hanlder;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ExecuteRequest;
import top.elnera.core.rpc.datatransfer.RpcMessageQueue;
import top.elnera.core.rpc.datatransfer.RpcMessageWrapper;
import top.elnera.core.rpc.datatransfer.TcpConfig;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.message.RpcMessage;
import top.elnera.core.rpc.proto.protoserializer.RpcMessageSerializer;

public class HandleRpcMessage extends SimpleChannelInboundHandler<RpcMessageSerializer.RpcMessage> {

	private static final Logger logger = LoggerFactory.getLogger("core");

	private final TcpConfig config;

	private ExecuteRequest executeRequest = null;

    public HandleRpcMessage() {
    	this.config = TcpConfig.getDefault();
        
        // The config must be assigned first, because the executor is built from its consumer
        // service.
        this.executeRequest = new ExecuteRequest(config.getConsumerService());
       
    }

	/**
	 * Is called for each message of type {@link I}.
	 *
	 * @param ctx the {@link ChannelHandlerContext} which this {@link SimpleChannelInboundHandler}
	 *            belongs to
	 * @param msg the message to handle
	 * @throws Exception is thrown if an error occurred
	 */
	@Override
	protected void channelRead0(ChannelHandlerContext ctx, RpcMessageSerializer.RpcMessage msg) throws Exception {

		// Any type code other than request or response falls to default and is dropped with no
		// reply.
		switch (RpcMessage.MessageType.getMsgCode(msg.getMsgTypeValue())) {
		case REQUEST_TYPE:
			executeRequest(ctx, RpcMessageWrapper.deRequestWrapper(msg.getRequest()));
			break;
		case REPONSE_TYPE:
			logger.info("接收"+ctx.channel().remoteAddress().toString()+"返回的response对象----->" + msg.getReponse().getRequestId());
			executeReponse(RpcMessageWrapper.deReponseWrapper(msg.getReponse()));
			break;
		default:
			break;
		}
	}

	private void executeRequest(ChannelHandlerContext ctx, Request request) {
		// Execution runs on the channel's I/O thread, so a slow service call delays other reads on
		// this channel.
		Response response = executeRequest.execute(request);
		RpcMessageSerializer.RpcMessage reponseMsg = RpcMessageWrapper.wrapper(response);
		logger.info("向"+ctx.channel().remoteAddress()+"回复推送应答requestId  "+response.getRequestId());
		// writeAndFlush is asynchronous, so a failed write is not reported here.
		ctx.writeAndFlush(reponseMsg);
	}

	private void executeReponse(Response response) {
		// Matching the response to its waiting caller is left entirely to the queue.
		RpcMessageQueue.getInstance().executeCallBack(response);
	}

}
