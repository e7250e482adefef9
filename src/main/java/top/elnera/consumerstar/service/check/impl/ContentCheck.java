/*
 * Implements the moderation operations by reading the nebula node, and where needed this device's
 * own node, from the shared StarContext singleton. Each request is forwarded through the TcpClient
 * singleton, which completes the callback. Listing moderators, saving a moderator and judging
 * content first compute a signature. If signing throws IOException, the request is not sent and
 * the callback instead gets a locally built Response whose error message carries the exception
 * text. Adding and removing moderators share one private helper that differs only by a boolean
 * flag.
 */
package top.elnera.consumerstar.service.check.impl;

import java.io.IOException;
import java.util.ArrayList;

import javax.inject.Singleton;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.check.IContentCheck;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StringListProto;
import top.elnera.core.util.Utils;

/**
 * 内容审核服务
 */
@Singleton
public class ContentCheck implements IContentCheck {

    /**
     * 获取到审核节点列表
     */
    @Override
    public void findWorkerList(CallBack<Response<StringListProto>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        try {
            // The signature is made over the nebula node's own id, so it does not depend on any
            // argument of this call.
            byte[] sign = Utils.signatureByAddOne(nebula.getId());
            TcpClient.getInstance().findCheckWorkers(nebula, sign, callBack);
        } catch (IOException e) {
            // On the error path the data is an empty StringListProto rather than null, so callers
            // can read the list without a null check.
            Response response = new Response();
            response.setData(new StringListProto(new ArrayList<>()));
            response.setErrorMsg("签名失败-->" + e.getMessage());
            callBack.execute(response);
        }
    }

    /**
     * 添加审核者
     */
    @Override
    public void addWorker(String nodeId, CallBack<Response<Boolean>> callBack) {
        // Passes true to saveWorker; deleteWorker uses the same path with false.
        saveWorker(nodeId, true, callBack);
    }

    /**
     * 移除审核者
     */
    @Override
    public void deleteWorker(String nodeId, CallBack<Response<Boolean>> callBack) {
        saveWorker(nodeId, false, callBack);
    }

    /**
     * 查找待审核的内容列表
     */
    @Override
    public void findUploadContents(byte[] fromIndex, CallBack<Response<ListFileBlockKeyProto>> callBack) {
        Node myNode = StarContext.getInstance().getMyNode();
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // The fixed "upload" type selects pending uploaded content, and fromIndex is forwarded
        // unchanged as the starting position.
        String contentType = "upload";
        TcpClient.getInstance().findNebulaContents(nebulaNode, contentType, fromIndex, callBack);
    }

    /**
     * 对某一个内容进行审核
     */
    @Override
    public void checkContent(FileBlockKeyProto contentProto, boolean pass, CallBack<Response<Boolean>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        byte[] contentKey = contentProto.getKey();
        try {
            // Only the content key is signed, with this node's EC key; the pass flag and node id
            // travel unsigned beside the signature.
            byte[] sign = Utils.signatureByECKey(RlpxProperties.getDefault().getMyKey(), contentKey);
            TcpClient.getInstance().checkContent(nebulaNode, contentKey, pass, sign, myNode.getId(), callBack);
        } catch (IOException e) {
            Response response = new Response();
            response.setData(false);
            response.setErrorMsg("签名失败-->" + e.getMessage());
            callBack.execute(response);
        }
    }

    /**
     * 是否是审核者
     */
    @Override
    public void isCheckWorker(CallBack<Response<Boolean>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        // No signature here; this node is identified to the nebula only by its hex id.
        TcpClient.getInstance().isCheckWorker(nebulaNode, myNode.getHexId(), callBack);
    }

    private void saveWorker(String nodeId, boolean flag, CallBack<Response<Boolean>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        try {
            // nodeId must be a hex string. A non-hex value makes Hex.decode throw an unchecked
            // exception that this IOException catch does not handle, so it reaches the caller.
            byte[] sign = Utils.signatureByAddOne(Hex.decode(nodeId));
            TcpClient.getInstance().saveCheckWorker(nebula, nodeId, flag, sign, callBack);
        } catch (IOException e) {
            // A failed signature is reported as data false, the same shape as a refused add or
            // remove.
            Response response = new Response();
            response.setData(false);
            response.setErrorMsg("签名失败-->" + e.getMessage());
            callBack.execute(response);
        }
    }
}
