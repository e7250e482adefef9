/*
 * Holds the reply to one RPC request: a version string, the id of the request being answered, a
 * numeric code, an error message, an optional payload of type T and an address to send it to.
 * Fields start as "", code 0 and null data, so a Response from the no-argument constructor holds
 * only these defaults until its setters are called. success() and PARAM_ERROR give ready-made
 * replies that carry no request id.
 */
package top.elnera.core.rpc.message;

import java.net.InetSocketAddress;

import top.elnera.core.rpc.util.ErrorMsg;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.rpc.util.Version;

public class Response<T> extends RpcMessage {
    /**
     * Mirrors MsgCode.SUCCESS so that callers can compare getCode() against a plain int.
     */
    public final static int SUCCESS = MsgCode.SUCCESS.getCode();
    /**
     * One static, non-final object built at class load with a null request id; every setter called
     * on it changes the shared instance for all callers.
     */
    public static Response PARAM_ERROR = new Response(Version.JSONRPCVERSIONPROTO.getVersion(), null, MsgCode.PARAM_IS_NULL.getCode(), ErrorMsg.PARAM_IS_NULL.getErrorMsg());

    /**
     * 请求json版本号
     */
    private String jsonrpc = "";

    /**
     * Response id ，该id为原请求报文中的id
     */
    private String requestId = "";

    /**
     * 错误码
     */
    private int code = 0;

    /**
     * 错误信息
     */
    private String errorMsg = "";

    /**
     * 返回数据结果
     */
    private T data = null;

    private InetSocketAddress toAddress;

    /**
     * Builds a new object on each call, with a null requestId and the success code and message, so
     * setting a request id on it affects only that reply.
     */
    public static Response success(){
        return new Response(Version.JSONRPCVERSIONPROTO.getVersion(), null, MsgCode.SUCCESS.getCode(), ErrorMsg.SUCCESS.getErrorMsg());
    }

    public Response(){
        super();
    }

    /**
     * Leaves errorMsg at "" and toAddress at null.
     */
    public Response(String jsonrpc, String requestId, int code){
        this.jsonrpc = jsonrpc;
        this.requestId = requestId;
        this.code = code;
    }

    public Response(String jsonrpc, String requestId, int code, String errorMsg) {
        this.jsonrpc = jsonrpc;
        this.requestId = requestId;
        this.code = code;
        this.errorMsg = errorMsg;
    }

    /**
     * Runs the three-argument constructor first, so errorMsg stays "".
     */
    public Response(String jsonrpc, String requestId, int code, InetSocketAddress toAddress) {
        this(jsonrpc, requestId, code);
        this.toAddress = toAddress;
    }

    /**
     * Runs the four-argument constructor and then adds the target address.
     */
    public Response(String jsonrpc, String requestId, int code, String errorMsg, InetSocketAddress toAddress) {
        this(jsonrpc, requestId, code, errorMsg);
        this.toAddress = toAddress;
    }

    public String getJsonrpc() {
        return jsonrpc;
    }

    public void setData(T data){
        this.data = data;
    }

    public void setErrorMsg(String errorMsg){
        this.errorMsg = errorMsg;
    }

    public String getRequestId() {
        return requestId;
    }

    public T getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setCode(int code){
        this.code = code;
    }

    public InetSocketAddress getToAddress() {
        return toAddress;
    }

    public void setJsonrpc(String jsonrpc) {
        this.jsonrpc = jsonrpc;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setToAddress(InetSocketAddress toAddress) {
        this.toAddress = toAddress;
    }

    /**
     * The text leaves out jsonrpc and toAddress, and prints data through its own toString.
     */
    @Override
    public String toString() {
        return "Response{" +
                " requestId='" + requestId + '\'' +
                ", code=" + code +
                ", errorMsg='" + errorMsg + '\'' +
                ", data=" + data +
                '}';
    }
}
