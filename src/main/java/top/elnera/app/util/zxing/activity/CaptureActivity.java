/*
 * Opens the camera once the preview surface exists and feeds every preview frame to one reused
 * zxing reader. The first frame that decodes sets the result and finishes the activity. Tearing
 * down the surface detaches the callback and releases the camera.
 */
package top.elnera.app.util.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import top.elnera.app.R;
import top.elnera.app.ui.view.BaseActivity;

/**
 * 扫码：相机预览，逐帧用zxing识别，识别到后以RESULT_OK返回文本（extra "data_back"）
 */
public class CaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "CaptureActivity";

    /**
     * One reader is reused for all frames and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private Camera camera;
    /**
     * Frames can keep arriving after the first hit and before finish takes effect. This flag keeps
     * a second result or a second finish from happening.
     */
    private boolean scanned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture);
        SurfaceView surfaceView = findViewById(R.id.captureSurface);
        // The camera is opened in surfaceCreated, because setPreviewDisplay needs a live holder.
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This rotates only what is shown on screen. The frame bytes in onPreviewFrame keep
            // the sensor's landscape layout.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            Log.e(TAG, "打开相机失败-->" + e);
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopPreview and release, so no frame is delivered to
            // a released camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Frames come as NV21; their luminance plane is what zxing reads. A frame without a code is
     * skipped and the next one is tried.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (scanned) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, and false means the frame is not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            scanned = true;
            Log.d(TAG, "扫码结果-->" + result.getText());
            Intent intent = new Intent();
            intent.putExtra("data_back", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // 本帧没有识别到二维码
        } finally {
            // Runs on success and failure alike, so each frame starts from a fresh reader state.
            reader.reset();
        }
    }
}
