/*
 * Bridges RPC responses to waiting callbacks. It decodes reply bytes into the protobuf class a
 * CallBack expects, and when a channel drops it fails every callback whose key starts with that
 * remote address.
 */
package top.elnera.core.rpc.util;

import com.google.protobuf.InvalidProtocolBufferException;

import java.net.SocketAddress;
import java.util.Map;

import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;

public class RpcUtil {
    /**
     * 工具类，不可实例化
     */
    private RpcUtil(){}

    /**
     * 按回调的目标类型把字节数据解析为proto对象
     */
    public static Object parseByteToProtoObj(CallBack callBack, byte[] data) {
        if(callBack==null) {
            System.err.println("RpcUtil-->callBack为空！！");
            return null;
        }
        // The callback's target class is instantiated through Reflect.create, so it needs a public
        // no-argument constructor.
        Class<?> classObj = callBack.getTClass();
        Object obj = Reflect.create(classObj);
        // A failed creation returns null here; a created class that is not a ProtobufCodec reaches
        // the final return null instead.
        if (obj==null || obj.getClass() ==Object.class) {
            System.err.println("<------RpcUtil.parseByteToProtoObj" + classObj.getName() + "失败----->");
            return obj;
        }
        if (obj instanceof ProtobufCodec) {
            try {
                ((ProtobufCodec) obj).parse(data);
                // For BaseTypeProto the caller gets getData() rather than the message object.
                if(obj instanceof BaseTypeProto) {
                    return ((BaseTypeProto)obj).getData();
                }
                return obj;
            } catch (InvalidProtocolBufferException e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     *  通道失活后  移除对应的回调并执行回调传回失败信息
     */
    public static void removeAndExecuteCallBack(Map<String, CallBack> cbMap, SocketAddress remoteAddr){
        cbMap.forEach((k,v)->{
            // Keys are the address's toString followed by the request id, so cutting off the
            // address length recovers the id reported in the CONNECTFAIL response.
            if(k.startsWith(remoteAddr+"")){
                String id = k.substring(remoteAddr.toString().length());
                v.execute(new Response<>(Version.JSONRPCVERSIONPROTO.getVersion(), id, MsgCode.CONNECTFAIL.getCode(), remoteAddr+ErrorMsg.CHANNEL_UNACTIVE.getErrorMsg()));
                cbMap.remove(k);
            }
        });
    }


}
