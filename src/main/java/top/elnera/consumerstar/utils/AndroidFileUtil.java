/*
 * Holds the platform path separator, which is "/" on Android.
 */
package top.elnera.consumerstar.utils;

import java.io.File;

/**
 * 文件路径常量
 */
public class AndroidFileUtil {
    public static final String FILE_SEPARATOR = File.separator;
}
