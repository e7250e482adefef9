/*
 * Encodes a list of ChatFriendProto as a FriendSerializer.ListChatFriend message and decodes it
 * back. The list starts empty, and parse adds to whatever list the object already holds. Parsing
 * twice into the same object therefore yields both sets of friends.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.FriendSerializer;

public class ListChatFriendProto implements ProtobufCodec {

    private static final Logger logger = LoggerFactory.getLogger("core");

    /**
     * Starts as an empty list so parse can append without a null check; setting it to null through
     * the constructor or setter makes parse throw NullPointerException.
     */
    private List<ChatFriendProto> friendProtoList = new ArrayList<ChatFriendProto>();

    public ListChatFriendProto() {
    }

    public ListChatFriendProto(List<ChatFriendProto> friendProtoList) {
        this.friendProtoList = friendProtoList;
    }

    public ListChatFriendProto(byte[] obj) throws InvalidProtocolBufferException {
        parse(obj);
    }

    @Override
    public byte[] encode() {
        FriendSerializer.ListChatFriend.Builder builder = FriendSerializer.ListChatFriend.newBuilder();
        List<FriendSerializer.ChatFriend> list = new ArrayList<>();
        // A null list encodes as a message with no friends.
        if (this.friendProtoList != null) {
            this.friendProtoList.forEach(v -> {
                list.add(v.serialize());
            });
        }
        return builder.addAllListChatFriend(list).build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        FriendSerializer.ListChatFriend listChatFriend = FriendSerializer.ListChatFriend.parseFrom(encode);
        List<FriendSerializer.ChatFriend> listChatFriendList = listChatFriend.getListChatFriendList();
        // The catch rethrows the exception unchanged; friends parsed before a bad entry stay in
        // the list.
        try {
            for (FriendSerializer.ChatFriend v : listChatFriendList) {
                ChatFriendProto f = new ChatFriendProto();
                f.parse(v.toByteArray());
                this.friendProtoList.add(f);
            }
        } catch (InvalidProtocolBufferException e) {
            throw e;
        }
    }

    public List<ChatFriendProto> getFriendProtoList() {
        return friendProtoList;
    }

    public void setFriendProtoList(List<ChatFriendProto> friendProtoList) {
        this.friendProtoList = friendProtoList;
    }

    @Override
    public String toString() {
        return "ListChatFriendProto{" +
                "friendProtoList=" + friendProtoList +
                '}';
    }
}
