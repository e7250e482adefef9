// Stands in for the nebula server: runs each RPC request on NebulaService by method name and
// parameter count, as the client's ExecuteRequest does for pushes, and writes the reply.
package top.elnera.stub.nebula;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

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
        }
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
