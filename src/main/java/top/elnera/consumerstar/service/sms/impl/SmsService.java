/*
 * Talks to the SMS service over the shared TcpClient and reports each outcome only through the
 * caller's callback. The target node lives in the mutable smsNode field. It starts as the nebula
 * node, and checkRealName replaces it with the node the nebula reports. So sendPhoneSms and
 * checkPhoneSms reach that node only after a checkRealName has got as far as its lookup step.
 * Failures before or without a remote answer become a Response whose data is false.
 */
package top.elnera.consumerstar.service.sms.impl;

import android.util.Log;

import java.io.IOException;
import java.util.List;

import javax.inject.Singleton;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.sms.ISmsService;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.Utils;

@Singleton
public class SmsService implements ISmsService {
    private static final String TAG = SmsService.class.getSimpleName();

    private TcpClient tcpClient = TcpClient.getInstance();

    /**
     * Read once when the singleton is built, so the StarContext nebula node must already be set by
     * then; it is not final because checkRealName overwrites it.
     */
    private Node smsNode = StarContext.getInstance().getNebulaNode();

    @Override
    public void sendPhoneSms(String phoneNum, CallBack<Response<Boolean>> callBack) {
        byte[] myNodeId = StarContext.getInstance().getMyNode().getId();
        try {
            // The phone number is signed with the key from RlpxProperties. An IOException from
            // signing or sending is logged and turned into a false Response, so the callback still
            // fires instead of the error propagating.
            byte[] sign = Utils.signatureByECKey(RlpxProperties.getDefault().getMyKey(), phoneNum);
            tcpClient.sendPhoneSms(smsNode, myNodeId, phoneNum, sign, callBack);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            Response<Boolean> response = new Response<>();
            response.setData(false);
            callBack.execute(response);
        }
    }

    @Override
    public void checkPhoneSms(String phoneNum, String smsCode, CallBack<Response<Boolean>> callBack) {
        byte[] myNodeId = StarContext.getInstance().getMyNode().getId();
        tcpClient.checkPhoneSms(smsNode, myNodeId, phoneNum, smsCode, callBack);
    }

    @Override
    public void checkRealName(List<byte[]> starNodeIdList, CallBack callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        // Two chained requests: first ask the nebula node for the SMS node, then query that node
        // for the given ids.
        tcpClient.smsNode(remoteNode, result1 -> {
            if (result1.getData() == null) {
                Response response = new Response();
                response.setData(false);
                callBack.execute(response);
                return;
            }
            // Replaces the shared target that sendPhoneSms and checkPhoneSms use afterwards.
            smsNode = result1.getData().getNode();
            tcpClient.findStarNodeListByIds(smsNode, starNodeIdList, result -> {
                Response response = new Response();
                response.setData(false);
                ListStarNodeProto listStarNodeProto = (ListStarNodeProto) result.getData();
                if (listStarNodeProto == null) {
                    Log.d(TAG, "没有查到用户信息-->" + smsNode);
                    callBack.execute(response);
                    return;
                }
                List<StarNodeProto> starNodeProtoList = listStarNodeProto.getStartNodeList();
                if (starNodeProtoList != null && starNodeProtoList.size() > 0) {
                    // Only the first returned entry decides: with entries [realName=false,
                    // realName=true] the result is still false, and an empty or null list also
                    // yields false.
                    if (starNodeProtoList.get(0).getRealName()) {
                        response.setData(true);
                    }
                } else {
                    Log.d(TAG, "没有查到实名信息-->" + smsNode);
                }
                callBack.execute(response);
            });
        });
    }

    @Override
    public void smsNode(CallBack<Response<NodeProto>> callBack) {
        Node remoteNode = StarContext.getInstance().getNebulaNode();
        tcpClient.smsNode(remoteNode, callBack);
    }
}
