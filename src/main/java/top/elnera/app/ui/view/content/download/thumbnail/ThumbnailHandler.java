/*
 * Handles the messages posted by ThumbnailDownload. Each message carries a wrapped ImageView and a
 * file path. The handler reads the image's dimensions from the file, resizes the view from the
 * screen width and the image count given at construction, and then shows the file in the view.
 * Messages with a null or empty path leave the view unchanged.
 */
package top.elnera.app.ui.view.content.download.thumbnail;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.ImageView;

import top.elnera.app.App;

public class ThumbnailHandler extends Handler {
    private BitmapFactory.Options mOptions;
    private int viewCount;
    public ThumbnailHandler(int viewCount) {
        mOptions = new BitmapFactory.Options();
        this.viewCount = viewCount;
    }
    public ThumbnailHandler() {
        this(1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        ImageView imageView = ((ImageViewPackage) bundle.getSerializable("image")).getImageView();
        String path = bundle.getString("path");
        if (path != null && !path.equals("")) {
            // The decoded bitmap is discarded; only outWidth and outHeight, which the decode
            // writes into mOptions, are used below.
            BitmapFactory.decodeFile(path, mOptions);
            int mImageWidth = mOptions.outWidth;
            boolean isLongImage = false;
            if (mOptions.outHeight > mImageWidth) {
                isLongImage = true;
            }
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            // 根据图片数量和是否为长图，按屏幕宽度调整图片控件大小
            if (viewCount == 1) {
                if (!isLongImage) {
                    // On a 1080-pixel-wide screen, a single wide or square image gets width 720
                    // and a single tall image gets 360. Two images get 360 by 360 each, and three
                    // get 270 by 270. Any other count keeps the layout's existing size.
                    layoutParams.width = App.Companion.getDisplayMetrics().widthPixels * 2 / 3;
                } else {
                    layoutParams.width = App.Companion.getDisplayMetrics().widthPixels * 1 / 3;
                }
            }else if (viewCount == 2) {
                layoutParams.width = App.Companion.getDisplayMetrics().widthPixels * 1 / 3;
                layoutParams.height = App.Companion.getDisplayMetrics().widthPixels * 1 / 3;
            }else if (viewCount == 3) {
                layoutParams.width = App.Companion.getDisplayMetrics().widthPixels * 1 / 4;
                layoutParams.height = App.Companion.getDisplayMetrics().widthPixels * 1 / 4;
            }
            imageView.setLayoutParams(layoutParams);
            imageView.setImageURI(Uri.parse(path));
        }
    }
}
