/*
 * Has no members, and the private constructor keeps it from being instantiated.
 */
package top.elnera.consumerstar.utils;

public class DownloadUtil {

    private DownloadUtil(){}
}
