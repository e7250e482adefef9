/*
 * Declares private key generation, local account lookup and saving, a format check for entered
 * keys, and two calls to the nebula node. Guice binds the interface to LoginService by default.
 */
package top.elnera.consumerstar.service.login;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.impl.LoginService;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;

/**
 * @Classname ILoginService
 * @PackageName top.elnera.consumerstar.service.login
 */
@ImplementedBy(LoginService.class)
public interface ILoginService {
    String generateRandomPrivateKey();

    String generatePrivateKeyByString(String seed);

    AccountEntity findLast();

    List<AccountEntity> findList();

    Long save(AccountEntity accountEntity);

    AccountEntity findByNodeId(String nodeId);

    AccountEntity findByPrivateKey(String privateKey);

    /**
     * Checks only the format of the key string and does not consult stored accounts.
     */
    boolean login(String privateKey);

    void countOnlineStar(CallBack<Response<Integer>> callBack);

    void saveNodePhoneInfo(List<NodePhoneProto> protoList, CallBack<Response<Boolean>> callBack);

    /**
     * Returns the most recent account, or a new unsaved one holding a random key.
     */
    AccountEntity lastOrRegisterAccount();

    AccountEntity registerAccount();
}
