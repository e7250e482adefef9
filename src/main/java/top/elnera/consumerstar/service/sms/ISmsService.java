/*
 * Declares the asynchronous SMS operations: sending and checking a phone code, querying real-name
 * status for star nodes, and fetching the SMS node. Guice binds it to SmsService unless another
 * binding is configured.
 */
package top.elnera.consumerstar.service.sms;

import com.google.inject.ImplementedBy;

import java.util.List;

import top.elnera.consumerstar.service.sms.impl.SmsService;
import top.elnera.core.call.CallBack;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.NodeProto;

@ImplementedBy(SmsService.class)
public interface ISmsService {
    void sendPhoneSms(String phoneNum, CallBack<Response<Boolean>> callBack);

    void checkPhoneSms(String phoneNum, String smsCode, CallBack<Response<Boolean>> callBack);

    void checkRealName(List<byte[]> starNodeIdList, CallBack callBack);

    void smsNode(CallBack<Response<NodeProto>> callBack);
}
