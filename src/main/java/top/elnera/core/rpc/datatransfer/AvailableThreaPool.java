/*
 * Eagerly created singleton that holds one shared thread pool, whose core size, maximum size and
 * queue capacity come from the default TcpConfig.
 */
package top.elnera.core.rpc.datatransfer;

import com.google.common.util.concurrent.ThreadFactoryBuilder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AvailableThreaPool {
    private static AvailableThreaPool abtp = new AvailableThreaPool();
    private ExecutorService ctps;
    private AvailableThreaPool(){
        // The queue is bounded, so once it is full and the pool is at its maximum size, the
        // default policy rejects new tasks with RejectedExecutionException. Threads are named
        // clientNum-pool-0, clientNum-pool-1 and so on.
        ctps= new ThreadPoolExecutor(TcpConfig.getDefault().getCorePoolSize(), TcpConfig.getDefault().getMaxPoolSize(),
                0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(TcpConfig.getDefault().getBlockQueueNum()),
                new ThreadFactoryBuilder().setNameFormat("clientNum-pool-%d").build());
    }
    public static AvailableThreaPool getInstance(){
        return abtp;
    }
    public ExecutorService getCtps() {
        return ctps;
    }
}
