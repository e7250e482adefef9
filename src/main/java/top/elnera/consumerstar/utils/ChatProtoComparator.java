/*
 * Orders ChatProto by time, newest first. It compares with < and > rather than subtracting, so
 * large long values cannot overflow.
 */
package top.elnera.consumerstar.utils;

import java.util.Comparator;

import top.elnera.core.rpc.proto.protoentity.ChatProto;

public class ChatProtoComparator implements Comparator<ChatProto> {

    @Override
    public int compare(ChatProto o1, ChatProto o2) {
        if(o1.getTime() < o2.getTime()) {
            return 1;
        } else if(o1.getTime() > o2.getTime()) {
            return -1;
        } else {
            return 0;
        }
    }
}
