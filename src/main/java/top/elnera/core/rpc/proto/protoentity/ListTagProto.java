/*
 * Converts a list of TagProto items to and from a TagSerializer.Tags message. serialize builds the
 * message from each item's getSerializer result, and encode returns its bytes. parse rebuilds each
 * TagProto from the bytes of its wire item. No constructor takes the list, so callers fill it
 * through setProtoList before encoding.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.TagSerializer;

public class ListTagProto implements ProtobufCodec {

    private List<TagProto> protoList;

    @Override
    public byte[] encode() {
        return serialize().toByteArray();
    }

    public TagSerializer.Tags serialize(){
        TagSerializer.Tags.Builder builder = TagSerializer.Tags.newBuilder();
        List<TagSerializer.Tag> seriaList = new ArrayList<>();

        // The null check sits in the loop condition, so a null protoList yields an empty Tags
        // message.
        for(int i = 0;protoList != null && i < protoList.size();i++){
            TagProto proto = protoList.get(i);
            seriaList.add(proto.getSerializer());
        }
        builder.addAllTags(seriaList);
        return builder.build();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        TagSerializer.Tags listSerializer = TagSerializer.Tags.parseFrom(encode);
        List<TagSerializer.Tag> seriaList = listSerializer.getTagsList();
        // The list is replaced only after the outer message parses. A failing item throws out of
        // parse, leaving the items read before it in the list.
        protoList = new ArrayList<>();

        for(TagSerializer.Tag serializer:seriaList){
            TagProto proto = new TagProto();
            proto.parse(serializer.toByteArray());
            protoList.add(proto);
        }
    }

    public List<TagProto> getProtoList() {
        return protoList;
    }

    public void setProtoList(List<TagProto> protoList) {
        this.protoList = protoList;
    }
}
