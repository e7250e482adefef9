/*
 * Builds a Message from a command code byte and its encoded bytes.
 */
package top.elnera.core.rpc.datatransfer.handshake;

import top.elnera.core.message.Message;

public interface MessageFactory {

    Message create(byte code, byte[] encoded);

}
