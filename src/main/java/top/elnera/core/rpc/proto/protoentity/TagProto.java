/*
 * Carries a tag to and from its protobuf form. Setters fill the fields, getSerializer builds the
 * message, encode and getKey serialize it, and parse fills the fields back from bytes.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.TagSerializer;

/**
 * A tag of type "star", "content", "topic"…, owned by id, named tagName, with value data. time
 * travels as a decimal string and only when positive. Null fields are left out.
 */
public class TagProto implements ProtobufCodec {

    private String type;
    private byte[] id;
    private String tagName;
    private String data;
    private long time;

    public TagProto() {
    }

    public TagSerializer.Tag getSerializer() {
        TagSerializer.Tag.Builder builder = TagSerializer.Tag.newBuilder();
        // Protobuf setters reject null, so unset fields are skipped.
        if (type != null) builder.setType(type);
        // copyFrom copies id, so later changes to the array don't alter the built message.
        if (id != null) builder.setId(ByteString.copyFrom(id));
        if (tagName != null) builder.setTagName(tagName);
        if (data != null) builder.setData(data);
        // A zero or negative time is left off and parses back as 0. For example, 42 travels as
        // "42".
        if (time > 0) builder.setTime(Long.toString(time));
        return builder.build();
    }

    /**
     * Key of a stored tag: type, id, tagName and data, without time.
     */
    public byte[] getKey() {
        // Two tags that differ only in time give the same key.
        return getSerializer().toBuilder().clearTime().build().toByteArray();
    }

    @Override
    public byte[] encode() {
        return getSerializer().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        TagSerializer.Tag tag = TagSerializer.Tag.parseFrom(encode);
        this.type = tag.getType();
        // Absent fields come back as "" and as an empty id array, not as null.
        this.id = tag.getId().toByteArray();
        this.tagName = tag.getTagName();
        this.data = tag.getData();
        // A time that is not a decimal long throws NumberFormatException.
        this.time = "".equals(tag.getTime()) ? 0 : Long.parseLong(tag.getTime());
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setId(byte[] id) {
        this.id = id;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setTime(long time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "TagProto{type='" + type + "', id=" + (id == null ? "null" : Hex.toHexString(id)) +
                ", tagName='" + tagName + "', data='" + data + "', time=" + time + '}';
    }
}
