/*
 * Packs a list of BusinessProto into a BusinessSerializer.ListBusiness message and back; decoding
 * rebuilds each entry from the serialized bytes of its Business element.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.BusinessSerializer;

public class ListBusinessProto implements ProtobufCodec {

    private List<BusinessProto> protoList;

    @Override
    public byte[] encode() {
        BusinessSerializer.ListBusiness.Builder builder = BusinessSerializer.ListBusiness.newBuilder();
        List<BusinessSerializer.Business> seriaList = new ArrayList<BusinessSerializer.Business>();
        // The null check in the loop condition makes a null list encode as a message with no
        // businesses.
        for (int i = 0; protoList != null && i < protoList.size(); i++) {
            BusinessProto proto = protoList.get(i);
            seriaList.add(proto.getSerializer());
        }
        builder.addAllBusinesses(seriaList);
        return builder.build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        BusinessSerializer.ListBusiness businesses = BusinessSerializer.ListBusiness.parseFrom(encode);
        List<BusinessSerializer.Business> seriaList = businesses.getBusinessesList();
        // A fresh list replaces the old one; if one entry fails, parse throws and protoList keeps
        // only the entries decoded before it.
        protoList = new ArrayList<>();
        for (BusinessSerializer.Business business : seriaList) {
            BusinessProto proto = new BusinessProto();
            proto.parse(business.toByteArray());
            protoList.add(proto);
        }
    }

    public List<BusinessProto> getProtoList() {
        return protoList;
    }

    public void setProtoList(List<BusinessProto> protoList) {
        this.protoList = protoList;
    }
}
