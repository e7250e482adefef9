/*
 * Pairs a numbered range (GroupNumber) with the socket address that range is assigned to.
 */
package top.elnera.consumerstar.entity;

import java.net.InetSocketAddress;

public class InetGroupTask {
    private GroupNumber groupNumber;
    private InetSocketAddress toAddress;

    @Override
    public String toString() {
        return "GroupTask{" +
                "toAddress=" + toAddress +
                ", atomicNumber=" + groupNumber +
                '}';
    }

    public InetSocketAddress getToAddress() {
        return toAddress;
    }

    public void setToAddress(InetSocketAddress toAddress) {
        this.toAddress = toAddress;
    }

    public GroupNumber getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(GroupNumber groupNumber) {
        this.groupNumber = groupNumber;
    }

    public InetGroupTask() {

    }

    /**
     * Both references are stored as passed. toString concatenates them through their own toString,
     * so a null field prints as null instead of throwing.
     */
    public InetGroupTask(GroupNumber groupNumber, InetSocketAddress toAddress) {
        this.groupNumber = groupNumber;
        this.toAddress = toAddress;
    }


}
