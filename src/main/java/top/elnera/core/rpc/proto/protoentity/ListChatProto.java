/*
 * Converts a list of ChatProto to and from a FriendSerializer.ListChat message. Encoding takes
 * each entry's message from getChat, and decoding re-parses each element's bytes into a new
 * ChatProto.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.FriendSerializer;

public class ListChatProto implements ProtobufCodec {

    private static final Logger logger = LoggerFactory.getLogger("core");

    public List<ChatProto> getChatProtos() {
        // A null list yields a new empty list that this object does not keep, so items added to it
        // are not seen by encode.
        if (chatProtos == null) return new ArrayList<>();
        return chatProtos;
    }

    private List<ChatProto> chatProtos;

    public ListChatProto(List<ChatProto> chatProtos) {
        this.chatProtos = chatProtos;
    }

    public ListChatProto() {
    }

    public ListChatProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    @Override
    public byte[] encode() {
        FriendSerializer.ListChat.Builder builder = FriendSerializer.ListChat.newBuilder();
        List<FriendSerializer.ChatMessage> listChat = new ArrayList<>();
        if (chatProtos != null) {
            chatProtos.forEach(v -> listChat.add(v.getChat()));
        }
        return builder.addAllListChat(listChat).build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        FriendSerializer.ListChat listChatProto = FriendSerializer.ListChat.parseFrom(encode);
        List<FriendSerializer.ChatMessage> listChat = listChatProto.getListChatList();
        // parse always replaces the list, even when the message holds no chats.
        chatProtos = new ArrayList<>();
        listChat.forEach(v -> {
            ChatProto chatProto = new ChatProto();
            try {
                chatProto.parse(v.toByteArray());
                chatProtos.add(chatProto);
            } catch (InvalidProtocolBufferException e) {
                // A chat that fails to parse is logged at info level and skipped, so the result
                // can have fewer entries than the message; for example, 3 chats with one bad entry
                // give 2.
                logger.info("", e);
            }
        });
    }

    @Override
    public String toString() {
        return "ListChatProto{" +
                "chatProtos=" + chatProtos +
                '}';
    }
}
