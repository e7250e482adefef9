/*
 * A single deferred send action, run once SendRpcMessage queues it.
 */
package top.elnera.core.rpc.datatransfer;

public interface SendRequestWrapper {
    public void executeSendRequest();
}
