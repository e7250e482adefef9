package top.elnera.core.rpc.datatransfer.hanlder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.datatransfer.PeerClient;
import top.elnera.core.rpc.datatransfer.RpcMessageQueue;

public class ClientRpcDecoder extends ByteToMessageDecoder{

    private static final String PROTO_SIGN = "pb";

    private static final String TAG = "ClientRpcDecoder";

    private static final Logger log = LoggerFactory.getLogger("core");


    /**
     * Decode the from one {@link ByteBuf} to an other. This method will be called till either the input
     * {@link ByteBuf} has nothing to read when return from this method or till nothing was read from the input
     * {@link ByteBuf}.
     *
     * @param ctx the {@link ChannelHandlerContext} which this {@link ByteToMessageDecoder} belongs to
     * @param in  the {@link ByteBuf} from which to read data
     * @param out the {@link List} to which decoded messages should be added
     */
    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        try {
            decode2(ctx, in, out);
        } catch (Exception e) {
            e.printStackTrace();
            in.skipBytes(in.readableBytes());
            ctx.close();
        }
    }

    private void decode2(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) throws Exception {

        while (in.readableBytes() >= PROTO_SIGN.length() + 4) {
            //标记一下当前的readIndex的位置
            in.markReaderIndex();
            // 读取签名length(2)
            byte[] sign = new byte[PROTO_SIGN.length()];
            in.readBytes(sign);

            if (!PROTO_SIGN.equals(new String(sign))) {
                continue;
            }
            // 读取dataLength(4)
            int dataLength = in.readInt();
            // 读到的消息体长度不大于0，这是不应该出现的情况，抛出异常。
            if (dataLength <= 0) {
                throw new Exception("a  error dataLength occured while decoded!");
            }
            // 读到的消息体长度如果小于传送过来的消息长度，则resetReaderIndex. 这个配合markReaderIndex使用的。
            if (in.readableBytes() < dataLength) {
                in.resetReaderIndex();
                break;
            }

            // 读取data数据
            byte[] content = new byte[dataLength];
            in.readBytes(content);
            ByteBuf newMsg = Unpooled.buffer(content.length);
            newMsg.writeBytes(content);
            out.add(newMsg);
        }
    }
    
    /**
    * 客户端断开连接
    */
    @Override
    public void channelInactive(ChannelHandlerContext ctx) {
       String remoteAddr = ctx.channel().remoteAddress().toString();
       System.err.println("ChannelInActive------与" + ctx.channel().remoteAddress() + " 连接的通道已断开------");
       PeerClient.getInstance().removeChannel(remoteAddr.substring(1));
       RpcMessageQueue.getInstance().removeCallBackByAddr(ctx.channel().remoteAddress());
    }

    
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {

    	System.err.println("ClientRpcDecoder--exceptionCaught-->"+cause);
    	String host = ctx.channel().remoteAddress().toString().substring(1);
    	
    	PeerClient.getInstance().removeChannel(host);
    	ctx.close();
    }


}
