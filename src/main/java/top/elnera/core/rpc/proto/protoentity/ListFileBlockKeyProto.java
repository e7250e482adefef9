/*
 * Converts a list of FileBlockKeyProto to and from an AllEntitySerializer.ListFileBlockKeyProto
 * message. Encoding uses each entry's changeToFileBlockKeyProto, and decoding calls
 * getFileBlockKeyObjProto on a new instance.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

public class ListFileBlockKeyProto implements ProtobufCodec {
    private Logger logger = LoggerFactory.getLogger("protobuf");

    /**
     * Package-private, so classes in this package can read and replace it directly.
     */
    List<FileBlockKeyProto> list;

    public ListFileBlockKeyProto() {
    }

    public ListFileBlockKeyProto(List<FileBlockKeyProto> list) {
        this.list = list;
    }

    public ListFileBlockKeyProto(byte[] obj) throws InvalidProtocolBufferException {
        this.parse(obj);
    }

    @Override
    public byte[] encode() {
        List<AllEntitySerializer.FileBlockKeyProto> protoList = new ArrayList<>();
        // list must be set before encoding, because this loop has no null check.
        for (FileBlockKeyProto f : list) {
            protoList.add(f.changeToFileBlockKeyProto());
        }
        return AllEntitySerializer.ListFileBlockKeyProto.newBuilder()
                .addAllFileBlockKeyList(protoList).build().toByteArray();
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        AllEntitySerializer.ListFileBlockKeyProto lfbk = AllEntitySerializer.ListFileBlockKeyProto.parseFrom(data);
        List<AllEntitySerializer.FileBlockKeyProto> protoList = lfbk.getFileBlockKeyListList();
        // Replaced on each parse; the entry kept is whatever getFileBlockKeyObjProto returns.
        list = new ArrayList<>();
        for (AllEntitySerializer.FileBlockKeyProto f : protoList) {
            list.add(new FileBlockKeyProto().getFileBlockKeyObjProto(f));
        }
    }

    public List<FileBlockKeyProto> getList() {
        return list;
    }

    public void setList(List<FileBlockKeyProto> list) {
        this.list = list;
    }
}
