/*
 * Manages login-side account data: it generates hex private keys (random or from a seed hash),
 * saves and reads AccountEntity rows through the Room AccountDao, checks the format of typed keys,
 * and forwards two requests to the nebula node. lastOrRegisterAccount falls back to
 * registerAccount, which builds an entity with a fresh random key without saving it; persisting it
 * is left to save.
 */
package top.elnera.consumerstar.service.login.impl;

import android.util.Log;

import java.util.List;

import javax.inject.Singleton;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.AccountDao;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.consumerstar.utils.RegexUtil;
import top.elnera.core.call.CallBack;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;

/**
 * @Classname LoginService
 * @PackageName top.elnera.consumerstar.service.login.impl
 */
@Singleton
public class LoginService implements ILoginService {

    private static final String TAG = LoginService.class.getSimpleName();

    private AccountDao dao;

    public LoginService() {
        dao = AppDatabase.getDb().accountDao();
    }

    @Override
    public Long save(AccountEntity accountEntity){
        // An entity without a usable private key is not stored, and 0 is returned in place of a
        // row id.
        if(accountEntity.getPrivateKey() == null || "".equals(accountEntity.getPrivateKey())){
            return 0L;
        }
        // Accounts are matched by private key; when one exists its uid is copied onto the entity
        // before the insert.
        AccountEntity existEntity = dao.queryByPrivateKey(accountEntity.getPrivateKey());
        if(existEntity != null){
            accountEntity.setUid(existEntity.getUid());
            Log.d(TAG, "本地已存在账户,不创建");
        }
        // The login time is refreshed on every save, whether the account is new or existing.
        accountEntity.setLoginTime(System.currentTimeMillis());
        return dao.insertAccount(accountEntity);
    }

    @Override
    public AccountEntity findLast() {
        return dao.queryMax();
    }

    @Override
    public List<AccountEntity> findList() {
        return dao.queryList();
    }

    @Override
    public String generateRandomPrivateKey(){
        // A no-argument ECKey creates a new random key each call.
        ECKey ecKey = new ECKey();
        byte[] privateKey = ecKey.getPrivKeyBytes();
        String privateKeyHex = Hex.toHexString(privateKey);
        return privateKeyHex;
    }

    @Override
    public String generatePrivateKeyByString(String seed) {
        // The seed's bytes use the platform default charset, so the same seed always yields the
        // same hex key on a given platform.
        byte[] bytes = HashUtil.sha3(seed.getBytes());
        String priKeyStr = Hex.toHexString(bytes);
        return priKeyStr;
    }

    @Override
    public boolean login(String privateKey){
        if(privateKey==null){
            return false;
        }
        // Whitespace is trimmed first, so a 64-character key with a surrounding space still
        // passes.
        privateKey = privateKey.trim();
        // Two formats pass: 64 alphanumeric characters, as produced by the hex key generators, or
        // 29 characters accepted by checkPositiveInteger.
        if(privateKey.length() == 64 && RegexUtil.checkNumberAndEnglishChar(privateKey)){
            return true;
        } else if(privateKey.length() == 29 && RegexUtil.checkPositiveInteger(privateKey)){
            return true;
        }
        Log.d(TAG, "输入的私钥不符合规范，输入的私钥长度为-->"+privateKey.length());
        return false;
    }

    /**
     * 从服务器获取在线的星的数目
     */
    @Override
    public void countOnlineStar(CallBack<Response<Integer>> callBack){
        Node nebula = StarContext.getInstance().getNebulaNode();
        TcpClient.getInstance().countOnlineStar(nebula, callBack);
    }

    /**
     * 远程调用接口--保存节点手机信息
     * @param phoneProtoList    手机信息
     * @param callBack          回调接口
     */
    @Override
    public void saveNodePhoneInfo(List<NodePhoneProto> phoneProtoList, CallBack<Response<Boolean>> callBack){
        Node nebula = StarContext.getInstance().getNebulaNode();
        TcpClient.getInstance().saveNodePhoneInfo(nebula, phoneProtoList, callBack);
    }

    @Override
    public AccountEntity findByNodeId(String nodeId){
        return dao.queryOne(nodeId);
    }

    @Override
    public AccountEntity findByPrivateKey(String privateKey){
        return dao.queryByPrivateKey(privateKey);
    }

    @Override
    public AccountEntity lastOrRegisterAccount(){
        // The most recent account comes from queryMax in the DAO.
        AccountEntity accountEntity = findLast();
        Log.i(TAG, "上一次登录账号-->"+accountEntity.toString());
        // A stored account with no private key is treated as absent and replaced by a newly
        // generated one.
        if(accountEntity.getPrivateKey() == null){
            Log.i(TAG, "loginLastOrRegister-->注册新账号");
            accountEntity = registerAccount();
        }
        return accountEntity;
    }

    @Override
    public AccountEntity registerAccount(){
        AccountEntity accountEntity = new AccountEntity();
        String privateKey = generateRandomPrivateKey();
        accountEntity.setPrivateKey(privateKey);
        return accountEntity;
    }
}
