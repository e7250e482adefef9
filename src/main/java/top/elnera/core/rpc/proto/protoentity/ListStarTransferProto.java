/*
 * Carries a list of StarTransferProto entries as one TransferSerializer.ListStarTransferProto
 * message. encode converts each entry with changeToSerializer and keeps list order. parse rebuilds
 * each entry by calling deSerSerializer on a new StarTransferProto.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.TransferSerializer;

public class ListStarTransferProto implements ProtobufCodec {

    private List<StarTransferProto> starTransferProtoList;

    public ListStarTransferProto() {
    }

    public ListStarTransferProto(List<StarTransferProto> list) {
        this.starTransferProtoList = list;
    }

    @Override
    public byte[] encode() {
        List<TransferSerializer.StarTransferProto> list = new ArrayList<>();
        // Iterates the list directly, so it must be non-null, set through the constructor or the
        // setter, before encode.
        for (StarTransferProto f : starTransferProtoList) {
            list.add(f.changeToSerializer());
        }
        return TransferSerializer.ListStarTransferProto.newBuilder().addAllStarTransferList(list).build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        TransferSerializer.ListStarTransferProto ftp = TransferSerializer.ListStarTransferProto.parseFrom(encode);
        // A new list is created only after parseFrom has succeeded, so a malformed buffer throws
        // and leaves the old list unchanged.
        this.starTransferProtoList = new ArrayList<>();
        for (TransferSerializer.StarTransferProto f : ftp.getStarTransferListList()) {
            // The object returned by deSerSerializer is what gets stored, not necessarily the
            // freshly constructed instance.
            starTransferProtoList.add(new StarTransferProto().deSerSerializer(f));
        }

    }

    public List<StarTransferProto> getStarTransferProtoList() {
        return starTransferProtoList;
    }

    public void setStarTransferProtoList(List<StarTransferProto> starTransferProtoList) {
        this.starTransferProtoList = starTransferProtoList;
    }
}
