/*
 * Implements account operations over two collaborators: the Room AccountDao for local rows and the
 * TcpClient singleton for calls to the nebula node taken from StarContext. Profile updates are
 * two-step: findStarNodeProto first fetches the node's current record, and its callback then signs
 * a hash with the account's private key and sends the update. findAccountFromServer combines both
 * sources, naming the local account from the first remote record. Manager and author checks
 * compare ids from StarContext and RlpxProperties, and the tag methods forward directly to
 * TcpClient with the nebula node as target.
 */
package top.elnera.consumerstar.service.login.impl;

import android.app.Activity;
import android.util.Log;

import com.google.inject.Singleton;

import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.AccountDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.IAccountService;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.LuceneTagsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.util.Utils;

/**
 * @Classname AccountService
 * @PackageName top.elnera.consumerstar.service.login.impl
 */
@SuppressWarnings({"AlibabaAvoidManuallyCreateThread", "AlibabaUndefineMagicConstant"})
@Singleton
public class AccountService implements IAccountService{

    private static final String TAG = AccountService.class.getSimpleName();

    // Both collaborators are fetched once in the constructor, so the database and TcpClient must
    // already be available when Guice builds this singleton.
    private AccountDao accountDao;
    private TcpClient tcpClient;

    public AccountService() {
        accountDao = AppDatabase.getDb().accountDao();
        tcpClient = TcpClient.getInstance();
    }

    @Override
    public AccountEntity findAccount(String id){
        return accountDao.queryOne(id);
    }

    @Override
    public void findAccountFromServer(String nodeId, CallBack netCallBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        List<byte[]> starIdList = new ArrayList<>();
        // The hex node id is decoded to raw bytes because the remote lookup takes a list of byte
        // ids; here the list holds exactly one.
        starIdList.add(Hex.decode(nodeId));

        tcpClient.findStarNodeListByIds(nebulaNode, starIdList, data -> {
            // The local row is read inside the callback, so it reflects the database at the moment
            // the reply arrives.
            AccountEntity accountEntity = accountDao.queryOne(nodeId);
            // raw type: the same response object carries the account entity back to the caller
            Response response = data;
            ListStarNodeProto listProto = (ListStarNodeProto) response.getData();
            // A null list proto and an empty node list both leave the local name unchanged.
            List<StarNodeProto> starNodeProtoList = listProto == null ? null : listProto.getStartNodeList();
            if(accountEntity != null && starNodeProtoList != null && starNodeProtoList.size() > 0){
                StarNodeProto starNodeProto = starNodeProtoList.get(0);
                String nickName = starNodeProto.getName();
                System.out.println("findAccoutFromServer-获取到好友名称["+nickName+"] --> "+nodeId);
                accountEntity.setName(nickName);
            }
            // The entity replaces the remote data even when it is null, so the caller sees null
            // data if no local account exists.
            response.setData(accountEntity);
            netCallBack.execute(response);
        });
    }

    @Override
    public void save(AccountEntity accountEntity) {
        accountDao.updateAccount(accountEntity);
    }

    @Override
    public void updateStarNameOnServer(AccountEntity accountEntity, CallBack netCallBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // The account's public key hex doubles as the star id sent to the server.
        byte[] starId = Hex.decode(accountEntity.getPublicKey());
        findStarNodeProto(starId, data -> {
            Response<StarNodeProto> result = ((Response<StarNodeProto>)data);
            StarNodeProto starNodeProto = result.getData();

            // The hash is taken over the name in the record just fetched from the server, not over
            // the entity's new name.
            byte[] nameHash = HashUtil.sha3(starNodeProto.getName().getBytes());
            // The private key is held as hex on the entity and decoded before building the signing
            // key.
            ECKey ecKey = ECKey.fromPrivate(Hex.decode(accountEntity.getPrivateKey()));
            byte[] nameSign;
            try {
                nameSign = Utils.signatureToBytes(ecKey.sign(nameHash));
            } catch (IOException e) {
                e.printStackTrace();
                // If the signature cannot be encoded, the update is dropped and netCallBack is
                // never called.
                return;
            }
            System.out.println("远程调用接口-->updateStarName");
            // The request carries the signature plus the entity's name as the value to store.
            TcpClient.getInstance().updateStarName(nebulaNode, starId, nameSign, accountEntity.getName(), netCallBack);
        });
    }

    @Override
    public void updateStarPhoto(AccountEntity accountEntity, String photo, CallBack netCallBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        byte[] starId = Hex.decode(accountEntity.getPublicKey());
        findStarNodeProto(starId, data -> {
            Response<StarNodeProto> result = ((Response<StarNodeProto>)data);
            StarNodeProto starNodeProto = result.getData();

            // As with the name update, the signed hash covers the photo currently on the server;
            // the new photo string travels unsigned beside it.
            byte[] photoHash = HashUtil.sha3(starNodeProto.getPhoto().getBytes());
            ECKey ecKey = ECKey.fromPrivate(Hex.decode(accountEntity.getPrivateKey()));
            byte[] photoSign;
            try {
                photoSign = Utils.signatureToBytes(ecKey.sign(photoHash));
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            System.out.println("远程调用接口-->updateStarPhoto");
            TcpClient.getInstance().updateStarPhoto(nebulaNode, starId, photoSign, photo, netCallBack);
        });
    }

    @Override
    public void findStarNodeProto(byte[] starNodeId, CallBack<Response<StarNodeProto>> netCallBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        List<byte[]> starIdList = new ArrayList<>();
        starIdList.add(starNodeId);
        tcpClient.findStarNodeListByIds(nebulaNode, starIdList, data -> {
            // The default proto carries only the requested id, so callers always get a non-null
            // StarNodeProto even when nothing was found.
            StarNodeProto starNodeProto = new StarNodeProto();
            starNodeProto.setNodeId(starNodeId);
            // The response is marked success in every case, so callers cannot tell a failed lookup
            // from a node with empty fields, except by the missing fields.
            Response<StarNodeProto> starNodeResponse = Response.success();
            if(Response.SUCCESS == data.getCode() && data.getData() != null){
                ListStarNodeProto listProto = data.getData();
                List<StarNodeProto> starNodeProtoList = listProto == null ? null : listProto.getStartNodeList();
                if(starNodeProtoList != null && starNodeProtoList.size() > 0){
                    // Only the first entry is used; the request asked for a single id.
                    starNodeProto = starNodeProtoList.get(0);
                }
            }else {
                // Failures are only logged; the callback still runs with the placeholder proto.
                Log.e(TAG, data.toString());
            }
            starNodeResponse.setData(starNodeProto);
            netCallBack.execute(starNodeResponse);
        });
    }

    /**
     * 校验是否为管理员
     * @param nodeId  检验的节点
     * @param nebulaId 星云的唯一标识符
     * @return        是否为管理员
     */
    @SuppressWarnings("UnusedReturnValue")
    private boolean checkManager(byte[] nodeId, byte[] nebulaId){
        // Resolves the node's stored account by hex id, then derives a key from its private key
        // the same way checkNebulaManager does.
        String nodeHexId = Hex.toHexString(nodeId);
        AccountEntity accountEntity = findAccount(nodeHexId);
        String privateHex = accountEntity.getPrivateKey();
        byte[] privateKeyBytes = Hex.decode(privateHex);
        ECKey myECKey = ECKey.fromPrivate(privateKeyBytes);
        ECKey newECKey = myECKey.add(BigInteger.ONE);
        return Arrays.equals(newECKey.getNodeId(), nebulaId);
    }

    @Override
    public void checkManager(Activity activity, CallBack<Boolean> callBack){
        Node myNode = StarContext.getInstance().getMyNode();
        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        // The check runs on a plain new thread, and AndroidExecutor delivers the Boolean result to
        // the callback with the activity.
        new Thread(()->{
            boolean isManager = checkNebulaManager();
            AndroidExecutor.execute(activity, callBack, isManager);
        }).start();
    }

    @Override
    public boolean checkNebulaManager(){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        // Uses the process-wide node key from RlpxProperties rather than a stored account.
        ECKey myECKey = RlpxProperties.getDefault().getMyKey();
        // The node counts as manager when the key returned by add(BigInteger.ONE) produces a node
        // id byte-equal to the nebula node's id.
        ECKey newECKey = myECKey.add(BigInteger.ONE);
        return Arrays.equals(newECKey.getNodeId(), nebulaNode.getId());
    }

    @Override
    public boolean checkContentAuthor(FileBlockKeyProto content){
        Node myNode = StarContext.getInstance().getMyNode();
        // Content authors are stored as hex strings, so the comparison uses the hex id with String
        // equality.
        return content.getAuthor().equals(myNode.getHexId());
    }

    @Override
    public boolean checkReviewAuthor(ReviewProto reviewProto){
        Node myNode = StarContext.getInstance().getMyNode();
        // Review authors are raw bytes, so Arrays.equals compares them by content rather than by
        // reference.
        return Arrays.equals(reviewProto.getNodeId(), myNode.getId());
    }



    @Override
    public void delete(AccountEntity accountEntity) {
        // Rows are removed by private key, so any other field values on the entity do not affect
        // which rows go.
        accountDao.deleteByPrivateKey(accountEntity.getPrivateKey());
    }

    @Override
    public void findCountList(Node remoteNode, byte[] myNodeId, CallBack<Response<ListStarTransferProto>> callBack) {
        // Unlike the other remote calls, this targets the caller-supplied node instead of the
        // nebula node.
        tcpClient.findCountList(remoteNode, myNodeId, callBack);
    }

    /**
     * 远程调用 存储或修改标签tag信息
     * @param tagProtoList  标签list
     * @param callBack      回调
     */
    @Override
    public void saveTags(List<TagProto> tagProtoList, CallBack<Response<Boolean>> callBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        // Tag calls forward unchanged to TcpClient; the nebula node from StarContext is the only
        // added argument.
        tcpClient.saveTags(nebulaNode, tagProtoList, callBack);
    }

    /**
     * 远程调用接口 查询图片标签
     * @param prefixProto     查询信息
     * @param callBack  回调函数
     */
    @Override
    public void findTags(TagProto prefixProto, byte[] target, CallBack<Response<ListTagProto>> callBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.findTags(nebulaNode, prefixProto, target, callBack);
    }


    @Override
    public void deleteTag(byte[] tagKey, CallBack<Response<Boolean>> callBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.deleteTag(nebulaNode, tagKey, callBack);
    }

    @Override
    public void searchTags(TagProto conditionProto, QueryScoreDoc begin, int num, CallBack<Response<LuceneTagsProto>> callBack){
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        tcpClient.searchTags(nebulaNode, conditionProto, begin, num, callBack);
    }

}
