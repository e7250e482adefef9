/*
 * Runs one thumbnail download for a content item and shows each returned file in a matching
 * ImageView. ThumbnailDownloadQueue starts it through downloadAndShow. The view model's callback
 * then delivers file paths, and each path is paired with the next ImageView in arrival order and
 * posted to a ThumbnailHandler. When the path for the last view arrives, the download reports its
 * key to the queue's finish so the next queued task can start. Equality and hash code depend only
 * on the content proto, while the queue recognises duplicates by downloadKey.
 */
package top.elnera.app.ui.view.content.download.thumbnail;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.viewmodel.ContentViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * 内容缩略图下载单元
 */
public class ThumbnailDownload {

    private static final String TAG = ThumbnailDownload.class.getSimpleName();

    // 内容缩略图信息
    private FileBlockKeyProto contentProto;
    // 使用图片列表是考虑可能有多张图片
    private List<ImageView> imageViewList;

    private ContentViewModel contentViewModel;
    // 实例创建的时间
    private long createTime;

    // String格式的ContentKey+ImageViewList的哈希码作为内容缩略图下载操作的唯一性标识
    private String downloadKey;

    private Handler handler;

    /**
     * The key joins the content key in hex and the list's hash code, for example "0a1b-12345". Two
     * downloads for the same content but different view lists therefore get different keys.
     */
    public ThumbnailDownload(ContentViewModel contentViewModel, FileBlockKeyProto contentProto, List<ImageView> imageViewList) {
        this.contentProto = contentProto;
        this.imageViewList = imageViewList;
        this.contentViewModel = contentViewModel;
        this.createTime = System.currentTimeMillis();
        this.downloadKey = Hex.toHexString(getContentProto().getKey()) + "-" + imageViewList.hashCode();

        // The handler is built with the no-argument Handler constructor, so it is bound to the
        // looper of the thread that creates this object. Each message is delivered on that thread,
        // and the view is updated there.
        this.handler = new ThumbnailHandler(imageViewList.size());
    }

    /**
     * 开始下载内容缩略图
     */
    public void downloadAndShow() {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // The counter lives for this one call only, so each downloadAndShow numbers its results
        // from zero again.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        contentViewModel.downloadThumbnailOfImage(nebulaNode, contentProto, imageViewList.size(), new CallBack() {
            @Override
            public void execute(Object result) {
                String filePath = (String) result;
                // 可能有多张内容缩略图，同步以保证按顺序分配到对应的图片控件
                synchronized (atomicInteger) {
                    // Every callback takes an index, including empty results. An empty path at
                    // index 1 leaves view 1 untouched, and the next path goes to view 2.
                    int index = atomicInteger.getAndIncrement();
                    if (filePath == null || "".equals(filePath)) {
                        Log.e(TAG, contentProto.getFileName() + "--内容缩略图为空-->" + index);
                    } else if (index >= imageViewList.size()) {
                        Log.e(TAG, contentProto.getFileName() + "--内容缩略图数量大于-->" + imageViewList.size());
                    } else {
                        // finish is called only when the last view receives a non-empty path. If
                        // that result is empty or never arrives, the queue's timeout check is what
                        // moves on to the next task.
                        if (index == imageViewList.size() - 1) {
                            ThumbnailDownloadQueue.getInstance().finish(getDownloadKey());
                        }
                        Log.i(TAG, contentProto.getFileName() + "--内容缩略图(" + index + ")-->" + filePath);
                        Bundle bundle = new Bundle();
                        // ImageView本身不可序列化，需包装后再放入bundle
                        bundle.putSerializable("image", new ImageViewPackage(imageViewList.get(index)));
                        bundle.putString("path", filePath);
                        Message msg = new Message();
                        msg.setData(bundle);
                        handler.sendMessage(msg);
                    }
                }
            }
        });
    }

    public long getCreateTime() {
        return createTime;
    }

    /**
     * The queue resets this when the download actually starts, so the timeout is measured from the
     * start and not from when the task was queued.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public FileBlockKeyProto getContentProto() {
        return contentProto;
    }

    public void setContentProto(FileBlockKeyProto contentProto) {
        this.contentProto = contentProto;
    }

    public String getDownloadKey() {
        return downloadKey;
    }

    /**
     * Only contentProto is compared. Two tasks for the same content with different view lists are
     * equal here, even though their downloadKey values differ.
     */
    @Override
    public boolean equals(Object o) {
        // 自反性
        if (this == o) return true;
        // 需要比较的对象不是同一个东西，则返回false
        if (!(o instanceof ThumbnailDownload)) return false;
        // 同一个类型的对象，转换为ThumbnailDownload类型
        ThumbnailDownload that = (ThumbnailDownload) o;
        // 比较两个ThumbnailDownload的内容信息是否相等
        return new EqualsBuilder().append(contentProto, that.contentProto).isEquals();
    }

    @Override
    public int hashCode() {
        return contentProto == null ? 0 : contentProto.hashCode();
    }
}
