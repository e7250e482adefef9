/*
 * Runs thumbnail downloads one at a time from a bounded FIFO queue shared through a singleton. add
 * ignores a task whose downloadKey is already queued and drops the oldest tasks while the queue is
 * full. It starts the head task when nothing is running or the running task has run too long.
 * finish, called by a download when its last image arrives, starts the next task. A background
 * thread started in the constructor also checks every DOWNLOAD_TIMEOUT milliseconds and moves a
 * stuck download aside. runningDownload is read and written under the instance lock.
 */
package top.elnera.app.ui.view.content.download.thumbnail;

import android.util.Log;

import java.util.concurrent.LinkedBlockingQueue;

import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * 缩略图下载队列
 */
public class ThumbnailDownloadQueue {

    private final String TAG = ThumbnailDownloadQueue.class.getSimpleName();

    /**
     * 下载任务溢出上限
     */
    private final int LIMIT = 30;

    private final LinkedBlockingQueue<ThumbnailDownload> queue;
    private ThumbnailDownload runningDownload;
    /**
     * Created eagerly when the class loads, which also starts the watchdog thread once for the
     * whole process.
     */
    private static ThumbnailDownloadQueue queueDownload = new ThumbnailDownloadQueue();

    /**
     * 下载任务已运行的时间上限
     */
    private final long DOWNLOAD_TIMEOUT = 5 * 1000;

    /**
     * 启动定时检查下载任务是否超时的线程，超时则开始下载队头任务
     */
    private ThumbnailDownloadQueue() {
        this.queue = new LinkedBlockingQueue<>(LIMIT);
        this.runningDownload = null;
        // The watchdog locks the same instance as add and finish, so its timeout check and poll
        // cannot interleave with them. Because it sleeps 5 s between checks, a stuck task can keep
        // running for up to about 10 s before it is replaced.
        Thread thread = new Thread(() -> {
            while (true) {
                synchronized (this) {
                    if (timeout()) {
                        // With an empty queue, poll returns null and beginDownload returns early.
                        // The timed-out task stays in runningDownload and is checked again on the
                        // next pass.
                        beginDownload(queue.poll());
                    }
                }
                try {
                    Thread.sleep(DOWNLOAD_TIMEOUT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        });
        thread.start();
    }

    public static ThumbnailDownloadQueue getInstance() {
        return queueDownload;
    }

    /**
     * 向下载队列中添加下载任务
     *
     * @param thumbnailDownload 需要添加的内容缩略图下载任务
     */
    public synchronized void add(ThumbnailDownload thumbnailDownload) {
        String downloadKey = thumbnailDownload.getDownloadKey();
        FileBlockKeyProto contentProto = thumbnailDownload.getContentProto();
        Log.d(TAG, "加入下载队列-->（" + contentProto.getFileName() + "）: " + downloadKey);
        // 下载队列中是否已存在该任务
        for (ThumbnailDownload queuedDownload : queue) {
            if (downloadKey.equals(queuedDownload.getDownloadKey())) {
                Log.d(TAG, "下载队列已存在内容-->（" + contentProto.getFileName() + "）: " + downloadKey);
                return;
            }
        }
        // 若队列已满则移除队头的内容缩略图下载任务
        while (!queue.offer(thumbnailDownload)) {
            Log.d(TAG, queue.size() + "-队列已满，删除头-->" + queue.peek());
            this.removeFirst();
        }
        // The task just offered may be behind older ones. poll starts the head of the queue, which
        // is not necessarily the task passed in.
        if (runningDownload == null || timeout()) { // 若当前无下载任务或者当前任务超时则释放队头下载任务
            Log.d(TAG, "开始下载并删除头-->（" + contentProto.getFileName() + "）: " + downloadKey);
            this.beginDownload(queue.poll());
        }
    }


    /**
     * Any finished key advances the queue, whether or not it is the running task. The match
     * changes the log and, with an empty queue, marks the queue idle.
     */
    public synchronized void finish(String downloadFinishKey) {
        if (runningDownload != null && downloadFinishKey.equals(runningDownload.getDownloadKey())) {
            Log.d(TAG, "内容缩略图下载完毕（头）-->" + downloadFinishKey);
        } else {
            Log.d(TAG, "内容缩略图下载完毕（非头）-->" + downloadFinishKey);
        }
        ThumbnailDownload nextDownload = queue.poll();
        if (nextDownload != null) {
            Log.d(TAG, "剩余：" + queue.size() + "--下载下一个内容缩略图-->" + nextDownload.getContentProto().getFileName());
            this.beginDownload(nextDownload);
        } else if (runningDownload != null && downloadFinishKey.equals(runningDownload.getDownloadKey())) {
            runningDownload = null;
        }
    }

    /**
     * 清空队列
     */
    public void clear() {
        Log.i(TAG, "清空队列！");
        queue.clear();
    }

    /**
     * 忽略返回值，删除队头
     */
    private void removeFirst() {
        queue.poll();
    }

    /**
     * 开始下载缩略图队列中的任务，并更新当前开始下载的时间，若下载任务为空，则直接返回
     *
     * @param thumbnailDownload 需要下载的内容缩略图下载任务
     */
    private void beginDownload(ThumbnailDownload thumbnailDownload) {
        if (thumbnailDownload == null) {
            Log.d(TAG, "内容缩略图下载任务为空-->return");
            return;
        }
        // Replacing runningDownload does not stop the previous task. Its callbacks can still
        // arrive, show images and call finish.
        runningDownload = thumbnailDownload;
        // 下载的时间更新
        thumbnailDownload.setCreateTime(System.currentTimeMillis());
        Log.d(TAG, "开始下载-->（" + runningDownload.getContentProto().getFileName() + "）--DownloadKey: " + runningDownload.getDownloadKey());
        thumbnailDownload.downloadAndShow();
    }

    /**
     * 判断下载是否超时
     *
     * @return 是否超时的布尔值，true表示超时；否则表示未超时
     */
    private boolean timeout() {
        if (runningDownload == null) {
            return false;
        }
        // Strictly greater than: a task started at 1000 ms is not timed out at 6000 ms, but it is
        // at 6001 ms.
        if (System.currentTimeMillis() - runningDownload.getCreateTime() > DOWNLOAD_TIMEOUT) {
            Log.d(TAG, "下载内容超时,重新接入队列-->" + runningDownload.getContentProto().getFileName());
            return true;
        }
        return false;
    }
}
