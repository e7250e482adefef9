/*
 * Describes one locally stored content entry: its type, time, content key, local directory path
 * and delete flag. It can be stored whole through encode and parse, or as a key/value pair. getKey
 * writes type, time and key; getValue writes dirPath and isDelete; setKey and setValue each read
 * back only their own half. All these forms use the same LocalSerializer.LocalContent message,
 * each filling only its own fields. The FileBlockKeyProto overloads copy type, key and timestamp
 * from an uploaded block, and setKeyWithType also folds TEXT and PICTURE3 types into PICTURE1.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.enums.ContentTypeEnum;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.LocalSerializer;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.core.util.TimeUtil;

/**
 * 本地内容存储的文件目录列表，用于建立索引
 */
public class LocalContentProto implements ProtobufCodec, KeyValue<byte[],byte[]> {

    private static final Logger logger = LoggerFactory.getLogger("core");
    public static final String PICTURE_TYPE = ContentTypeEnum.PICTURE1.getContentType();
    public static final String VIDEO_TYPE = ContentTypeEnum.VIDEO.getContentType();
    public static final String AUDIO_TYPE = ContentTypeEnum.AUDIO.getContentType();
    /**
     * Default value of type, so an entry whose type is never set is stored with this string.
     */
    public static final String STATUS_UPLOAD = "upload";
    private String type = STATUS_UPLOAD;
    /**
     * Held exactly as given to setTime. getKey and encode pass it through TimeUtil.limitTime when
     * writing, and setKey and parse pass the decoded value through limitTime when reading.
     */
    private long time;
    private byte[] contentKey;

    private String dirPath;     // 文件的本地路径
    private boolean isDelete = false;

    /**
     * Holds the last message built or parsed. getValue, setKey, setValue, encode and parse
     * overwrite it; getKey does not touch it.
     */
    private LocalSerializer.LocalContent serializer = null; //序列化引用

    public LocalContentProto() {
    }

    /**
     * A malformed buffer is logged instead of thrown. Since parse assigns nothing before parseFrom
     * succeeds, the object keeps its default field values.
     */
    public LocalContentProto(byte[] data) {
        try {
            this.parse(data);
        } catch (InvalidProtocolBufferException e) {
            logger.error("",e);
        }
    }

    @Override
    public byte[] getKey() {
        LocalSerializer.LocalContent.Builder builder = LocalSerializer.LocalContent.newBuilder();
        builder.setType(type);
        // A time of 0 or less leaves the field out. setKey then reads the empty default back and
        // sets time to 0.
        if(time > 0){
            builder.setTime(String.valueOf(TimeUtil.limitTime(time)));
        }
        // A null content key is left out, so a key can be built before the content key is known.
        if(this.contentKey != null){
            builder.setKey(ByteString.copyFrom(contentKey));
        }
        return builder.build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        // The value half holds only dirPath and isDelete. dirPath must be non-null, because
        // protobuf builders reject null strings.
        serializer = LocalSerializer.LocalContent.newBuilder()
                .setDirPath(dirPath).setIsDelete(isDelete)
                .build();
        return serializer.toByteArray();
    }

    /**
     * 以此方法为标准，LocalContent中能获取到的信息，都在此处设置
     * @param key key序列化后字节数组
     */
    @Override
    public void setKey(byte[] key) {
        // On malformed bytes the error is logged and the method returns early, leaving type, time
        // and contentKey as they were.
        try {
            serializer = LocalSerializer.LocalContent.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            logger.error("",e);
            return;
        }
        this.type = serializer.getType();

        //此处的time是提交上来的原始时间戳
        String timeStr = serializer.getTime();
        if("".equals(timeStr)){
            time = 0L;
        }else {
            time = TimeUtil.limitTime(Long.valueOf(timeStr));
        }
        // A key written without content key bytes comes back as an empty array, not null.
        this.contentKey = serializer.getKey().toByteArray();
    }

    /**
     * 把FileBlockKeyProto中信息尽可能多的提取出来拷贝到这里来
     * @param contentProto
     */
    public void setKey(FileBlockKeyProto contentProto){
        // Copies the block's file type as is; setKeyWithType instead remaps it through
        // findContentType.
        this.type = contentProto.getFileType();
        this.setContentKey(contentProto.getKey());
        //此处的time是提交上来的原始时间戳
        this.setTime(contentProto.getTimestamp());
    }

    /**
     * 与setKey类似，去掉了低精度图片的干扰type，筛选出其它类型type
     * @param contentProto
     */
    public void setKeyWithType(FileBlockKeyProto contentProto){
        this.type = findContentType(contentProto);
        this.setContentKey(contentProto.getKey());
        //此处的time是提交上来的原始时间戳
        this.setTime(contentProto.getTimestamp());
    }

    /**
     * 这里去掉了低清晰度图片文字类型的干扰
     * @param contentProto
     * @return
     */
    private String findContentType(FileBlockKeyProto contentProto){
        // Any type other than TEXT or PICTURE3 that FileBlockUtil.getContentType returns passes
        // through unchanged.
        String type = FileBlockUtil.getContentType(contentProto);
        if(ContentTypeEnum.TEXT.getContentType().equals(type)){
            type = ContentTypeEnum.PICTURE1.getContentType();
        }else if(ContentTypeEnum.PICTURE3.getContentType().equals(type)){
            type = ContentTypeEnum.PICTURE1.getContentType();
        }
        return type;
    }

    @Override
    public void setValue(byte[] value) {
        try {
            // On malformed bytes the error is logged and dirPath and isDelete keep their previous
            // values.
            serializer = LocalSerializer.LocalContent.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            logger.error("",e);
            return;
        }
        this.dirPath = serializer.getDirPath();
        this.isDelete = serializer.getIsDelete();
    }

    @Override
    public byte[] encode() {
        // Writes every field into one message. Unlike getKey, the time is always written and there
        // is no null guard, so contentKey and dirPath must both be set: ByteString.copyFrom and
        // the builder's string setter reject null.
        serializer = LocalSerializer.LocalContent.newBuilder()
                .setType(type).setTime(String.valueOf(TimeUtil.limitTime(time)))
                .setKey(ByteString.copyFrom(this.contentKey))
                .setDirPath(dirPath).setIsDelete(isDelete)
                .build();
        return serializer.toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        serializer = LocalSerializer.LocalContent.parseFrom(encode);
        this.type = serializer.getType();
        // Reads time with Long.valueOf and has no empty-string branch as setKey does, so it
        // expects bytes written by encode, which always writes a numeric time.
        this.time = TimeUtil.limitTime(Long.valueOf(serializer.getTime()));
        this.contentKey = serializer.getKey().toByteArray();

        this.dirPath = serializer.getDirPath();
        this.isDelete = serializer.getIsDelete();
    }

    @Override
    public String toString() {
        return "LocalContentProto{" +
                "type=" + type +
                ", time=" + TimeUtil.genDateTimeByNum(time)+
                ", contentKey=" + (contentKey == null ? "null" : Hex.toHexString(contentKey)) +
                ", dirPath='" + dirPath + '\'' +
                ", isDelete=" + isDelete +
                '}';
    }

    /********* 下面为字段的get set ****************/

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getDirPath() {
        return dirPath;
    }

    public void setDirPath(String dirPath) {
        this.dirPath = dirPath;
    }

    public boolean isDelete() {
        return isDelete;
    }

    public void setDelete(boolean delete) {
        isDelete = delete;
    }

    public byte[] getContentKey() {
        return contentKey;
    }

    public void setContentKey(byte[] contentKey) {
        this.contentKey = contentKey;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
