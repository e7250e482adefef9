/*
 * Pairs a callback with a codec class: execute forwards the result to the wrapped callback, and
 * getTClass reports the codec class.
 */
package top.elnera.core.rpc;

import top.elnera.core.call.CallBack;

public class RpcCallBack implements CallBack {
    //调用接口
    private CallBack callBack;
    //相应的解码类
    private Class<?> codec;

    public RpcCallBack(Class<? extends ProtobufCodec> tClass, CallBack callBack) {
        this.callBack = callBack;
        this.codec = tClass;
    }

    /**
     * rpc调用完成后，执行回调
     *
     * @param result
     */
    @Override
    public void execute(Object result) {
        // With no wrapped callback the result is dropped, and only the codec's class name is
        // printed.
        if (callBack != null) {
            callBack.execute(result);
        } else {
            System.err.println(" callBack == null,解码类-->" + codec.getName());
        }
    }

    @Override
    public Class getTClass() {
        return codec;
    }
}
