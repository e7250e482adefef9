/*
 * Base for P2P messages whose getCommand maps the inherited code byte to a P2pMessageCodes value.
 */
package top.elnera.core.rpc.datatransfer.handshake;

import top.elnera.core.message.Message;

public abstract class P2pMessage extends Message {

	public P2pMessage() {
	}

	public P2pMessage(byte[] encoded) {

		super(encoded);
	}

	@Override
	public P2pMessageCodes getCommand() {
		return P2pMessageCodes.fromByte(code);
	}

}
