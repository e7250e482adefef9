package top.elnera.app.util.zxing.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Makes QR code images and saves them to the gallery.
 */
public class QRCodeUtil {

    private static final String TAG = "QRCodeUtil";
    /** The last QR code made. */
    private static Bitmap bitmapText;
    /** How much narrower than its ImageView the last QR code is, in px. */
    private static int count;

    /**
     * Draws text as a square QR code as large as the ImageView allows and shows it there.
     */
    public static void createQRcodeImage(Context context, String text, ImageView imageView) {
        int size = Math.min(imageView.getWidth(), imageView.getHeight());
        if (size <= 0) size = (int) (200 * context.getResources().getDisplayMetrics().density);
        Map<EncodeHintType, Object> hints = new HashMap<>();
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size, hints);
            int[] pixels = new int[size * size];
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            bitmapText = Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
            count = Math.max(imageView.getWidth() - size, 0);
            imageView.setImageBitmap(bitmapText);
        } catch (WriterException e) {
            Log.e(TAG, "二维码生成失败", e);
        }
    }

    public static Bitmap getBitmapText() {
        return bitmapText;
    }

    public static int getCount() {
        return count;
    }

    /**
     * Saves the bitmap to the gallery under the given name.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String name) {
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, name, name);
        Toast.makeText(context, uri != null ? "二维码已保存到相册" : "二维码保存失败", Toast.LENGTH_SHORT).show();
    }
}
