/*
 * Entry point for sending a request to a node and getting its reply through a callback.
 * sendRequest registers the callback in RpcMessageQueue, then puts a one-shot send action into a
 * capacity-one blocking queue and runs the action at its head. If a connection to the node's
 * host:port already exists, the request goes straight into RpcMessageQueue. Otherwise one pool
 * task opens the connection and another, command, polls every 30 ms until the connection appears
 * and then queues the request. Connection failures and interruptions are reported to the callback
 * with a CONNECTFAIL code.
 */
package top.elnera.core.rpc.datatransfer;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.util.MsgCode;

public class SendRpcMessage {
    private static SendRpcMessage srm = new SendRpcMessage();
    private final Logger log = LoggerFactory.getLogger("tcp");
    /**
     * Capacity one, so put blocks while an earlier action is still held; the action clears the
     * queue once it has queued the request or the connection attempt failed.
     */
    private BlockingQueue<SendRequestWrapper> srQueue=new LinkedBlockingQueue<>(1);
    private RpcMessageQueue messageQueue =RpcMessageQueue.getInstance();

    private SendRpcMessage(){};
    public static SendRpcMessage getInstance() {
        return srm;
    }


    public BlockingQueue<SendRequestWrapper> getSrQueue() {
        return srQueue;
    }

    /**
     * Only queues the request; RpcMessageQueue's timer sends it later to the address stored in the
     * request.
     */
    private void sendRequest(top.elnera.core.rpc.message.Request request, Node node) {
       messageQueue.addRequest(request);
    }


    public void sendRequest(top.elnera.core.rpc.message.Request request, Node node, byte[] nodeId, CallBack callBack) {
        // Registered before anything is queued, so the failure paths below can find and remove it
        // by id.
        messageQueue.addCallBack(request.getId(),callBack);
        try {
            srQueue.put(new SendRequestWrapper() {
                @Override
                public void executeSendRequest() {
                    String host = node.getHost() + ":" + node.getPort();
                    // Created with cancelled set to true, which here means keep polling;
                    // setCancelled(false) stops the loop.
                    command cmd =new command(request,node,true);
                    if (!PeerClient.getInstance().containsNebula(host)) {
                        System.err.println("不存在nebula连接！！需要建立连接---->" + host);
                        // The connection is opened on the pool so this thread is not held while it
                        // connects.
                        AvailableThreaPool.getInstance().getCtps().execute(()->{
                            try {
                                PeerClient.getInstance().connect(node);
                            } catch (Exception e) {
                                System.out.println("建立连接失败---->");
                                e.printStackTrace();
                                srQueue.clear();
                                messageQueue.getCallBackList().remove(request.getId());
                                // Stops the polling command, so it no longer waits for a
                                // connection that failed.
                                cmd.setCancelled(false);
                                callBack.execute(new Response(request.getJsongrpc(),request.getId(), MsgCode.CONNECTFAIL.getCode(), e.toString()));
                            }
                        });
                        System.out.println("建立连接成功---->" + host);
                        AvailableThreaPool.getInstance().getCtps().execute(cmd);
                    }else{
                        sendRequest(request,node);
                        srQueue.clear();
                    }
                    return;
                }
            });
            // Runs the action at the head of the queue on the calling thread.
            srQueue.peek().executeSendRequest();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag so callers up the stack can still see it.
            Thread.currentThread().interrupt();
            messageQueue.getCallBackList().remove(request.getId());
            callBack.execute(new Response(request.getJsongrpc(),request.getId(), MsgCode.CONNECTFAIL.getCode(), e.toString()));
        }

    }
    public void sendRequest(top.elnera.core.rpc.message.Request request, Node node, CallBack callBack) {
        sendRequest(request,node,null,callBack);
    }


    /**命令模式，轮询等待连接建立后发送请求**/
    class command implements Runnable {
        private top.elnera.core.rpc.message.Request request;
        private Node node;
        private volatile boolean cancelled;
        public command(top.elnera.core.rpc.message.Request request, Node node,boolean cancelled){
            this.request=request;
            this.node=node;
            this.cancelled=cancelled;
        }

        public void setCancelled(boolean cancelled) {
            this.cancelled = cancelled;
        }

        @Override
        public void run() {
            PeerClient peerClient=PeerClient.getInstance();
            String host = node.getHost() + ":" + node.getPort();
            // Loops until a connection for host exists or setCancelled(false) is called; an
            // interrupt during the sleep is printed and the loop carries on.
            while (cancelled==true){
                try {
                    Thread.sleep(30);
                    if (!peerClient.containsNebula(host)) continue;
                    sendRequest(request, node);
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

        }
    }

}
