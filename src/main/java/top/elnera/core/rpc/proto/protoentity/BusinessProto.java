/*
 * Holds one business record and serializes it as a protobuf Business, either as one message
 * through encode and parse, or split into a key (type and nodeId) and a value (x, y, parentNodeId
 * and the company, bank and licence strings) for KeyValue storage. Each field may be null, with x
 * and y held as boxed Double, and each serializing method skips null fields. setKey and setValue
 * fill only their own half and log parse failures, while parse fills every field and rethrows.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.KeyValue;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.BusinessSerializer;

public class BusinessProto implements ProtobufCodec, KeyValue<byte[], byte[]>{

    private final static Logger logger = LoggerFactory.getLogger("core");
    /**
     * Values meant for the type field.
     */
    public final static String TYPE_SUPERMARKET = "supermarket";
    public final static String TYPE_DININGROOM = "dining_room";

    /**
     * The fields are package-private, so other classes in this package can read and write them
     * without the accessors.
     */
    byte[] nodeId;
    String type;
    /**
     * Boxed, so that a null check can leave it out of the message; getX and getY unbox it.
     */
    Double x;
    Double y;
    byte[] parentNodeId;
    String companyName;
    String bankName;
    String bankAccount;
    String businessLicense;


    @Override
    public byte[] getKey() {
        // The key holds only type and nodeId, so records with the same pair share a key whatever
        // their other fields hold.
        BusinessSerializer.Business.Builder builder = BusinessSerializer.Business.newBuilder();
        if (type != null){
            builder.setType(type);
        }
        if (nodeId != null) {
            builder.setNodeId(ByteString.copyFrom(nodeId));
        }
        return builder.build().toByteArray();
    }

    @Override
    public byte[] getValue() {
        // Excludes type and nodeId; when all value fields are null, the result is an empty byte
        // array.
        BusinessSerializer.Business.Builder builder = BusinessSerializer.Business.newBuilder();

        if (x != null){
            builder.setX(x);
        }
        if (y != null){
            builder.setY(y);
        }
        if (parentNodeId != null) {
            builder.setParentNodeId(ByteString.copyFrom(parentNodeId));
        }
        if (companyName != null) {
            builder.setCompanyName(companyName);
        }
        if (bankName != null) {
            builder.setBankName(bankName);
        }
        if (bankAccount != null) {
            builder.setBankAccount(bankAccount);
        }
        if (businessLicense != null) {
            builder.setBusinessLicense(businessLicense);
        }
        return builder.build().toByteArray();
    }

    @Override
    public void setKey(byte[] key) {
        try {
            // Assignment happens only after parseFrom succeeds, so on bad bytes neither field
            // changes.
            BusinessSerializer.Business serializer = BusinessSerializer.Business.parseFrom(key);
            this.type = serializer.getType();
            this.nodeId = serializer.getNodeId().toByteArray();
        } catch (InvalidProtocolBufferException e) {
            logger.error("", e);
        }
    }

    @Override
    public void setValue(byte[] value) {
        try {
            BusinessSerializer.Business serializer = BusinessSerializer.Business.parseFrom(value);
            // After this, x and y are never null: absent protobuf fields read as 0.0 for doubles,
            // "" for strings and empty arrays for bytes. A round trip therefore turns null fields
            // into these defaults.
            this.x = serializer.getX();
            this.y = serializer.getY();
            this.parentNodeId = serializer.getParentNodeId().toByteArray();
            this.companyName = serializer.getCompanyName();
            this.bankName = serializer.getBankName();
            this.bankAccount = serializer.getBankAccount();
            this.businessLicense = serializer.getBusinessLicense();
        } catch (InvalidProtocolBufferException e) {
            logger.error("", e);
        }
    }

    @Override
    public byte[] encode() {
        return getSerializer().toByteArray();
    }

    public BusinessSerializer.Business getSerializer() {
        // Combines the checks of getKey and getValue into one message, so encode tolerates any
        // field being null.
        BusinessSerializer.Business.Builder builder = BusinessSerializer.Business.newBuilder();
        if (type != null){
            builder.setType(type);
        }
        if (nodeId != null) {
            builder.setNodeId(ByteString.copyFrom(nodeId));
        }
        if (x != null){
            builder.setX(x);
        }
        if (y != null){
            builder.setY(y);
        }
        if (parentNodeId != null) {
            builder.setParentNodeId(ByteString.copyFrom(parentNodeId));
        }
        if (companyName != null) {
            builder.setCompanyName(companyName);
        }
        if (bankName != null) {
            builder.setBankName(bankName);
        }
        if (bankAccount != null) {
            builder.setBankAccount(bankAccount);
        }
        if (businessLicense != null) {
            builder.setBusinessLicense(businessLicense);
        }
        return builder.build();
    }

    /**
     * Reads the same fields as setKey and setValue together; a parse error is logged and then
     * rethrown, leaving every field as it was.
     */
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        BusinessSerializer.Business serializer;
        try {
            serializer = BusinessSerializer.Business.parseFrom(encode);
            this.type = serializer.getType();
            this.nodeId = serializer.getNodeId().toByteArray();
            this.x = serializer.getX();
            this.y = serializer.getY();
            this.parentNodeId = serializer.getParentNodeId().toByteArray();
            this.companyName = serializer.getCompanyName();
            this.bankName = serializer.getBankName();
            this.bankAccount = serializer.getBankAccount();
            this.businessLicense = serializer.getBusinessLicense();
        } catch (InvalidProtocolBufferException e) {
            logger.error("", e);
            throw e;
        }

    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public byte[] getNodeId() {
        return nodeId;
    }

    public void setNodeId(byte[] nodeId) {
        this.nodeId = nodeId;
    }

    /**
     * Unboxes x, so it throws NullPointerException unless x was set or filled by setValue or
     * parse.
     */
    public double getX() {
        return x;
    }

    /**
     * Takes a primitive, so once set, x cannot be cleared back to null through this setter; the
     * same holds for setY.
     */
    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public byte[] getParentNodeId() {
        return parentNodeId;
    }

    public void setParentNodeId(byte[] parentNodeId) {
        this.parentNodeId = parentNodeId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    @Override
    public String toString() {
        // Prints nodeId and parentNodeId as hex and the other fields as plain values.
        return "BusinessProto{" +
                "type='" + type + '\'' +
                ", nodeId=" + (nodeId == null ? "null" : Hex.toHexString(nodeId)) +
                ", x=" + x +
                ", y=" + y +
                ", parentNodeId=" + (parentNodeId == null ? "null" : Hex.toHexString(parentNodeId)) +
                ", companyName='" + companyName + '\'' +
                ", bankName='" + bankName + '\'' +
                ", bankAccount='" + bankAccount + '\'' +
                ", businessLicense='" + businessLicense + '\'' +
                '}';
    }
}
