// Stands in for the nebula server: runs each RPC request on NebulaService by method name and
// parameter count, as the client's ExecuteRequest does for pushes, and writes the reply.
package top.elnera.stub.nebula;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.GenericFutureListener;

import io.netty.channel.Channel;

import java.io.IOException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import top.elnera.core.rpc.ProtobufCodec;

import top.elnera.core.rpc.datatransfer.RpcMessageWrapper;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.message.RpcMessage;
import top.elnera.core.rpc.proto.protoserializer.RpcMessageSerializer;
import top.elnera.core.rpc.util.ErrorMsg;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.rpc.util.Reflect;
import top.elnera.core.rpc.util.Version;

public class NebulaDispatcher extends SimpleChannelInboundHandler<RpcMessageSerializer.RpcMessage> {
    /** The pushes sent and not yet answered, by request id. */
    private static final Map<String, CompletableFuture<Response>> PUSHED = new ConcurrentHashMap<>();
    private final NebulaService service;

    public NebulaDispatcher(NebulaService service) {
        this.service = service;
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, RpcMessageSerializer.RpcMessage msg) {
        if (RpcMessage.MessageType.getMsgCode(msg.getMsgTypeValue()) == RpcMessage.MessageType.REQUEST_TYPE) {
            Request request = RpcMessageWrapper.deRequestWrapper(msg.getRequest());
            NebulaService.CALLER.set(ctx.channel());
            Response response = execute(request);
            NebulaService.CALLER.remove();
            System.out.println("nebula stand-in: " + request.getMethodName() + " -> " + response.getCode());
            ctx.writeAndFlush(RpcMessageWrapper.wrapper(response));
        } else if (RpcMessage.MessageType.getMsgCode(msg.getMsgTypeValue()) == RpcMessage.MessageType.REPONSE_TYPE) {
            Response reply = RpcMessageWrapper.deReponseWrapper(msg.getReponse());
            CompletableFuture<Response> pushed = PUSHED.remove(reply.getRequestId());
            System.out.println("nebula stand-in: push " + reply.getRequestId() + " answered " + reply.getCode());
            if (pushed != null) pushed.complete(reply);
        }
    }

    /**
     * Sends the nebula's own request (a push) to the star on the channel; the future completes with
     * the star's reply, or exceptionally when the channel closes or fails before the reply.
     */
    static CompletableFuture<Response> push(Channel channel, String method, ProtobufCodec param) {
        Request request = new Request(Version.JSONRPCVERSIONPROTO.getVersion(), method, Collections.singletonList(param));
        CompletableFuture<Response> reply = new CompletableFuture<>();
        PUSHED.put(request.getId(), reply);
        GenericFutureListener<Future<? super Void>> unanswered = f -> {
            if ((!f.isSuccess() || f == channel.closeFuture()) && PUSHED.remove(request.getId()) != null) {
                reply.completeExceptionally(new IOException("push " + method + " unanswered"));
            }
        };
        channel.writeAndFlush(RpcMessageWrapper.wrapper(request)).addListener(unanswered);
        channel.closeFuture().addListener(unanswered);
        return reply.whenComplete((r, e) -> channel.closeFuture().removeListener(unanswered));
    }

    private Response execute(Request request) {
        String jsonrpc = request.getJsongrpc();
        String id = request.getId();
        if (!Version.JSONRPCVERSIONPROTO.getVersion().equals(jsonrpc)) {
            return new Response(jsonrpc, id, MsgCode.VERSIONERROR.getCode(), ErrorMsg.VERSIONERROR.getErrorMsg());
        }
        Method method = Reflect.getMethod(NebulaService.class, request.getMethodName(), request.getParamsType());
        if (method == null || !Modifier.isPublic(method.getModifiers())) {
            return new Response(jsonrpc, id, MsgCode.NoSuchMethodException.getCode(), ErrorMsg.NoSuchMethodEXCEPTION.getErrorMsg());
        }
        Object result = Reflect.invoke(method, service, request.getParamListBytes().toArray());
        if (result == null) {
            return new Response(jsonrpc, id, MsgCode.ERROR.getCode(), ErrorMsg.ERROR.getErrorMsg());
        }
        Response response = new Response(jsonrpc, id, MsgCode.SUCCESS.getCode());
        response.setData(result);
        return response;
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        System.err.println("nebula stand-in: " + ctx.channel().remoteAddress() + " closed: " + cause);
        ctx.close();
    }
}
