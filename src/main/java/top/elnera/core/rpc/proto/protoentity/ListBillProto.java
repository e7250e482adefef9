/*
 * Wraps a list of BillProto as one BillSerializer.Bills message. Each entry is encoded through its
 * serializer, and each is decoded back by re-parsing the bill's own bytes.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.serializer.BillSerializer;

public class ListBillProto implements ProtobufCodec {

    private List<BillProto> protoList;

    @Override
    public byte[] encode() {
        BillSerializer.Bills.Builder builder = BillSerializer.Bills.newBuilder();
        List<BillSerializer.Bill> seriaList = new ArrayList<BillSerializer.Bill>();
        // The null check in the loop condition makes a null list encode as an empty Bills message.
        for (int i = 0; protoList != null && i < protoList.size(); i++) {
            BillProto proto = protoList.get(i);
            seriaList.add(proto.getSerializer());
        }
        builder.addAllBills(seriaList);
        return builder.build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        BillSerializer.Bills bills = BillSerializer.Bills.parseFrom(encode);
        List<BillSerializer.Bill> seriaList = bills.getBillsList();
        // parse replaces any earlier list; each Bill is turned back into bytes so BillProto.parse
        // can decode it.
        protoList = new ArrayList<>();
        for (BillSerializer.Bill bill : seriaList) {
            BillProto proto = new BillProto();
            proto.parse(bill.toByteArray());
            protoList.add(proto);
        }
    }

    public List<BillProto> getProtoList() {
        return protoList;
    }

    public void setProtoList(List<BillProto> protoList) {
        this.protoList = protoList;
    }
}
