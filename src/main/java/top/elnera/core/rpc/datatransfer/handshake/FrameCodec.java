/*
 * One instance per connection encrypts and authenticates frames in both directions. The
 * constructor derives the shared secret and four keys. writeFrame and readFrame each advance their
 * own CTR stream and frame counter, so both peers must process frames in the same order. The
 * initiator sends with keys 1 and 3 and the responder with 2 and 4, so each side's outgoing keys
 * match the other side's incoming keys.
 */
package top.elnera.core.rpc.datatransfer.handshake;

import io.netty.buffer.ByteBuf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;

import org.spongycastle.crypto.digests.SHA256Digest;
import org.spongycastle.crypto.engines.AESEngine;
import org.spongycastle.crypto.macs.HMac;
import org.spongycastle.crypto.modes.SICBlockCipher;
import org.spongycastle.crypto.params.KeyParameter;
import org.spongycastle.crypto.params.ParametersWithIV;
import org.spongycastle.math.ec.ECPoint;
import org.spongycastle.util.Arrays;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;
import top.elnera.core.rpc.datatransfer.TcpConfig;

/**
 * Frames exchanged after auth and ack: int32 body length, body = AES-256-CTR(int32 type ‖ payload),
 * then HMAC-SHA256(frame number ‖ length ‖ body). The secret is Keccak-256(ECDH of the two static
 * keys ‖ initiator nonce ‖ responder nonce); each direction has its own cipher and MAC key derived
 * from it, and its cipher stream runs on across frames.
 */
public class FrameCodec {
    private static final int MAC_SIZE = 32;
    /**
     * Read once at construction; the limit covers the body, that is type plus payload.
     */
    private final int maxFrameSize = TcpConfig.getDefault().rlpxMaxFrameSize();
    private final SICBlockCipher enc;
    private final SICBlockCipher dec;
    private final byte[] egressMac;
    private final byte[] ingressMac;
    /**
     * Frame numbers are fed into the MAC, so a reordered, dropped or replayed frame fails the
     * check.
     */
    private long egressCount;
    private long ingressCount;

    public FrameCodec(ECKey myKey, byte[] remoteNodeId, byte[] initiatorNonce, byte[] responderNonce, boolean initiator) {
        // ECDH: the remote public point times our private key gives the same point on both sides;
        // only its X coordinate is used. fromNodeId throws for a malformed remote id.
        ECPoint shared = ECKey.fromNodeId(remoteNodeId).getPubKeyPoint().multiply(myKey.getPrivKey()).normalize();
        byte[] secret = HashUtil.sha3(Arrays.concatenate(shared.getAffineXCoord().getEncoded(), initiatorNonce, responderNonce));
        // The initiator's sending cipher, n = 1, is the responder's receiving cipher, and the
        // reverse for n = 2.
        enc = cipher(secret, initiator ? 1 : 2);
        dec = cipher(secret, initiator ? 2 : 1);
        egressMac = derive(secret, initiator ? 3 : 4);
        ingressMac = derive(secret, initiator ? 4 : 3);
    }

    public static class Frame {
        private final int type;
        private final byte[] payload;

        public Frame(int type, byte[] payload) {
            this.type = type;
            this.payload = payload;
        }

        public int getType() {
            return type;
        }

        public byte[] getPayload() {
            return payload;
        }
    }

    public void writeFrame(Frame frame, ByteBuf out) throws IOException {
        // The body is a 4-byte type followed by the payload: a 10-byte payload gives a 14-byte
        // body and 4 + 14 + 32 = 50 bytes on the wire.
        byte[] body = ByteBuffer.allocate(4 + frame.payload.length).putInt(frame.type).put(frame.payload).array();
        // Checked before encrypting, so a rejected frame does not advance the cipher stream or the
        // counter.
        if (body.length > maxFrameSize) throw new IOException("frame too large: " + body.length);
        // Encrypts in place.
        enc.processBytes(body, 0, body.length, body, 0);
        // The MAC covers the ciphertext, and the counter moves on only after this frame's MAC is
        // computed.
        out.writeInt(body.length).writeBytes(body).writeBytes(mac(egressMac, egressCount++, body));
    }

    /**
     * The next frame, or null while it is incomplete (it stays unread). Reads one frame at a time,
     * as other data may follow it. A bad length or MAC throws.
     */
    public Frame readFrame(ByteBuf in) throws IOException {
        if (in.readableBytes() < 4) return null;
        // getInt peeks without moving the reader index, so an incomplete frame can be read again
        // once more bytes arrive.
        int len = in.getInt(in.readerIndex());
        // At least 4, because every body holds the type field.
        if (len < 4 || len > maxFrameSize) throw new IOException("bad frame length: " + len);
        if (in.readableBytes() < 4 + len + MAC_SIZE) return null;
        byte[] body = new byte[len];
        byte[] mac = new byte[MAC_SIZE];
        in.skipBytes(4).readBytes(body).readBytes(mac);
        // Compared in constant time before decrypting, so unauthenticated bytes never reach the
        // cipher.
        if (!MessageDigest.isEqual(mac, mac(ingressMac, ingressCount++, body))) throw new IOException("frame MAC mismatch");
        // The stream advances by exactly the bytes the sender encrypted, which keeps both sides'
        // counters aligned.
        dec.processBytes(body, 0, len, body, 0);
        return new Frame(ByteBuffer.wrap(body).getInt(), Arrays.copyOfRange(body, 4, len));
    }

    private static byte[] derive(byte[] secret, int n) {
        // Keccak-256 of the secret followed by the byte n gives a 32-byte key, used as an AES-256
        // key or an HMAC key.
        return HashUtil.sha3(Arrays.append(secret, (byte) n));
    }

    private static SICBlockCipher cipher(byte[] secret, int n) {
        SICBlockCipher c = new SICBlockCipher(new AESEngine());
        // The IV is all zeros; each direction has its own key, and the stream continues across
        // frames rather than restarting.
        c.init(true, new ParametersWithIV(new KeyParameter(derive(secret, n)), new byte[16]));
        return c;
    }

    private static byte[] mac(byte[] key, long count, byte[] body) {
        HMac hmac = new HMac(new SHA256Digest());
        hmac.init(new KeyParameter(key));
        // A 12-byte big-endian header: the 8-byte frame number followed by the 4-byte body length.
        byte[] head = ByteBuffer.allocate(12).putLong(count).putInt(body.length).array();
        hmac.update(head, 0, head.length);
        hmac.update(body, 0, body.length);
        byte[] out = new byte[MAC_SIZE];
        hmac.doFinal(out, 0);
        return out;
    }
}
