/*
 * Builds short display strings: "host:port:shortId" for a node and "name.type" for a file proto.
 */
package top.elnera.consumerstar.utils;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.Utils;

/**
 * 为前端返回的数据进行处理
 */
public class ShowInfoUtil {
    private ShowInfoUtil() {
    }

    /**
     * 将传来的node信息处理一下前端展示的结果
     * @param node
     * @return
     */
    public static String shortNode(Node node) {
        String ip = node.getHost();
        int port = node.getPort();
        // The node id is shortened by Utils.getNodeIdShort before it is joined with host and port.
        String nodeIdStr = Utils.getNodeIdShort(node.getId());
        return ip + ":" + port + ":" + nodeIdStr;
    }

    /**
     * 根据FileBlockKeyProto返回用于前端展示的信息
     * @param fileBlockKeyProto
     * @return
     */
    public static String fileNameByFileBlockKeyProto(FileBlockKeyProto fileBlockKeyProto) {
        return fileBlockKeyProto.getFileName() + "." + fileBlockKeyProto.getFileType();
    }
}
