/*
 * Carries one page of review search results plus the paging position where the next page starts,
 * and converts both to and from the LuceneReviews protobuf message. encode nests the reviews
 * through ListReviewProto and the position through QueryScoreDoc.getScoreDocProto. parse rebuilds
 * each ReviewProto by re-encoding its sub-message to bytes and handing them to ReviewProto.parse.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.ReviewSerializer;

public class LuceneReviewsProto implements ProtobufCodec {
    private List<ReviewProto> reviewProtoList;
    private QueryScoreDoc lastIndex;  // 下一页起始位置的查询参数值

    /**
     * reviewProtoList must be set before encoding, since forEach runs on it directly; an empty
     * list leaves the review list field unset, and a null lastIndex leaves the target unset.
     */
    @Override
    public byte[] encode() {
        List<ReviewSerializer.Review> srlzList = new ArrayList<>();
        reviewProtoList.forEach(v -> srlzList.add(v.getSerializer()));

        ReviewSerializer.LuceneReviews.Builder builder = ReviewSerializer.LuceneReviews.newBuilder();
        if (srlzList.size() > 0) {
            ListReviewProto listReviewProto = new ListReviewProto();
            listReviewProto.setProtoList(reviewProtoList);
            builder.setListReview(listReviewProto.serialize());
        }
        if (lastIndex != null)
            builder.setTarget(lastIndex.getScoreDocProto());
        return builder.build().toByteArray();
    }

    /**
     * Protobuf returns default instances for unset message fields, so a missing list reads as
     * empty and a missing target still parses.
     */
    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        ReviewSerializer.LuceneReviews  srlz = ReviewSerializer.LuceneReviews.parseFrom(encode);
        reviewProtoList = new ArrayList<>();
        List<ReviewSerializer.Review> srlzList = srlz.getListReview().getReviewList();
        for(int i  = 0; srlzList != null && i < srlzList.size(); ++i){
            ReviewSerializer.Review srlzObj = srlzList.get(i);
            ReviewProto obj = new ReviewProto();
            obj.parse(srlzObj.toByteArray());
            reviewProtoList.add(obj);
        }
        // lastIndex is replaced on every parse, so a page encoded with a null lastIndex comes back
        // non-null, with doc, score, shardIndex and sortIndex all zero.
        lastIndex = new QueryScoreDoc();
        lastIndex.parse(srlz.getTarget().toByteArray());
    }

    /**
     * 返回当前页查询出的数据
     */
    public List<ReviewProto> getReviewProtoList() {
        return reviewProtoList;
    }

    /**
     * 设置当前页查询出的数据
     */
    public void setReviewProtoList(List<ReviewProto> reviewProtoList) {
        this.reviewProtoList = reviewProtoList;
    }

    /**
     * 返回下一页数据查询时的参数信息 lastIndex
     */
    public QueryScoreDoc getLastIndex() {
        return lastIndex;
    }

    /**
     * 设置下一页数据查询时的参数信息 lastIndex
     */
    public void setLastIndex(QueryScoreDoc lastIndex) {
        this.lastIndex = lastIndex;
    }
}
