/*
 * Declares account operations: reading, saving and deleting local accounts, fetching and updating
 * node profiles through the nebula node, checking authorship and manager status, and storing,
 * listing, deleting and searching tags. Remote operations report results through a CallBack rather
 * than a return value. Guice binds the interface to AccountService unless another binding is
 * configured.
 */
package top.elnera.consumerstar.service.login;

import android.app.Activity;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.impl.AccountService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.LuceneTagsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;

/**
 * @Classname IAccountService
 * @PackageName top.elnera.consumerstar.service.login
 */
@SuppressWarnings("rawtypes")
@ImplementedBy(AccountService.class)
public interface IAccountService {

    /**
     * Looks up the locally stored account keyed by the given hex node id.
     */
    AccountEntity findAccount(String id);

    /**
     * The callback receives a raw Response whose data is the local account, renamed from the
     * server's record when one is found.
     */
    void findAccountFromServer(String nodeId, CallBack callBack);

    void findCountList(Node remoteNode, byte[] myNodeId, CallBack<Response<ListStarTransferProto>> callBack);

    void save(AccountEntity accountEntity);

    /**
     * Sends the entity's current name to the nebula node along with a signature made from the
     * entity's private key.
     */
    void updateStarNameOnServer(AccountEntity accountEntity, CallBack callBack);

    void updateStarPhoto(AccountEntity accountEntity, String photo, CallBack callBack);

    void checkManager(Activity activity, CallBack<Boolean> callBack);

    void delete(AccountEntity accountEntity);

    /**
     * Runs synchronously; the Activity overload of checkManager wraps it in a background thread.
     */
    boolean checkNebulaManager();

    boolean checkContentAuthor(FileBlockKeyProto contentProto);

    boolean checkReviewAuthor(ReviewProto reviewProto);

    void findStarNodeProto(byte[] starNodeId, CallBack<Response<StarNodeProto>> callBack);

    void saveTags(List<TagProto> tagProtoList, CallBack<Response<Boolean>> callBack);

    void findTags(TagProto prefixProto, byte[] target, CallBack<Response<ListTagProto>> callBack);

    void deleteTag(byte[] tagKey, CallBack<Response<Boolean>> callBack);

    void searchTags(TagProto conditionProto, QueryScoreDoc page, int num, CallBack<Response<LuceneTagsProto>> callBack);
}
