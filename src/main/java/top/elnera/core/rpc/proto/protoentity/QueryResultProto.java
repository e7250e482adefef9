/*
 * Carries one page of query results as a list of FileBlockKeyProto entries plus the QueryScoreDoc
 * marking where the next page starts, and converts them to and from the AllEntitySerializer
 * QueryResultProto message. Each entry is converted by changeToFileBlockKeyProto on encode and
 * rebuilt by getFileBlockKeyObjProto on parse, while the paging position goes through
 * getScoreDocProto and decode.
 */
package top.elnera.core.rpc.proto.protoentity;

import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.List;

import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;

/**
 * 查询结果：分页参数和文件块键列表
 */
public class QueryResultProto implements ProtobufCodec {
    /**
     * Parses at construction, so bad bytes make the constructor throw.
     */
    public QueryResultProto(byte[] encode) throws InvalidProtocolBufferException {
        parse(encode);
    }

    public void setQueryScoreDoc(QueryScoreDoc queryScoreDoc) {
        this.queryScoreDoc = queryScoreDoc;
    }

    public void setListFbk(List<FileBlockKeyProto> listFbk) {
        this.listFbk = listFbk;
    }

    public QueryResultProto(QueryScoreDoc scoreDoc, List<FileBlockKeyProto> listFbk) {
        this.queryScoreDoc = scoreDoc;
        this.listFbk = listFbk;
    }

    public QueryResultProto() {

    }

    private QueryScoreDoc queryScoreDoc;
    private List<FileBlockKeyProto> listFbk;

    /**
     * listFbk must be non-null before encoding; an empty list adds no repeated entries and a null
     * queryScoreDoc leaves scoredoc unset.
     */
    @Override
    public byte[] encode() {
        List<AllEntitySerializer.FileBlockKeyProto> repeatedFbk = new ArrayList<>();
        listFbk.forEach(v->{
            repeatedFbk.add(v.changeToFileBlockKeyProto());
        });

        AllEntitySerializer.QueryResultProto.Builder builder = AllEntitySerializer
                .QueryResultProto.newBuilder();

        if (repeatedFbk.size() != 0) {
            builder.addAllRepeatedFbk(repeatedFbk);
        }

        if (queryScoreDoc != null) {
            builder.setScoredoc(queryScoreDoc.getScoreDocProto());
        }

        return builder.build().toByteArray();
    }

    @Override
    public void parse(byte[] encode) throws InvalidProtocolBufferException {
        AllEntitySerializer.QueryResultProto qr = AllEntitySerializer.QueryResultProto.parseFrom(encode);
        // getScoredoc returns the default ScoreDoc when the field is absent, so decode here never
        // sees null: a result encoded without a paging position parses back to a QueryScoreDoc
        // with all four fields zero.
        queryScoreDoc = new QueryScoreDoc().decode(qr.getScoredoc());

        listFbk = new ArrayList<>();
        if (qr.getRepeatedFbkList() != null) {
            qr.getRepeatedFbkList().forEach(v->{
                listFbk.add(new FileBlockKeyProto().getFileBlockKeyObjProto(v));
            });
        }
    }

    public QueryScoreDoc getQueryScoreDoc() {
        return queryScoreDoc;
    }

    public List<FileBlockKeyProto> getListFbk() {
        return listFbk;
    }

    @Override
    public String toString() {
        return "QueryResultProto{" +
                "queryScoreDoc=" + queryScoreDoc +
                ", listFbk=" + listFbk +
                '}';
    }
}
