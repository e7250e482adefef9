/*
 * Represents one contact of this node as a row of the friend table, keyed by own node id and
 * friend id, and builds itself from ChatFriendProto or StarNodeProto results. Every constructor
 * path fills myId from StarContext's current node, so that node must be known before any instance
 * is made, including a clone. Ignored fields such as similarity, online status and sendCount live
 * only in memory and feed display helpers. getShowInfo picks the label, and getIntimacy adds the
 * send count to the similarity.
 */
package top.elnera.consumerstar.entity.room;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.util.ArrayList;
import java.util.List;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.ChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.Utils;

/**
 * @Description 聊天的朋友
 */
@Entity(tableName = "friend", primaryKeys = {"myId", "friendId"})
public class ChatFriendEntity implements Cloneable {
    @NonNull private String myId;  //服务节点 hexId
    @NonNull private String friendId;
    @ColumnInfo(name = "nickname") private String friendName;
    @ColumnInfo(name = "unread") private int unreadCount;
    @Ignore private int imgId;
    // Boxed and public. getLastTime unboxes it, so assigning null here directly makes that getter
    // throw.
    public Long lastTime = 0L;
    @Ignore private int similarity;
    @Ignore private boolean onlineStatus;
    private String remark;
    // The column names cross over: the boolean deleted, which getShowInfo marks with a suffix, is
    // stored as doBlack, while the int removed is stored in the deleted column.
    @ColumnInfo(name = "doBlack") private boolean deleted;
    @ColumnInfo(name = "deleted") public int removed;
    @ColumnInfo(name = "content") private String message; // 用于聊天列表头文字展示
    @Ignore private long sendCount; // 用于聊天列表-记录来往聊天次数，仅展示用

    public ChatFriendEntity() {
        this.myId = StarContext.getInstance().getMyNode().getHexId();
    }

    public ChatFriendEntity(ChatFriendProto proto) {
        this();
        this.friendId = Hex.toHexString(proto.getFriendNodeId());
        this.similarity = proto.getSimilarity();
    }

    public ChatFriendEntity(StarNodeProto proto) {
        this();
        this.friendId = Hex.toHexString(proto.getNodeId());
        this.similarity = proto.getSimilarity();
        this.setOnlineStatus(proto.getNodeStatus());
        this.setFriendName(proto.getName());
    }

    // Linear scan that returns the first entry whose friendId equals the given id. It returns null
    // when none matches or the list is empty.
    public static ChatFriendEntity findByFriendId(List<ChatFriendEntity> list, String friendId) {
        for (ChatFriendEntity friendEntity : list) {
            if (friendEntity.getFriendId().equals(friendId)) {
                return friendEntity;
            }
        }
        return null;
    }

    // Keeps the proto order; an empty input gives an empty list. Only friend id and similarity are
    // filled from each proto.
    public static List<ChatFriendEntity> fromProtoList(List<ChatFriendProto> protoList) {
        List<ChatFriendEntity> friendEntityList = new ArrayList<>();
        for (ChatFriendProto proto : protoList) {
            ChatFriendEntity friendEntity = new ChatFriendEntity(proto);
            friendEntityList.add(friendEntity);
        }
        return friendEntityList;
    }

    public String getFriendId() {
        return friendId;
    }

    public void setFriendId(String friendId) {
        this.friendId = friendId;
    }

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public int getImgId() {
        return imgId;
    }

    public void setImgId(int imgId) {
        this.imgId = imgId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(boolean onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public String getMyId() {
        return myId;
    }

    public void setMyId(String myId) {
        this.myId = myId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public long getSendCount() {
        return sendCount;
    }

    public void setSendCount(long sendCount) {
        this.sendCount = sendCount;
    }

    public void setSimilarity(int similarity) {
        this.similarity = similarity;
    }

    public int getSimilarity() {
        return similarity;
    }

    @Override
    public String toString() {
        // Requires friendId to be non-null with at least 8 characters, since only its first 8 are
        // printed.
        return "ChatFriendEntity{" +
                "friendName=" + friendName +
                ", remark=" + remark +
                ", unreadCount=" + unreadCount +
                ", similarity=" + similarity +
                ", lastTime=" + lastTime +
                ", imgId=" + imgId +
                ", onlineStatus=" + onlineStatus +
                ", deleted=" + deleted +
                ", friendId=" + friendId.substring(0, 8) +
                '}';
    }

    @Override
    public ChatFriendEntity clone() {
        // Copies the fields used for display, including deleted, message and sendCount.
        ChatFriendEntity friendEntity = new ChatFriendEntity();
        // myId is not copied but comes from the constructor, and removed is left at 0.
        friendEntity.setFriendId(friendId);
        friendEntity.setFriendName(friendName);
        friendEntity.setUnreadCount(unreadCount);
        friendEntity.setImgId(imgId);
        friendEntity.setSimilarity(similarity);
        friendEntity.setOnlineStatus(onlineStatus);
        friendEntity.setRemark(remark);
        friendEntity.setLastTime(lastTime);
        friendEntity.setDeleted(deleted);
        friendEntity.setMessage(message);
        friendEntity.setSendCount(sendCount);
        return friendEntity;
    }

    public String getShowInfo() {
        StringBuffer strBuff = new StringBuffer();
        // Label order: a non-empty remark wins. Otherwise the friend name is used, or a fixed
        // placeholder name when the name is null or blank.
        if (this.remark == null || this.remark.isEmpty()) {
            // 备注为空时，显示好友名字
            if (this.friendName == null || "".equals(this.friendName.trim())) {
                strBuff.append("X星人");
            } else {
                strBuff.append(this.friendName);
            }
            // Tests the stored friendName, not what was appended. A name equal to the placeholder
            // gets a short id suffix, but a null name shows the bare placeholder.
            if ("X星人".equals(this.friendName) && this.friendId.length() > 8) {
                strBuff.append("-").append(Utils.getNodeIdShort(this.friendId));
            }
        } else {
            strBuff.append(this.remark);
        }
        // The blacklist marker is appended whichever label was chosen.
        if (this.deleted) {
            strBuff.append("(已拉黑）");
        }
        return strBuff.toString();
    }

    public String getIntimacyStr() {
        StringBuffer strBuff = new StringBuffer();
        strBuff.append("[引力:");
        strBuff.append(getIntimacy());
        strBuff.append("]");
        return strBuff.toString();
    }

    // Plain sum; for example, sendCount 5 and similarity 12 give 17, which getIntimacyStr shows
    // inside its bracketed label.
    public long getIntimacy() {
        long intimacy = sendCount + similarity;
        return intimacy;
    }

    public Node getFriendNode() {
        byte[] nodeId = Hex.decode(this.friendId);
        Node node = new Node(nodeId, "0.0.0.0", 0);
        return node;
    }

    // Compares friendId alone, so entries for the same friend under different myId values are
    // equal.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatFriendEntity) {
            return this.friendId.equals(((ChatFriendEntity) obj).getFriendId());
        }
        return false;
    }
}
