/*
 * A peer identified by its node id, which alone decides equality and hashing. The address is used
 * only in toString. The id array is held by reference: neither the constructor nor getId copies
 * it.
 */
package top.elnera.core.data;

import java.io.Serializable;
import java.util.Arrays;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.util.Utils;

/**
 * A peer: 64-byte node id (public key) plus address. Two nodes are equal when their ids are.
 */
public class Node implements Serializable {
    private static final long serialVersionUID = 1L;

    private byte[] id;
    private String host;
    private int port;

    public Node(byte[] id, String host, int port) {
        this.id = id;
        this.host = host;
        this.port = port;
    }

    public byte[] getId() {
        return id;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public String getHexId() {
        // Lowercase hex of the full id, for example 128 characters for a 64-byte id.
        return Hex.toHexString(id);
    }

    public String getHexIdShort() {
        return Utils.getNodeIdShort(id);
    }

    @Override
    public boolean equals(Object o) {
        // Host and port are ignored, so one id seen at two addresses counts as a single node in
        // sets and maps.
        return o instanceof Node && Arrays.equals(id, ((Node) o).id);
    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only the id's contents.
        return Arrays.hashCode(id);
    }

    @Override
    public String toString() {
        return "Node{" + host + ":" + port + ", id=" + getHexIdShort() + "}";
    }
}
