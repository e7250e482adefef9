/*
 * Downloads every file of one piece of content in parallel on a four-thread pool, and records the
 * content in SQLite once each file has reported full completion. startDownloadContent wraps the
 * caller's callback with a completion counter. downloadContent submits one task per file, and each
 * task builds a DownloadFile that reports progress to that wrapped callback. setStopDownload
 * cancels tasks still queued and asks already started DownloadFile workers to stop. Two deprecated
 * methods turn a "list" proto into its member files' protos by asking the nebula node about each
 * key.
 */
package top.elnera.consumerstar.service.download.handledownload;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.sqlite.SQLiteService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.util.MsgCode;

/**
 * 内容下载类
 */
public class DownloadContent {
    private static final String TAG = DownloadContent.class.getName();
    /**
     * At most four files download at once; further file tasks wait in the pool queue.
     */
    private static final int MAX_THREAD_NUM = 4;

    private ExecutorService service = Executors.newFixedThreadPool(MAX_THREAD_NUM);
    // 下载线程并发添加，停止时遍历
    private List<DownloadFile> downloadFileList = new CopyOnWriteArrayList<>();
    /**
     * Futures are kept so that setStopDownload can cancel tasks that have not started yet.
     */
    private List<Future<?>> downloadTaskList = new CopyOnWriteArrayList<>();
    private SQLiteService sqLiteService = SQLiteService.getInstance();
    private TcpClient tcpClient = TcpClient.getInstance();

    /**
     * 下载内容
     */
    public void startDownloadContent(Node nebulaNode, FileBlockKeyProto contentBlockKeyProto,
                                     List<FileBlockKeyProto> fileBlockKeyProtoList, String saveDirectory, CallBack callBack) {
        // Every file of the content is fetched from the same source nodes listed on the content
        // proto.
        List<Node> srcNodeList = contentBlockKeyProto.getNodeList();
        //记录下载文件执行完成的次数
        AtomicInteger num = new AtomicInteger(0);
        downloadContent(nebulaNode, srcNodeList, fileBlockKeyProtoList, saveDirectory, new CallBack() {
            @Override
            public void execute(Object result) {
                // Every progress report is passed to the caller first, including the one that
                // finishes a file.
                callBack.execute(result);
                DownloadResultEntity resultEntity = (DownloadResultEntity) result;
                // A report counts as a finished file when downloaded blocks equal total blocks.
                // For example, with three files each reporting 10 of 10, num reaches 3 on the
                // third such report and the content is inserted. Each matching report increments
                // num once.
                if (resultEntity.getFileSumBlockNum() == resultEntity.getDownloadedSumNum()) {
                    if (num.incrementAndGet() == fileBlockKeyProtoList.size()) {
                        //所有文件都下载完成后保存内容key
                        saveContentBlockKey(contentBlockKeyProto);
                    }
                }
            }
        });
    }

    /**
     * 保存下载后的内容key
     */
    private void saveContentBlockKey(FileBlockKeyProto contentBlockKeyProto) {
        sqLiteService.insertContent(contentBlockKeyProto);
    }

    /**
     * 下载内容中的多个文件
     */
    private void downloadContent(Node nebulaNode, List<Node> srcNodeList, List<FileBlockKeyProto> keyProtoList,
                                 String saveDirectory, CallBack callBack) {
        // With no files the method returns without calling the callback, so the content is never
        // saved and the caller hears nothing.
        if (keyProtoList == null || keyProtoList.size() == 0) {
            Log.d(TAG, "下载内容时发现内容的组成文件为空！");
            return;
        }
        for (FileBlockKeyProto fileBlockKeyProto : keyProtoList) {
            downloadTaskList.add(service.submit(() -> {
                try {
                    //每次下载文件都新建一个任务
                    DownloadFile downloadFile = new DownloadFile(nebulaNode, srcNodeList, fileBlockKeyProto, saveDirectory, true);
                    // A worker is registered only when its task starts; tasks still queued in the
                    // pool are cancelled through their futures by setStopDownload.
                    downloadFileList.add(downloadFile);
                    downloadFile.startDownload(callBack);
                } catch (Exception e) {
                    // A failing task is only logged. Its file sends no final report, so the
                    // counter never reaches the file count and the content is not saved.
                    e.printStackTrace();
                }
            }));
        }
    }

    /**
     * 解析传过来的fileBlockKeyProto，以获取内容的各个组成部分
     */
    @Deprecated
    public void analyseKeyProto(Node nebulaNode, FileBlockKeyProto fileBlockKeyProto, CallBack callBack) {
        List<FileBlockKeyProto> fileBlockKeyProtoList = new ArrayList<>();

        // A proto without a type is treated as a single file and returned alone.
        String fileType = fileBlockKeyProto.getFileType();
        if (fileType == null) {
            fileBlockKeyProtoList.add(fileBlockKeyProto);
            Log.d(TAG, "【警告！】该FileBlockKeyProto没有分类标识，程序默认该key为单独一个文件的key");
            callBack.execute(fileBlockKeyProtoList);
            return;
        }
        if (!"list".equals(fileType)) {
            fileBlockKeyProtoList.add(fileBlockKeyProto);
            callBack.execute(fileBlockKeyProtoList);
            return;
        }
        // For a "list" proto, the valid list holds the keys of its member files. Each key is
        // resolved separately over the network.
        final List<byte[]> fileKeyList = fileBlockKeyProto.getValidList();
        //查找该key对应的各个文件的FileBlockKeyProto，以便获取到文件的各个key
        for (byte[] fileKey : fileKeyList) {
            getSingleFileBlockKeyProto(nebulaNode, fileKey, new CallBack() {
                @Override
                public void execute(Object result) {
                    Response response = (Response) result;
                    // On connection failure the callback gets a DownloadResultEntity instead of a
                    // list, so callers must check the result's type.
                    if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {
                        DownloadResultEntity downloadResultEntity = new DownloadResultEntity(DownloadMsg.NODENOTONLINE.getType(),
                                nebulaNode, new byte[]{0}, "", 0, 0);
                        callBack.execute(downloadResultEntity);
                        return;
                    }
                    if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                        FileBlockKeyProto keyProto = (FileBlockKeyProto) response.getData();
                        // A success response without data is dropped. The list then never reaches
                        // the key count and the callback is not called.
                        if (keyProto == null) {
                            return;
                        }
                        Log.i(TAG, "分析下载的合集中包含文件：" + keyProto.getFileName() + "." + keyProto.getFileType());
                        fileBlockKeyProtoList.add(keyProto);
                        // The list is delivered once every key has been resolved, in the order the
                        // responses arrived rather than the order of fileKeyList.
                        if (fileBlockKeyProtoList.size() == fileKeyList.size()) {
                            callBack.execute(fileBlockKeyProtoList);
                        }
                    }
                }
            });
        }
    }

    /**
     * 通过文件的hashKey获取到该key对应的文件的FileBlockKeyProto，然后才能下载该文件。
     *
     * @param key:文件的hashKey
     */
    @Deprecated
    public void getSingleFileBlockKeyProto(Node nebulaNode, byte[] key, CallBack callBack) {
        // Forwards to TcpClient.findFileKey and logs the response code before passing the response
        // on unchanged.
        tcpClient.findFileKey(nebulaNode, key, new CallBack() {
            @Override
            public void execute(Object result) {
                Log.i(TAG, "执行完毕getSingleFileBlockKeyProto-->" + ((Response) result).getCode());
                callBack.execute(result);
            }
        });
    }

    public void setStopDownload() {
        for (Future<?> task : downloadTaskList) {
            // cancel(false) stops tasks that have not started but does not interrupt ones already
            // running.
            task.cancel(false);
        }
        for (DownloadFile df : downloadFileList) {
            // Started workers are stopped through their own flag. Both lists keep every entry, so
            // earlier workers receive the request again.
            df.setStopDownload();
        }
    }
}
