/*
 * Lists the available nebula nodes and switches the user's connection between them. loadLiveData
 * asks the connect service, starting from the current nebula, for all nebulas with names. It
 * attaches the online count to the current one and then publishes the list. changeNebula depends
 * on that published list: it finds the chosen node, notifies it of the login, then disconnects the
 * old nebula, updates the shared context and the last stored account, sets loginChanged and
 * republishes the list. countOnlineStar stores the count in the proto's similarity field.
 */
package top.elnera.app.ui.viewmodel;

import android.util.Log;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.consumerstar.service.testconnect.ITestConnect;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;

/**
 * 切换nebula的业务
 */
public class NebulaViewModel extends ViewModel {

    private final static String TAG = "NebulaViewModel";

    /**
     * Starts false and is set true after a successful switch; nothing here resets it.
     */
    private MutableLiveData<Boolean> loginChanged = new MutableLiveData<>(Boolean.FALSE);

    private ILoginService loginService = SpringUtil.getBean(ILoginService.class);

    private MutableLiveData<List<StarNodeProto>> liveData = new MutableLiveData<>();

    private ITestConnect connectService = SpringUtil.getBean(ITestConnect.class);

    public void loadLiveData() {

        Node myNebula = StarContext.getInstance().getNebulaNode();

        //开始异步筛选
        connectService.findAllNebulaWithName(myNebula, result -> {

            List<StarNodeProto> newDate = (List<StarNodeProto>) result;

            for (StarNodeProto starNodeProto : newDate) {
                Node node = starNodeProto.getNode();
                // The list is posted only from inside the count callback for an entry matching the
                // current nebula; if no entry matches, observers receive nothing.
                if (myNebula.getHexId().equals(node.getHexId())) {
                    //获取当前节点连接人数
                    countOnlineStar(starNodeProto, result1 -> {
                        liveData.postValue(newDate);
                    });
                }
            }
        });
    }

    /**
     * 选择了Nebula的情况
     *
     * @param nebulaIdHex 节点的16进制id
     */
    public void changeNebula(String nebulaIdHex) {
        //切换nebula节点

        //判断当前的nebula是和新来的相等，则不需要改变
        if (nebulaIdHex.equals(StarContext.getInstance().getNebulaNode().getHexId())) {
            // Choosing the nebula already in use does no reconnect and posts nothing.
            Log.e(TAG, "nebula未改变!!-->" + nebulaIdHex);
            return;
        }

        //发送到新的网络上
        TcpClient tcpClient = TcpClient.getInstance();

        //获取列表数据
        List<StarNodeProto> nodeProtoList = getLiveData().getValue();

        //筛选当前的nebula节点
        for (StarNodeProto nodeProto : nodeProtoList) {
            // The list must already have been published by loadLiveData; an id not found in it
            // leads to no action.
            Node newNebula = nodeProto.getNode();
            if (nebulaIdHex.equals(newNebula.getHexId())) {
                //发送给新的nebula节点
                Node myNode = StarContext.getInstance().getMyNode();
                // The remaining steps run only when the new nebula answers. The old node is read
                // from the context before setNebulaNode replaces it, so the previous connection is
                // the one closed.
                tcpClient.notifyLogin(newNebula, myNode.getId(), newNebula, result2 -> {

                    //关闭曾经的连接
                    Node oldNebula = StarContext.getInstance().getNebulaNode();
                    tcpClient.disConnect(oldNebula);

                    Log.d(TAG, "登录新的nebula-->" + newNebula);

                    //修改当前的nebula网络
                    StarContext.getInstance().setNebulaNode(newNebula);

                    //修改数据库中的值
                    updateAccount(newNebula);

                    //登录状态改变
                    loginChanged.postValue(Boolean.TRUE);

                    //获取当前节点连接人数
                    countOnlineStar(nodeProto, result -> {
                        liveData.postValue(nodeProtoList);
                    });
                });
                // Only the first entry with a matching id is used.
                break;
            }
        }
    }

    private void updateAccount(Node nebula) {
        // The most recently logged-in account is given the new nebula and the current time, then
        // saved so the choice persists.
        AccountEntity account = loginService.findLast();
        account.setNebulaNode(nebula);
        account.setLoginTime(System.currentTimeMillis());
        loginService.save(account);
    }


    public MutableLiveData<List<StarNodeProto>> getLiveData() {
        return liveData;
    }

    public MutableLiveData<Boolean> getLoginChanged() {
        return loginChanged;
    }

    //计算有多少人在线
    public void countOnlineStar(StarNodeProto starNodeProto, CallBack callBack) {
        // The count comes from the login service without reference to the given proto; the proto
        // only receives the number.
        loginService.countOnlineStar(result -> {
            Response<Integer> response = (Response) result;
            int i = 0;
            // With no data, the callback gets 0 and the proto's similarity is left unchanged.
            if (response.getData() != null) {
                i = response.getData();
                starNodeProto.setSimilarity(i);
            }
            callBack.execute(i);
        });
    }
}
