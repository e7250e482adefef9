/*
 * Converts between the Response message object and its generated protobuf Reponse form. getReponse
 * copies the header fields and the raw byte payload into a Response, and returns null if anything
 * throws. getReponseProto fills a builder with the header fields through createBuilder, then
 * encodes the payload only when it implements ProtobufCodec. Any other payload is left out, and an
 * encoding failure becomes a PROTO_DECODE_ERROR code and message on the same reply.
 */
package top.elnera.core.rpc.datatransfer;

import com.google.protobuf.ByteString;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoserializer.ReponseSerializer;
import top.elnera.core.rpc.util.ErrorMsg;
import top.elnera.core.rpc.util.MsgCode;

public class ReponseWrapperProto {
    private static final Logger log = LoggerFactory.getLogger("tcp");

    /**
     * 反序列化为对象
     */

    public static Response getReponse(ReponseSerializer.Reponse r) {
        try {
            Response resp = new Response(r.getJsonrpc(), r.getRequestId(), r.getCode(), r.getErrorMsg());
            // The payload is stored as a byte array, not decoded into a typed object.
            resp.setData(r.getObjData().toByteArray());
            return resp;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 序列化为字节
     */

    public static ReponseSerializer.Reponse getReponseProto(Response response) {
        ReponseSerializer.Reponse.Builder builder = createBuilder(response);
        /*空数据直接返回*/
        if(response.getData()==null) return builder.build();

        Object obj =response.getData();
        try {
            /*判断是否实现ProtobufCodec,如果是则编码*/
            if(response.getData() instanceof ProtobufCodec){
               byte[] encodeObj = ((ProtobufCodec)response.getData()).encode();
               // A null encoding leaves objData unset, so the reply carries an empty byte string.
               if(encodeObj!=null) builder.setObjData(ByteString.copyFrom(encodeObj));
               return builder.build();
            }else{
                /*如果非protobuf类直接返回*/
                return builder.build();
            }
        }catch(Exception e) {
            // The header is kept but the payload is dropped and the error fields are replaced; the
            // message starts with the payload class, e.g. "class Foo Is " followed by the shared
            // error text.
            builder.setErrorMsg( obj.getClass()+" Is "+ErrorMsg.PROTO_DECODE_ERROR.getErrorMsg())
                    .setCode(MsgCode.PROTO_DECODE_ERROR.getCode());
            return builder.build();
        }

    }

    private static ReponseSerializer.Reponse.Builder createBuilder(Response response) {
        // Protobuf string setters reject null, so a Response with a null jsonrpc, requestId or
        // errorMsg makes this throw NullPointerException.
        ReponseSerializer.Reponse.Builder builder = ReponseSerializer.Reponse.newBuilder().setJsonrpc(response.getJsonrpc())
                .setCode(response.getCode())
                .setRequestId(response.getRequestId())
                .setErrorMsg(response.getErrorMsg())
                .setCode(response.getCode());
        return  builder;
    }
}
