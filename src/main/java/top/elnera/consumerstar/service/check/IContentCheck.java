/*
 * Declares the content moderation operations a node performs against the nebula node: listing,
 * adding and removing moderator nodes, paging through uploaded content awaiting review, submitting
 * a verdict on one item, and asking whether this node is a moderator. Every operation returns void
 * and delivers its outcome through the callback, so a caller cannot read the result when the call
 * returns.
 */
package top.elnera.consumerstar.service.check;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.check.impl.ContentCheck;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StringListProto;

/**
 * Guice injects ContentCheck wherever this interface is requested and no module binding overrides
 * it.
 */
@ImplementedBy(ContentCheck.class)
public interface IContentCheck {

    /**
     * 获取到审核节点列表
     */
    void findWorkerList(CallBack<Response<StringListProto>> callBack);

    /**
     * 添加审核者
     */
    void addWorker(String nodeId, CallBack<Response<Boolean>> callBack);

    /**
     * 移除审核者
     */
    void deleteWorker(String nodeId, CallBack<Response<Boolean>> callBack);

    /**
     * 查找待审核的内容列表
     */
    void findUploadContents(byte[] fromIndex,CallBack<Response<ListFileBlockKeyProto>> callBack);

    /**
     * 对某一个内容进行审核
     */
    void checkContent(FileBlockKeyProto contentProto, boolean pass,CallBack<Response<Boolean>> callBack);

    /**
     * 是否是审核工
     */
    void isCheckWorker(CallBack<Response<Boolean>> callBack);
}
