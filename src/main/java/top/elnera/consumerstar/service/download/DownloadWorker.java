/*
 * Holds a callback and a stop flag for one download job. stop() raises the flag and immediately
 * reports a WORK_STOP response through the callback.
 */
package top.elnera.consumerstar.service.download;

import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.util.MsgCode;

public class DownloadWorker {
    private CallBack callBack;
    /**
     * The flag is volatile so that a value set on one thread is seen by other threads that read it
     * through isStopFlag.
     */
    private volatile boolean stopFlag = false;

    public void start(){

    }

    /**
     * 设置停止标志，并通过回调通知工作已停止
     */
    public void stop(){
        stopFlag = true;
        Response response = new Response();
        response.setCode(MsgCode.WORK_STOP.getCode());
        response.setErrorMsg(MsgCode.getErrMsg(MsgCode.WORK_STOP.getCode()));
        // setCallBack must have been called before stop(), otherwise callBack is null at this
        // point.
        callBack.execute(response);
    }

    public boolean isStopFlag() {
        return stopFlag;
    }

    public void setStopFlag(boolean stopFlag) {
        this.stopFlag = stopFlag;
    }

    public CallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
