/*
 * Opens the PictureSelector gallery so the user can pick images, using Glide to load thumbnails.
 * Both methods apply the same settings: up to four picks, GIFs allowed, no camera, image editing,
 * free-style cropping at quality 90, and an original-image option. Each launch hands the chosen
 * images back to the calling activity as a result tagged with REQUEST_CODE_CHOOSE (23), so the
 * activity must handle that code to read them. Only selectedOfAll passes in an earlier selection.
 */
package top.elnera.app.widget.pictureSelected

import android.app.Activity

import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia

import java.util.ArrayList

class PictureSelected {

    //图片选择器
    private val REQUEST_CODE_CHOOSE=23
    private val IMAGE_REQUEST_CODE = 1

    /**
     * Hands fileList to selectionData, so images picked earlier appear already ticked; with
     * isMaxSelectEnabledMask, once four are ticked the remaining images are greyed out.
     */
    fun selectedOfAll(activity: Activity, fileList: ArrayList<LocalMedia>){
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(4)
            .isMaxSelectEnabledMask(true)
            .isEditorImage(true)
            .freeStyleCropEnabled(true)
            .isOriginalImageControl(true)
            .selectionData(fileList)
            .isCropDragSmoothToCenter(true)
            .circleDimmedLayer(false)
            .showCropFrame(true)
            .cutOutQuality(90)
            .isCamera(false)
            .isGif(true)
            .forResult(REQUEST_CODE_CHOOSE)
    }

    /**
     * Uses the same settings as selectedOfAll but no prior selection, so each launch starts with
     * nothing ticked.
     */
    fun selectedOfImage(activity: Activity){
        PictureSelector.create(activity)
            .openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(4)
            .isMaxSelectEnabledMask(true)
            .isEditorImage(true)
            .freeStyleCropEnabled(true)
            .isOriginalImageControl(true)
            .isCropDragSmoothToCenter(true)
            .circleDimmedLayer(false)
            .showCropFrame(true)
            .cutOutQuality(90)
            .isCamera(false)
            .isGif(true)
            .forResult(REQUEST_CODE_CHOOSE)
    }
}
