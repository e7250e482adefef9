/*
 * Serves history from two sources: SQLiteService for the local download list and download times,
 * and TcpClient requests to the StarContext nebula for blacklist status and download or upload
 * history. The download overload without a node fills in the current node and delegates, while the
 * upload overloads each build their own request. For the history queries, a null targetContent
 * sends a null target key.
 */
package top.elnera.consumerstar.service.history.impl;

import android.util.Log;

import java.util.List;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.history.IHistoryInfo;
import top.elnera.consumerstar.sqlite.SQLiteService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarTransferProto;

@Singleton
public class HistoryInfoService implements IHistoryInfo {
    private static final String TAG = "HistoryInfoService";

    private TcpClient tcpClient = TcpClient.getInstance();

    @Override
    public List<FileBlockKeyProto> getDownloadHistory(int pageNo) {
        SQLiteService sqLiteService = SQLiteService.getInstance();
        return sqLiteService.getSectionFileBlockKeyProto(pageNo);
    }

    @Override
    public void isBlackContent(FileBlockKeyProto contentProto, CallBack<Response<Boolean>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        // TcpClient.getInstance() here returns the same singleton held in the tcpClient field.
        TcpClient.getInstance().isBlackContent(nebula, contentProto.getKey(), callBack);
    }

    @Override
    public void findDownloadHistory(FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack) {
        // The current node from StarContext makes this a query for this device's own history.
        Node myNode = StarContext.getInstance().getMyNode();
        findDownloadHistory(myNode, targetContent, callBack);
    }

    @Override
    public void findDownloadHistory(Node myNode, FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        byte[] target;
        if (targetContent == null) {
            target = null;
        } else {
            target = targetContent.getKey();
        }
        // Only the node id is sent, so myNode must be non-null or the call fails before any
        // request.
        tcpClient.findDownloadHisByStar(nebulaNode, myNode.getId(), target, callBack);
    }

    @Override
    @Deprecated
    public void findUploadHisByStar(FileBlockKeyProto targetContent, CallBack<Response<ListFileBlockKeyProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        // myNode must be non-null here too, as the log line dereferences it before the request is
        // built.
        Log.d(TAG, "findUploadHisByStar()-myNode-->" + myNode.getHexIdShort());
        byte[] target;
        if (targetContent == null) {
            target = null;
        } else {
            target = targetContent.getKey();
        }
        // Unlike the node-taking overload, the raw content key is sent as the target.
        tcpClient.findUploadHisByStar(nebulaNode, myNode.getId(), target, callBack);
    }

    @Override
    @Deprecated
    public void findUploadHisByStar(FileBlockKeyProto targetContent, Node myNode, CallBack<Response<ListFileBlockKeyProto>> callBack) {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        Log.d(TAG, "findUploadHisByStar()-myNode-->" + myNode.getHexIdShort());
        byte[] target = null;
        if (targetContent != null) {
            // The target key is derived from an upload-type transfer record (to myNode, the
            // content's timestamp, the content itself), so it differs from the plain content key
            // the other overload sends.
            StarTransferProto starTransferProto = new StarTransferProto();
            starTransferProto.setTo(myNode);
            starTransferProto.setType("UL");
            starTransferProto.setTimestamp(targetContent.getTimestamp());
            starTransferProto.setFileBlockKey(targetContent);
            target = starTransferProto.getKey();
        }
        tcpClient.findUploadHisByStar(nebulaNode, myNode.getId(), target, callBack);
    }

    @Override
    public String getDownloadTime(FileBlockKeyProto contentBlockKeyProto) {
        // Read from the local database only; no network request is made.
        SQLiteService sqLiteService = SQLiteService.getInstance();
        return sqLiteService.getDownloadTime(contentBlockKeyProto);
    }
}
