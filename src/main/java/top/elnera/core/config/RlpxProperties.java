package top.elnera.core.config;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;

/**
 * This node's key. A random key stands in until setEcKey is called, so getNode() is never null.
 * Callers use only the node's id; its address is not known here.
 */
public class RlpxProperties {
    private static final RlpxProperties DEFAULT = new RlpxProperties();

    private volatile ECKey myKey;
    private volatile Node node;

    private RlpxProperties() {
        setEcKey(new ECKey());
    }

    public static RlpxProperties getDefault() {
        return DEFAULT;
    }

    public void setEcKey(ECKey ecKey) {
        this.node = new Node(ecKey.getNodeId(), "0.0.0.0", 0);
        this.myKey = ecKey;
    }

    public ECKey getMyKey() {
        return myKey;
    }

    public byte[] nodeId() {
        return node.getId();
    }

    public Node getNode() {
        return node;
    }
}
