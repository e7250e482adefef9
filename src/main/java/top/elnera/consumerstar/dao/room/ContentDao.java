/*
 * Stores and reads content records for the local node with Room. A FileBlockKeyProto is saved as
 * one ContentEntity plus a list of FileRelationEntity rows, both keyed by the hex form of the
 * content hash. Reads hex-encode the byte key and scope it to the node id that StarContext
 * supplies. Only the paged read rebuilds each record's valid list from the relation rows, ordered
 * by their `index` column.
 */
package top.elnera.consumerstar.dao.room;

import android.util.Log;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.ContentEntity;
import top.elnera.consumerstar.entity.room.FileRelationEntity;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

@Dao
public abstract class ContentDao {
    private static final String TAG = ContentDao.class.getName();

    public void insert(FileBlockKeyProto fileBlockKeyProto){
        // The content row is written first and then its relation rows, in two separate insert
        // calls, each replacing rows that clash on a table constraint.
        ContentEntity contentEntity=new ContentEntity(fileBlockKeyProto);
        insertContent(contentEntity);
        List<FileRelationEntity> fileRelationEntityList=FileRelationEntity.convertRelations(fileBlockKeyProto);
        insertFileRelationEntity(fileRelationEntityList);
    }

    public FileBlockKeyProto queryFileBlockKeyProto(byte[] contentHashKey) {
        // The table stores keys as hex text, so the raw hash bytes are encoded before the lookup,
        // and the lookup is limited to this node's id.
        String contentKey=Hex.toHexString(contentHashKey);
        String myNodeId= StarContext.getInstance().getMyNode().getHexId();
        ContentEntity contentEntity=queryContent(contentKey,myNodeId);
        // With no matching row, the method logs the fact and returns null.
        if(contentEntity==null){
            Log.e("TAG","获得的contentEntity为null");
            return null;
        }
        // This path does not call findTotalContentProto, so the relation rows are not merged into
        // the result here.
        return contentEntity.convertFileBlockKeyProto();
    }


    //分页显示
    public List<FileBlockKeyProto> limitQueryFileBlockKeyProto(int startIndex, int sumNum) {
        List<FileBlockKeyProto> fileBlockKeyProtoList=new ArrayList<>();
        String myNodeId= StarContext.getInstance().getMyNode().getHexId();
        // startIndex is 1-based, and SQL `limit a,b` takes an offset then a count: startIndex 1
        // with sumNum 10 reads rows 1–10 (offset 0), and startIndex 11 reads rows 11–20.
        List<ContentEntity> contentEntityList=limitQueryContent(myNodeId,startIndex-1,sumNum);
        for(ContentEntity contentEntity:contentEntityList){
            FileBlockKeyProto fileBlockKeyProto=contentEntity.convertFileBlockKeyProto();
            System.out.println("之前内容的文件组成--->"+fileBlockKeyProto.getValidList());
            // Replaces the valid list built from the content row with the file keys from the
            // relation rows.
            fileBlockKeyProto=findTotalContentProto(fileBlockKeyProto);
            System.out.println("之后内容的文件组成--->"+fileBlockKeyProto.getValidList());
            fileBlockKeyProtoList.add(fileBlockKeyProto);
        }
        return fileBlockKeyProtoList;
    }

    /**
     * Overwrites the proto's valid list with the relation file keys in ascending `index` order and
     * returns the same object, now changed. No relation rows gives an empty list.
     */
    private FileBlockKeyProto findTotalContentProto(FileBlockKeyProto fileBlockKeyProto) {
        String contentKey=Hex.toHexString(fileBlockKeyProto.getFileBlockKey());
        List<FileRelationEntity> fileRelationEntities=queryFileRelations(contentKey);
        List<byte[]> validList=new ArrayList<>();
        for(FileRelationEntity fileRelationEntity:fileRelationEntities){
            // Relation rows store file keys as hex text, so each one is decoded back to bytes.
            byte[] fileKey= Hex.decode(fileRelationEntity.getFileKey());
            validList.add(fileKey);
        }
        fileBlockKeyProto.setValidList(validList);
        return fileBlockKeyProto;
    }

    /**
     * Hex-encodes the key, then calls the overload of the same name scoped to this node's hex id.
     */
    public long queryContentDownloadTime(byte[] contentHashKey) {
        String contentKey=Hex.toHexString(contentHashKey);
        String myNodeId= StarContext.getInstance().getMyNode().getHexId();
        // Delegates to the two-string query below, which limits the match to this node.
        return queryContentDownloadTime(contentKey,myNodeId);
    }


    /**
     * Returns null when no row matches both the key and the node.
     */
    @Query("select * from ContentEntity where contentKey=:contentKey and myNodeId=:myNodeId")
    protected abstract ContentEntity queryContent(String contentKey,String myNodeId);


    //按照开始位置和最大数量
    @Query("select * from ContentEntity where myNodeId=:myNodeId order by downloadTime desc limit :startIndex,:sumNum")
    protected abstract List<ContentEntity> limitQueryContent(String myNodeId, int startIndex, int sumNum);


    /**
     * `index` is quoted with backticks because it is an SQL keyword.
     */
    @Query("select * from FileRelationEntity where contentKey=:contentKey order by `index`")
    protected abstract List<FileRelationEntity> queryFileRelations(String contentKey);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertContent(ContentEntity contentEntity);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    protected abstract void insertFileRelationEntity(List<FileRelationEntity> fileRelationEntityList);

    /**
     * Unlike the overload below, this query does not filter by node, so it can match rows stored
     * for several nodes.
     */
    @Query("select downloadTime from ContentEntity where contentKey=:contentKey")
    protected abstract long queryContentDownloadTime(String contentKey);

    @Query("select downloadTime from ContentEntity where contentKey=:contentKey and myNodeId=:myNodeId")
    protected abstract long queryContentDownloadTime(String contentKey,String myNodeId);
}
