/*
 * Shared RPC string constants: names of the file service methods and its class, the service name,
 * and a one-byte default payload.
 */
package top.elnera.core.rpc.util;

public class FinalData {
    /**
     * 查找proto文件目录的方法
     */
    public static final  String FILE_DIR_METHOD="findFileDirectoryProto";
    /**
     * 查找文件的方法
     */
    public static final String FILE_TRA_METHOD="findFileTransferProto";
    /**
     * 查找文件keys的方法
     */
    public static final String FILE_KEY_MTHOD="findFileKeys";
    /**
     * 服务类名
     */
    public static final String NEBULA_SERVICE_CLASS="nebulaFileServiceProto";

    /**
     服务名
     */
    public static final String NEBULA="nebula";
    /**
     默认字节数据 {'0'}
     */
    public static final byte[] DEFAULT_BYTES=new byte[]{'0'};


}
