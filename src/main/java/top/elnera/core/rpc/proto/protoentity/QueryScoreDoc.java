/*
 * Holds the paging position of a search result (document id, score, shard index and sort index)
 * and converts it to and from the ScoreDoc protobuf message. Fields are set by the constructors or
 * overwritten by decode, which parse and the page codecs call; there are no setters.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

/**
 * 封装文档分数和分片索引的分页参数对象
 */
public class QueryScoreDoc implements ProtobufCodec  {

    private int doc; // 文档id
    private float score; // 当前文档分数
    private int shardIndex; // 分片索引
    private long sortIndex; // 排序索引

    public QueryScoreDoc(){}

    public QueryScoreDoc(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    /**
     * sortIndex stays 0 with this constructor and is still written on encode.
     */
    public QueryScoreDoc(int doc, float score, int shardIndex) {
        this.doc = doc;
        this.score = score;
        this.shardIndex = shardIndex;
    }

    public QueryScoreDoc(int doc, float score, int shardIndex, long sortIndex) {
        this.doc = doc;
        this.score = score;
        this.shardIndex = shardIndex;
        this.sortIndex = sortIndex;
    }

    @Override
    public byte[] encode() {
        return getScoreDocProto().toByteArray();
    }

    /**
     * All four fields are always set; for example new QueryScoreDoc(12, 1.5f, 0) round-trips
     * through encode and parse to doc 12, score 1.5, shardIndex 0, sortIndex 0.
     */
    public AllEntitySerializer.ScoreDoc getScoreDocProto(){
        return AllEntitySerializer.ScoreDoc.newBuilder()
                .setDoc(doc)
                .setScore(score)
                .setShardIndex(shardIndex)
                .setSortIndex(sortIndex)
                .build();
    }

    /**
     * Overwrites this object's fields and returns it for chaining; a null message returns null and
     * leaves the fields untouched.
     */
    public QueryScoreDoc decode(AllEntitySerializer.ScoreDoc scoreDoc) {
        if (scoreDoc == null) return null;
        doc = scoreDoc.getDoc();
        score = scoreDoc.getScore();
        shardIndex = scoreDoc.getShardIndex();
        sortIndex = scoreDoc.getSortIndex();
        return this;
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        AllEntitySerializer.ScoreDoc scoreDoc =  AllEntitySerializer.ScoreDoc.parseFrom(encode);
        decode(scoreDoc);
    }

    public int getDoc() {
        return doc;
    }

    public float getScore() {
        return score;
    }

    public int getShardIndex() {
        return shardIndex;
    }

    public long getSortIndex() {
        return sortIndex;
    }

    @Override
    public String toString() {
        return "QueryScoreDoc{" +
                "doc=" + doc +
                ", score=" + score +
                ", shardIndex=" + shardIndex +
                ", sortIndex=" + sortIndex +
                '}';
    }
}
