/*
 * Supplies the node private key as a String to callers.
 */
package top.elnera.core.crypto;

public interface GenerateNodeIdStrategy {
    String getNodePrivateKey();
}
