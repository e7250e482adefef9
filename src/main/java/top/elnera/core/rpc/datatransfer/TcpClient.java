/*
 * Client-side RPC stubs: most public methods pack their arguments into an ordered list of
 * ProtobufCodec values and wrap the caller's callback in an RpcCallBack together with a proto
 * class. They then pass everything to the private sendRpc, which fills null slots with empty
 * BaseTypeProto entries, builds a versioned Request addressed to the node's host and port, and
 * hands it to the shared SendRpcMessage instance. A single eagerly created instance is shared
 * through getInstance, and it also fronts PeerClient for dropping and inspecting connections. The
 * only mutable state is loginNebula, which notifyLogin, notifyLogin2 and setLoginNebula overwrite.
 * A few methods check arguments first and either give Response.PARAM_ERROR to the callback or
 * print to standard error and return before anything is sent. The remote side is chosen only by
 * the method name string, so several overloads share one name and differ only in how many
 * parameters they send and in which order.
 */
package top.elnera.core.rpc.datatransfer;

import com.google.common.base.Charsets;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.ProtobufCodec;
import top.elnera.core.rpc.RpcCallBack;
import top.elnera.core.rpc.message.Request;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.BooleanListProto;
import top.elnera.core.rpc.proto.protoentity.BusinessProto;
import top.elnera.core.rpc.proto.protoentity.ByteArrayListProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockDataProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.FileDesInfoProto;
import top.elnera.core.rpc.proto.protoentity.FileTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.rpc.proto.protoentity.ListBusinessProto;
import top.elnera.core.rpc.proto.protoentity.ListChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.ListChatProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListNodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.ListNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.LuceneTagsProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.proto.protoentity.QueryResultProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.StringListProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.rpc.proto.protoentity.WeixinOrderProto;
import top.elnera.core.rpc.util.Version;
import top.elnera.core.util.Utils;

/**
 * <pre>
 *
 * rpc Tcp client
 *
 * </pre>
 */
public class TcpClient {

    private static final String TAG = "TcpClient";

    /**
     * Created when the class is initialised, so getInstance never returns null and every caller
     * shares the same loginNebula and the same collaborators.
     */
    private static TcpClient tcpClient = new TcpClient();

    /**
     * Shared connection registry; disConnect, containsNebula and nebulaKeySet only delegate to it
     * and send no request themselves.
     */
    private PeerClient peerClient = PeerClient.getInstance();

    /**
     * Transport that every request built in sendRpc goes through; fetched once, when the singleton
     * is constructed.
     */
    private SendRpcMessage send = SendRpcMessage.getInstance();

    /**
     * Holds whatever Node was last passed as star to notifyLogin or notifyLogin2, or set directly
     * through setLoginNebula; it stays null until one of these runs, and notifyLogout does not
     * reset it.
     */
    private Node loginNebula;// 登录的星云

    /**
     * Private, so the static field holds the only instance.
     */
    private TcpClient(){

    }

    /**
     * Returns the shared instance; no lazy creation or locking is needed because the field is
     * initialised statically.
     */
    public static TcpClient getInstance(){
        return tcpClient;
    }

    /**
     * Returns null until notifyLogin, notifyLogin2 or setLoginNebula has stored a node.
     */
    public Node getLoginNebula() {
        return loginNebula;
    }

    /**
     * 通知接收方本文件已保存到区块链中
     * @param fileTransferProto 文件传输信息
     */
    public void chainFileBlock(Node remoteNode,
                               FileTransferProto fileTransferProto,
                               CallBack<Response<BaseTypeProto>> callBack){
        // Sends a single FileTransferProto under the remote name chainFileBlock, with an
        // RpcCallBack built on BaseTypeProto.class to match the callback's Response type. A null
        // fileTransferProto is not rejected here; sendRpc puts an empty BaseTypeProto in its
        // place.
        String method = "chainFileBlock";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(fileTransferProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 获取文件下载源列表
     * @param fileTransferProto 文件特征
     */
    public void getDownLoadSrc(Node remoteNode,
                               FileBlockKeyProto fileTransferProto,
                               CallBack<Response<ListNodeProto>> callBack){
        // The Java name and the remote name differ: the request goes out as downLoadSrc with one
        // FileBlockKeyProto parameter, and the RpcCallBack is built on ListNodeProto to match the
        // callback.
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(fileTransferProto);
        String method = "downLoadSrc";
        RpcCallBack rpcCallBack = new RpcCallBack(ListNodeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 获取文件列表
     * @param callBack callBack
     */
    public void findFileKeys(Node remoteNode,
                             CallBack<Response<ListFileBlockKeyProto>> callBack){
        // Sends an empty parameter list under findFileKeys; the overload below uses the same
        // remote name with one target parameter, so only the parameter count tells the two
        // requests apart.
        List<ProtobufCodec> params = new ArrayList<>();
        String method = "findFileKeys";
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 根据文件的hash值获取文件信息
     * @param key hash
     * @param callBack callBack
     */
    public void findFileKey(Node remoteNode,
                            byte[] key,
                            CallBack<Response<FileBlockKeyProto>> callBack){
        // Writes the key as a hex string to standard output before the request is built, so each
        // lookup shows up in the console; the key is then wrapped in a BaseTypeProto as the only
        // parameter.
        System.out.println("ClientFileKey:"+ Hex.toHexString(key));
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(key));
        String method = "findFileKey";
        RpcCallBack rpcCallBack = new RpcCallBack(FileBlockKeyProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 获取缩略图所属的原始图片索引
     * @param imageThumbFileKey 缩略图的本地索引hash
     * @param callBack callBack
     */
    public void findThumbnailFileProto(Node remoteNode,
                            byte[] imageThumbFileKey,
                            CallBack<Response<FileBlockKeyProto>> callBack){
        // Sends the thumbnail's key as the only parameter; the reply type is FileBlockKeyProto,
        // the same as findFileKey, so one kind of callback can handle both replies.
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(imageThumbFileKey));
        String method = "findThumbnailFileProto";
        RpcCallBack rpcCallBack = new RpcCallBack(FileBlockKeyProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 获取文件列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findFileKeys(Node remoteNode,
                             byte[] target,
                             CallBack<Response<ListFileBlockKeyProto>> callBack){
        // A null target is still sent as a BaseTypeProto wrapping null, so the request always
        // carries exactly one parameter and differs from the no-argument overload by count.
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(target));
        String method = "findFileKeys";
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 获取所有文件列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findFileListKeys(Node remoteNode,
                             byte[] target,
                             CallBack<Response<ListFileBlockKeyProto>> callBack){
        // Same shape as findFileKeys with a target, one BaseTypeProto parameter and a
        // ListFileBlockKeyProto reply, but under the distinct remote name findFileListKeys.
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(target));
        String method = "findFileListKeys";
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 根据文件特征查询文件信息列表，target为null
     * @param fbk 文件特征
     */
    public void findFileTransfers(Node node,
                                 FileBlockKeyProto fbk,
                                 CallBack<Response<ListFileTransferProto>> callBack){
        // Delegates with a null target, which the four-argument overload wraps as
        // BaseTypeProto(null); the request therefore always has two parameters, fbk first and the
        // empty target second.
        findFileTransfers(node, fbk, null, callBack);
    }

    /**
     * 根据文件特征和target查询文件信息列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findFileTransfers(Node node,
                                  FileBlockKeyProto fbk,
                                  byte[] target,
                                  CallBack<Response<ListFileTransferProto>> callBack){
        // The remote name findFileTransferProto is shared with the target-only overload, which
        // sends one parameter instead of two; since parameters are matched by position, fbk has to
        // stay first and target second here.
        List<ProtobufCodec> params = new ArrayList<>();
        String method = "findFileTransferProto";
        params.add(fbk);
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileTransferProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 根据target查询文件信息列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findFileTransfers(Node node,
                                  byte[] target,
                                  CallBack<Response<ListFileTransferProto>> callBack){
        // Sends only the target under findFileTransferProto, so this request is told apart from
        // the fbk-based overloads only by having one parameter.
        List<ProtobufCodec> params = new ArrayList<>();
        String method = "findFileTransferProto";
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileTransferProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 根据文件特征、target和nodeId查询文件信息列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     * @param fbk 文件特征
     * @param callBack 回调函数
     */
    public void findFileTransferByNodeId(Node remotedNode,
                                  FileBlockKeyProto fbk,
                                  byte[] target,
                                  byte[] nodeId,
                                  CallBack<Response<ListFileTransferProto>> callBack){
        // Three positional parameters: fbk, then target, then nodeId; both byte arrays are wrapped
        // even when null, so the count stays at three.
        List<ProtobufCodec> params = new ArrayList<>();
        String method = "findFileTransferByNodeId";
        params.add(fbk);
        params.add(new BaseTypeProto(target));
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileTransferProto.class, callBack);
        sendRpc(remotedNode,method,params,rpcCallBack);
    }

    /**
     * 搜索文件
     * @param content 相关度词汇索引
     * @param size 返回列表的大小
     * @param callBack callBack
     */
    public void search(Node node,
                            String content,
                            int size,
                            CallBack<Response<ListFileBlockKeyProto>> callBack){
        // The search text and the result size go out as two BaseTypeProto parameters, content
        // first. size is a primitive int, so the second parameter always carries a number, and
        // zero is passed on unchanged.
        String method = "search";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(content));
        params.add(new BaseTypeProto(size));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 批量上传文件活跃度信息
     * @param listFbk
     */
    public void addOnlineFiles(Node node,
                               ListFileBlockKeyProto listFbk,
                               byte[] nodeId,
                               CallBack<Response<BaseTypeProto>> callBack){
        // The list of file keys comes first and the reporting node's id second; offlineFiles sends
        // the same two parameters in the same order and differs only in remote name.
        String method = "addOnlineFiles";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(listFbk);
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 批量下线文件活跃度信息
     * @param listFbk 需要准备好，包换hash-key和nodeList
     */
    public void offlineFiles(Node node,
                               ListFileBlockKeyProto listFbk,
                               byte[] nodeId,
                               CallBack<Response<BaseTypeProto>> callBack){
        // Mirror of addOnlineFiles under the name offlineFiles; listFbk is sent as given, with no
        // check here that it holds any keys.
        String method = "offlineFiles";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(listFbk);
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 批量上传星球好友中的星球信息
     * @param listChatFriendProto 好友星球信息列表
     */
    public void addFriendList(Node node,
                            ListChatFriendProto listChatFriendProto,
                             byte[] nodeId,
                            CallBack<Response<BaseTypeProto>> callBack){
        // Sends the friend list first and nodeId second, with a BaseTypeProto reply like the other
        // bulk uploads.
        String method = "addFriendList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(listChatFriendProto);
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 分页查询在线的文件hash列表
     * @param page 分页数目
     */
    public void findOnlineFiles(Node node,
                             int page,
                             CallBack<Response<ListFileBlockKeyProto>> callBack){
        // The page number is the only parameter; it is a primitive int, so it is always present,
        // and no range check is made, so zero or negative pages are forwarded as they are.
        String method = "findOnlineFiles";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(page));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 查询星云的内容列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findNebulaContents(Node node,
                                   byte[] target,
                                   CallBack<Response<ListFileBlockKeyProto>> callBack){
        // One-parameter form of findNebulaContents; the overload that takes contentType puts it in
        // front of target under the same remote name.
        String method = "findNebulaContents";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 按内容类型查询星云的内容列表
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findNebulaContents(Node node,
                                   String contentType,
                                   byte[] target,
                                   CallBack<Response<ListFileBlockKeyProto>> callBack){
        // contentType precedes target; a null contentType is wrapped as BaseTypeProto(null), which
        // keeps the request at two parameters rather than matching the one-parameter form.
        String method = "findNebulaContents";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentType));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 查询星球的未读内容
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findUnreadContents(Node node,
                                   Node myNode,
                                   byte[] target,
                                   CallBack<Response<ListFileBlockKeyProto>> callBack){
        // The caller's own node goes first, converted to a NodeProto, and the target second.
        String method = "findUnreadContents";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new NodeProto(myNode));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }

    /**
     * 按内容类型查询星球的未读内容
     * @param target 单主权限校验签名中的目标星云，也就是登录的星云信息NodeId
     */
    public void findUnreadContents(Node node,
                                   Node myNode,
                                   String contentType,
                                   byte[] target,
                                   CallBack<Response<ListFileBlockKeyProto>> callBack){
        // Three parameters in the order myNode, contentType, target; the remote name
        // findUnreadContents is shared with the two-parameter overload above.
        String method = "findUnreadContents";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new NodeProto(myNode));
        params.add(new BaseTypeProto(contentType));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(node,method,params,rpcCallBack);
    }


    // 查询在线的星球
    public void findOnlineStar(Node fromNode,
                               byte[] nodeId,
                               CallBack<Response<NodeProto>> callBack){
        // Although the argument is named fromNode, it is the node the request is sent to; nodeId
        // is the only parameter and the reply is a single NodeProto.
        String method = "findOnlineStar";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(NodeProto.class, callBack);
        sendRpc(fromNode, method, params, rpcCallBack);
    }

    /**
     * 测试连接
     * @param fromNode
     * @param callBack
     */
    public void testConnect(Node fromNode,
                            CallBack<Response<BaseTypeProto>> callBack){
        // Sends the remote name with no parameters; sendRpc's copy loop then does nothing and the
        // Request gets an empty list.
        String method = "testConnect";
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(fromNode, method, new ArrayList<>(), rpcCallBack);
    }

    /**
     * 查询白名单
     * @param fromNode
     * @param callBack
     */
    public void testWhiteList(Node fromNode,
                             CallBack<Response<BaseTypeProto>> callBack){
        // Same empty-parameter shape as testConnect, under the remote name testWhiteList.
        String method = "testWhiteList";
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(fromNode, method, new ArrayList<>(), rpcCallBack);
    }

    /**
     * 发送rpc
     * @param method 方法名
     * @param paramList 参数ProtoList<ProtobufCodec>，为null的参数以空的BaseTypeProto代替
     * @param callBack 回调
     */
    private void sendRpc(Node node, String method, List<ProtobufCodec> paramList, RpcCallBack callBack){
        // Copies the caller's list into a new one, replacing each null element with
        // BaseTypeProto(null) so every argument keeps its position. For example searchTags with
        // begin null builds [conditionProto, null, BaseTypeProto(num)] and this loop turns it into
        // [conditionProto, BaseTypeProto(null), BaseTypeProto(num)]; without it the null would
        // reach the Request as is.
        List<ProtobufCodec> paramList2 = new ArrayList<>();
        for(int i = 0; i < paramList.size(); i++){
            ProtobufCodec param = paramList.get(i);
            if(param == null){
                param = new BaseTypeProto(null);
            }
            paramList2.add(param);
        }
        // The Request carries the protocol version from Version.JSONRPCVERSIONPROTO, the remote
        // method name and the filled-in list.
        Request request = new Request(Version.JSONRPCVERSIONPROTO.getVersion(),method,paramList2);
        // The destination comes from the node's host and port; node must be non-null, otherwise
        // getHost throws NullPointerException before anything is sent.
        InetSocketAddress socketAddress = new InetSocketAddress(node.getHost(), node.getPort());
        request.setToAddress(socketAddress);
        // The node itself and the RpcCallBack are handed to sendRequest along with the request;
        // this class keeps no reference to either afterwards.
        send.sendRequest(request, node, callBack);
        // Printed only after sendRequest returns, so nothing is logged if sendRequest throws.
        System.out.println("远程接口-->"+request);
    }

    /**
     * 请求读取文件块
     * @param remoteNode
     * @param nodeProto 当前节点信息
     * @param fileHashKey 文件鉴别码
     * @param blockNum 文件块索引号
     * @param blockSize 指定文件读取块的大小
     */
    public void readBlock(Node remoteNode, NodeProto nodeProto, byte[] fileHashKey, Integer blockNum, Integer blockSize,
                          CallBack<Response<BaseTypeProto>> callBack){
        // Four positional parameters: the requesting node, the file key, the block index and the
        // block size. blockNum and blockSize are Integer objects, so a null is wrapped as
        // BaseTypeProto(null) and still takes its slot.
        String method = "readBlock";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(nodeProto);
        params.add(new BaseTypeProto(fileHashKey));
        params.add(new BaseTypeProto(blockNum));
        params.add(new BaseTypeProto(blockSize));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 请求读取文件路径
     * @param remoteNode
     * @param nodeProto 当前节点信息
     * @param fileHashKey 文件鉴别码
     */
    public void readFilePath(Node remoteNode, NodeProto nodeProto, byte[] fileHashKey,
                             CallBack<Response<BaseTypeProto>> callBack){
        // Same first two parameters as readBlock, nodeProto then fileHashKey, without the block
        // index and size.
        String method = "readFilePath";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(nodeProto);
        params.add(new BaseTypeProto(fileHashKey));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 上传文件前的准备
     * @param remoteNode
     * @param fileDesInfoProto 包含了上传文件所涉及的必须信息和验证签名
     * @param callBack
     */
    public void prepareUpload(Node remoteNode, FileDesInfoProto fileDesInfoProto,
                              CallBack<Response<BaseTypeProto>> callBack){
        // Sends the descriptor alone under prepareUpload; block data goes separately through
        // uploadFile.
        String method = "prepareUpload";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(fileDesInfoProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 数据块格式的远程上传文件
     * @param remoteNode 远端节点
     * @param fileBlockDataProto 包括上传文件所需的所有必备信息
     * @param callBack 请求回调
     */
    public void uploadFile(Node remoteNode, FileBlockDataProto fileBlockDataProto,
                           CallBack<Response<BaseTypeProto>> callBack){
        // fileBlockDataProto is the only parameter; a null one is replaced by an empty
        // BaseTypeProto in sendRpc rather than rejected here.
        String method = "uploadFile";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(fileBlockDataProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 获取所有星云信息
     * @param remoteNode
     */
    public void findAllNebula(Node remoteNode,
                              CallBack<Response<ListNodeProto>> callBack){
        // No parameters; the reply is a ListNodeProto, whereas findAllNebulaWithName is set up
        // with ListStarNodeProto.
        String method = "findAllNebula";
        RpcCallBack rpcCallBack = new RpcCallBack(ListNodeProto.class, callBack);
        sendRpc(remoteNode,method,new ArrayList<>(),rpcCallBack);
    }

    /**
     * 查询某个用户在时间段内的上传历史记录
     * @param remoteNode
     * @param nodeId 用户id
     * @param minTime 最小时间
     * @param maxTime 最大时间
     * @param callBack 回调
     */
    public void findUploadHistory(Node remoteNode, byte[] nodeId, Long minTime, Long maxTime,
                                  CallBack<Response<ListFileBlockKeyProto>> callBack){
        // Sends nodeId, minTime and maxTime in that order; the bounds are Long objects, so either
        // may be null and is then sent as an empty BaseTypeProto. No check that minTime is not
        // above maxTime is made here.
        String method = "findUploadHistory";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(minTime));
        params.add(new BaseTypeProto(maxTime));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 分页查询某个用户的上传历史记录
     * @param nodeId 用户id
     * @param callBack 回调
     */
    public void findMoreUploadHistory(Node remoteNode, byte[] nodeId,
                                      QueryScoreDoc queryScoreDoc, Integer num,
                                  CallBack<Response<QueryResultProto>> callBack){
        // The RpcCallBack is created before the parameter list is complete; the order does not
        // matter because nothing is sent until sendRpc at the end.
        String method = "findMoreUploadHistory";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(QueryResultProto.class, callBack);
        // A missing cursor becomes a new empty QueryScoreDoc instead of staying null, so the
        // second parameter is a QueryScoreDoc either way; left null, sendRpc would have put a
        // BaseTypeProto there.
        if(queryScoreDoc == null){
            params.add(new QueryScoreDoc());
        }else{
            params.add(queryScoreDoc);
        }
        // num is an Integer and is sent third, after nodeId and the cursor.
        params.add(new BaseTypeProto(num));
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 根据文件名称进行文件的查询
     * @param remoteNode 发送者
     * @param fileName 需要查询的文件名称(部分)
     * @param num 需要查询返回的文件数量
     * @param callBack 回调接口
     */
    public void queryByFileName(Node remoteNode, String fileName, Integer num,
                                CallBack<Response<QueryResultProto>> callBack){
        // First-page search: fileName then num; queryAfterByFileName falls back to this when it
        // has no cursor.
        String method = "queryByFileName";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(fileName));
        params.add(new BaseTypeProto(num));
        RpcCallBack rpcCallBack = new RpcCallBack(QueryResultProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * queryByFileName 的翻页版本
     * @param remoteNode 发送者
     * @param fileName 需要查询的文件名称(部分)
     * @param begin 查询的起始位置
     * @param num 需要查询返回的文件数量
     * @param callBack 回调接口
     */
    public void queryAfterByFileName(Node remoteNode, String fileName, QueryScoreDoc begin, Integer num,
                                CallBack<Response<QueryResultProto>> callBack){
        // Without a cursor the call becomes a plain queryByFileName, so both the remote name and
        // the parameter count change: two parameters under queryByFileName instead of three under
        // queryAfterByFileName.
        if(begin == null){
            queryByFileName(remoteNode, fileName, num, callBack);
        }else{
            String method = "queryAfterByFileName";
            List<ProtobufCodec> params = new ArrayList<>();
            // The cursor goes first here, before fileName and num, unlike findMoreUploadHistory
            // where it follows the node id.
            params.add(begin);
            params.add(new BaseTypeProto(fileName));
            params.add(new BaseTypeProto(num));
            RpcCallBack rpcCallBack = new RpcCallBack(QueryResultProto.class, callBack);
            sendRpc(remoteNode, method, params, rpcCallBack);
        }
    }

    /**
     * 查询好友列表
     * @param remoteNode
     * @param myNodeId 自身的id
     * @param target 签名时的目标星云id
     * @param callBack 回调函数
     */
    public void findFriendList(Node remoteNode, byte[] myNodeId, byte[] target,
                               CallBack<Response<ListStarNodeProto>> callBack){
        // myNodeId first, target second; both are wrapped even when null.
        String method = "findFriendList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(myNodeId));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarNodeProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 查询好友信息,通过好友的id列表
     * @param remoteNode 远端节点
     * @param myNodeId 自身的id
     * @param friendIDList 好友的id列表
     * @param callBack 回调函数
     */
    public void findFriendByIds(Node remoteNode, byte[] myNodeId, List<byte[]> friendIDList,
                               CallBack<Response<ListChatFriendProto>> callBack){
        String method = "findFriendByIds";
        List<ProtobufCodec> params = new ArrayList<>();
        // Both the id list and myNodeId must be non-null; if either is null the method prints to
        // standard error and returns before any request is built or sent. An empty list passes
        // this check.
        if((friendIDList == null) || (myNodeId == null)){
            System.err.println("TcpClient-findFriendByIds-->参数不能为空");
            return;
        }
        params.add(new BaseTypeProto(myNodeId));
        // The ids travel as a single ByteArrayListProto, so an empty list is still sent as one
        // parameter.
        params.add(new ByteArrayListProto(friendIDList));
        RpcCallBack rpcCallBack = new RpcCallBack(ListChatFriendProto.class, callBack);
        sendRpc(remoteNode,method,params,rpcCallBack);
    }

    /**
     * 登录星云后上线操作
     * @param nebula 登录的星云
     * @param my 来自谁
     * @param callBack 回调对象
     */
    public void notifyLogin(Node nebula, byte[] my, Node star, CallBack<Response<StarNodeProto>> callBack){
        // Sends the caller's id bytes first and the star as a NodeProto second; the RpcCallBack is
        // built on StarNodeProto.
        String method = "notifyLogin";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(my));
        params.add(new NodeProto(star));
        RpcCallBack rpcCallBack = new RpcCallBack(StarNodeProto.class, callBack);
        sendRpc(nebula, method, params, rpcCallBack);
        // loginNebula is set to star, not to nebula, right after sendRpc returns; the update does
        // not depend on what callBack later receives.
        setLoginNebula(star);
    }

    /**
     * 登录星云后上线操作
     * @param nebula 登录的星云
     * @param my 来自谁
     * @param callBack 回调对象
     */
    public void notifyLogin2(Node nebula, byte[] my, Node star, CallBack<Response<LoginCountProto>> callBack){
        // Same two parameters and the same loginNebula update as notifyLogin, but under
        // notifyLogin2 with a LoginCountProto reply type.
        String method = "notifyLogin2";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(my));
        params.add(new NodeProto(star));
        RpcCallBack rpcCallBack = new RpcCallBack(LoginCountProto.class, callBack);
        sendRpc(nebula, method, params, rpcCallBack);
        setLoginNebula(star);
    }

    /**
     * 登录星云后离线操作
     * @param nebula 登录的星云
     * @param my 来自谁
     * @param callBack 回调对象
     */
    public void notifyLogout(Node nebula, byte[] my, Node star, CallBack<Response<BaseTypeProto>> callBack){
        // Sends the same my and star parameters as the login calls; unlike them it leaves
        // loginNebula as it was.
        String method = "notifyLogout";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(my));
        params.add(new NodeProto(star));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(nebula, method, params, rpcCallBack);
    }

    /**
     * 登录后通过星云发送消息给对端的星球
     * @param nebula 登录的星云
     * @param toNodeId 目标星球的id
     * @param protobufCodec 发送的消息（ChatProto或ListChatProto）
     * @param callBack 回调函数
     */
    public void chatWith(Node nebula, byte[] toNodeId, ProtobufCodec protobufCodec,
                         CallBack<Response<BaseTypeProto>> callBack){
        // method starts as null and is chosen from the runtime type of protobufCodec: a ChatProto
        // goes to handleChat with only the message, a ListChatProto goes to handleChats with
        // toNodeId in front of the list.
        String method = null;
        List<ProtobufCodec> params = new ArrayList<>();
        if(protobufCodec instanceof ChatProto){
            method = "handleChat";
        }
        if(protobufCodec instanceof ListChatProto){
            method = "handleChats";
            // The target id is added before the list so it is the first parameter of handleChats;
            // for a single ChatProto toNodeId is not sent at all.
            params.add(new BaseTypeProto(toNodeId));
        }
        params.add(protobufCodec);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(nebula, method, params, rpcCallBack);
    }

    /**
     * 登录后通过星云发送消息给对端的星球
     * @param nebula 登录的星云
     * @param chatProto 发送的消息
     * @param callBack 回调函数
     */
    public void chatWith(Node nebula, ChatProto chatProto,
                         CallBack<Response<BaseTypeProto>> callBack){
        // Sends the same request as the three-argument chatWith given a ChatProto: one parameter
        // under handleChat, with no target id.
        String method = "handleChat";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(chatProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(nebula, method, params, rpcCallBack);
    }

    /**
     * 群发信息
     * @param nebula
     * @param toNodeId
     * @param chatProtoList
     * @param callBack
     */
    public void sendChatList(Node nebula, byte[] toNodeId, List<ChatProto> chatProtoList,
                         CallBack<Response<BaseTypeProto>> callBack){
        // Wraps the list in a ListChatProto, so the call ends up as handleChats with toNodeId
        // first and the list second.
        chatWith(nebula, toNodeId, new ListChatProto(chatProtoList), callBack);
    }

    /**
     * 获取星球登录的星云
     * @param remoteNode 登录的星云
     * @param toNodeId 目标星球的id
     * @param callBack 回调函数
     */
    public void findNebulaByStar(Node remoteNode, byte[] toNodeId,
                         CallBack<Response<NodeProto>> callBack){
        // toNodeId is the only parameter; the reply type is a single NodeProto.
        String method = "findNebulaByStar";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(toNodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(NodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询星球在线状态
     * @param remoteNode 登录的星云
     * @param starNodeIdList 获取id列表
     * @param callBack 回调函数
     */
    public void findStarNodeListStatus(Node remoteNode, List<byte[]> starNodeIdList,
                         CallBack<Response<BooleanListProto>> callBack){
        // All ids travel as one ByteArrayListProto parameter, and the reply type is
        // BooleanListProto.
        String method = "findStarNodeListStatus";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new ByteArrayListProto(starNodeIdList));
        RpcCallBack rpcCallBack = new RpcCallBack(BooleanListProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询星球列表
     * @param remoteNode
     * @param target
     */
    public void findStarNodeList(Node remoteNode, byte[] target,
                         CallBack<Response<ListStarNodeProto>> callBack){
        // target is the only parameter; the reply type is the same ListStarNodeProto as in
        // findFriendList.
        String method = "findStarNodeList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarNodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 根据nodeId查询下载历史
     * @param remoteNode 登录星云
     * @param nodeId 星球id，不能为空
     * @param target 签名时的目标星云id
     * @param callBack 回调函数
     */
    public void findDownloadHisByStar(Node remoteNode, byte[] nodeId, byte[] target,
                         CallBack<Response<ListFileBlockKeyProto>> callBack){
        List<ProtobufCodec> params = new ArrayList<>();
        String method = "findDownloadHisByStar";
        // nodeId is required: when it is null the method prints to standard error and returns
        // before sending, while a null target is still wrapped and sent.
        if(nodeId == null){
            System.err.println("findDownloadHisByStar-->nodeId不能为空");
            return;
        }
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 根据nodeId查询上传历史
     * @param remoteNode 登录星云
     * @param nodeId 上传星球id
     * @param target 签名时的目标星云id
     * @param callBack 回调函数
     */
    public void findUploadHisByStar(Node remoteNode, byte[] nodeId, byte[] target,
                                      CallBack<Response<ListFileBlockKeyProto>> callBack){
        // Same parameters as findDownloadHisByStar but without the null check, so a null nodeId is
        // sent as an empty BaseTypeProto.
        String method = "findUploadHisByStar";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 修改星球的昵称
     * @param remoteNode
     * @param starNodeId
     * @param oldNameSign
     * @param name
     * @param callBack
     */
    public void updateStarName(Node remoteNode, byte[] starNodeId, byte[] oldNameSign, String name,
                                    CallBack<Response<BaseTypeProto>> callBack){
        // Three parameters in fixed order: the star's id, oldNameSign, then the new name.
        String method = "updateStarName";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(starNodeId));
        params.add(new BaseTypeProto(oldNameSign));
        params.add(new BaseTypeProto(name));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 修改星球的头像
     * @param remoteNode
     * @param starNodeId
     * @param oldPhotoSign
     * @param phone
     * @param callBack
     */
    public void updateStarPhoto(Node remoteNode, byte[] starNodeId, byte[] oldPhotoSign, String phone,
                                CallBack<Response<BaseTypeProto>> callBack){
        // Same layout as updateStarName: starNodeId, oldPhotoSign, then the string passed as
        // phone.
        String method = "updateStarPhoto";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(starNodeId));
        params.add(new BaseTypeProto(oldPhotoSign));
        params.add(new BaseTypeProto(phone));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 根据id获取星球信息
     * @param remoteNode 登录星云
     * @param starNodeIdList id列表
     * @param callBack 回调函数
     */
    public void findStarNodeListByIds(Node remoteNode, List<byte[]> starNodeIdList,
                         CallBack<Response<ListStarNodeProto>> callBack){
        // The ids go as a single ByteArrayListProto parameter, as in findStarNodeListStatus, but
        // the reply type is ListStarNodeProto.
        String method = "findStarNodeListByIds";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new ByteArrayListProto(starNodeIdList));
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarNodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 丢弃连接，下次使用新的连接（用于app切换账号）
     */
    public void disConnect(Node nebula){
        // Only the host is printed; the channel itself is looked up with the host-and-port key
        // built next, and no remote call is made.
        System.out.println("丢弃连接，下次使用新的连接（用于app切换账号）-->"+nebula.getHost());
        // For host nodeA and port 8080 the key is nodeA:8080; nebula must be non-null because
        // getHost is called on it above.
        String host = nebula.getHost()+":"+nebula.getPort();
        peerClient.removeChannel(host);
    }

    /**
     * Delegates to PeerClient; no request is sent.
     */
    public boolean containsNebula(Node nebula){
        return peerClient.containsNebula(nebula);
    }

    /**
     * Delegates to PeerClient and returns its key set without wrapping it.
     */
    public Set<String> nebulaKeySet(){
        return peerClient.nebulaKeySet();
    }

    /**
     * 获取节点名字
     * @param remoteNode 远程信息
     * @param callBack 回调函数
     */
    public void findNebulaName(Node remoteNode, CallBack<Response<BaseTypeProto>> callBack){
        // No parameters; the reply type is BaseTypeProto.
        String method = "findNebulaName";
        List<ProtobufCodec> params = new ArrayList<>();
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询所有的星云信息和星云的名字
     * @param remoteNode 远程信息
     */
    public void findAllNebulaWithName(Node remoteNode,
                                 CallBack<Response<ListStarNodeProto>> callBack){
        // No parameters; the reply type is ListStarNodeProto.
        String method = "findAllNebulaWithName";
        List<ProtobufCodec> params = new ArrayList<>();
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarNodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询在线星球数量
     * @param remoteNode 远程信息
     */
    public void countOnlineStar(Node remoteNode,
                                      CallBack<Response<Integer>> callBack){
        // Sends no parameters under countOnlineStar.
        String method = "countOnlineStar";
        List<ProtobufCodec> params = new ArrayList<>();
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 添加条款
     * @param remoteNode
     * @param reviewProto
     * @param callBack
     */
    public void addReview(Node remoteNode, ReviewProto reviewProto,
                            CallBack<Response<Boolean>> callBack){
        // Sends one ReviewProto; addReviews is the batch form of this call.
        String method = "addReview";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(reviewProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 添加批量条款
     * @param remoteNode
     * @param reviewProtoList
     * @param callBack
     */
    public void addReviews(Node remoteNode, List<ReviewProto> reviewProtoList,
                            CallBack<Response<BaseTypeProto>> callBack){
        // The list is wrapped in a single ListReviewProto, so the whole batch is one parameter in
        // one request.
        String method = "addReviews";
        List<ProtobufCodec> params = new ArrayList<>();
        ListReviewProto listReviewProto = new ListReviewProto(reviewProtoList);
        params.add(listReviewProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 根据条款类型查询条款
     * @param remoteNode
     * @param type
     * @param target
     * @param callBack
     */
    public void findReviewsByType(Node remoteNode, String type, byte[] target,
                            CallBack<Response<ListReviewProto>> callBack){
        // type first, target second, both wrapped even when null.
        String method = "findReviewsByType";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(type));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListReviewProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 按条件前缀查询条款
     * @param remoteNode 查询目标
     * @param reviewProto 查询条件，为null时使用空条件
     * @param target 签名时的目标星云
     * @param callBack 回调函数
     */
    public void findReviewsByPrefix(Node remoteNode, ReviewProto reviewProto, byte[] target,
                            CallBack<Response<ListReviewProto>> callBack){
        String method = "findReviewsByPrefix";
        List<ProtobufCodec> params = new ArrayList<>();
        // A null condition becomes an empty ReviewProto rather than an empty BaseTypeProto, so the
        // first parameter always has the ReviewProto type.
        if(reviewProto == null){
            params.add(new ReviewProto());
        }else{
            params.add(reviewProto);
        }
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListReviewProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询好友的文件条款
     * @param remoteNode
     * @param reviewProto
     * @param callBack
     */
    public void findFriendReviews(Node remoteNode, Node myNode, ReviewProto reviewProto, int count,
                            CallBack<Response<ListReviewProto>> callBack){
        String method = "findFriendReviews";
        List<ProtobufCodec> params = new ArrayList<>();
        // myNode must be non-null because its id is read here; only the id, not the whole node, is
        // sent first.
        params.add(new BaseTypeProto(myNode.getId()));
        // As in findReviewsByPrefix, a null condition is replaced with an empty ReviewProto; count
        // follows as the third parameter.
        if(reviewProto == null){
            params.add(new ReviewProto());
        }else{
            params.add(reviewProto);
        }
        params.add(new BaseTypeProto(count));
        RpcCallBack rpcCallBack = new RpcCallBack(ListReviewProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询星球是否在白名单内
     * @param remoteNode 远程节点
     * @param nodeIdHex 星球id十六进制字符串
     * @param callBack 回调函数
     */
    public void findNodeWhiteFlag(Node remoteNode, String nodeIdHex,
                     CallBack<Response<BaseTypeProto>> callBack){
        // nodeIdHex goes as a string, not as bytes; checkUploadWhite and isCheckWorker send their
        // id the same way.
        String method = "findNodeWhiteFlag";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeIdHex));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * Looks up one item by contentKey, sent as the only parameter, with the same FileBlockKeyProto
     * reply type as findFileKey.
     */
    public void findContentByKey(Node remoteNode, byte[] contentKey,
                                  CallBack<Response<FileBlockKeyProto>> callBack){
        String method = "findContentByKey";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        RpcCallBack rpcCallBack = new RpcCallBack(FileBlockKeyProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询星球未审核的条款
     * @param remoteNode 查询目标
     * @param myNode 当前星球
     * @param callBack 回调函数
     */
    public void findClausesNotApprove(Node remoteNode, Node myNode,
                              CallBack<Response<ListReviewProto>> callBack){
        // The caller's node, converted to a NodeProto, is the only parameter.
        String method = "findClausesNotApprove";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new NodeProto(myNode));
        RpcCallBack rpcCallBack = new RpcCallBack(ListReviewProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 添加黑名单条款
     * @param remoteNode
     * @param contentKey
     * @param signature
     * @param signNode
     * @param callBack
     */
    public void addBlackContent(Node remoteNode, byte[] contentKey,
                            byte[] signature, Node signNode,
                          CallBack<Response<BaseTypeProto>> callBack){
        // Three parameters: contentKey, signature, then the signing node as a NodeProto.
        String method = "addBlackContent";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        params.add(new BaseTypeProto(signature));
        params.add(new NodeProto(signNode));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 判断某个条款是否为黑名单条款
     * @param remoteNode
     * @param callBack
     */
    public void isBlackContent(Node remoteNode, byte[] contentKey,
                              CallBack<Response<Boolean>> callBack){
        // contentKey is the only parameter; the RpcCallBack is built on BaseTypeProto.class.
        String method = "isBlackContent";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * Overwrites loginNebula without any check; notifyLogin and notifyLogin2 call it with their
     * star argument, and passing null clears the field.
     */
    public void setLoginNebula(Node loginNebula) {
        this.loginNebula = loginNebula;
    }

    /**
     * 判断是否允许上传
     * @param remoteNode
     * @param nodeIdHex
     * @param callBack
     */
    public void checkUploadWhite(Node remoteNode, String nodeIdHex,
                              CallBack<Response<Boolean>> callBack){
        // nodeIdHex is the only parameter.
        String method = "checkUploadWhite";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeIdHex));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询星球是否为审核星球
     * @param remoteNode
     * @param nodeIdHex
     * @param callBack
     */
    public void isCheckWorker(Node remoteNode, String nodeIdHex,
                                 CallBack<Response<Boolean>> callBack){
        // nodeIdHex is the only parameter, sent under isCheckWorker.
        String method = "isCheckWorker";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeIdHex));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 添加白名单
     * @param remoteNode
     * @param nodeIdHex
     * @param whiteFlag
     * @param callBack
     */
    public void addWhiteList(Node remoteNode, String nodeIdHex,
                             Boolean whiteFlag, CallBack<Response<Boolean>> callBack){
        // nodeIdHex first, whiteFlag second; whiteFlag is a Boolean object, so a null is sent as
        // an empty BaseTypeProto.
        String method = "addWhiteList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeIdHex));
        params.add(new BaseTypeProto(whiteFlag));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 给某个审核星球设置资格
     * @param remoteNode
     * @param nodeIdHex
     * @param flag
     * @param managerSign 管理员签名
     * @param callBack
     */
    public void saveCheckWorker(Node remoteNode, String nodeIdHex,
                             Boolean flag, byte[] managerSign,
                             CallBack<Response<Boolean>> callBack){
        // Order is nodeIdHex, flag, managerSign; the signature travels as raw bytes.
        String method = "saveCheckWorker";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(nodeIdHex));
        params.add(new BaseTypeProto(flag));
        params.add(new BaseTypeProto(managerSign));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询审核星球列表
     * @param remoteNode
     * @param managerSign 管理员签名
     * @param callBack
     */
    public void findCheckWorkers(Node remoteNode, byte[] managerSign,
                                 CallBack<Response<StringListProto>> callBack){
        // Only managerSign is sent; the reply type is StringListProto.
        String method = "findCheckWorkers";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(managerSign));
        RpcCallBack rpcCallBack = new RpcCallBack(StringListProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 审核条款
     * @param remoteNode
     * @param contentKey
     * @param passFlag 是否通过
     * @param sign
     * @param signNodeId
     * @param callBack
     */
    public void checkContent(Node remoteNode, byte[] contentKey, boolean passFlag,
                             byte[] sign, byte[] signNodeId,
                               CallBack<Response<Boolean>> callBack){
        // Four parameters: contentKey, passFlag, sign, signNodeId. passFlag is a primitive
        // boolean, so it is always present.
        String method = "checkContent";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        params.add(new BaseTypeProto(passFlag));
        params.add(new BaseTypeProto(sign));
        params.add(new BaseTypeProto(signNodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }


    /**
     * 获取违规列表（在黑名单中的条款）
     * @param remoteNode
     * @param authorId
     * @param targetStarTransferKey
     * @param callBack
     */
    public void findBlackContents(Node remoteNode, String authorId, byte[] targetStarTransferKey,
                            CallBack<Response<ListFileBlockKeyProto>> callBack){
        // authorId is a string and targetStarTransferKey a byte array, sent in that order.
        String method = "findBlackContents";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(authorId));
        params.add(new BaseTypeProto(targetStarTransferKey));
        RpcCallBack rpcCallBack = new RpcCallBack(ListFileBlockKeyProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 获取短信节点
     * @param remoteNode
     * @param callBack
     */
    public void smsNode(Node remoteNode,
                                  CallBack<Response<NodeProto>> callBack){
        // No parameters; the reply type is NodeProto.
        String method = "smsNode";
        List<ProtobufCodec> params = new ArrayList<>();
        RpcCallBack rpcCallBack = new RpcCallBack(NodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 给手机注册发送验证码
     * @param remoteNode
     * @param nodeId
     * @param phoneNum
     * @param sign
     * @param callBack
     */
    public void sendPhoneSms(Node remoteNode, byte[] nodeId, String phoneNum, byte[] sign,
                              CallBack<Response<Boolean>> callBack){
        String method = "sendPhoneSms";
        List<ProtobufCodec> params = new ArrayList<>();
        // A null or blank phone number, for example "  " which trims to the empty string, is
        // answered at once with Response.PARAM_ERROR on the caller's thread and no request is
        // sent; nodeId and sign are not checked.
        if(phoneNum == null || "".equals(phoneNum.trim())){
            callBack.execute(Response.PARAM_ERROR);
            return;
        }
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(phoneNum));
        params.add(new BaseTypeProto(sign));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 校验手机注册验证码
     * @param remoteNode
     * @param nodeId
     * @param phoneNum
     * @param smsCode
     * @param callBack
     */
    public void checkPhoneSms(Node remoteNode, byte[] nodeId, String phoneNum, String smsCode,
                             CallBack<Response<Boolean>> callBack){
        String method = "checkPhoneSms";
        List<ProtobufCodec> params = new ArrayList<>();
        // Both phoneNum and smsCode must be non-blank; if either is null or trims to empty,
        // callBack gets Response.PARAM_ERROR directly and nothing is sent. The null test comes
        // first in each pair so trim is never called on null.
        if(phoneNum == null || "".equals(phoneNum.trim())
                || smsCode == null || "".equals(smsCode.trim())){
            callBack.execute(Response.PARAM_ERROR);
            return;
        }
        // Order is nodeId, phoneNum, smsCode, sharing the leading two with sendPhoneSms.
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(phoneNum));
        params.add(new BaseTypeProto(smsCode));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 发送登录次数请求
     * @param remoteNode
     * @param nodeId
     * @param callBack
     */
    public void findLoginCount(Node remoteNode, byte[] nodeId,
                               CallBack<Response<LoginCountProto>> callBack){
        String method = "findLoginCount";
        List<ProtobufCodec> params = new ArrayList<>();
        // A null nodeId is answered immediately with Response.PARAM_ERROR instead of being sent as
        // an empty parameter.
        if(nodeId == null){
            callBack.execute(Response.PARAM_ERROR);
            return;
        }
        params.add(new BaseTypeProto(nodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(LoginCountProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 保存星球手机信息
     * @param remoteNode
     * @param callBack
     */
    public void saveNodePhoneInfo(Node remoteNode, List<NodePhoneProto> protoList,
                               CallBack<Response<Boolean>> callBack){
        // The list is wrapped in one ListNodePhoneProto, so the batch is a single parameter.
        String method = "saveNodePhoneInfo";
        List<ProtobufCodec> params = new ArrayList<>();
        ListNodePhoneProto listNodePhoneProto = new ListNodePhoneProto(protoList);
        params.add(listNodePhoneProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 绑定token，token以本节点密钥签名
     * @param remoteNode
     * @param myNodeId
     * @param token
     * @param callBack
     */
    public void bindToken(Node remoteNode, byte[] myNodeId, String token,
                          CallBack<Response<Boolean>> callBack){
        String method = "bindToken";
        List<ProtobufCodec> params = new ArrayList<>();
        try {
            // The token's UTF-8 bytes are signed with the key from
            // RlpxProperties.getDefault().getMyKey(); token must be non-null since getBytes is
            // called on it. Parameters are added only after signing succeeds, so a failed
            // signature never produces a partial request.
            byte[] signature = Utils.signatureByECKey(RlpxProperties.getDefault().getMyKey(), token.getBytes(Charsets.UTF_8));
            // Order is myNodeId, token, then the signature over token.
            params.add(new BaseTypeProto(myNodeId));
            params.add(new BaseTypeProto(token));
            params.add(new BaseTypeProto(signature));
            RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
            sendRpc(remoteNode, method, params, rpcCallBack);
        } catch (IOException e) {
            // An IOException from signing becomes a Response carrying PARAM_ERROR's code and the
            // exception message after a short prefix, delivered straight to callBack; no request
            // is sent.
            Response<Boolean> response = new Response<>();
            response.setCode(Response.PARAM_ERROR.getCode());
            response.setErrorMsg("签名错误-->"+e.getMessage());
            callBack.execute(response);
        }
    }

    /**
     * 查询星球上传和下载统计
     * @param remoteNode 连接节点
     * @param callBack 回调函数
     */
    public void findCountList(Node remoteNode, byte[] myNodeId,
                               CallBack<Response<ListStarTransferProto>> callBack){
        String method = "findCountList";
        List<ProtobufCodec> params = new ArrayList<>();
        // myNodeId is the only parameter; the reply type is ListStarTransferProto.
        params.add(new BaseTypeProto(myNodeId));
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarTransferProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 找到在线的获取此条款的星球
     * @param remoteNode 远程连接节点
     * @param contentKey 条款key
     * @param callBack 回调函数
     */
    public void findOnlineStarsByContent(Node remoteNode, byte[] contentKey,
                              CallBack<Response<ListStarNodeProto>> callBack){
        // contentKey is the only parameter; findOfflineStarsByContent sends the same parameter
        // under a different remote name.
        String method = "findOnlineStarsByContent";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarNodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }
    /**
     * 找到不在线的获取此条款的星球
     * @param remoteNode 远程连接节点
     * @param contentKey 条款key
     * @param callBack 回调函数
     */
    public void findOfflineStarsByContent(Node remoteNode, byte[] contentKey,
                                         CallBack<Response<ListStarNodeProto>> callBack){
        // Counterpart of findOnlineStarsByContent with the same single contentKey parameter and
        // ListStarNodeProto reply type.
        String method = "findOfflineStarsByContent";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        RpcCallBack rpcCallBack = new RpcCallBack(ListStarNodeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 获取某个星球发布的条款列表
     * @param remoteNode 远程连接节点
     * @param type 条款类型
     * @param nodeId 条款发布者
     * @param target 签名时的目标星云
     * @param callBack 回调函数
     */
    public void findReviewsByStar(Node remoteNode, String type, byte[] nodeId, byte[] target,
                                  CallBack<Response<ListReviewProto>> callBack){
        // type, nodeId, target in that order; each is wrapped even when null, so three parameters
        // are always sent.
        String method = "findReviewsByStar";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(type));
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListReviewProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }
    /**
     * 分页获取某个星球发布的条款列表
     * @param remoteNode 远程连接节点
     * @param type 条款类型
     * @param nodeId 条款发布者
     * @param begin 查询的起始位置
     * @param num 返回数量
     * @param callBack 回调函数
     */
    public void searchReviewList(Node remoteNode, String type, byte[] nodeId,
                                 QueryScoreDoc begin, int num,
                                  CallBack<Response<LuceneReviewsProto>> callBack){
        // Four parameters under searchReviewList: type, nodeId, the cursor and num. A null begin
        // is not replaced here, so sendRpc sends an empty BaseTypeProto in its place.
        String method = "searchReviewList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(type));
        params.add(new BaseTypeProto(nodeId));
        params.add(begin);
        params.add(new BaseTypeProto(num));
        RpcCallBack rpcCallBack = new RpcCallBack(LuceneReviewsProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 条款组合查询
     * @param remoteNode 远程连接节点
     * @param condition 查询条件
     * @param callBack 回调函数
     */
    public void searchReviewList(Node remoteNode, ReviewProto condition,
                                 QueryScoreDoc begin, int num,
                                 CallBack<Response<LuceneReviewsProto>> callBack){
        // Three-parameter form under the same remote name; a null condition or begin becomes an
        // empty BaseTypeProto in sendRpc, unlike findReviewsByPrefix which puts in an empty
        // ReviewProto.
        String method = "searchReviewList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(condition);
        params.add(begin);
        params.add(new BaseTypeProto(num));
        RpcCallBack rpcCallBack = new RpcCallBack(LuceneReviewsProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 增加对用户的 充值记录
     * @param to
     * @param from
     * @param moneyFen
     * @param callBack
     */
    public void recharge(Node remoteNode, byte[] to, byte[] from, int moneyFen,
                            CallBack<Response<Boolean>> callBack){
        // Goes out under the remote name addBill, not recharge, as a single BillProto built here.
        String method = "addBill";
        List<ProtobufCodec> params = new ArrayList<>();
        BillProto billProto = new BillProto();
        billProto.setType("recharge");
        billProto.setTo(to);
        billProto.setFrom(from);
        // The time comes from this device's clock when the bill is built, in epoch milliseconds.
        billProto.setTime(System.currentTimeMillis());
        // moneyFen is copied unchanged; zero or negative amounts are not checked here.
        billProto.setFen(moneyFen);
        params.add(billProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询余额（total类型的账单）
     * @param remoteNode 远程连接节点
     * @param nodeId 查询者星球id
     * @param callBack 回调函数
     */
    public void findMoney(Node remoteNode, byte[] nodeId,
                          CallBack<Response<ListBillProto>> callBack){
        // Reuses the findBillList remote method with type fixed to total and an empty third
        // parameter, matching the shape findBillList sends for type total and a null target.
        String method = "findBillList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto("total"));
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(null));
        RpcCallBack rpcCallBack = new RpcCallBack(ListBillProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 获取账单列表
     * @param remoteNode 远程连接节点
     * @param nodeId 查询者星球id
     * @param callBack 回调函数
     */
    public void findBillList(Node remoteNode, String type, byte[] nodeId, byte[] target,
                          CallBack<Response<ListBillProto>> callBack){
        // Three parameters: type, nodeId, target, each wrapped even when null.
        String method = "findBillList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(type));
        params.add(new BaseTypeProto(nodeId));
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListBillProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 添加商家
     * @param business 商家
     * @param callBack
     */
    public void addBusiness(Node remoteNode, BusinessProto business,
                             CallBack<Response<Boolean>> callBack){
        // Sends the BusinessProto as the only parameter.
        String method = "addBusiness";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(business);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 获取商家列表
     */
    public void findBusinessList(Node remoteNode, byte[] target,
                            CallBack<Response<ListBusinessProto>> callBack){
        // target is the only parameter; the reply type is ListBusinessProto.
        String method = "findBusinessList";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListBusinessProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 订单请求微信接口
     * @param remoteNode
     * @param moneyFen
     * @param callBack
     */
    public void weixinOrder(Node remoteNode, int moneyFen,
                           CallBack<Response<WeixinOrderProto>> callBack){
        // moneyFen is the only parameter and a primitive int, so it is always present; the reply
        // type is WeixinOrderProto.
        String method = "weixinOrder";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(moneyFen));
        RpcCallBack rpcCallBack = new RpcCallBack(WeixinOrderProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 查询条款坐标
     * @param remoteNode
     * @param contentKey
     * @param callBack
     */
    public void findContentCoordinate(Node remoteNode, byte[] contentKey,
                            CallBack<Response<CoordinateProto>> callBack){
        // contentKey is the only parameter; the reply type is CoordinateProto.
        String method = "findContentCoordinate";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(contentKey));
        RpcCallBack rpcCallBack = new RpcCallBack(CoordinateProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 存储标签
     * @param protoList
     * @param callBack
     */
    public void saveTags(Node remoteNode, List<TagProto> protoList,
                            CallBack<Response<Boolean>> callBack){
        // The list is set on a fresh ListTagProto through setProtoList rather than a constructor,
        // then sent as one parameter.
        String method = "saveTags";
        List<ProtobufCodec> params = new ArrayList<>();
        ListTagProto listTagProto = new ListTagProto();
        listTagProto.setProtoList(protoList);
        params.add(listTagProto);
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 获取标签
     * @param callBack
     */
    public void findTags(Node remoteNode, TagProto prefixProto, byte[] target,
                           CallBack<Response<ListTagProto>> callBack){
        // prefixProto first, target second; a null prefixProto is replaced in sendRpc by an empty
        // BaseTypeProto, not by an empty TagProto.
        String method = "findTags";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(prefixProto);
        params.add(new BaseTypeProto(target));
        RpcCallBack rpcCallBack = new RpcCallBack(ListTagProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 获取标签列表
     * @param remoteNode 发送者
     * @param conditionProto 查询条件
     * @param begin 查询的起始位置
     * @param num 需要查询返回的标签数量
     * @param callBack 回调接口
     */
    public void searchTags(Node remoteNode, TagProto conditionProto, QueryScoreDoc begin, int num,
                           CallBack<Response<LuceneTagsProto>> callBack){
        // conditionProto, begin and num in that order; a null conditionProto or begin each become
        // an empty BaseTypeProto in sendRpc.
        String method = "searchTags";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(conditionProto);
        params.add(begin);
        params.add(new BaseTypeProto(num));
        RpcCallBack rpcCallBack = new RpcCallBack(LuceneTagsProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }

    /**
     * 删除标签
     * @param remoteNode 发送者
     * @param tagKey 标签key
     * @param callBack 回调接口
     */
    public void deleteTag(Node remoteNode, byte[] tagKey,
                           CallBack<Response<Boolean>> callBack){
        // tagKey is the only parameter.
        String method = "deleteTag";
        List<ProtobufCodec> params = new ArrayList<>();
        params.add(new BaseTypeProto(tagKey));
        RpcCallBack rpcCallBack = new RpcCallBack(BaseTypeProto.class, callBack);
        sendRpc(remoteNode, method, params, rpcCallBack);
    }
}
