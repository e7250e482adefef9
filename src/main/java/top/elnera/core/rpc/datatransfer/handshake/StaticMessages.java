/*
 * Assembles the hello this node sends from TcpConfig values.
 */
package top.elnera.core.rpc.datatransfer.handshake;

import top.elnera.core.rpc.datatransfer.TcpConfig;

/**
 * Builds this node's handshake messages from TcpConfig.
 */
public class StaticMessages {
    private final TcpConfig config = TcpConfig.getDefault();

    public HelloMessage createHelloMessage(String nodeIdHex) {
        // For example, phrase "node", version "1.2" and modifier "rc" give "node/v1.2-rc".
        String clientId = config.helloPhrase() + "/v" + config.projectVersion() + "-" + config.projectVersionModifier();
        return new HelloMessage(config.defaultP2PVersion(), clientId, config.peerCapabilities(), nodeIdHex);
    }
}
