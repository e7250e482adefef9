/*
 * Sends files to a remote node. Each zipAndUpload variant packs either file paths or Android
 * content URIs, the latter optionally with a coordinate, into a randomly named .zip under the
 * upload root, then hands it to upload. upload builds a fresh UploadFile for each call with the
 * configured block size. The archive is therefore deleted by that UploadFile once the upload ends.
 * saveFile writes text to a date-based path under the same root and returns that path for a later
 * upload.
 */
package top.elnera.consumerstar.service.upload.impl;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.UploadResultEntity;
import top.elnera.consumerstar.service.upload.IUpload;
import top.elnera.consumerstar.service.upload.handleupload.UploadFile;
import top.elnera.consumerstar.utils.AndroidFileUtil;
import top.elnera.consumerstar.utils.AndroidZipUtil;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.util.FileUtil;
import top.elnera.swarm.config.SwarmProperties;
import top.elnera.swarm.utils.StarStringUtil;
import top.elnera.swarm.utils.ZipUtil;

@Singleton
public class UploadService implements IUpload {

    private static final String TAG = "UploadService";

    private static final String ZIP = ".zip";

    private SwarmProperties swarmProperties = SwarmProperties.getDefault();

    @Override
    public void zipAndUpload(Node remoteNode, List<String> filePathList, CallBack<UploadResultEntity> callBack) {
        // A random name keeps archives that are built at the same time from overwriting each
        // other.
        File zipFile = new File(StarContext.UPLOAD_ROOT_PATH + File.separator + StarStringUtil.genRandomString() + ZIP);
        ZipUtil.toZip(filePathList, zipFile);
        upload(remoteNode, zipFile.getAbsolutePath(), callBack);
    }

    @Override
    public void zipAndUpload(Node remoteNode, Context context, List<Uri> uriList, CallBack<UploadResultEntity> callBack) throws Exception {
        File zipFile = new File(StarContext.UPLOAD_ROOT_PATH + File.separator + StarStringUtil.genRandomString() + ZIP);
        try {
            AndroidZipUtil.toZip(context, uriList, zipFile);
        } catch (IOException e) {
            // The exception is logged and rethrown, so no upload starts when building the archive
            // fails.
            Log.e(TAG, e.getMessage());
            throw e;
        }
        upload(remoteNode, zipFile.getAbsolutePath(), callBack);
    }

    /**
     * 添加坐标
     */
    @Override
    public void zipAndUpload(Node remoteNode, Context context, List<Uri> uriList, CoordinateProto coordinateProto, CallBack<UploadResultEntity> callBack) throws Exception {

        File zipFile = new File(StarContext.UPLOAD_ROOT_PATH + File.separator + StarStringUtil.genRandomString() + ZIP);
        try {
            AndroidZipUtil.toZip(context, uriList, coordinateProto, zipFile);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            throw e;
        }
        upload(remoteNode, zipFile.getAbsolutePath(), callBack);
    }

    @Override
    public void upload(Node remoteNode, String filePath, CallBack<UploadResultEntity> callBack) {
        // The block size is read on every call, so a changed setting applies to the next upload.
        int blockSize = swarmProperties.getBlockSize();
        // A new instance per upload keeps each upload's block counter and total separate, because
        // UploadFile keeps them in fields.
        UploadFile uploadFile = new UploadFile(remoteNode, blockSize);
        uploadFile.upload(filePath, callBack);
    }

    @Override
    public String saveFile(Date date, String text, String fileName, String fileType) {
        // The result is null when the file can't be created or written.
        String filePath = createLocalFile(date, fileName, fileType);

        if (FileUtil.saveFile(filePath, text))
            return filePath;
        else
            return null;
    }


    /**
     * 创建本地文件
     *
     * @param date     日期
     * @param fileName 文件名
     * @param fileType 文件类型
     * @return 文件存储路径
     */
    private String createLocalFile(Date date, String fileName, String fileType) {
        // For fileName "notes" and fileType "txt" the path is root/<date string>/notes.txt, which
        // groups saved files by the date given.
        String filePath = StarContext.UPLOAD_ROOT_PATH +
                AndroidFileUtil.FILE_SEPARATOR +
                StarTimeUtil.genStringByDate(date) +
                AndroidFileUtil.FILE_SEPARATOR +
                fileName +
                "." +
                fileType;
        // A null from createFile is passed on as a null path.
        File file = FileUtil.createFile(filePath);
        if (file != null)
            return file.getAbsolutePath();
        else
            return null;
    }
}
