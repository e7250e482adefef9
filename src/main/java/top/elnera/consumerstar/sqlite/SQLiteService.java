/*
 * Stores and looks up download metadata through two Room DAOs: content records go through
 * contentDao, and downloaded file records go through fileDao. Each lookup takes the file block key
 * from a FileBlockKeyProto, queries for a stored FileEntity and wraps its saved path in a File.
 * Some callers pass a whole serialized proto, which is rebuilt with setKey before the key is read.
 * One shared instance is created through a holder class, and both DAOs are fetched from
 * AppDatabase.getDb() at that moment, so the database must be ready by the first getInstance call.
 */
package top.elnera.consumerstar.sqlite;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.elnera.consumerstar.dao.room.ContentDao;
import top.elnera.consumerstar.dao.room.FileDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.FileEntity;
import top.elnera.consumerstar.utils.StarTimeUtil;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

public class SQLiteService {
    private static final String TAG = SQLiteService.class.getName();
    private ContentDao contentDao = AppDatabase.getDb().contentDao();
    private FileDao fileDao = AppDatabase.getDb().fileDao();

    /**
     * Holder is initialized only on the first getInstance call, and JVM class initialization runs
     * it once, so every caller gets the same instance.
     */
    private static class Holder {
        private static SQLiteService sqLiteService = new SQLiteService();
    }

    public static SQLiteService getInstance() {
        return Holder.sqLiteService;
    }

    private SQLiteService() {
    }

    /**********************************Content系列************************************************/
    /**
     * 录入传来的内容文件的元数据到数据库中，无需返回值
     *
     * @param contentProto
     */
    public void insertContent(FileBlockKeyProto contentProto) {
        contentDao.insert(contentProto);
    }

    /**
     * 根据传进来的内容文件的元数据来获取到文件
     *
     * @param contentBlockKeyProto
     * @return
     */

    public List<File> getFileListByContentProto(FileBlockKeyProto contentBlockKeyProto) {
        // Each entry is a serialized key that is turned back into a proto and resolved. An entry
        // with no stored row adds null, so the result has one element per valid entry and may
        // contain nulls.
        List<byte[]> fileFbkBytes = contentBlockKeyProto.getValidList();
        List<File> fileList = new ArrayList<>();
        for (byte[] fileFbkByte : fileFbkBytes) {
            FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
            fileBlockKeyProto.setKey(fileFbkByte);
            File file = getSigleFileByFileProto(fileBlockKeyProto);
            fileList.add(file);
        }
        return fileList;
    }

    /**
     * 根据文件的元数据返回对应的单个的文件对象
     *
     * @param fileBlockKeyProto
     * @return
     */
    public File getSigleFileByFileProto(FileBlockKeyProto fileBlockKeyProto) {
        byte[] fileHashKey = fileBlockKeyProto.getFileBlockKey();
        return getFileByFileHashKey(fileHashKey);
    }

    /**
     * 根据文件的hashkey去查看到该文件的路径
     *
     * @param fileHashKey
     * @return
     */
    public File getFileByFileHashKey(byte[] fileHashKey) {
        FileEntity fileEntity = fileDao.queryDownloadFile(fileHashKey);
        // No row for this hash key gives null instead of a File.
        if (fileEntity == null) {
            return null;
        }
        String filePath = fileEntity.getFilePath();
        Log.i(TAG, "根据文件的fileHashKey获取文件路径-->" + filePath);
        // The File is built from the stored path only; whether it still exists on disk is not
        // checked.
        File file = new File(filePath);
        return file;
    }

    /**
     * @param protoKey：FileBlockKeyProto转换后的byte数组
     * @return
     */
    public File getFileByProtoKey(byte[] protoKey) {
        // Unlike getFileByFileHashKey, this takes the serialized proto bytes, decodes them with
        // setKey and then extracts the file block key.
        FileBlockKeyProto tempKeyProto = new FileBlockKeyProto();
        tempKeyProto.setKey(protoKey);
        byte[] fileHashKey = tempKeyProto.getFileBlockKey();
        return getFileByFileHashKey(fileHashKey);
    }

    public boolean fileHasDownloaded(byte[] protoKey) {
        FileBlockKeyProto fileBlockKeyProto = new FileBlockKeyProto();
        fileBlockKeyProto.setKey(protoKey);
        // Same decoding as getFileByProtoKey, but the result is only whether a file row exists.
        byte[] fileHashKey = fileBlockKeyProto.getFileBlockKey();
        return existFileKey(fileHashKey);
    }

    public boolean contentHasDownloaded(FileBlockKeyProto fileBlockKeyProto) {
        byte[] fileBlockKey = fileBlockKeyProto.getFileBlockKey();
        // This checks the content table, whereas fileHasDownloaded checks the file table.
        return existContentKey(fileBlockKey);
    }

    /**********************************FileBlock系列************************************************/

    /**
     * 录入传来的文件及元数据到数据库中，无需返回值
     */
    public void insertFileEntity(FileBlockKeyProto fileBlockKeyProto, String filePath, long downloadTime) {
        // The path and download time are set on the entity built from the proto before it is
        // inserted.
        FileEntity fileEntity = new FileEntity(fileBlockKeyProto);
        fileEntity.setFilePath(filePath);
        fileEntity.setDownloadTime(downloadTime);
        fileDao.insetFile(fileEntity);
    }

    /**********************************分页相关**************************************************************/
    public List<FileBlockKeyProto> getSectionFileBlockKeyProto(int pageNum) {
        // Pages are 1-based, and a page below 1 returns null rather than an empty list.
        if (pageNum < 1) {
            Log.e(TAG, "页码输入错误，最小为1");
            return null;
        }
        int everyageNum = 20;
        // Pages hold 20 entries: pageNum 1 gives startIndex 1, and pageNum 3 gives 1 + 2*20 = 41.
        int startIndex = 1 + (pageNum - 1) * everyageNum;
        List<FileBlockKeyProto> contentKeyProtos = contentDao.limitQueryFileBlockKeyProto(startIndex, everyageNum);
        return contentKeyProtos;
    }

    /**************************************时间相关************************************************************************/
    public String getDownloadTime(FileBlockKeyProto contentBlockKeyProto) {
        byte[] contentHashKey = contentBlockKeyProto.getFileBlockKey();
        long time = contentDao.queryContentDownloadTime(contentHashKey);
        // The stored epoch milliseconds are formatted as yyyy-MM-dd HH:mm in GMT+08.
        return StarTimeUtil.genTimeString(time);
    }

    public boolean existFileKey(byte[] fileHashKey) {
        FileEntity fileEntity = fileDao.queryDownloadFile(fileHashKey);
        // Existence is simply a non-null query result; existContentKey works the same way on the
        // content table.
        return fileEntity != null;
    }

    public boolean existContentKey(byte[] contentHashKey) {
        FileBlockKeyProto fileBlockKeyProto = contentDao.queryFileBlockKeyProto(contentHashKey);
        return fileBlockKeyProto != null;
    }
}
