/*
 * Moves a hello between its fields and its bytes. The byte constructor parses a received payload,
 * the field constructor holds what this node sends, and getEncoded writes the same layout once and
 * keeps it in encoded. HandShakeHandler parses the peer's hello from a frame payload and matches
 * getPeerId against the node id it dialled.
 */
package top.elnera.core.rpc.datatransfer.handshake;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

/**
 * The first frame each side sends: p2p version, client id, capabilities and the sender's node id.
 * Encoded as version (byte), client id (UTF), capability count (byte) and UTFs, node id (64 bytes).
 */
public class HelloMessage extends P2pMessage {
    private static final byte HELLO = 0x00; // P2pMessageCodes.HELLO

    private int p2pVersion;
    private String clientId;
    private List<String> capabilities = new ArrayList<>();
    /**
     * Lowercase hex of the 64-byte node id, so 128 characters once parsed.
     */
    private String peerId;

    public HelloMessage(byte[] encoded) throws IOException {
        super(encoded);
        // Set here so that HandShakeHandler's check of the frame type against getCode() expects
        // 0x00.
        code = HELLO;
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(encoded));
        p2pVersion = in.readUnsignedByte();
        clientId = in.readUTF();
        // The count is one unsigned byte, 0 to 255. A payload that ends early throws EOFException,
        // and any trailing bytes are ignored.
        for (int n = in.readUnsignedByte(); n > 0; n--) {
            capabilities.add(in.readUTF());
        }
        byte[] id = new byte[64];
        in.readFully(id);
        peerId = Hex.toHexString(id);
        parsed = true;
    }

    public HelloMessage(int p2pVersion, String clientId, List<String> capabilities, String peerId) {
        code = HELLO;
        this.p2pVersion = p2pVersion;
        this.clientId = clientId;
        this.capabilities.addAll(capabilities);
        // peerId must be 128 hex characters, because getEncoded writes its decoded bytes and the
        // parser reads back exactly 64.
        this.peerId = peerId;
        parsed = true;
    }

    public String getPeerId() {
        return peerId;
    }

    @Override
    public byte[] getEncoded() {
        // Built only on the first call after the field constructor. writeUTF gives each string a
        // two-byte length, which readUTF in the parser expects.
        if (encoded == null) {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                DataOutputStream out = new DataOutputStream(bytes);
                out.writeByte(p2pVersion);
                out.writeUTF(clientId);
                out.writeByte(capabilities.size());
                for (String cap : capabilities) {
                    out.writeUTF(cap);
                }
                out.write(Hex.decode(peerId));
                encoded = bytes.toByteArray();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return encoded;
    }

    /**
     * A hello expects no answer message.
     */
    @Override
    public Class<?> getAnswerMessage() {
        return null;
    }

    @Override
    public String toString() {
        return "[HELLO p2pVersion=" + p2pVersion + " clientId=" + clientId + " caps=" + capabilities
                + " peerId=" + peerId + "]";
    }
}
