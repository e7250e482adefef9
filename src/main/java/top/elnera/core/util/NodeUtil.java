/*
 * Static helpers for lists of Node peers: lookups by id bytes or by a "host:port" key,
 * duplicate-checked insertion, removal by key, and creation or checking of node ids through ECKey.
 * The host-based methods build host + ":" + port for each node and compare it with the whole
 * argument, so callers must pass both parts.
 */
package top.elnera.core.util;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;

/**
 * 节点信息工具类
 */
public class NodeUtil {
    // 系统提示信息日志，主要是展示Node核心信息
    static final Logger log = LoggerFactory.getLogger("core");

    private NodeUtil() {
    }

    public static String getServerIpPort(Node n){
        if(n==null){
            return null;
        }
        return n.getHost()+":"+n.getPort();
    }
    public static byte[] randomNodeId() {
        // The private key is a random non-negative value below 2^64, and the node id is taken from
        // the EC key built from it.
        BigInteger key = new BigInteger(64, new Random());
        byte[] nodeId = ECKey.fromPrivate(key).getNodeId();
        return nodeId;
    }

    public static Node findNode(List<Node> list, byte[] nodeId){
        for(Node p : list) {
            // Arrays.equals compares contents; == would match only the same array object.
            if (Arrays.equals(p.getId(), nodeId)) {
                return p;
            }
        }
        return null;
    }

    public static byte[] findNodeId(List<Node> list, String host){
        for(Node n : list) {
            if ((n.getHost()+":"+n.getPort()).equals(host)) {
                return n.getId();
            }
        }
        return null;
    }
    public static Node findNode(List<Node> list, String host){
        for(Node n : list) {
            if ((n.getHost()+":"+n.getPort()).equals(host)) {
                return n;
            }
        }
        return null;
    }

    public static void addNode(List<Node> list, Node node){
        // What counts as a duplicate depends on Node.equals, which contains uses.
        if(list.contains(node)){
            log.info("addNode-nodeId相同不能添加到列表-->[{}]", node);
        }else{
            log.info("addNode-nodeId添加到列表-->[{}]", node);
            list.add(node);
        }
    }

    public static void removeNode(List<Node> list, String host){
        for(Node n : list) {
            if ((n.getHost()+":"+n.getPort()).equals(host)) {
                list.remove(n);
                // Breaking right after remove keeps the for-each iterator from stepping over the
                // changed list, which would throw ConcurrentModificationException; only the first
                // match is removed.
                break;
            }
        }
    }


    public static boolean checkNodeId(String nodeId){
        try{
            // Malformed hex makes Hex.decode throw a RuntimeException, and that yields false just
            // as an id rejected by ECKey does.
            byte[] bNodeId = Hex.decode(nodeId);
            ECKey.fromNodeId(bNodeId);
        }catch (RuntimeException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }

    public static boolean checkNodeId(byte[] bNodeId){
        try{
            ECKey.fromNodeId(bNodeId);
        }catch (RuntimeException e){
            e.printStackTrace();
            return false;
        }
        return true;
    }
}
