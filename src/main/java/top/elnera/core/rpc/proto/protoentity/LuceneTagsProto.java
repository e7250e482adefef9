/*
 * Holds one page of TagProto results and the QueryScoreDoc marking where the next page starts, and
 * converts them to and from the LuceneTags message. Tags travel nested inside a list message built
 * by ListTagProto, and the position travels as the target ScoreDoc.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.TagSerializer;

public class LuceneTagsProto implements ProtobufCodec {
    private List<TagProto> tagProtoList;
    private QueryScoreDoc lastIndex;

    /**
     * tagProtoList must be non-null before encoding; an empty list omits the tags field and a null
     * lastIndex omits the target.
     */
    @Override
    public byte[] encode() {
        List<TagSerializer.Tag> srlzList = new ArrayList<>();
        tagProtoList.forEach(v -> srlzList.add(v.getSerializer()));

        TagSerializer.LuceneTags.Builder builder = TagSerializer.LuceneTags.newBuilder();
        if (srlzList.size() > 0) {
            ListTagProto listTagProto = new ListTagProto();
            listTagProto.setProtoList(tagProtoList);
            builder.setTags(listTagProto.serialize());
        }
        if (lastIndex != null)
            builder.setTarget(lastIndex.getScoreDocProto());
        return builder.build().toByteArray();
    }

    /**
     * A missing tags field reads as an empty list and a missing target as a default ScoreDoc, so
     * after parse tagProtoList is empty rather than null and lastIndex is always a new object.
     */
    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        TagSerializer.LuceneTags srlz = TagSerializer.LuceneTags.parseFrom(encode);
        tagProtoList = new ArrayList<>();
        List<TagSerializer.Tag> srlzList = srlz.getTags().getTagsList();
        for(int i  = 0; srlzList != null && i < srlzList.size(); ++i){
            TagSerializer.Tag srlzObj = srlzList.get(i);
            TagProto obj = new TagProto();
            obj.parse(srlzObj.toByteArray());
            tagProtoList.add(obj);
        }
        lastIndex = new QueryScoreDoc();
        lastIndex.parse(srlz.getTarget().toByteArray());
    }

    public List<TagProto> getTagProtoList() {
        return tagProtoList;
    }

    public void setTagProtoList(List<TagProto> tagProtoList) {
        this.tagProtoList = tagProtoList;
    }

    public QueryScoreDoc getLastIndex() {
        return lastIndex;
    }

    public void setLastIndex(QueryScoreDoc lastIndex) {
        this.lastIndex = lastIndex;
    }

}
