package top.elnera.core.crypto;

import java.math.BigInteger;
import java.security.SecureRandom;

import org.spongycastle.asn1.x9.X9ECParameters;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.ec.CustomNamedCurves;
import org.spongycastle.crypto.params.ECDomainParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.crypto.signers.HMacDSAKCalculator;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.Arrays;
import org.spongycastle.util.BigIntegers;

/**
 * secp256k1 key pair. The node id is the public point as X||Y (64 bytes). A key built by
 * fromNodeId holds no private key.
 */
public class ECKey {
    public static final ECDomainParameters CURVE;
    private static final BigInteger HALF_CURVE_ORDER;
    private static final SecureRandom RANDOM = new SecureRandom();

    static {
        X9ECParameters params = CustomNamedCurves.getByName("secp256k1");
        CURVE = new ECDomainParameters(params.getCurve(), params.getG(), params.getN(), params.getH());
        HALF_CURVE_ORDER = params.getN().shiftRight(1);
    }

    private final BigInteger priv;
    private final ECPoint pub;

    /**
     * A random key.
     */
    public ECKey() {
        BigInteger d;
        do {
            d = new BigInteger(256, RANDOM);
        } while (d.signum() == 0 || d.compareTo(CURVE.getN()) >= 0);
        this.priv = d;
        this.pub = CURVE.getG().multiply(d).normalize();
    }

    private ECKey(BigInteger priv, ECPoint pub) {
        this.priv = priv;
        this.pub = pub;
    }

    public static ECKey fromPrivate(BigInteger privKey) {
        return new ECKey(privKey, CURVE.getG().multiply(privKey).normalize());
    }

    public static ECKey fromPrivate(byte[] privKeyBytes) {
        return fromPrivate(new BigInteger(1, privKeyBytes));
    }

    /**
     * Throws IllegalArgumentException when the id is not 64 bytes or not a point on the curve.
     */
    public static ECKey fromNodeId(byte[] nodeId) {
        byte[] encoded = Arrays.concatenate(new byte[]{4}, nodeId);
        return new ECKey(null, CURVE.getCurve().decodePoint(encoded));
    }

    public byte[] getNodeId() {
        byte[] encoded = pub.getEncoded(false);
        return Arrays.copyOfRange(encoded, 1, encoded.length);
    }

    public BigInteger getPrivKey() {
        return priv;
    }

    /**
     * 32 bytes, big-endian, zero-padded.
     */
    public byte[] getPrivKeyBytes() {
        return BigIntegers.asUnsignedByteArray(32, priv);
    }

    public ECPoint getPubKeyPoint() {
        return pub;
    }

    /**
     * Deterministic ECDSA (RFC 6979) over a 32-byte hash, with s in the lower half of the order.
     */
    public ECDSASignature sign(byte[] hash) {
        ECDSASigner signer = new ECDSASigner(new HMacDSAKCalculator(new SHA256Digest()));
        signer.init(true, new ECPrivateKeyParameters(priv, CURVE));
        BigInteger[] rs = signer.generateSignature(hash);
        BigInteger s = rs[1].compareTo(HALF_CURVE_ORDER) > 0 ? CURVE.getN().subtract(rs[1]) : rs[1];
        return new ECDSASignature(rs[0], s);
    }

    /**
     * A new key whose private key is (this private key + n) mod N.
     */
    public ECKey add(BigInteger n) {
        return fromPrivate(priv.add(n).mod(CURVE.getN()));
    }

    public static class ECDSASignature {
        public final BigInteger r;
        public final BigInteger s;

        public ECDSASignature(BigInteger r, BigInteger s) {
            this.r = r;
            this.s = s;
        }
    }
}
