/*
 * Room entity that links a content block key to its ordered list of valid sub-block keys, with
 * each key stored as a hex string. convertRelations turns one FileBlockKeyProto into one row per
 * valid key, numbered in list order, and leaves type at its default 0.
 */
package top.elnera.consumerstar.entity.room;

import androidx.annotation.NonNull;
import androidx.room.Entity;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;

/**
 * The composite key lets one contentKey own many rows, each told apart by its index, so a given
 * (contentKey, index) pair can be stored only once.
 */
@Entity(primaryKeys = {"contentKey", "index"})
public class FileRelationEntity {

    /**
     * 关联用途类型
     */
    private int type;
    /**
     * 文件块key的hex
     */
    @NonNull private String contentKey;
    /**
     * 有效子块key的hex
     */
    private String fileKey;
    /**
     * 顺序
     */
    private int index;

    public FileRelationEntity() {

    }

    public FileRelationEntity(String contentKey, String fileKey, int index) {
        this.contentKey = contentKey;
        this.fileKey = fileKey;
        this.index = index;
    }

    // Example: block key K with valid list [a, b] gives (hex K, hex a, 1) and (hex K, hex b, 2);
    // an empty valid list gives an empty result.
    public static List<FileRelationEntity> convertRelations(FileBlockKeyProto fileBlockKeyProto){
        List<FileRelationEntity> list = new ArrayList<>();
        List<byte[]> fileBlockKeyList = fileBlockKeyProto.getValidList();
        String contentKey = Hex.toHexString(fileBlockKeyProto.getFileBlockKey());
        // Positions start at 1, not 0.
        int index = 1;
        for (byte[] fileBlockKey : fileBlockKeyList) {
            String fileKey = Hex.toHexString(fileBlockKey);
            FileRelationEntity relationEntity = new FileRelationEntity(contentKey,fileKey,index);
            list.add(relationEntity);
            index++;
        }
        return list;
    }

    public String getContentKey() {
        return contentKey;
    }

    public void setContentKey(String contentKey) {
        this.contentKey = contentKey;
    }

    public String getFileKey() {
        return fileKey;
    }

    public void setFileKey(String fileKey) {
        this.fileKey = fileKey;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
