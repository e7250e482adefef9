/*
 * Converts between the in-memory RpcMessage types and one protobuf RpcMessage envelope that
 * carries either a request or a reply. wrapper marks the message kind, then fills the matching
 * nested field through requestwrapper or reponseWrapper; deWrapper reads the kind code back and
 * dispatches to deRequestWrapper or deReponseWrapper. Encoding errors are not thrown. A bad
 * request is reported to its registered callback in the shared RpcMessageQueue and yields null,
 * while a reply that fails to encode is sent with a PROTO_DECODE_ERROR code instead of its data.
 * Decoding leaves every payload as a raw byte array.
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
import top.elnera.core.rpc.message.RpcMessage;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoserializer.RpcMessageSerializer;
import top.elnera.core.rpc.util.ErrorMsg;
import top.elnera.core.rpc.util.MsgCode;

/**
 * 将RpcMessage消息与其protobuf序列化形式相互转换
 */


public class RpcMessageWrapper {
    private static final Logger log = LoggerFactory.getLogger("core");
    private static RpcMessageQueue messageQueue=RpcMessageQueue.getInstance();
    /**
     * 1.将自定义消息体实体转换为序列化为字节流
     */
    public static RpcMessageSerializer.RpcMessage wrapper(RpcMessage rpcMessage) {
        RpcMessageSerializer.RpcMessage.Builder rpcMessageBuilder=RpcMessageSerializer.RpcMessage.newBuilder();

        if(rpcMessage instanceof Request) {
            /* 记录下数据包类型 */
            rpcMessage.setRequestType();
            Request request = (Request) rpcMessage;
            RpcMessageSerializer.RpcMessage.Request requestProto = requestwrapper(request);
            // Null means the problem was already sent to the request's callback; sendMessage
            // treats a null envelope as already reported.
            if (requestProto == null) return null;
            // The inner build() result is discarded; the builder keeps the fields and is built
            // again on return.
            rpcMessageBuilder.setMsgTypeValue(request.getMsgCode()).setRequest(requestProto).build();
        }
        // Not an else branch: an object of neither type yields an envelope holding only default
        // fields.
        if(rpcMessage instanceof  Response){
            /* 记录下数据包类型 */
            rpcMessage.setReponseType();
            Response reponse= (Response) rpcMessage;
            RpcMessageSerializer.RpcMessage.Reponse reponseProto=reponseWrapper(reponse);
            rpcMessageBuilder.setMsgTypeValue(reponse.getMsgCode()).setReponse(reponseProto).build();
        }
        return rpcMessageBuilder.build();
    }

    /**
     * 2.将字节流序列化为消息体实体
     */
    public static RpcMessage deWrapper(RpcMessageSerializer.RpcMessage rpcMessage){
        RpcMessage message=null;
        // A type code matching neither case leaves message null, which the caller must handle.
        switch (RpcMessage.MessageType.getMsgCode(rpcMessage.getMsgTypeValue())){
            case REQUEST_TYPE:
                message=deRequestWrapper(rpcMessage.getRequest());
                break;
            case REPONSE_TYPE:
                message=deReponseWrapper(rpcMessage.getReponse());
                break;
        }
        return message;
    }


    /**
     * 3.将Request实体 转为 字节流
     */

    private static RpcMessageSerializer.RpcMessage.Request requestwrapper(Request request) {
        if(!CheckRequest(request))return null;
        List<ByteString> psList = new ArrayList<>();
        for (int i = 0; i < request.getProtoParams().size(); i++) {
            ProtobufCodec proto = request.getProtoParams().get(i);
            // A null parameter is encoded as BaseTypeProto(null), so the parameter count and
            // positions survive on the wire.
            if(proto==null){
                proto=new BaseTypeProto(null);
            }
            try {
                psList.add(ByteString.copyFrom(proto.encode()));
            } catch (Exception e) {
                log.error("",e);
                String  msg= ErrorMsg.TYPENOPARSE.getErrorMsg();
                Response response=new Response(request.getJsongrpc(),request.getId(), MsgCode.TYPENOPARSE.getCode(),msg+proto.getClass().getName());
                // Assumes a callback is registered for this id; the first failing parameter aborts
                // the whole request.
                messageQueue.getCallBackList().get(request.getId()).execute(response);
                return null;
            }
        }
        RpcMessageSerializer.RpcMessage.Request.Builder reqBuilder = RpcMessageSerializer.RpcMessage.Request.newBuilder();
        reqBuilder.setJsonrpc(request.getJsongrpc()).setId(request.getId())
                .setMethodName(request.getMethodName()).addAllParams(psList);
        return reqBuilder.build();
    }

    /**
     * 4.将Reponse实体转为字节流
     */
    private static RpcMessageSerializer.RpcMessage.Reponse reponseWrapper(Response response){
        RpcMessageSerializer.RpcMessage.Reponse.Builder builder=createBuilder(response);
        /*空数据直接返回*/
        if(response.getData()==null) return builder.build();

        // Captured so the catch block can name the payload's class.
        Object obj =response.getData();
        try {
          /*判断是否实现ProtobufCodec,如果是则编码*/
            if(response.getData() instanceof ProtobufCodec){
               byte[] encodeObj = ((ProtobufCodec)response.getData()).encode();
               if(encodeObj!=null) builder.setObjData(ByteString.copyFrom(encodeObj));
               return builder.build();
            }else{
                /*如果非protobuf类直接返回*/
                return builder.build();
            }
        }catch(Exception e) {
            log.error("", e);
            // The header is kept but the payload is dropped and code and message are replaced; the
            // message reads like "class Foo-2->" followed by the shared error text.
            builder.setErrorMsg( obj.getClass()+"-2->"+ErrorMsg.PROTO_DECODE_ERROR.getErrorMsg())
                    .setCode(MsgCode.PROTO_DECODE_ERROR.getCode());
            return builder.build();
        }
    }


    /**
     * 5.将字节流 转为 Request实体
     */
    public static Request deRequestWrapper(RpcMessageSerializer.RpcMessage.Request request) {
        List<ByteString> psList = request.getParamsList();
        List<byte[]> paramsObj = new ArrayList<>();
        for (ByteString byteString : psList) {
            // Parameters stay as raw bytes in wire order and are not decoded here.
            paramsObj.add(byteString.toByteArray());
        }
        return new Request(request.getId(),request.getJsonrpc(), request.getMethodName(), paramsObj);
    }

    /**
     * 6.将字节流 转为 Reponse实体
     */

    public static Response deReponseWrapper(RpcMessageSerializer.RpcMessage.Reponse reponse){
        Response resp = new Response(reponse.getJsonrpc(), reponse.getRequestId(), reponse.getCode(), reponse.getErrorMsg());
        // An unset objData comes back as an empty array rather than null.
        resp.setData(reponse.getObjData().toByteArray());
        return resp;
    }


    private static boolean CheckRequest(Request request) {
        // Fails on an empty id or method name or a null parameter list; a null id or method name
        // throws instead of failing the check.
        if (request.getId().equals("") || request.getProtoParams() == null || request.getMethodName().equals("") || request.getProtoParams() == null) {
            Response response = new Response(request.getJsongrpc(), request.getId(), MsgCode.PARAM_IS_NULL.getCode(),ErrorMsg.PARAM_IS_NULL.getErrorMsg());
            messageQueue.getCallBackList().get(request.getId()).execute(response);
            return false;
        }
        return true;
    }

    private static RpcMessageSerializer.RpcMessage.Reponse.Builder createBuilder(Response response) {
        RpcMessageSerializer.RpcMessage.Reponse.Builder builder = RpcMessageSerializer.RpcMessage.Reponse.newBuilder().setJsonrpc(response.getJsonrpc())
                .setCode(response.getCode())
                .setRequestId(response.getRequestId())
                .setErrorMsg(response.getErrorMsg()==null?"":response.getErrorMsg())
                .setCode(response.getCode());
        return  builder;
    }

}
