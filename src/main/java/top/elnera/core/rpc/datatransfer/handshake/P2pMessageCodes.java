/*
 * Names the p2p frame codes, and fromByte maps a received byte back to its name.
 */
package top.elnera.core.rpc.datatransfer.handshake;

public enum P2pMessageCodes {
    HELLO(0x00),
    DISCONNECT(0x01),
    PING(0x02),
    PONG(0x03);

    private final int cmd;

    P2pMessageCodes(int cmd) {
        this.cmd = cmd;
    }

    /**
     * Null for a code not listed here.
     */
    public static P2pMessageCodes fromByte(byte code) {
        for (P2pMessageCodes c : values()) {
            // code is signed, so bytes 0x80 and up are negative and match no entry.
            if (c.cmd == code) {
                return c;
            }
        }
        return null;
    }
}
