/*
 * Holds data bytes, a signature and a node id, and converts them to and from one text line of hex
 * fields prefixed by a fixed marker.
 */
package top.elnera.core.crypto;

import org.spongycastle.util.encoders.Hex;

public class SignatureEntity {

    final String readNameSign = "real_name";

    byte[] hexData;
    byte[] signature;
    byte[] nodeId;

    public SignatureEntity() {
    }

    public SignatureEntity(byte[] hexData, byte[] signature, byte[] nodeId) {
        this.hexData = hexData;
        this.signature = signature;
        this.nodeId = nodeId;
    }

    public String getReadNameSign() {
        return readNameSign;
    }

    public byte[] getSignature() {
        return signature;
    }

    public byte[] getHexData() {
        return hexData;
    }

    public byte[] getNodeId() {
        return nodeId;
    }

    @Override
    public String toString() {
        // Output is the marker followed directly by comma-separated hex fields. For example, bytes
        // {0a},{0b},{0c} give "real_name0a,0b,0c".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(readNameSign);
        stringBuffer.append(Hex.toHexString(hexData));
        stringBuffer.append(",");
        stringBuffer.append(Hex.toHexString(signature));
        stringBuffer.append(",");
        stringBuffer.append(Hex.toHexString(nodeId));
        return stringBuffer.toString();
    }

    /**
     * This is the inverse of toString. It trims the input, cuts off exactly the marker's length,
     * and splits the rest on commas. Fewer than three fields throws
     * ArrayIndexOutOfBoundsException. The node id is passed through ECKey rather than stored
     * directly.
     */
    public void getSignatureEntity(String data) {
        String realNameStr = data.trim().substring(readNameSign.length());
        String [] arr = realNameStr.split(",");
        ECKey ecKey = ECKey.fromNodeId(Hex.decode(arr[2]));
        this.hexData = Hex.decode(arr[0]);
        this.signature = Hex.decode(arr[1]);
        this.nodeId = ecKey.getNodeId();
    }
}
