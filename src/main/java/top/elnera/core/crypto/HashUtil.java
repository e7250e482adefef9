/*
 * Hashing helpers that return a freshly allocated digest of the whole input. Each call uses a new
 * digest object, so calls share no state.
 */
package top.elnera.core.crypto;

import org.spongycastle.crypto.Digest;
import org.spongycastle.crypto.digests.KeccakDigest;
import org.spongycastle.crypto.digests.SHA256Digest;

public class HashUtil {

    private HashUtil() {
    }

    /**
     * Keccak-256 (the pre-standard SHA-3, as in Ethereum).
     */
    public static byte[] sha3(byte[] input) {
        return digest(new KeccakDigest(256), input);
    }

    /**
     * Standard SHA-256, 32 bytes.
     */
    public static byte[] sha256(byte[] input) {
        return digest(new SHA256Digest(), input);
    }

    private static byte[] digest(Digest digest, byte[] input) {
        // Hashes the whole array in one update; a null input throws.
        digest.update(input, 0, input.length);
        // 32 for both algorithms used here.
        byte[] out = new byte[digest.getDigestSize()];
        digest.doFinal(out, 0);
        return out;
    }
}
