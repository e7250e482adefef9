/*
 * Pairs a block range (GroupNumber) with the Node expected to serve it.
 */
package top.elnera.consumerstar.entity;

import top.elnera.core.data.Node;

/**
 * @Description 小组任务-请求下载文件块
 */
public class NodeGroupTask {

    private GroupNumber groupNumber;

    private Node node;

    public GroupNumber getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(GroupNumber groupNumber) {
        this.groupNumber = groupNumber;
    }

    public Node getNode() {
        return node;
    }

    public void setNode(Node node) {
        this.node = node;
    }

    public NodeGroupTask() {
    }

    public NodeGroupTask(GroupNumber groupNumber, Node node) {
        this.groupNumber = groupNumber;
        this.node = node;
    }

    @Override
    public String toString() {
        // Reads through both groupNumber and node, so both must be set before this object is
        // logged, or it throws a NullPointerException.
        String info =
                "下载文件块起始值:" + getGroupNumber().getBeginNum() + "小组长度:" +
                        getGroupNumber().getTaskLength() + "承担节点:" + node.getHost() + ":" + node.getPort();
        return info;
    }
}
