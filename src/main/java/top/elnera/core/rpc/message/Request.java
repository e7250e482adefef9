/*
 * Carries one RPC call: a method name, a version string, an id, and parameters held either as raw
 * byte arrays or as ProtobufCodec objects, plus optional sender and receiver socket addresses. The
 * four-argument constructor fills the byte-array form for a request that already has an id. The
 * three-argument constructor fills the codec form and generates a new id. getParamsType works only
 * on the byte-array form, while toString describes only the codec form.
 */
package top.elnera.core.rpc.message;

import java.net.SocketAddress;
import java.util.List;

import top.elnera.core.config.RlpxProperties;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.util.Version;

public class Request extends RpcMessage {

    private static final String TAG = RpcMessage.class.getName();

    private SocketAddress fromAddress;

    private SocketAddress toAddress;

    private String methodName;

    /**
     * 请求json版本号
     */

    private String jsongrpc;
    /**
     * 请求id
     */
    private String id;

    private List<ProtobufCodec> protoParams;

    private List<byte[]> paramListBytes;

    public Request() {
        super();
    }

    /**
     * Keeps every argument as given, including the id, so paramListBytes is set and protoParams
     * stays null; getParamsType depends on paramListBytes being non-null.
     */
    public Request(String id, String jsonrpc, String methodName, List<byte[]> params) {
        this.id = id;
        this.jsongrpc = jsonrpc;
        this.methodName = methodName;
        this.paramListBytes = params;
    }

    /**
     * Accepts only the version string from Version.JSONRPCVERSIONPROTO; any other value prints an
     * error and returns with every field still null, including the id.
     */
    public Request(String jsonrpc, String methodName, List<ProtobufCodec> params) {
        if (!Version.JSONRPCVERSIONPROTO.getVersion().equals(jsonrpc)) {
            System.err.println(TAG + "jsonrpc version is wrong!");
            return;
        }
        this.jsongrpc = jsonrpc;
        // The id is the node's short hex id, a hyphen and System.nanoTime(), for example
        // "ab12-123456789", so two requests built on the same node differ only by the time part.
        this.id = RlpxProperties.getDefault().getNode().getHexIdShort() + '-' + System.nanoTime();
        this.methodName = methodName;
        this.protoParams = params;
    }

    public String getJsongrpc() {
        return jsongrpc;
    }


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMethodName() {
        return methodName;
    }

    public SocketAddress getToAddress() {
        return toAddress;
    }

    public void setToAddress(SocketAddress toAddress) {
        this.toAddress = toAddress;
    }

    /**
     * The copy carries only the version, the method name and the same protoParams list object; it
     * gets a newly generated id, and no addresses or byte-array parameters.
     */
    public static Request copyRequest(Request request) {
        Request newRequest = new Request(request.getJsongrpc(),
                request.getMethodName(), request.getProtoParams());
        return newRequest;
    }

    public List<ProtobufCodec> getProtoParams() {
        return protoParams;
    }

    public void setProtoParams(List<ProtobufCodec> protoParams) {
        this.protoParams = protoParams;
    }

    public List<byte[]> getParamListBytes() {
        return paramListBytes;
    }

    public void setParamListBytes(List<byte[]> paramListBytes) {
        this.paramListBytes = paramListBytes;
    }

    public SocketAddress getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(SocketAddress fromAddress) {
        this.fromAddress = fromAddress;
    }

    /**
     * Returns one byte[].class entry per element of paramListBytes, so three parameters give
     * {byte[].class, byte[].class, byte[].class}; it throws NullPointerException if paramListBytes
     * was never set.
     */
    public Class[] getParamsType(){
        int size = getParamListBytes().size();
        Class[] types = new Class[size];
        for (int i = 0; i < size; i++) {
            types[i] = byte[].class;
        }
        return types;
    }

    @Override
    public String toString() {
        return "Request{" +
                "methodName='" + methodName + '\'' +
                ", fromAddress=" + fromAddress +
                ", toAddress=" + toAddress +
                ", protoParams=" + genParamStr() +
                ", id='" + id + '\'' +
                '}';
    }

    /**
     * Joins the simple class names of protoParams inside parentheses, writing "null" for null
     * entries, so a null or empty list gives "()" and two codecs give "(A,B)".
     */
    private String genParamStr(){
        StringBuffer paramSbf = new StringBuffer("(");
        int i = 0;
        while (protoParams != null && i < protoParams.size()) {
            ProtobufCodec param = protoParams.get(i);
            // A length above 1 means at least one name already follows the "(", so the comma only
            // goes between entries.
            if(paramSbf.length() > 1){
                paramSbf.append(",");
            }
            paramSbf.append(param == null?"null":param.getClass().getSimpleName());
            i++;
        }
        paramSbf.append(")");
        return paramSbf.toString();
    }
}
