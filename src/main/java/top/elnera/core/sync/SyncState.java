package top.elnera.core.sync;

/**
 * 用来设置同步状态
 */
public enum SyncState {
    /**
     * 不安全
     */
    UNSECURE,
    /**
     * 安全
     */
    SECURE,
    /**
     * 已经完成同步！
     */
    COMPLETE;
}
