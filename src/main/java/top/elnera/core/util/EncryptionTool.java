/*
 * ECIES encryption between nodes. Data is encrypted to the recipient's public key, recovered from
 * its node id, and decrypted with this node's own private key from RlpxProperties. IO and cipher
 * failures are logged and return null.
 */
package top.elnera.core.util;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.math.ec.ECPoint;

import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECIESCoder;
import top.elnera.core.crypto.ECKey;

public class EncryptionTool {

    private static final Logger log = LoggerFactory.getLogger("core");

    /**
     * 使用对方Node的公钥加密数据
     * @param toNodeId 对方NodeId
     * @param plaintext 明文（原始数据）
     * @return 加密后的数据
     */
    public static byte[] encrypt(byte[] toNodeId, byte[] plaintext){
        // The node id is turned into an EC public key point, and ECIESCoder.encryptSimple then
        // encrypts the plaintext for that point.
        ECPoint ecPoint = ECKey.fromNodeId(toNodeId).getPubKeyPoint();
        try {
            return ECIESCoder.encryptSimple(ecPoint, plaintext);
        } catch (IOException e) {
            log.error("", e);
        } catch (InvalidCipherTextException e) {
            log.error("", e);
        }
        return null;
    }

    /**
     * 发给别人的信息使用对方的nodeKey加密
     * @param toNodeId   目标NodeID
     * @param text  需要发送的信息
     */
    public static byte[] encrypt(byte[] toNodeId, String text) {
        try {
            // UTF-8 is fixed here rather than the platform default, so the bytes do not depend on
            // the sending machine.
            return encrypt(toNodeId, text.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            log.info("", e);
            return null;
        }
    }

    /**
     * 使用自己的私钥解密
     * @param cipher  密文（被推送的数据）
     * @return  解密后的数据
     */
    public static byte[] decrypt(byte[] cipher) {
        // Uses the local node key from the default RlpxProperties, so this only decrypts data
        // encrypted to this node's own id.
        ECKey ecKey = RlpxProperties.getDefault().getMyKey();
        return decrypt(ecKey.getPrivKey(), cipher);
    }

    public static byte[] decrypt(BigInteger privateKey, byte[] cipher) {
        try {
            return ECIESCoder.decryptSimple(privateKey, cipher);
        } catch (IOException e) {
            log.error("", e);
        } catch (InvalidCipherTextException e) {
            log.error("", e);
        }
        return null;
    }

}
