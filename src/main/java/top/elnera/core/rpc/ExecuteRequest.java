/*
 * Dispatches a JSON-RPC style request to a service bean by reflection. It looks the bean up by
 * class path, checks the protocol version and finds the method by name and parameter types. It
 * then invokes that method with the request's parameter list and wraps either the result or an
 * error code in a Response.
 */
package top.elnera.core.rpc;

import android.util.Log;

import java.lang.reflect.Method;

import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.util.ErrorMsg;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.rpc.util.Reflect;
import top.elnera.core.rpc.util.Version;
import top.elnera.core.util.SpringUtil;

public class ExecuteRequest {
    private static final String TAG = ExecuteRequest.class.getSimpleName();
    private String classPath;
    private Object service;
    private Class classObj;

    public ExecuteRequest(String classPath) {
        this.classPath = classPath;
    }

    //通过反射调用对应的方法处理消息
    public Response execute(Request request) {
        // The lookup is lazy: the first call resolves the bean and its class, and later calls
        // reuse both, so the class path is resolved once per instance.
        if (service == null) {
            service = SpringUtil.getBean(classPath);
            //得到相应的类
            classObj = service.getClass();
        }
        System.out.println(TAG + "：接收消息处理类-->" + service);
        String jsonrpc = request.getJsongrpc();
        String id = request.getId();//请求id
        String methodName;//调用方法
        // A version mismatch returns an error response before any method lookup or invocation
        // takes place.
        if (!Version.JSONRPCVERSIONPROTO.getVersion().equals(request.getJsongrpc())) {
            Log.i(TAG, "[rpc] 协议版本不正确！");
            return new Response(jsonrpc, id, MsgCode.VERSIONERROR.getCode(), ErrorMsg.VERSIONERROR.getErrorMsg());
        }
        methodName = request.getMethodName();
        //得到方法参数类型
        Class<?>[] paramsType = request.getParamsType();
        //通过反射得到方法
        Method method = Reflect.getMethod(classObj, methodName, paramsType);
        //如果找不到对应的方法，返回错误响应
        if (method == null) {
            return new Response(jsonrpc, id, MsgCode.NoSuchMethodException.getCode(), ErrorMsg.NoSuchMethodEXCEPTION.getErrorMsg());
        }
        Object result = null;
        //执行方法
        result = Reflect.invoke(method, service, request.getParamListBytes().toArray());
        // A null result is reported as a generic error, so a method that returns null never yields
        // a success response.
        if (result != null) {
            //返回请求执行结果
            Response response = new Response(jsonrpc, id, MsgCode.SUCCESS.getCode());
            response.setData(result);
            return response;
        } else {
            //返回错误响应
            System.err.println("反射调用执行结果-->null");
            return new Response(jsonrpc, id, MsgCode.ERROR.getCode(), ErrorMsg.ERROR.getErrorMsg());
        }
    }
}
