/*
 * A file's hash key is crypto HashUtil.sha256 of its bytes.
 */
package top.elnera.swarm.publish;

import top.elnera.core.crypto.HashUtil;

public class SHA256Util {

    private SHA256Util() {
    }

    public static byte[] getFileHashKey(byte[] bytes) {
        return HashUtil.sha256(bytes);
    }
}
