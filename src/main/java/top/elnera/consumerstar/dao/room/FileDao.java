/*
 * Room access to the fileEntity table, whose key is the raw block-key bytes; queryFile unwraps a
 * FileBlockKeyProto and passes its key to queryDownloadFile.
 */
package top.elnera.consumerstar.dao.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import top.elnera.consumerstar.entity.room.FileEntity;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

@Dao
public abstract class FileDao {

    /**
     * The file's row, looked up by its file block key.
     */
    public FileEntity queryFile(FileBlockKeyProto fileBlockKeyProto) {
        return queryDownloadFile(fileBlockKeyProto.getFileBlockKey());
    }

    /**
     * The key is bound as a BLOB, so only a byte-for-byte equal key matches; with no match the
     * result is null.
     */
    @Query("select * from fileEntity where fileBlockKey=:fileHashKey")
    public abstract FileEntity queryDownloadFile(byte[] fileHashKey);

    /**
     * Saving again with the same fileBlockKey overwrites the earlier row, so progress updates in
     * place.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    public abstract void insetFile(FileEntity fileEntity);

    /**
     * Removes every row saved under that path.
     */
    @Query("delete from fileEntity where filePath=:filePath")
    public abstract void deleteByPath(String filePath);
}
