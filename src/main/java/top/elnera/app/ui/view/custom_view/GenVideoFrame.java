/*
 * Extracts a video's first frame with MediaMetadataRetriever and writes it to a fixed file under
 * the given directory, reusing that file if it already exists. Errors in creating the file or
 * reading the frame are logged, not thrown. Null is returned only for a null url or one ending in
 * flv.
 */
package top.elnera.app.ui.view.custom_view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import top.elnera.core.util.FileUtil;

public class GenVideoFrame {
    private GenVideoFrame() {
    }

    private final static String TAG = GenVideoFrame.class.getName();

    public static File genFrame(Context context, String url, String path){
        if (url == null || url.endsWith("flv")){
            return null;
        }
        // The name never depends on the url, so every video written to the same directory maps to
        // this one file.
        String v = path + "/videoFrame" + 0 + ".png";
        File file = new File(v);
        try {
            if (file.exists()) {
                return file;
            }
            System.out.println("视频第一帧图像路径-->" + v);
            FileUtil.createFile(v);
        } catch (Exception e) {
            Log.e(TAG, "创建文件发生异常-->" + e.getMessage());
            e.printStackTrace();
        }
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        System.out.println("网络路径-->"+url);

        try {
            mmr.setDataSource(url, new HashMap<>());
            //获得第一帧图片
            Bitmap bitmap = mmr.getFrameAtTime();
            FileOutputStream outputStream = new FileOutputStream(file);
            // With no frame, nothing is written, and a newly created file is returned empty.
            if (bitmap != null) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
            }
            outputStream.flush();
            outputStream.close();
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        } catch (RuntimeException e) {
            Log.e(TAG, "获取视频帧发生异常", e);
        }
        // Release runs after both catch blocks, so it happens whether extraction succeeded or hit
        // a caught exception.
        try {
            mmr.release();
        } catch (Throwable t) {
            // release()可能声明受检异常，原样抛出而不声明
            throw sneakyThrow(t);
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
        throw (T) t;
    }
}
