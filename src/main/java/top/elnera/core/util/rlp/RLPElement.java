package top.elnera.core.util.rlp;

import java.io.Serializable;

/**
 * getRLPData returns bytes that are already encoded. Implementations must keep serializable state.
 */
public interface RLPElement extends Serializable {
    /**
     * @return Returns the raw encoded RLP data
     */
    byte[] getRLPData();
}
