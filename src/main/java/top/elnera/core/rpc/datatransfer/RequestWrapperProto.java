/*
 * Converts a Request to and from the generated protobuf Request message. getRequestProto first
 * validates the request, then encodes each ProtobufCodec parameter into a ByteString in order. On
 * a validation or encoding failure it builds an error Response, delivers it straight to the
 * callback registered under the request id in the shared RpcMessageQueue, and returns null.
 * getRequest goes the other way, turning each parameter into a plain byte array without decoding
 * it.
 */
package top.elnera.core.rpc.datatransfer;

import com.google.protobuf.ByteString;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoserializer.RequestSerializer;
import top.elnera.core.rpc.util.ErrorMsg;
import top.elnera.core.rpc.util.MsgCode;

public class RequestWrapperProto {
    private static final Logger log = LoggerFactory.getLogger("tcp");
    /**
     * Shared singleton, used here only to reach the callbacks registered by request id.
     */
    private static RpcMessageQueue messageQueue=RpcMessageQueue.getInstance();

    /**
     * 序列化为字符流
     */

    public static RequestSerializer.Request getRequestProto(Request request) {
        // A null result tells the caller that the failure was already reported to the callback.
        if(!CheckRequest(request))return null;
        List<ByteString> psList = new ArrayList<>();
        for (ProtobufCodec proto : request.getProtoParams()) {
            try {
                psList.add(ByteString.copyFrom(proto.encode()));
            } catch (Exception e) {
                String  msg = ErrorMsg.TYPENOPARSE.getErrorMsg();
                Response response = new Response(request.getJsongrpc(), request.getId(), MsgCode.TYPENOPARSE.getCode(), msg + proto.getClass().getName());
                // Assumes a callback is registered for this id; the first parameter that fails to
                // encode stops the whole request.
                messageQueue.getCallBackList().get(request.getId()).execute(response);
                return null;
            }

        }
        RequestSerializer.Request.Builder reqBuilder = RequestSerializer.Request.newBuilder();
        reqBuilder.setJsonrpc(request.getJsongrpc()).setId(request.getId())
                .setMethodName(request.getMethodName()).addAllParams(psList);
        return reqBuilder.build();
    }

    /**
     * 将Request协议实体转换为自定义实体
     */
    public static Request getRequest(RequestSerializer.Request request) {
        List<ByteString> psList = request.getParamsList();
        List<byte[]> paramsObj = new ArrayList<>();
        for (ByteString byteString : psList) {
            paramsObj.add(byteString.toByteArray());
        }
        // Parameters keep their wire order, so position i here matches position i when they were
        // encoded.
        return new Request(request.getId(),request.getJsonrpc(), request.getMethodName(), paramsObj);
    }

    private static boolean CheckRequest(Request request) {
        // An empty id or method name, or a null parameter list, fails the check; the id and method
        // name must be non-null for equals to be called at all.
        if (request.getId().equals("") || request.getProtoParams() == null || request.getMethodName().equals("") || request.getProtoParams() == null) {
            Response response = new Response(request.getJsongrpc(), request.getId(), MsgCode.PARAM_IS_NULL.getCode(),ErrorMsg.PARAM_IS_NULL.getErrorMsg());
            messageQueue.getCallBackList().get(request.getId()).execute(response);
            return false;
        }
        return true;
    }
}
