/*
 * Converts a list of FileTransferProto to and from a TransferSerializer.ListFileTransferProto
 * message. Each transfer is carried as the full message from FileTransferProto rather than as its
 * split key and value.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.TransferSerializer;

public class ListFileTransferProto implements ProtobufCodec {


    private List<FileTransferProto> fileTransferProtosList;

    public List<FileTransferProto> getFileTransferProtosList() {
        return fileTransferProtosList;
    }

    public void setFileTransferProtosList(List<FileTransferProto> fileTransferProtosList) {
        this.fileTransferProtosList = fileTransferProtosList;
    }

    public ListFileTransferProto() {
    }

    public ListFileTransferProto(List<FileTransferProto> list) {
        this.fileTransferProtosList = list;
    }

    @Override
    public byte[] encode() {
        List<TransferSerializer.FileTransferProto> list = new ArrayList<>();
        // The list must be set first, and each entry must have its fileBlockKey set, since
        // getFileTransferProto builds the full message.
        for (FileTransferProto f : fileTransferProtosList) {
            list.add(f.getFileTransferProto());
        }
        return TransferSerializer.ListFileTransferProto.newBuilder().addAllFileTransferList(list).build().toByteArray();
    }

    @Override
    public void parse(byte[] data) throws InvalidProtocolBufferException {
        TransferSerializer.ListFileTransferProto ftp = TransferSerializer.ListFileTransferProto.parseFrom(data);
        this.fileTransferProtosList = new ArrayList<>();
        for (TransferSerializer.FileTransferProto f : ftp.getFileTransferListList()) {
            // DeSerSerializer fills the new object and returns it, so each element decodes in one
            // expression; parse replaces any earlier list.
            fileTransferProtosList.add(new FileTransferProto().DeSerSerializer(f));
        }
    }
}
