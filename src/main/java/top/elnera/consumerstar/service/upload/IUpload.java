/*
 * Declares the upload operations, each reporting an UploadResultEntity through the callback. Three
 * zipAndUpload overloads take content Uris with a Context, optionally with a coordinate, or plain
 * file paths; upload takes a single path, and saveFile returns a String.
 */
package top.elnera.consumerstar.service.upload;

import android.content.Context;
import android.net.Uri;

import com.google.inject.ImplementedBy;

import java.util.Date;
import java.util.List;

import top.elnera.consumerstar.entity.UploadResultEntity;
import top.elnera.consumerstar.service.upload.impl.UploadService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;

@ImplementedBy(UploadService.class)
public interface IUpload {

    /**
     * Only the Uri-based overloads declare a checked Exception, so their callers must handle it.
     */
    void zipAndUpload(Node nebulaNode, Context context, List<Uri> uris, CallBack<UploadResultEntity> callback) throws Exception;

    void zipAndUpload(Node nebulaNode, List<String> filePaths, CallBack<UploadResultEntity> callback);

    void upload(Node nebulaNode, String filePath, CallBack<UploadResultEntity> callback);

    /**
     * 照片拍摄上传
     */
    void zipAndUpload(Node nebulaNode, Context context, List<Uri> uris, CoordinateProto coordinate, CallBack<UploadResultEntity> callback) throws Exception;

    String saveFile(Date startTime, String fileName, String fileType, String fileData);
}
