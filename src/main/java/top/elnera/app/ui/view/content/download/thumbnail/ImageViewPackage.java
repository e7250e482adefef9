/*
 * Holds an ImageView behind the Serializable interface so ThumbnailDownload can put the view into
 * a Bundle for ThumbnailHandler.
 */
package top.elnera.app.ui.view.content.download.thumbnail;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * 对图片封装，解决Serializable接口不能保存实例的引用
 */
public class ImageViewPackage implements Serializable {

    private ImageView imageView;

    public ImageViewPackage(ImageView imageView) {
        this.imageView = imageView;
    }

    public ImageView getImageView() {
        return imageView;
    }
}
