/*
 * Wraps TcpClient requests for login notification, nebula listings and the upload-whitelist check,
 * and turns each raw Response into a simpler value before calling the caller back. testConnect
 * reduces the reply to a Boolean. The two listing methods hand on a List, using an empty ArrayList
 * when the reply carries no data. checkUploadWhite yields false unless a non-null data value says
 * otherwise. testConnect2 passes the callback straight through, so it receives the unconverted
 * Response.
 */
package top.elnera.consumerstar.service.testconnect.impl;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.testconnect.ITestConnect;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.util.MsgCode;

@Singleton
public class TestConnectService implements ITestConnect {

    private static final String TAG = "TestConnectService";

    private TcpClient tcpClient = TcpClient.getInstance();

    @Override
    public void testConnect(Node nebulaNode, CallBack callBack) {
        Node localNode = StarContext.getInstance().getMyNode();
        Log.i(TAG, "本机节点-->" + localNode);
        // 发包
        tcpClient.notifyLogin(nebulaNode, localNode.getId(), nebulaNode, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                Log.i(TAG, "[notifyLogin]执行结果-->" + response);
                // Any code other than MsgCode.SUCCESS maps to false; the callback receives a
                // Boolean, not the Response.
                if (response.getCode() == MsgCode.SUCCESS.getCode()) {
                    callBack.execute(true);
                } else {
                    callBack.execute(false);
                }
            }
        });
    }

    @Override
    public void testConnect2(Node nebulaNode, CallBack<Response<LoginCountProto>> callBack) {
        Node localNode = StarContext.getInstance().getMyNode();
        Log.i(TAG, "本机节点-->" + localNode);
        tcpClient.notifyLogin2(nebulaNode, localNode.getId(), nebulaNode, callBack);
    }

    @Override
    public void findAllNebulas(Node remoteNode, CallBack callBack) {
        tcpClient.findAllNebula(remoteNode, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                // The unchecked cast assumes the reply data is a ListNodeProto; a missing payload
                // becomes an empty list, so in that case callers get a list rather than null.
                ListNodeProto listNodeProto = (ListNodeProto) response.getData();
                List<Node> nebulaNodeList;
                if (listNodeProto != null) {
                    nebulaNodeList = listNodeProto.getListNode();
                } else {
                    Log.i(TAG, "findAllNebulas--listNodeProto为空");
                    nebulaNodeList = new ArrayList<>();
                }
                callBack.execute(nebulaNodeList);
            }
        });
    }

    /**
     * 用户信息
     */
    @Override
    public void findAllNebulaWithName(Node remoteNode, CallBack callBack) {
        tcpClient.findAllNebulaWithName(remoteNode, new CallBack() {
            @Override
            public void execute(Object result) {
                Response response = (Response) result;
                // Although the variable is named listNodeProto, this is a ListStarNodeProto, so
                // the callback receives StarNodeProto entries rather than Node values.
                ListStarNodeProto listNodeProto = (ListStarNodeProto) response.getData();
                List<StarNodeProto> nebulaNodeList;
                if (listNodeProto != null) {
                    nebulaNodeList = listNodeProto.getStartNodeList();
                } else {
                    Log.i(TAG, "findAllNebulaWithName-->listNodeProto为空");
                    nebulaNodeList = new ArrayList<>();
                }
                callBack.execute(nebulaNodeList);
            }
        });
    }

    @Override
    public void checkUploadWhite(Node remoteNode, CallBack<Boolean> callBack) {
        Node myNode = StarContext.getInstance().getMyNode();
        tcpClient.checkUploadWhite(remoteNode, myNode.getHexId(), result -> {
            System.out.println("result-->" + result);
            boolean flag = false;
            // A null result or null data counts as not allowed; the unboxing of getData runs only
            // after both checks pass.
            if (result != null && result.getData() != null) flag = result.getData();
            Log.i(TAG, "是否允许上传-->" + flag);
            callBack.execute(flag);
        });
    }

}
