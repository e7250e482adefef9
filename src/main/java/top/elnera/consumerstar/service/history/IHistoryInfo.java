/*
 * Declares access to transfer history: a locally stored download list read by page number,
 * blacklist checks, download and upload history queried from the nebula for the current or a given
 * node, and a content's recorded download time. Network queries answer through Response callbacks,
 * while getDownloadHistory and getDownloadTime return directly. Guice binds it to
 * HistoryInfoService.
 */
package top.elnera.consumerstar.service.history;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.service.history.impl.HistoryInfoService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;

@ImplementedBy(HistoryInfoService.class)
public interface IHistoryInfo {

    /**
     * pageNo is passed unchanged to the local database section query.
     */
    List<FileBlockKeyProto> getDownloadHistory(int pageNo);

    /**
     * The nebula answers with a Boolean Response for the content's key.
     */
    void isBlackContent(FileBlockKeyProto contentProto, CallBack<Response<Boolean>> callBack);

    /**
     * 根据当前节点找该节点的下载历史记录
     * @param targetContent
     * @param callBack
     */
    void findDownloadHistory(FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack);

    /**
     * 根据待查询节点查询该节点的下载历史记录
     * @param myNode
     * @param targetContent
     * @param callBack
     */
    void findDownloadHistory(Node myNode,FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack);

    /**
     * 根据当前节点查询上传历史资源
     *
     * @param targetContent
     * @param callBack
     */
    void findUploadHisByStar(FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack);

    /**
     * 根据指定节点查询上传历史资源
     * @param targetContent
     * @param myNode
     * @param callBack
     */
    void findUploadHisByStar(FileBlockKeyProto targetContent, Node myNode, CallBack<Response<ListFileBlockKeyProto>> callBack);

    /**
     * 获取内容的下载时间
     * @param contentBlockKeyProto
     * @return
     */
    String getDownloadTime(FileBlockKeyProto contentBlockKeyProto);
}
