/*
 * Delegates sha256 to top.elnera.core.crypto.HashUtil, which shares this class's name.
 */
package top.elnera.core.util;

public class HashUtil {

    private HashUtil() {
    }

    public static byte[] sha256(byte[] input) {
        return top.elnera.core.crypto.HashUtil.sha256(input);
    }
}
