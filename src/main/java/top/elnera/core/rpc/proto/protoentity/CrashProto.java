/*
 * Stores a crash report as a protobuf Crash message, either whole through encode and parse or
 * split into a key and a value. The key half carries status, time and user id. The value half
 * carries user IP, error text and an optional remark, so setKey and setValue update disjoint
 * fields of one instance. getSerializer builds the full message that encode writes and parse reads
 * back.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.CrashSerializer;

/**
 * Crash实体类
 */
public class CrashProto implements ProtobufCodec ,KeyValue<byte[],byte[]> {

    private static final Logger logger = LoggerFactory.getLogger("core");
    /**
     * 问题状态-已添加（默认）
     */
    public static final String STATUS_ADD = "1";
    /**
     * 问题状态-已处理
     */
    public static final String STATUS_HANDLE = "2";
    /**
     * 问题状态：已添加，已处理
     */
    private String status = STATUS_ADD;
    /**
     * 问题上报时间
     */
    private String time;
    /**
     * 上报用户的ID
     */
    private String userId;
    /**
     * 上报用户的IP
     */
    private String userIp;
    /**
     * 错误的内容记录
     */
    private String errorMsg;
    /**
     * 备注
     */
    private String remark;

    @Override
    public byte[] getKey() {
        // status, time and userId must be non-null here, because protobuf builder setters throw
        // NullPointerException on null.
        CrashSerializer.Crash.Builder builder = CrashSerializer.Crash.newBuilder();
        builder.setStatus(status);
        builder.setTime(time);
        builder.setUserId(userId);
        CrashSerializer.Crash build = builder.build();
        return build.toByteArray();
    }

    @Override
    public byte[] getValue() {
        CrashSerializer.Crash.Builder builder = CrashSerializer.Crash.newBuilder();
        builder.setUserIp(userIp);
        builder.setErrorMsg(errorMsg);
        // remark is the only optional field; leaving it null just omits it from the value.
        if(remark != null) {
            builder.setRemark(remark);
        }
        CrashSerializer.Crash build = builder.build();
        return build.toByteArray();
    }

    @Override
    public void setKey(byte[] key) {
        CrashSerializer.Crash crash = null;
        try {
            // A bad key is logged and ignored, keeping the previous key fields. parse, by
            // contrast, rethrows.
            crash = CrashSerializer.Crash.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            logger.error("CrashSerializer.Crash解码错误！",e);
            return;
        }
        setStatus(crash.getStatus());
        setTime(crash.getTime());
        setUserId(crash.getUserId());
    }

    @Override
    public void setValue(byte[] value) {
        CrashSerializer.Crash crash = null;
        try {
            crash = CrashSerializer.Crash.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            logger.error("CrashSerializer.Crash解码错误！",e);
            return;
        }
        setUserIp(crash.getUserIp());
        setErrorMsg(crash.getErrorMsg());
        // remark is always replaced by the decoded remark, even when the stored value carried
        // none.
        setRemark(crash.getRemark());
    }

    @Override
    public byte[] encode() {
        return getSerializer().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        CrashSerializer.Crash crash = null;
        // Decode failures are logged and rethrown to the caller, and the
        // object keeps its previous fields.
        try {
            crash = CrashSerializer.Crash.parseFrom(encode);
        } catch (InvalidProtocolBufferException e) {
            logger.error("CrashSerializer.Crash解码错误！",e);
            throw e;
        }
        // Fields are set only after a successful decode, all six together.
        setStatus(crash.getStatus());
        setTime(crash.getTime());
        setUserId(crash.getUserId());
        setUserIp(crash.getUserIp());
        setErrorMsg(crash.getErrorMsg());
        setRemark(crash.getRemark());
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserIp() {
        return userIp;
    }

    public void setUserIp(String userIp) {
        this.userIp = userIp;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public CrashSerializer.Crash getSerializer() {
        // Needs status, time, userId, userIp and errorMsg all set, because only remark is
        // null-checked.
        CrashSerializer.Crash.Builder builder = CrashSerializer.Crash.newBuilder();
        builder.setStatus(status);
        builder.setTime(time);
        builder.setUserId(userId);
        builder.setUserIp(userIp);
        builder.setErrorMsg(errorMsg);
        if(remark != null) {
            builder.setRemark(remark);
        }
        CrashSerializer.Crash build = builder.build();
        return build;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CrashProto{");
        sb.append("status='").append(status).append('\'');
        sb.append(", time='").append(time).append('\'');
        sb.append(", userId='").append(userId).append('\'');
        sb.append(", userIp='").append(userIp).append('\'');
        sb.append(", errorMsg='").append(errorMsg).append('\'');
        sb.append(", remark='").append(remark).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
