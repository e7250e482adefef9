/*
 * Records one transfer or counter entry: a target node id, a type string, a timestamp, a file
 * block key and a count, encoded as the TransferSerializer.StarTransferProto message. For KeyValue
 * storage the key holds to, type, timestamp and fileBlockKey, and the value holds only count.
 * changeToSerializer and encode put all of them in one message. Decoding always runs the key half
 * and then the value half through keyDeSerSerializer and valDeSerSerializer, whether it starts
 * from parse, deSerSerializer or setKey plus setValue.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import top.elnera.core.data.KeyValue;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;
import top.elnera.core.rpc.proto.serializer.TransferSerializer;
import top.elnera.core.util.TimeUtil;

/**
 * 精简版的文件传送对象
 *
 */
public class StarTransferProto implements ProtobufCodec, KeyValue<byte[],byte[]> {
    /**
     * Tags returned by getCountType: "DL" maps to TYPE_DOWNLOAD_COUNT, "UL" to TYPE_UPLOAD_COUNT,
     * and any other type to TYPE_REVIEW_COUNT.
     */
    public static final String TYPE_DOWNLOAD_COUNT = "DL_CT";
    public static final String TYPE_UPLOAD_COUNT = "UL_CT";
    public static final String TYPE_REVIEW_COUNT = "RW_CT";

    /**
     * Only this node's id is encoded, so host and port are lost; decoding rebuilds it as a Node
     * with host "" and port 0.
     */
    private Node to;
    private String type = "DL"; // 上传下载评论类型 DL下载 UL上传 默认是下载

    /**
     * Zero or negative is left out of the encoding; otherwise it is written as the decimal string
     * of TimeUtil.limitTime.
     */
    private long timestamp;
    private int count;// 下载次数等数量
    private FileBlockKeyProto fileBlockKey; // 分块

    public StarTransferProto() {
    }

    /**
     * 从FileTransferProto转换
     * @param fileTransferProto 前接文件传输实体
     */
    public StarTransferProto(FileTransferProto fileTransferProto) {
        // Copies the key fields only; count is not taken from the source and stays 0.
        this.to = fileTransferProto.getTo();
        this.type = fileTransferProto.getType();
        this.timestamp = fileTransferProto.getTimestamp();
        this.fileBlockKey = fileTransferProto.getFileBlockKey();
    }

    public StarTransferProto(byte[] encode) throws InvalidProtocolBufferException{
        this.parse(encode);
    }

    /**
     * Same fields as keySerSerializer, plus count, built into one message.
     */
    public TransferSerializer.StarTransferProto changeToSerializer(){
        TransferSerializer.StarTransferProto.Builder builder = TransferSerializer.StarTransferProto.newBuilder();

        if (this.to !=null){
            builder.setTo(AllEntitySerializer.Node.newBuilder().setId(ByteString.copyFrom(this.to.getId())));
        }
        if (this.type !=null){
            builder.setType(this.type);
        }
        if (this.timestamp>0){
            builder.setTimeStamp(Long.toString(TimeUtil.limitTime(this.timestamp)));
        }
        if (this.fileBlockKey !=null){
            builder.setFileBlockKeyProto(this.fileBlockKey.keySerSerializer().build());
        }
        builder.setCount(count);
        return builder.build();
    }

    @Override
    public byte[] encode() {
        return changeToSerializer().toByteArray();
    }

    @Override
    public void parse(byte[] encoded) throws InvalidProtocolBufferException{
        // The key half is filled first and then count; a decode error propagates to the caller.
        TransferSerializer.StarTransferProto ftfObj = TransferSerializer.StarTransferProto.parseFrom(encoded);
        this.keyDeSerSerializer(ftfObj);
        this.valDeSerSerializer(ftfObj);
    }

    private void keyDeSerSerializer(TransferSerializer.StarTransferProto ftfObj){
        // A new Node is created even when the message has no to field, so to is never null
        // afterward, though its id may be an empty array.
        this.to = new Node(ftfObj.getTo().getId().toByteArray(),"",0);
        this.type = ftfObj.getType();
        // An empty timestamp string leaves the current timestamp in place.
        if(!"".equals(ftfObj.getTimeStamp())) this.timestamp = TimeUtil.limitTime(Long.valueOf(ftfObj.getTimeStamp()));
        // A fresh FileBlockKeyProto replaces the old one each time, filled from the message's
        // block key, or from its default instance when that field is absent.
        this.fileBlockKey = new FileBlockKeyProto();
        this.fileBlockKey.keyDeSerSerializer(ftfObj.getFileBlockKeyProto());
    }

    private void valDeSerSerializer(TransferSerializer.StarTransferProto ftfObj) {
        this.count = ftfObj.getCount();
    }

    /**
     * Overwrites this object's fields from an already parsed message and returns this, so the call
     * can follow new StarTransferProto() directly.
     */
    public StarTransferProto deSerSerializer(TransferSerializer.StarTransferProto fileTransferProto){
        keyDeSerSerializer(fileTransferProto);
        valDeSerSerializer(fileTransferProto);
        return this;
    }

    /**
     * 键：to、type、timestamp、fileBlockKey
     */
    private TransferSerializer.StarTransferProto.Builder keySerSerializer(){
        TransferSerializer.StarTransferProto.Builder
                builder = TransferSerializer.StarTransferProto.newBuilder();
        if (this.to !=null){
            builder.setTo(AllEntitySerializer.Node.newBuilder().setId(ByteString.copyFrom(this.to.getId())));
        }
        if (this.type !=null){
            builder.setType(this.type);
        }
        if (this.getTimestamp()>0){
            builder.setTimeStamp(Long.toString(TimeUtil.limitTime(this.getTimestamp())));
        }
        if (this.fileBlockKey !=null) {
            builder.setFileBlockKeyProto(this.fileBlockKey.keySerSerializer().build());
        }
        return builder;
    }

    /**
     * 值:count
     */
    private TransferSerializer.StarTransferProto.Builder valueSerSerializer(){
        TransferSerializer.StarTransferProto.Builder
                builder = TransferSerializer.StarTransferProto.newBuilder();
        builder.setCount(this.count);
        return builder;
    }

    @Override
    public byte[] getKey() {
        return keySerSerializer().build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        return valueSerSerializer().build().toByteArray();
    }

    @Override
    public void setKey(byte[] keyBytes) {
        TransferSerializer.StarTransferProto ftp = null;
        try {
            ftp = TransferSerializer.StarTransferProto.parseFrom(keyBytes);
        } catch (InvalidProtocolBufferException e) {
            // A malformed key is printed to stderr and ignored, leaving all key fields unchanged.
            e.printStackTrace();
            return;
        }
        this.keyDeSerSerializer(ftp);
    }

    @Override
    public void setValue(byte[] valueBytes) {
        TransferSerializer.StarTransferProto ftp = null;
        // A value exactly one byte long is skipped without decoding, so count keeps its previous
        // value.
        if(valueBytes.length ==1) return;
        try {
            ftp = TransferSerializer.StarTransferProto.parseFrom(valueBytes);
        } catch (InvalidProtocolBufferException e) {
            // On failure the length and the raw bytes as a string go to stderr, and count stays
            // unchanged.
            System.err.println("valueBytes.length-->" + valueBytes.length);
            System.err.println("valueBytes.str-->" + new String(valueBytes));
            e.printStackTrace();
            return;
        }
        this.valDeSerSerializer(ftp);
    }

    /**
     * Returns the same combined message as changeToSerializer.
     */
    public TransferSerializer.StarTransferProto getStarTransferProto(){
        return changeToSerializer();
    }

    public FileBlockKeyProto getFileBlockKey() {
        return fileBlockKey;
    }

    public void setFileBlockKey(FileBlockKeyProto fileBlockKey) {
        this.fileBlockKey = fileBlockKey;
    }

    public Node getTo() {
        return to;
    }

    public void setTo(Node to) {
        this.to = to;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getCountType(){
        // The constant is the receiver of equals, so a null type falls through to
        // TYPE_REVIEW_COUNT.
        if ("DL".equals(this.getType())){
            return TYPE_DOWNLOAD_COUNT;
        }else if ("UL".equals(this.getType())) {
            return TYPE_UPLOAD_COUNT;
        }
        return TYPE_REVIEW_COUNT;
    }

    @Override
    public String toString() {
        return "StarTransferProto{" +
                "to='" + to + '\'' +
                ", type='" + type + '\'' +
                ", timestamp=" + timestamp +
                ", fileBlockKey=" + (fileBlockKey==null?"null":fileBlockKey.getFileName()) +
                ", count=" + count +
                '}';
    }
}
