/*
 * Encrypts a byte array to a secp256k1 public point and decrypts it with the matching private key.
 * Both methods build a fresh IESEngine from the same components and parameters. They differ only
 * in how the ephemeral key is handled: encrypt generates one and writes it out, decrypt parses it
 * back from the input.
 */
package top.elnera.core.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.Arrays;

import org.spongycastle.crypto.BufferedBlockCipher;
import org.spongycastle.crypto.CipherParameters;
import org.spongycastle.crypto.InvalidCipherTextException;
import org.spongycastle.crypto.agreement.ECDHBasicAgreement;
import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.engines.IESEngine;
import org.spongycastle.crypto.generators.ECKeyPairGenerator;
import org.spongycastle.crypto.generators.EphemeralKeyPairGenerator;
import org.spongycastle.crypto.generators.KDF2BytesGenerator;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.modes.SICBlockCipher;
import org.spongycastle.crypto.params.ECKeyGenerationParameters;
import org.spongycastle.crypto.params.ECPrivateKeyParameters;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.params.IESWithCipherParameters;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.crypto.parsers.ECIESPublicKeyParser;
import org.spongycastle.math.ec.ECPoint;

/**
 * ECIES on secp256k1: ephemeral key, ECDH, KDF2(SHA-256), AES-128-CTR and HMAC-SHA256.
 * Output: IV (16) || ephemeral public key (65, uncompressed) || ciphertext || MAC (32).
 * A wrong key or altered data fails the MAC check with InvalidCipherTextException.
 */
public class ECIESCoder {
    /**
     * Equals the AES block size, and is also the offset at which the IES part of the output
     * starts.
     */
    private static final int IV_SIZE = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private ECIESCoder() {
    }

    public static byte[] encryptSimple(ECPoint pub, byte[] plaintext) throws IOException, InvalidCipherTextException {
        // A fresh IV and ephemeral key on every call make two encryptions of the same plaintext
        // differ.
        byte[] iv = new byte[IV_SIZE];
        RANDOM.nextBytes(iv);
        ECKeyPairGenerator generator = new ECKeyPairGenerator();
        generator.init(new ECKeyGenerationParameters(ECKey.CURVE, RANDOM));
        IESEngine engine = makeEngine();
        // The engine places the ephemeral key, encoded uncompressed, in front of the ciphertext.
        engine.init(new ECPublicKeyParameters(pub, ECKey.CURVE), params(iv), new EphemeralKeyPairGenerator(generator,
                key -> ((ECPublicKeyParameters) key).getQ().getEncoded(false)));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(iv);
        // For a 10-byte plaintext the output is 16 + 65 + 10 + 32 = 123 bytes.
        out.write(engine.processBlock(plaintext, 0, plaintext.length));
        return out.toByteArray();
    }

    public static byte[] decryptSimple(BigInteger privKey, byte[] cipher) throws IOException, InvalidCipherTextException {
        IESEngine engine = makeEngine();
        // The IV is read back from the first 16 bytes, and the parser reads the 65-byte ephemeral
        // key that follows.
        engine.init(new ECPrivateKeyParameters(privKey, ECKey.CURVE), params(Arrays.copyOf(cipher, IV_SIZE)),
                new ECIESPublicKeyParser(ECKey.CURVE));
        // The engine checks the MAC before it returns any plaintext.
        return engine.processBlock(cipher, IV_SIZE, cipher.length - IV_SIZE);
    }

    private static IESEngine makeEngine() {
        // A new engine on each call, so concurrent calls share only the SecureRandom.
        return new IESEngine(new ECDHBasicAgreement(), new KDF2BytesGenerator(new SHA256Digest()),
                new HMac(new SHA256Digest()), new BufferedBlockCipher(new SICBlockCipher(new AESEngine())));
    }

    private static CipherParameters params(byte[] iv) {
        // No derivation or encoding vectors; a 256-bit MAC key and a 128-bit AES key, both drawn
        // from the KDF2 output.
        return new ParametersWithIV(new IESWithCipherParameters(null, null, 256, 128), iv);
    }
}
