/*
 * Holds outgoing requests and the callbacks waiting for their replies, shared as one process-wide
 * instance. Callers register a callback under the request id with addCallBack and queue the
 * request with addRequest. After activate, a scheduled task calls sendMessage every 30 ms; it
 * takes at most one request per tick, wraps it into a protobuf RpcMessage and writes it to the
 * peer's Netty channel. Replies come back through executeCallBack, which runs on a separate pool,
 * matches the reply to its callback by request id and removes the callback so it fires once.
 */
package top.elnera.core.rpc.datatransfer;

import io.netty.channel.Channel;

import java.net.SocketAddress;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoserializer.RpcMessageSerializer;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.rpc.util.RpcUtil;

public class RpcMessageQueue {
    private final static String TAG=RpcMessageQueue.class.getName();
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static RpcMessageQueue rrm = new RpcMessageQueue();
    /**
     * Keyed by request id; a concurrent map because the timer threads, the reply pool and the
     * senders all read and change it.
     */
    private Map<String, CallBack> callBackList=new ConcurrentHashMap<>();
    private Queue<Request> requestQueue=new ConcurrentLinkedQueue<>();
    /**
     * volatile so every thread reads the latest value of the started flag.
     */
    private volatile boolean isActive=false;
    private RpcMessageQueue(){}
    /**
     * Eight threads serve the fixed-rate send task; each gets a numbered name such as
     * RpcMessageQueue-Thread-0.
     */
    private final ScheduledExecutorService timer = Executors.newScheduledThreadPool(8, new ThreadFactory() {
        private AtomicInteger cnt = new AtomicInteger(0);

        public Thread newThread(Runnable r) {
            return new Thread(r, "RpcMessageQueue-Thread-" + cnt.getAndIncrement());
        }
    });


    public static RpcMessageQueue getInstance() {
        return rrm;
    }



    /**
     * Null requests are ignored; nothing leaves the queue until activate has started the timer.
     */
    public void addRequest(Request request){
        if(request!=null){
            requestQueue.add(request);
        }
    }


    public  void activate() {
        // Later calls return early, so only one fixed-rate task is scheduled.
        if(isActive) return;
        timer.scheduleAtFixedRate(()->{
            // A callback that throws here would end the fixed-rate task, and every later send with it.
            try {
                sendMessage();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }, 30, 30, TimeUnit.MILLISECONDS);
        isActive=true;
    }

    public void addCallBack(String id,CallBack cb){
        // A null or empty id, or a null callback, is ignored; a second callback under the same id
        // replaces the first.
        if(id!=null&&!"".equals(id)&&cb!=null){
            callBackList.put(id,cb);
        }
    }

    public Map<String, CallBack> getCallBackList() {
        return callBackList;
    }

    /*数据发送到远程机器上*/
    public  void sendMessage(){
        PeerClient peerClient=PeerClient.getInstance();
        // One request per 30 ms tick, so ten queued requests take about 300 ms to drain.
        if(requestQueue.size()>0){
             Request request=requestQueue.poll();
             CallBack callBack=callBackList.get(request.getId());
             String target=request.getToAddress().toString().substring(1);
             RpcMessageSerializer.RpcMessage msg=null;
             try {
                 msg=RpcMessageWrapper.wrapper(request);
             } catch (Exception e) {
                 e.printStackTrace();
                 if(callBack!=null){
                     Response response=new Response(request.getJsongrpc(),request.getId(), MsgCode.ERROR.getCode(),e.getMessage());
                     callBack.execute(response);
                     removeCallBackById(request.getId());
                     // Cleared so the channel branch below does not report the same request a
                     // second time.
                     callBack=null;
                 }

             }
             Channel channel = peerClient.getChannel(target);
             // A missing or inactive channel is reported as CONNECTFAIL. A missing wrapped message
             // was already reported by the wrapper. The request is not queued again.
             if(msg!=null&&channel!=null&&channel.isActive()){
                 channel.writeAndFlush(msg);
             }else{
                 if(callBack!=null){
                     if(msg!=null){
                         Response response=new Response(request.getJsongrpc(),request.getId(), MsgCode.CONNECTFAIL.getCode(),target+" channel is no exist!");
                         callBack.execute(response);
                     }
                     // The callback is dropped even when no error was sent from here, so a late
                     // reply finds nothing to run.
                     removeCallBackById(request.getId());
                 }

             }

        }
    }


    public void removeCallBackById(String id){
        callBackList.remove(id);
    }

    /*远程机器产生的异常 === 导致CallBack移除，需要根据socketAddress删除*/
    public void removeCallBackByAddr(SocketAddress remoteAddr){
       // Hands the whole callback map to RpcUtil, which decides which entries match the address.
       RpcUtil.removeAndExecuteCallBack(this.callBackList,remoteAddr);
    }



    public  void executeCallBack(Response response){
        try {
            AvailableThreaPool.getInstance().getCtps().execute(new Runnable() {
                @Override
                public void run() {
                    String id=response.getRequestId();
                    int msgCode=response.getCode();
                    String exceptionMsg=response.getErrorMsg();
                    CallBack  callBack=callBackList.get(id);
                    // Decoding runs before the callback is claimed, and is passed the registered
                    // callback, which is null when the id is unknown or already handled.
                    response.setData(RpcUtil.parseByteToProtoObj(callBack,(byte[]) response.getData()));
                    if(msgCode== MsgCode.SUCCESS.getCode()){
                    }else{
                    }
                    // The callback runs only if this task removes it while it is still registered, so
                    // a later reply with the same id finds nothing.
                    if(callBack!=null&&callBackList.remove(id,callBack))
                    {
                       callBack.execute(response);
                    }
                }
            });
        }catch (Exception e) {
            // Only failures while handing the task to the pool land here; errors inside the task
            // do not.
            e.printStackTrace();
        }

    }

}
