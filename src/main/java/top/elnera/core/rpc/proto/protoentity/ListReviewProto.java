/*
 * Bundles ReviewProto items into a ReviewSerializer.ListReview message. serialize builds the
 * message from each item's getSerializer result and returns the message object itself, so callers
 * can embed it in another message; encode is just its byte form. parse rebuilds every item by
 * feeding that item's own bytes into ReviewProto.parse.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.ReviewSerializer;

public class ListReviewProto implements ProtobufCodec {

    private List<ReviewProto> protoList;

    public ListReviewProto(List<ReviewProto> protoList) {
        this.protoList = protoList;
    }

    public ListReviewProto() {
    }

    public List<ReviewProto> getProtoList() {
        return protoList;
    }

    public void setProtoList(List<ReviewProto> protoList) {
        this.protoList = protoList;
    }

    @Override
    public byte[] encode() {
        return serialize().toByteArray();
    }

    public ReviewSerializer.ListReview serialize() {
        ReviewSerializer.ListReview.Builder builder = ReviewSerializer.ListReview.newBuilder();
        List<ReviewSerializer.Review> serializerList = new ArrayList<>();
        // A null protoList gives a message with no entries rather than an exception.
        if (protoList != null) {
            protoList.forEach(proto -> serializerList.add(proto.getSerializer()));
        }
        builder.addAllReview(serializerList);

        return builder.build();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        ReviewSerializer.ListReview serializer = ReviewSerializer.ListReview.parseFrom(encode);
        List<ReviewSerializer.Review> contentCheckList = serializer.getReviewList();
        // A fresh list is assigned only after parseFrom succeeds, so a malformed buffer leaves the
        // previous list in place. An exception from an item's parse propagates out of this method,
        // leaving protoList with only the items read before it.
        protoList = new ArrayList<>();
        for (ReviewSerializer.Review contentCheck : contentCheckList) {
            ReviewProto proto = new ReviewProto();
            proto.parse(contentCheck.toByteArray());

            protoList.add(proto);
        }
    }

    @Override
    public String toString() {
        return "ListReviewProto{" +
                "protoList=" + protoList +
                '}';
    }
}
