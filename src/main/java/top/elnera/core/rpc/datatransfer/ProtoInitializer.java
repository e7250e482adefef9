/*
 * Installs protobuf wire handlers on a Netty pipeline. Outbound writes from the pipeline tail meet
 * ProtobufEncoder first, then the varint length prepender, then CustomerEncoder. Inbound bytes are
 * split by varint length and parsed as RpcMessage.
 */
package top.elnera.core.rpc.datatransfer;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import top.elnera.core.rpc.datatransfer.hanlder.CustomerEncoder;
import top.elnera.core.rpc.proto.protoserializer.RpcMessageSerializer;

public class ProtoInitializer {
    private static void initEncodeHandler(ChannelPipeline pipeline) {
        pipeline.addLast("CustomerEncoder",new CustomerEncoder());
        pipeline.addLast("ProtobufVarint32LengthFieldPrepender",new ProtobufVarint32LengthFieldPrepender());
        pipeline.addLast("ProtobufEncoder",new ProtobufEncoder());
    }

    private static void initDecodeHandler(ChannelPipeline pipeline) {
        pipeline.addLast("ProtobufVarint32FrameDecoder",new ProtobufVarint32FrameDecoder());
        // Every frame is parsed as RpcMessage, so this pipeline delivers no other message type.
        pipeline.addLast("ProtobufDecoder", new ProtobufDecoder(RpcMessageSerializer.RpcMessage.getDefaultInstance()));
    }

    /**
     * The given handler is added last, so it receives RpcMessage objects that are already parsed;
     * clientAddHandler is the same setup without it.
     */
    public static void initRpcHandler(ChannelPipeline pipeline, ChannelHandler HandleRpcMessageHandler) {
        initEncodeHandler(pipeline);
        initDecodeHandler(pipeline);
        pipeline.addLast("HandleRpcMessageHandler",HandleRpcMessageHandler);
    }

    public static void clientAddHandler(ChannelPipeline pipeline) {
        initEncodeHandler(pipeline);
        initDecodeHandler(pipeline);
    }
}
