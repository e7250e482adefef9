/*
 * Holds local constants; THREAD_POOL_NUM is read once from StarContext when the class loads.
 */
package top.elnera.consumerstar.utils;

import top.elnera.consumerstar.config.StarContext;

/**
 * 对于全局都需要使用到的常量放在StarContext，对于只在一个local区域使用的常量放在这个里面
 */

public class StarConstants {

    public static final String LINK_SYMBOL = "_";

    public static final String SPECIAL_IP = "0.0.0.0";

    public static final int SPECIAL_PORT = 0;

    private static StarContext starContext = StarContext.getInstance();

    public static final int THREAD_POOL_NUM = starContext.getThreadPoolNum();

    public static int dynamicThreadNum;
    static {
        Runtime runtime = Runtime.getRuntime();
        int processorNum = runtime.availableProcessors();
        // Integer division halves the core count: 8 processors give 4, and a single processor
        // gives 0.
        dynamicThreadNum = processorNum / 2;
    }

}
