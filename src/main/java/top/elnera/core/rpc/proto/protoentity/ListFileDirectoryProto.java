/*
 * Converts a list of FileDirectoryProto to and from an AllEntitySerializer.ListFileDireProto
 * message. The list can be set only through the constructor or by parse, as there is no setter.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

public class ListFileDirectoryProto implements ProtobufCodec {

    private List<FileDirectoryProto> listFileDirectoryProto;

    public ListFileDirectoryProto() {
    }

    public ListFileDirectoryProto(List<FileDirectoryProto> list) {
        this.listFileDirectoryProto = list;
    }

    public List<FileDirectoryProto> getListFileDirectoryProto() {
        return listFileDirectoryProto;
    }

    @Override
    public byte[] encode() {
        List<AllEntitySerializer.FileDireProto> protoList = new ArrayList<>();
        // The list must be non-null here, so an instance made with the no-argument constructor
        // must parse before it can encode.
        for (FileDirectoryProto f : listFileDirectoryProto) {
            protoList.add(f.getFileDireProto());
        }
        return AllEntitySerializer.ListFileDireProto.newBuilder().addAllFileDirList(protoList).build().toByteArray();
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        AllEntitySerializer.ListFileDireProto listFileDireProto = AllEntitySerializer.ListFileDireProto.parseFrom(data);
        // Each parse starts a new list, so earlier entries are dropped.
        this.listFileDirectoryProto = new ArrayList<>();
        for (AllEntitySerializer.FileDireProto f : listFileDireProto.getFileDirListList()) {
            listFileDirectoryProto.add(new FileDirectoryProto().getFileDirectoryProto(f));
        }
    }

}
