/*
 * Declares connectivity checks and node-list queries against a given nebula or remote node, each
 * answering through a callback: login notification, node listings with or without names, and an
 * upload-whitelist check. Guice defaults it to TestConnectService.
 */
package top.elnera.consumerstar.service.testconnect;

import com.google.inject.ImplementedBy;

import top.elnera.consumerstar.service.testconnect.impl.TestConnectService;
import top.elnera.core.call.CallBack;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;

@ImplementedBy(TestConnectService.class)
public interface ITestConnect {
    void testConnect(Node nebulaNode, CallBack callBack);

    void testConnect2(Node nebulaNode, CallBack<Response<LoginCountProto>> callBack);

    void findAllNebulas(Node remoteNode, CallBack callBack);

    void findAllNebulaWithName(Node remoteNode, CallBack callBack);

    void checkUploadWhite(Node remoteNode, CallBack<Boolean> callBack);
}
