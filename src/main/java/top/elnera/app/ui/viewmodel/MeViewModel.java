/*
 * Holds the signed-in user's account for a profile screen and forwards profile lookups and edits
 * to the account service. initData first shows the locally stored account from a background
 * thread, then replaces it with the server copy. A flag shared by both paths stops a late local
 * result from overwriting the server one. save and savePhoto push changes to the server and store
 * them locally only when the server reports success, then post the entity with a status message.
 * The remaining methods pass callbacks straight through to the service.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.IAccountService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.util.MsgCode;
import top.elnera.core.util.SpringUtil;

public class MeViewModel extends ViewModel {

    private final static String TAG = "MeViewModel";

    private IAccountService accountService = SpringUtil.getBean(IAccountService.class);

    private MutableLiveData<AccountEntity> liveData = new MutableLiveData<>();

    /**
     * Read once when the view model is created, so if no node was set at that moment, initData
     * keeps returning early for this instance.
     */
    private Node myNode = StarContext.getInstance().getMyNode();

    public LiveData<AccountEntity> getLiveData() {
        return this.liveData;
    }

    //加载本地数据
    public void initData() {
        if (myNode == null) {
            Log.e(TAG, "未登录系统！");
            return;
        }
        //当还未加载数据时，先尝试加载当前数据库中的内容，这样就可以先加上显示的内容
        final AtomicBoolean serverLoaded = new AtomicBoolean(false);
        // The database read happens only while nothing has been posted yet; later calls skip it
        // but still query the server.
        if (liveData.getValue() == null) {
            new Thread(() -> {

                AccountEntity accountEntity = accountService.findAccount(myNode.getHexId());


                // Both this block and the server callback lock the same flag object, so
                // check-and-post here cannot interleave with set-and-post there; if the server
                // reply is handled first, the older local row is dropped.
                synchronized (serverLoaded) {
                    if (!serverLoaded.get()) {
                        liveData.postValue(accountEntity);
                    }
                }
            }).start();
        }

        //加载数据完成后，需要从服务器中查询数据
        accountService.findAccountFromServer(myNode.getHexId(), result -> {
            // The response data is treated as an AccountEntity; when it is null, only a log line
            // is written and any local copy already posted stays on screen.
            Response response = (Response) result;
            AccountEntity accountEntity = (AccountEntity) response.getData();
            if (accountEntity != null) {
                Log.d(TAG, "从服务器查询到数据-->" + myNode.getHexId());
                synchronized (serverLoaded) {
                    serverLoaded.set(true);
                    liveData.postValue(accountEntity);
                }
            } else {
                Log.e(TAG, "无法从服务器查询到数据-->" + myNode.getHexId());
            }
        });
    }

    //更新数据到服务器和本地数据库
    public void save(AccountEntity accountEntity) {
        //修改名字
        Log.d(TAG, "[名称]保存-->" + accountEntity);
        // The service call starts on a new thread, and results go out through postValue, so the
        // callback may run on any thread.
        new Thread(() -> {

            accountService.updateStarNameOnServer(accountEntity, result -> {

                Response response = (Response) result;
                // A null response means no reply arrived; nothing is posted, so observers see no
                // change.
                if (response == null) {
                    Log.e(TAG, "updateStarName--该Nebula节点未开启或未获取到数据-->");
                    return;
                }
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {

                    boolean flag = (boolean) response.getData();
                    Log.i(TAG, "修改名称成功了么？-->" + flag);

                    // The local database is written only after the server confirms the rename, so
                    // a refused name is never stored locally.
                    if (flag) {
                        accountService.save(accountEntity);
                        accountEntity.setMessage("名称修改成功");

                    } else {
                        accountEntity.setMessage("名称修改失败");
                    }
                    // The same entity is posted on both success and refusal, carrying the message
                    // the observer can show.
                    liveData.postValue(accountEntity);
                } else if (response.getCode() == MsgCode.CONNECTFAIL.getCode()) {
                    // Any code other than SUCCESS or CONNECTFAIL is ignored without a log.
                    Log.e(TAG, "updateStarName--该nebula未启动-->");
                }
            });
        }).start();

    }

    //保存头像到数据库
    public void savePhoto(AccountEntity accountEntity, String imageStr) {
        Log.d(TAG, "[头像]保存-->" + imageStr + ":" + accountEntity);

        // Follows the same steps as save, except that every non-success code is logged with the
        // full response.
        new Thread(() -> accountService.updateStarPhoto(accountEntity, imageStr, result -> {
            Response response = (Response) result;
            if (response == null) {
                Log.e(TAG, "updateStarName--该Nebula节点未开启或未获取到数据-->");
                return;
            }
            if (response.getCode() == MsgCode.SUCCESS.getCode()) {

                boolean flag = (boolean) response.getData();
                Log.i(TAG, "我的修改头像成功了么？-->" + flag);

                if (flag) {
                    accountService.save(accountEntity);
                    accountEntity.setMessage("头像修改成功");
                } else {
                    accountEntity.setMessage("头像修改失败");
                }
                liveData.postValue(accountEntity);
            } else {
                Log.e(TAG, "头像修改失败-->" + response);
            }

        })).start();
    }

    //获取自己头像
    public void findStarNodeProto(CallBack<Response<StarNodeProto>> callBack) {
        Log.d(TAG, "获取--->我的startnodeproto->头像");
        // Reads the node from the context at call time rather than using the myNode field captured
        // at construction.
        byte[] starNodeId = StarContext.getInstance().getMyNode().getId();
        accountService.findStarNodeProto(starNodeId, callBack);
    }

    //通过id获取头像和姓名等信息
    public void findStarNodeProto(byte[] starNodeId, CallBack<Response<StarNodeProto>> callBack) {
        accountService.findStarNodeProto(starNodeId, callBack);
    }

    //从数据库加载账户并设置名称
    public void loadData(String publicKey, String name) {
        new Thread(() -> {

            // The given name replaces the stored one only in the posted entity; nothing is saved
            // back.
            AccountEntity accountEntity = accountService.findAccount(publicKey);
            accountEntity.setName(name);
            liveData.postValue(accountEntity);
        }).start();
    }

    //获取自己的计数列表
    public void findCountList(CallBack<Response<ListStarTransferProto>> callBack) {
        // Both nodes are read fresh on each call, so a nebula switch made since construction is
        // used.
        Node nebula = StarContext.getInstance().getNebulaNode();
        Node myNode = StarContext.getInstance().getMyNode();
        accountService.findCountList(nebula, myNode.getId(), callBack);
    }

    //获取指定节点的计数列表
    public void findOnlineCountList(byte[] nodeId, CallBack<Response<ListStarTransferProto>> callBack) {
        Node nebula = StarContext.getInstance().getNebulaNode();
        accountService.findCountList(nebula, nodeId, callBack);
    }

    //调用接口，获取自己是否为网络管理员
    public boolean checkManager() {
        return accountService.checkNebulaManager();
    }
}
