/*
 * Saves text as an MD file and uploads a list of Uris through the upload service, optionally with
 * a coordinate. saveTxt runs on the caller's thread and returns the service's result directly,
 * while both upload methods return once the request is handed to the service and deliver the
 * UploadResultEntity through AndroidExecutor with the activity.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import java.util.Date;
import java.util.List;

import top.elnera.consumerstar.entity.UploadResultEntity;
import top.elnera.consumerstar.service.upload.IUpload;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.enums.FileTypeEnum;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.core.util.Utils;

public class UploadViewModel extends ViewModel {
    private static final String TAG = "UploadViewModel";

    private IUpload uploadService = SpringUtil.getBean(IUpload.class);

    /**
     * 保存 md 文件
     *
     * @param now     时间
     * @param content 内容
     */
    public String saveTxt(Date now, String content) {
        //产生随机文件名
        String tempName = Utils.genRandomString();
        // Every save gets a fresh random name from Utils.genRandomString, so the name does not
        // depend on now or content.
        return uploadService.saveFile(now, content, tempName, FileTypeEnum.MD.getFileType());
    }

    /**
     * 上传文件列表
     */
    public void uploadFileList(Activity activity, Node nebulaNode, List<Uri> uriList, CallBack<UploadResultEntity> callBack) throws Exception {
        // Any exception thrown by zipAndUpload itself reaches the caller, which is why the method
        // declares Exception.
        uploadService.zipAndUpload(nebulaNode, activity, uriList, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 上传文件列表
     */
    public void uploadFileList(Activity activity, Node nebulaNode, List<Uri> uriList, CoordinateProto coordinateProto, CallBack<UploadResultEntity> callBack) throws Exception {
        // Same as the overload above, with coordinateProto also passed to the service.
        uploadService.zipAndUpload(nebulaNode, activity, uriList, coordinateProto, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }
}
