/*
 * Manages accounts for the login screens: picking or creating an account, connecting it to a
 * nebula node, checking clause agreement and app version, and looking up saved accounts. Candidate
 * nodes come from the configured nebula list and are kept in nodeVector. testConnect tries them in
 * order and drops each node that fails; on the first success it stores that node in StarContext
 * and saves the account. Most lookups run on StarContext.dbThreadPool or in service callbacks and
 * pass results on through AndroidExecutor with the caller's activity. login first drops the
 * current nebula connection and then tests on a clone of the account.
 */
package top.elnera.app.ui.viewmodel;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Vector;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.VersionEntity;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.find.IFindContents;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.testconnect.ITestConnect;
import top.elnera.consumerstar.service.upload.IUpload;
import top.elnera.consumerstar.utils.AndroidExecutor;
import top.elnera.core.call.CallBack;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.core.util.TimeUtil;

public class LoginViewModel extends ViewModel {
    /**
     * These two option labels always lead privateKeyList, so they come before any stored key in
     * findPrivateKeyList's result.
     */
    public static final String OPTION_MANUAL = "手动输入";
    public static final String OPTION_RANDOM = "随机生成";
    private static final String TAG = "LoginViewModel";
    private ILoginService loginService;
    private ITestConnect connectService;
    private IReviewService reviewService;
    private IFindContents contentService;
    private IUpload uploadService;
    /**
     * Candidate nebula nodes. Only the constructor adds to it and testConnect removes failed
     * nodes, so a failed node is not tried again for the lifetime of this view model.
     */
    private Vector<Node> nodeVector;
    /**
     * Only read or written through getEcKey and setEcKey; no other method here uses it.
     */
    private ECKey ecKey;
    private Gson gson;
    private List<String> privateKeyList;
    /** AccountFragment使用的监听器 */
    private MutableLiveData<AccountEntity> liveData;

    public LoginViewModel() {
        this.loginService = SpringUtil.getBean(ILoginService.class);
        this.connectService = SpringUtil.getBean(ITestConnect.class);
        this.reviewService = SpringUtil.getBean(IReviewService.class);
        this.contentService = SpringUtil.getBean(IFindContents.class);
        this.uploadService = SpringUtil.getBean(IUpload.class);
        this.nodeVector = new Vector<>();
        this.gson = new Gson();
        this.privateKeyList = new ArrayList<>(Arrays.asList(OPTION_MANUAL, OPTION_RANDOM));
        List<Node> nebulaList = StarContext.getInstance().getConfigNebulaList();
        nodeVector.addAll(nebulaList);
        liveData = new MutableLiveData<>();
    }

    /**
     * 登陆流程
     *
     * @param accountEntity
     * @param callBack
     */
    public void testConnect(AccountEntity accountEntity, CallBack<Response> callBack) {
        // When no candidate is left, the account's node is cleared and the callback receives the
        // PARAM_ERROR response carrying the message, without any connection attempt.
        if (nodeVector.size() == 0) {
            String msg = "连接服务器失败";
            accountEntity.setNebulaNode(null);
            accountEntity.setMessage(msg);
            Response response = Response.PARAM_ERROR;
            response.setErrorMsg(msg);
            callBack.execute(response);
            return;
        }
        // firstNebula reuses the account's previous node only if it is still a candidate with the
        // same host.
        Node node = firstNebula(accountEntity);
        connectService.testConnect2(node, response -> {
            boolean bool = Response.SUCCESS == response.getCode();
            Log.d(TAG, "开始连接服务器[" + node.getHost() + "]" + (bool ? "成功" : "失败") + "-->" + response);
            if (bool) {
                LoginCountProto loginCountProto = response.getData();
                Log.i(TAG, "排名信息-->" + loginCountProto);
                accountEntity.setLoginCount(loginCountProto.getCount());
                accountEntity.setNebulaNode(node);
                StarContext.getInstance().setNebulaNode(node);
                Log.i(TAG, "存储登录账号-->" + accountEntity);
                // The account is saved only after a successful test, with its login count and node
                // set first, so the stored record reflects the node actually used.
                loginService.save(accountEntity);
                Response res = Response.success();
                res.setData(accountEntity);
                callBack.execute(res);
            } else {
                // 测试失败，继续测试
                accountEntity.setNebulaNode(null);
                // Drops the failed node and recurses. With three candidates where the first two
                // fail, the third one is tried; if it fails too, the vector is empty and the size
                // check reports the error.
                nodeVector.remove(node);
                testConnect(accountEntity, callBack);
            }
        });
    }

    /**
     * 异步登录一个账号
     *
     * @param accountEntity
     * @param callBack
     */
    public void login(AccountEntity accountEntity, CallBack<Response> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            // Works on a clone so that setting the node, login count and message during
            // testConnect leaves the caller's entity unchanged.
            AccountEntity account = accountEntity.clone();
            // Drops any existing nebula connection before a new node is tested.
            logout();
            testConnect(account, callBack);
        });
    }

    /** Logs in the last used account, or a new one on a fresh install, as this star. */
    public void loginLastOrRegister(CallBack<Response> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            AccountEntity account = loginService.lastOrRegisterAccount();
            // Records the account's node in StarContext before login, so it is set while the
            // connection test runs.
            StarContext.getInstance().setMyNode(account.getNode());
            login(account, callBack);
        });
    }

    public void findClausesNotApprove(Activity activity, Node myNode, CallBack<Response<ListReviewProto>> callBack) {
        reviewService.findClausesNotApprove(myNode, result -> AndroidExecutor.execute(activity, callBack, result));
    }

    /** 登出账号，断开连接操作 */
    public void logout() {
        Node nebulaNode = StarContext.getInstance().getNebulaNode();
        if (nebulaNode != null) {
            // Only disconnects from the node stored in StarContext; that stored node itself is not
            // cleared here.
            TcpClient.getInstance().disConnect(nebulaNode);
        }
    }

    /**
     * 检查版本
     * @param activity
     * @param versionName
     * @param callBack
     */
    public void checkVersion(Activity activity, String versionName, CallBack<FileBlockKeyProto> callBack) {
        // Asks for reviews of type "10" with no paging key and reads only the first one, parsing
        // its data as JSON into a VersionEntity.
        reviewService.findReviewsByType("10", null, result -> {
            ListReviewProto listReviewProto = result.getData();
            // When the data is null, callBack receives null, as when no update is needed.
            if (listReviewProto == null) {
                Log.d(TAG, "initData()-->listReviewProto == null");
                AndroidExecutor.execute(activity, callBack, null);
                return;
            }
            List<ReviewProto> list = listReviewProto.getProtoList();
            if (list.size() > 0) {
                ReviewProto reviewProto = list.get(0);
                // 获取版本内容
                VersionEntity versionEntity = gson.fromJson(reviewProto.getData(), VersionEntity.class);
                // 有新版本时进行版本更新
                boolean bool = versionOld(versionName, versionEntity.getVersionName());
                Log.d(TAG, "app当前版本-->" + versionName);
                Log.d(TAG, "app是否更新-->【" + bool + "】:" + versionEntity);
                // The callback receives content only when the version is newer and marked as a
                // forced update. A newer version that is not forced leads to the same null as
                // having no update.
                if (bool && versionEntity.isForceUpdate()) {
                    // 强制更新弹窗
                    findContentByKey(activity, reviewProto.getContentKey(), callBack);
                } else {
                    // 不需要更新
                    AndroidExecutor.execute(activity, callBack, null);
                }
            } else {
                Log.d(TAG, "app最新版本-->no data");
                // 不需要更新
                AndroidExecutor.execute(activity, callBack, null);
            }
        });
    }

    /**
     * 比较版本，如果新版本号大于当前版本号，返回true
     * @param oldVersion
     * @param newVersion
     * @return newVersion > oldVersion
     */
    private boolean versionOld(String oldVersion, String newVersion) {
        // Compares numeric parts left to right. Examples: "1.2.3" vs "1.3" gives true at the
        // second part; "1.2.3" vs "1.2" gives false when new runs out; "1.2" vs "1.2.1" gives
        // true, new having more parts after equal ones. A non-numeric part throws
        // NumberFormatException.
        String[] oldVersions = oldVersion.split("\\.");
        String[] newVersions = newVersion.split("\\.");
        for (int i = 0; i < oldVersions.length; i++) {
            if (newVersions.length <= i) {
                return false;
            }
            int newInt = Integer.valueOf(newVersions[i].trim());
            int oldInt = Integer.valueOf(oldVersions[i].trim());
            if (newVersions.length > i && newInt > oldInt) {
                return true;
            }
            if (newInt < oldInt) {
                return false;
            }
        }
        // Reached only when all shared parts are equal, so the version with more parts wins. For
        // example, "1.2" against "1.2.0" returns true.
        return newVersions.length > oldVersions.length;
    }


    public void findContentByKey(Activity activity, byte[] key, CallBack<FileBlockKeyProto> callBack) {
        // The content block found by key, which may be null, is passed to callBack through
        // AndroidExecutor.
        contentService.findContentByKey(key, result -> {
            FileBlockKeyProto data = result.getData();
            Log.d(TAG, "根据key获取内容-->" + data);
            AndroidExecutor.execute(activity, callBack, data);
        });
    }



    /**
     * 同意条款使用本地签名即可
     *
     * @param activity
     * @param reviewProtoList
     * @param callBack
     */
    @Deprecated
    public void approveClauses(Activity activity, Collection<ReviewProto> reviewProtoList, CallBack<Response> callBack) {
        List<ReviewProto> list = new ArrayList<>();
        // Changes each given clause in place, setting type "6" and the current node's id, and then
        // sends them all in a single addReviews call.
        for (ReviewProto clause : reviewProtoList) {
            clause.setType("6");
            clause.setNodeId(StarContext.getInstance().getMyNode().getId());
            clause.setTime(clause.getTime());
            list.add(clause);
        }
        reviewService.addReviews(list, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 在数据库线程池中执行一个空任务
     *
     * @param activity
     * @param myNodeId
     * @param callBack
     */
    public void approveClausesLocal(Activity activity, String myNodeId, CallBack<Response> callBack) {
        StarContext.dbThreadPool.execute(() -> {
        });
    }

    /**
     * 获取所有星云节点，将其缓存到内存中
     *
     * @param callBack
     */
    public void cacheAllNebula(Activity activity, CallBack<List<StarNodeProto>> callBack) {
        Node node = StarContext.getInstance().getNebulaNode();  // 当前连接的星云节点
        // The result is cast to a list and stored in StarContext before it is handed to the
        // callback, so the cache is filled even if the activity no longer uses it.
        connectService.findAllNebulaWithName(node, result -> {
            List<StarNodeProto> list = (List) result;
            Log.d(TAG, "将所有服务节点存入缓存-->" + list);
            StarContext.getInstance().setNebulaList(list);
            AndroidExecutor.execute(activity, callBack, list);
        });
    }

    /**
     * 查询所有保存的账号的私钥，附加在输入选项之后
     *
     * @param activity
     * @param callBack
     */
    public void findPrivateKeyList(Activity activity, CallBack<List<String>> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            List<AccountEntity> list = loginService.findList();
            List<String> pkList = new ArrayList<>();
            pkList.addAll(privateKeyList);
            // The result is the two options followed by each saved account's private key in
            // findList order; a null list yields only the two options.
            for (int i = 0; list != null && i < list.size(); i++) {
                AccountEntity entity = list.get(i);
                pkList.add(entity.getPrivateKey());
            }
            AndroidExecutor.execute(activity, callBack, pkList);
        });
    }

    /**
     * 查询所有对象
     *
     * @param activity
     * @param callBack
     */
    public void findAccountList(Activity activity, CallBack<List<AccountEntity>> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            List<AccountEntity> list = loginService.findList();
            AndroidExecutor.execute(activity, callBack, list);
        });
    }

    /**
     * 保存节点手机号数据
     * @param activity
     * @param phoneProtoList
     * @param callBack
     */
    public void saveNodePhoneInfo(Activity activity, List<NodePhoneProto> phoneProtoList, CallBack<Response<Boolean>> callBack) {
        loginService.saveNodePhoneInfo(phoneProtoList, result -> {
            AndroidExecutor.execute(activity, callBack, result);
        });
    }

    /**
     * 根据id查询本地账号
     *
     * @param nodeHexId
     * @param callBack
     */
    public void findAccountByNodeId(String nodeHexId, CallBack<AccountEntity> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            AccountEntity entity = loginService.findByNodeId(nodeHexId);
            // Unlike the other lookups, the callback runs directly on the pool thread, not through
            // AndroidExecutor.
            callBack.execute(entity);
        });
    }

    public AccountEntity registerAccount() {
        // Runs on the caller's thread, unlike lastOrRegisterAccount, which uses the pool.
        return loginService.registerAccount();
    }

    /**
     * 查询最后使用的一个
     * @param activity
     * @param callBack
     */
    public void lastOrRegisterAccount(Activity activity, CallBack<AccountEntity> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            AccountEntity entity = loginService.lastOrRegisterAccount();
            AndroidExecutor.execute(activity, callBack, entity);
        });
    }

    /**
     * 查询自定义选择或最后账号
     * @param activity
     * @param xingeNodeId
     * @param changePrivateKey
     * @param callBack
     */
    public void selectAccount(Activity activity, String xingeNodeId, String changePrivateKey, CallBack<AccountEntity> callBack) {
        StarContext.dbThreadPool.execute(() -> {
            AccountEntity accountEntity = null;
            // 查询指定账号
            if (xingeNodeId != null) {
                // First choice: the account whose node id came from the push message.
                accountEntity = loginService.findByNodeId(xingeNodeId);
                Log.d(TAG, "1.xinge消息推送账号-->" + accountEntity);
            }
            // 查询切换账号
            if (accountEntity == null && changePrivateKey != null) {
                // Second choice, used only when the first finds nothing. An unknown private key
                // produces a new entity holding only that key, so this step never leaves the value
                // null.
                accountEntity = loginService.findByPrivateKey(changePrivateKey);
                if (accountEntity == null) {
                    accountEntity = new AccountEntity();
                    accountEntity.setPrivateKey(changePrivateKey);
                }
                Log.d(TAG, "2.切换账号私钥-->" + accountEntity);
            }
            // 最后一次登录账号
            if (accountEntity == null) {
                // Last choice. For example, a push node id that is not found and no private key
                // lead here.
                accountEntity = loginService.lastOrRegisterAccount();
                Log.d(TAG, "3.使用最后一次登录账号或随机账号-->" + accountEntity);
            }
            AndroidExecutor.execute(activity, callBack, accountEntity);
        });
    }

    /**
     * 检查最新的条款，更改条款内容后，需要用户再同意登录
     */
    public void updateClausesTime() {
        // Reads the node when the method is called; the callback uses that node even if
        // StarContext changes afterwards.
        final Node myNode = StarContext.getInstance().getMyNode();
        // 查询最新的条款
        reviewService.findClausesNotApprove(myNode, result -> {
            if (result.getCode() != Response.SUCCESS) {
                return;
            }
            // The account lookup runs inside the service callback, on whatever thread delivers it.
            AccountEntity accountEntity = loginService.findByNodeId(myNode.getHexId());
            if (accountEntity == null) {
                Log.e(TAG, "本地不存在账号-->" + myNode.getHexId());
                return;
            }
            long timeLong = accountEntity.getClauseTime();
            Log.d(TAG, "从本地获取同意时间-->" + TimeUtil.genDateTimeByNum(timeLong));
            ListReviewProto listReviewProto = result.getData();
            List<ReviewProto> reviewProtoList = listReviewProto.getProtoList();
            // Finds the latest clause time, starting from 0, so an empty list never resets
            // agreement. For example, a stored agreement time of 100 and clauses at 90 and 120
            // give 120 > 100, so clauseAgree is set to 0 and saved.
            long time = 0;
            for (ReviewProto clause : reviewProtoList) {
                Log.i(TAG, "最新的条款-->" + clause);
                if (clause.getTime() > time) {
                    time = clause.getTime();
                }
            }
            if (time > timeLong) {
                Log.d(TAG, "条款已更新-->");
                accountEntity.setClauseAgree(0);
                loginService.save(accountEntity);
            } else {
                Log.d(TAG, "条款未更新-->");
            }
        });
    }

    /**
     * 如果本地节点存在当前链接的节点，且没有变更才用此节点链接，否则使用第一个节点
     * @param value
     * @return
     */
    private Node firstNebula(AccountEntity value) {
        Node node = value.getNebulaNode();
        // contains and indexOf use Node.equals, so an equal node whose host has changed counts as
        // changed and is replaced by the first candidate.
        if (node != null && nodeVector.contains(node)) {
            Node tempNode = nodeVector.get(nodeVector.indexOf(node));
            if (!tempNode.getHost().equals(node.getHost())) {
                node = nodeVector.firstElement();
            }
        } else {
            // firstElement needs a non-empty vector; testConnect checks the size before calling
            // this.
            node = nodeVector.firstElement();
        }
        return node;
    }

    public ECKey getEcKey() {
        return ecKey;
    }

    public void setEcKey(ECKey ecKey) {
        this.ecKey = ecKey;
    }

    public MutableLiveData<AccountEntity> getLiveData() {
        return liveData;
    }
}
