package top.elnera.core.util;

import java.math.BigInteger;
import java.nio.ByteBuffer;

/**
 * ZERO_BYTE_ARRAY is the empty array. So BaseTypeProto maps a caller's own empty byte[] back to
 * null, as its comment says, and LoginCountProto still always sets its fields on the builder
 * (proto3 leaves an empty bytes field off the wire). A one-byte {0} would break the first.
 */
public class ByteUtil {

    public static final byte[] ZERO_BYTE_ARRAY = new byte[0];

    private ByteUtil() {
    }

    /**
     * 4 bytes, big-endian.
     */
    public static byte[] intToBytes(int val) {
        return ByteBuffer.allocate(4).putInt(val).array();
    }

    /**
     * Big-endian; a 4-byte array gives back the value of intToBytes.
     */
    public static int byteArrayToInt(byte[] b) {
        return new BigInteger(1, b).intValue();
    }

    /**
     * 8 bytes, big-endian.
     */
    public static byte[] longToBytes(long val) {
        return ByteBuffer.allocate(8).putLong(val).array();
    }

    public static long byteArrayToLong(byte[] b) {
        return new BigInteger(1, b).longValue();
    }
}
