package top.elnera.core.util;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.spongycastle.asn1.ASN1Encodable;
import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.DERSequence;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;

/**
 * Signatures are ECDSA over the Keccak-256 (HashUtil.sha3) of the data, DER-encoded as
 * SEQUENCE { INTEGER r, INTEGER s }.
 */
public class Utils {

    private Utils() {
    }

    public static byte[] signatureByECKey(ECKey ecKey, byte[] data) throws IOException {
        return signatureToBytes(ecKey.sign(HashUtil.sha3(data)));
    }

    public static byte[] signatureByECKey(ECKey ecKey, String data) throws IOException {
        return signatureByECKey(ecKey, data.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Signs with this node's private key + 1, the key of a nebula this account manages.
     */
    public static byte[] signatureByAddOne(byte[] data) throws IOException {
        return signatureByECKey(RlpxProperties.getDefault().getMyKey().add(BigInteger.ONE), data);
    }

    public static byte[] signatureToBytes(ECKey.ECDSASignature signature) throws IOException {
        return new DERSequence(new ASN1Encodable[]{new ASN1Integer(signature.r), new ASN1Integer(signature.s)}).getEncoded();
    }

    /**
     * The first 8 hex characters of the id.
     */
    public static String getNodeIdShort(byte[] nodeId) {
        return getNodeIdShort(Hex.toHexString(nodeId));
    }

    public static String getNodeIdShort(String nodeId) {
        return nodeId.substring(0, Math.min(8, nodeId.length()));
    }

    public static String genRandomString() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
