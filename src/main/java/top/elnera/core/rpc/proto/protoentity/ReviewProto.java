/*
 * Holds one review record and turns it into protobuf bytes of the Review message in two shapes: a
 * key/value pair for storage through KeyValue, and one full message through ProtobufCodec. The key
 * carries type, contentKey, nodeId and time, and the value carries data and count. getSerializer
 * and encode carry all six fields. Each decoding path reverses one encoding path, so setKey
 * expects bytes from getKey, setValue expects bytes from getValue, and parse expects bytes from
 * encode. Equality and hashing use the key fields only.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.ReviewSerializer;
import top.elnera.core.util.StringUtil;
import top.elnera.core.util.TimeUtil;
import top.elnera.core.util.Utils;

/**
 * 评论节点的实体类型
 */
public class ReviewProto implements ProtobufCodec, KeyValue<byte[],byte[]> {
    // 定义评论的类型
    public static final String TYPE_IMPEACH = "0";//举报
    public static final String TYPE_DISCUSS = "1";//评论、讨论
    public static final String TYPE_OPPOSE = "2";//反对、反驳
    public static final String TYPE_COORDINATE = "3";//完善，补充，保持中立
    public static final String TYPE_IMPEACH_DISCUSS = "4";//对举报的评论
    public static final String TYPE_APPROVE = "6";//点赞和支持的评论
    public static final String TYPE_GOOD_DISCUSS = "8";//赞扬，祝贺
    public static final String TYPE_DELETE = "9";//删除评论
    public static final String TYPE_APK = "10";//浏览、消费等
    public static final String TYPE_CLAUSE_SERVICE = "11";//协议1：服务协议
    public static final String TYPE_CLAUSE_PRIVACY = "12";//协议2：隐私协议
    public static final String TYPE_CLAUSE_YOUNG = "13";//协议3：未成年人标准协议
    public static final String TYPE_APPROVE_DISCUSS = "26";//点赞和支持的评论
    public static final String TYPE_OPPOSE_DISCUSS = "22";//反对的评论
    public static final String TYPE_APP_SUGGEST = "101";//app建议


    /**
     * The logger is named "core" rather than after this class, and decode failures in setKey,
     * setValue and parse are all reported here.
     */
    private static final Logger logger = LoggerFactory.getLogger("core");
    private String type; // 评论类型，取值见上面的TYPE_常量
    /**
     * Nullable: getKey and getSerializer skip it when null, and parse turns an empty decoded field
     * back into null.
     */
    private byte[] contentKey;
    private byte[] nodeId;
    /**
     * Zero or negative means unset: the encoders then leave the time field out, and toString
     * prints the raw number instead of a date.
     */
    private long  time;
    /**
     * Starts as "" here and again in the constructor, so getValue can set it with no null check;
     * only getSerializer guards against null.
     */
    private String data="";
    private int count; // 某种评论的总数(包括正数和负数)


    /**
     * 拼装ReviewProto键值为byte[]
     */
    @Override
    public byte[] getKey() {
        // The key excludes data and count, so changing those through setData or setCount leaves
        // the key bytes unchanged.
        ReviewSerializer.Review.Builder serializer = ReviewSerializer.Review.newBuilder();
        // type is set with no null check, unlike in getSerializer, so it must be assigned before
        // the key is built.
        serializer.setType(this.type);
        if (this.contentKey !=null){
            serializer.setContentKey(ByteString.copyFrom(this.contentKey));
        }
        if(this.nodeId != null){
            serializer.setNodeId(ByteString.copyFrom(this.nodeId));
        }
        if(this.time > 0){
            //限制时间戳的长度
            long limitTime = TimeUtil.limitTime(this.time);
            // Time is stored as a decimal string, so setKey and parse reverse it with Long.valueOf
            // and treat an empty string as no time.
            serializer.setTime(Long.toString(limitTime));
        }
        return serializer.build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        ReviewSerializer.Review.Builder serializer = ReviewSerializer.Review.newBuilder();
        // Only data and count go into the value; the key fields stay in getKey.
        serializer.setData(this.data);
        serializer.setCount(this.count);
        return serializer.build().toByteArray();
    }

    /**
     * 从byte[]中解析出ReviewProto的键值
     */
    @Override
    public void setKey(byte[] keyBytes) {
        ReviewSerializer.Review serializer = null;
        try {
            // On a decode failure the error is logged and the method returns with every field
            // unchanged; no exception reaches the caller.
            serializer = ReviewSerializer.Review.parseFrom(keyBytes);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ReviewProto.setKey解码错误！", e);
            return;
        }
        this.type =serializer.getType();
        // Absent bytes fields decode as empty arrays here, not null as in parse, and Arrays.equals
        // treats an empty array and null as different.
        this.contentKey = serializer.getContentKey().toByteArray();
        this.nodeId = serializer.getNodeId().toByteArray();
        // An empty time string gives 0; otherwise the parsed value is passed through
        // TimeUtil.limitTime again.
        this.time = "".equals(serializer.getTime())?0: TimeUtil.limitTime(Long.valueOf(serializer.getTime()));
    }

    @Override
    public void setValue(byte[] valueBytes) {
        ReviewSerializer.Review serializer = null;
        try {
            // Failures are logged and the method returns, as in setKey, so data and count keep
            // their previous values.
            serializer = ReviewSerializer.Review.parseFrom(valueBytes);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ReviewProto.setValue解码错误！", e);
            return;
        }
        this.data = serializer.getData();
        this.count = serializer.getCount();
    }

    @Override
    public byte[] encode() {
        return getSerializer().toByteArray();
    }

    /**
     * Builds the full message with key and value fields together. Each reference field is skipped
     * when null and time is skipped when not positive, but count is always written.
     */
    public ReviewSerializer.Review getSerializer() {
        ReviewSerializer.Review.Builder builder = ReviewSerializer.Review.newBuilder();
        if(type != null)
            builder.setType(this.type);

        if(contentKey != null)
            builder.setContentKey(ByteString.copyFrom(this.contentKey));

        if(nodeId != null)
            builder.setNodeId(ByteString.copyFrom(this.nodeId));

        if(time > 0){
            //限制时间戳的长度
            long limitTime = TimeUtil.limitTime(this.time);
            builder.setTime(Long.toString(limitTime));
        }

        if(data != null)
            builder.setData(this.data);

        builder.setCount(count);

        return builder.build();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException{
        ReviewSerializer.Review serializer;
        try {
            serializer = ReviewSerializer.Review.parseFrom(encode);
        } catch (InvalidProtocolBufferException e) {
            logger.error("ReviewProto.parse解码错误！", e);
            // Unlike setKey and setValue, this logs the decode error and then rethrows it to the
            // caller.
            throw e;
        }
        this.type =serializer.getType();
        this.contentKey = serializer.getContentKey().toByteArray();
        // Empty arrays become null, so a decoded object matches one whose field was never set.
        if(this.contentKey.length==0) this.contentKey = null;
        this.nodeId = serializer.getNodeId().toByteArray();
        if(this.nodeId.length==0) this.nodeId = null;
        String timeStr = serializer.getTime();
        // When the time string is empty, time keeps its previous value rather than being reset to
        // 0 as in setKey.
        if(!"".equals(timeStr)) this.time = TimeUtil.limitTime(Long.valueOf(timeStr));

        this.data = serializer.getData();
        this.count = serializer.getCount();
    }

    public ReviewProto() {
        this.data = "";
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getContentKey() {
        return contentKey;
    }

    public void setContentKey(byte[] contentKey) {
        this.contentKey = contentKey;
    }

    public byte[] getNodeId() {
        return nodeId;
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public String toString() {
        // data is shortened through StringUtil.summary, and a positive time is shown both
        // formatted and as the raw number in parentheses.
        return "ReviewProto{" +
                "type='" + type + '\'' +
                ", data='" + StringUtil.summary(data) + '\'' +
                ", time='" + ((time<=0? time :TimeUtil.genDateTimeByNum(time))) + '\''+
                "("+time+")"+
                ", nodeId=" + ((nodeId==null || nodeId.length==0)? "null" :Utils.getNodeIdShort(nodeId)) +
                ", contentKey=" + ((contentKey==null)? "null": Hex.toHexString(contentKey)) +
                ", count=" + count +
                '}';
    }

    @Override
    public ReviewProto clone() {
        // Shallow copy: the new object gets the same contentKey and nodeId array references, so a
        // change to the bytes in one shows up in the other.
        ReviewProto reviewProto = new ReviewProto();
        reviewProto.setType(type);
        reviewProto.setContentKey(getContentKey());
        reviewProto.setNodeId(getNodeId());
        reviewProto.setTime(getTime());

        reviewProto.setData(this.data);
        reviewProto.setCount(count);

        return reviewProto;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) return false;

        if (o instanceof ReviewProto) {
            ReviewProto r = (ReviewProto) o;
            // Compares only type, nodeId, contentKey and time, so two reviews that differ only in
            // data or count are equal. type is dereferenced here, so it must be non-null on this
            // side.
            return type.equals(r.getType()) && Arrays.equals(getNodeId(), r.getNodeId()) &&
                    Arrays.equals(getContentKey(),r.getContentKey()) && getTime() == r.getTime() ;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals. Example: type "1" (hash 49) with null nodeId and
        // contentKey (hash 0) and time 5 gives 49, then 1519, then 47089, then 31*47089+5 =
        // 1459764.
        int result = type == null ? 0 : type.hashCode();
        result = 31 * result + Arrays.hashCode(getNodeId());
        result = 31 * result + Arrays.hashCode(getContentKey());
        // Folds the 64-bit time into 32 bits by XORing its high half onto its low half.
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }
}
