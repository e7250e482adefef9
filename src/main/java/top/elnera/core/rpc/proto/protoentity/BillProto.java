/*
 * Holds one bill record and serializes it as a protobuf Bill in two ways: as a whole message
 * through encode and parse, or split into a key/value pair for KeyValue storage. The key carries
 * type, to, time and from, and the value carries fen and the two cipher arrays. setKey and
 * setValue each fill only their own half, so both are needed to rebuild a full record. Parse
 * failures in setKey and setValue are logged and leave the object unchanged, while parse passes
 * them on to the caller.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.BillSerializer;
import top.elnera.core.util.TimeUtil;

public class BillProto implements ProtobufCodec, KeyValue<byte[], byte[]>{
    private final static Logger logger = LoggerFactory.getLogger("core");
    /**
     * Values meant for the type field.
     */
    public final static String TYPE_RECHARGE = "recharge";
    public final static String TYPE_TOTAL = "total";
    private String type;
    private byte[] to;
    private int fen;
    private String time;
    private byte[] from;

    private byte[] toCipher;
    private byte[] fromCipher;

    // 作为Key
    public byte[] getKey(){
        // Null fields are left out of the message, so a partly filled record still yields a key.
        // The key never depends on fen or the cipher fields, so records differing only in those
        // share a key.
        BillSerializer.Bill.Builder builder = BillSerializer.Bill.newBuilder();
        if (type != null){
            builder.setType(type);
        }
        if (to != null) {
            builder.setTo(ByteString.copyFrom(to));
        }
        if (time != null) {
            builder.setTime(time);
        }
        if (from != null) {
            builder.setFrom(ByteString.copyFrom(from));
        }
        return builder.build().toByteArray();
    }

    // 作为value
    public byte[] getValue(){
        BillSerializer.Bill.Builder builder = BillSerializer.Bill.newBuilder();
        // fen is a primitive int and needs no null check, unlike the byte-array fields around it.
        builder.setFen(fen);
        if (toCipher != null) {
            builder.setToCipher(ByteString.copyFrom(toCipher));
        }
        if (fromCipher != null) {
            builder.setFromCipher(ByteString.copyFrom(fromCipher));
        }
        return builder.build().toByteArray();
    }

    public void setKey(byte[] key){
        BillSerializer.Bill serializer;
        try {
            serializer = BillSerializer.Bill.parseFrom(key);
        } catch (InvalidProtocolBufferException e) {
            logger.error("", e);
            return;
        }
        type = serializer.getType();
        // Absent protobuf bytes fields read as empty arrays, so after setKey the fields to and
        // from are empty rather than null when the key lacked them; the same holds for the cipher
        // fields after setValue.
        to = serializer.getTo().toByteArray();
        time = serializer.getTime();
        from = serializer.getFrom().toByteArray();
    }

    public void setValue(byte[] value){
        BillSerializer.Bill serializer;
        try {
            serializer = BillSerializer.Bill.parseFrom(value);
        } catch (InvalidProtocolBufferException e) {
            logger.error("", e);
            return;
        }
        fen = serializer.getFen();
        toCipher = serializer.getToCipher().toByteArray();
        fromCipher = serializer.getFromCipher().toByteArray();
    }

    public BillProto() {
    }

    public byte[] encode() {
        return getSerializer().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        // Fills all seven fields from one message and, unlike setKey and setValue, lets
        // InvalidProtocolBufferException reach the caller.
        BillSerializer.Bill serializer = BillSerializer.Bill.parseFrom(encode);
        type = serializer.getType();
        to = serializer.getTo().toByteArray();
        time = serializer.getTime();
        from = serializer.getFrom().toByteArray();
        fen = serializer.getFen();
        toCipher = serializer.getToCipher().toByteArray();
        fromCipher = serializer.getFromCipher().toByteArray();
    }

    /**
     * Unlike getKey, the fields type, to, time and from are passed on without null checks.
     * Protobuf builders and ByteString.copyFrom reject null, so these four must be set before
     * encode is called; only the cipher arrays may be left null.
     */
    public BillSerializer.Bill getSerializer() {
        BillSerializer.Bill.Builder builder = BillSerializer.Bill.newBuilder();
        builder.setType(type);
        builder.setTo(ByteString.copyFrom(to));
        builder.setTime(time);
        builder.setFrom(ByteString.copyFrom(from));
        builder.setFen(fen);
        if (toCipher != null) {
            builder.setToCipher(ByteString.copyFrom(toCipher));
        }
        if (fromCipher != null) {
            builder.setFromCipher(ByteString.copyFrom(fromCipher));
        }
        return builder.build();
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getTo() {
        return to;
    }

    public void setTo(byte[] to) {
        this.to = to;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public byte[] getFrom() {
        return from;
    }

    public void setFrom(byte[] from) {
        this.from = from;
    }

    public int getFen() {
        return fen;
    }

    public void setFen(int fen) {
        this.fen = fen;
    }

    public byte[] getToCipher() {
        return toCipher;
    }

    public void setToCipher(byte[] toCipher) {
        this.toCipher = toCipher;
    }

    public byte[] getFromCipher() {
        return fromCipher;
    }

    public void setFromCipher(byte[] fromCipher) {
        this.fromCipher = fromCipher;
    }

    /**
     * Overload that stores TimeUtil.genDateTimeByNum's string form of the numeric time value in
     * the time field.
     */
    public void setTime(long currentTime) {
        this.time = TimeUtil.genDateTimeByNum(currentTime);
    }

    /**
     * Prints to and from as hex, and leaves the cipher arrays out of the text.
     */
    @Override
    public String toString() {
        return "BillProto{" +
                "type='" + type + '\'' +
                ", to=" + (to == null ? "null" : Hex.toHexString(to)) +
                ", time='" + time + '\'' +
                ", from=" + (from == null ? "null" : Hex.toHexString(from)) +
                ", fen=" + fen +
                '}';
    }
}
