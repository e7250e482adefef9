/*
 * Frames each outbound ByteBuf as the signature "pb", then a 4-byte big-endian payload length,
 * then the payload, which is the layout ClientRpcDecoder reads back.
 */
package top.elnera.core.rpc.datatransfer.hanlder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToMessageEncoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CustomerEncoder extends MessageToMessageEncoder<ByteBuf>{

	private static final String PROTO_SIGN = "pb";

	private static final Logger log = LoggerFactory.getLogger("tcp");

	@Override
	protected void encode(ChannelHandlerContext ctx, ByteBuf msg, List<Object> out) throws Exception {
		
		byte[] oldData = new byte[msg.readableBytes()];
		msg.readBytes(oldData);
		// Capacity is exact: 2 signature bytes, 4 length bytes and the payload, so a 10-byte
		// payload becomes a 16-byte frame.
		ByteBuf newData = Unpooled.buffer(PROTO_SIGN.length() + oldData.length + 4);
		newData.writeBytes(PROTO_SIGN.getBytes());
		newData.writeInt(oldData.length);
		newData.writeBytes(oldData);
		
		out.add(newData);
	}

}
