/*
 * Decides whether two Node objects describe the same peer.
 */
package top.elnera.core.util;

import java.util.Arrays;
import java.util.Objects;

import top.elnera.core.data.Node;

public class CompareUtil {

    private CompareUtil() {
    }

    /**
     * Same id, host and port.
     */
    public static boolean compareNode(Node a, Node b) {
        // A null id or host equals only another null. A null node throws NullPointerException.
        return Arrays.equals(a.getId(), b.getId()) && Objects.equals(a.getHost(), b.getHost())
                && a.getPort() == b.getPort();
    }
}
