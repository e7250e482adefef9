/*
 * Represents one chat message in two forms: a Room row of the chat table, keyed by own id, friend
 * id and message time, and the ChatProto exchanged with other nodes. Incoming protos are decrypted
 * into message text, and toProto rebuilds the wire form by encrypting the text for the recipient.
 * The display type is derived rather than set by hand, because setFrom and setMessage both call
 * resetType. resetType compares the sender with this node's id and checks whether the text names a
 * file. Several column getters (id, isMine, isRead) are computed from time, type and unread
 * instead of their own fields.
 */
package top.elnera.consumerstar.entity.room;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.utils.AndroidZipUtil;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.util.ByteUtil;
import top.elnera.core.util.EncryptionTool;
import top.elnera.core.util.HashUtil;
import top.elnera.core.util.TimeUtil;

/**
 * @Description 聊天实体
 */
@Entity(tableName = "chat", primaryKeys = {"myId", "friendId", "id"})
public class ChatEntity {


    // The hundreds digit gives the direction (1 received, 2 sent) and the units digit gives the
    // kind (0 text, 1 image, 2 audio, 3 money); getMine and toProto decode these digits.
    public static final int TYPE_RECEIVED = 100;
    public static final int TYPE_RECEIVED_IMG = 101;
    public static final int TYPE_RECEIVED_AUDIO = 102;
    public static final int TYPE_RECEIVED_MONEY = 103;
    public static final int TYPE_SENT = 200;
    public static final int TYPE_SENT_IMG = 201;
    public static final int TYPE_SENT_AUDIO = 202;
    public static final int TYPE_SENT_MONEY = 203;

    // Shared by getTimeStr. Its zone is set to GMT+08 only in the no-argument constructor, so
    // entities built from a ChatProto format times in the device's default zone.
    @Ignore private DateFormat mDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @NonNull @ColumnInfo(name = "friendId") private String from;
    @ColumnInfo(name = "createTime") private long time;//send or get time
    @ColumnInfo(name = "content") private String message;
    @NonNull @ColumnInfo(name = "myId") private String to;
    // Defaults to TYPE_RECEIVED until resetType or setType overwrites it.
    @ColumnInfo(name = "sense") private int type = TYPE_RECEIVED;
    @ColumnInfo(name = "nebulaId") private String serverId;
    @Ignore private boolean unread = true;
    @Ignore Bitmap bitmap;
    @Ignore private byte[] fileBytes;
    private int sendStatus = 100;
    // Columns the chat queries use: id is the message time, isMine and isRead follow type and unread.
    private long id;
    @ColumnInfo(name = "isMine") private int mine;
    @ColumnInfo(name = "isRead") private int read;


    public ChatEntity() {
        // A new message is stamped with the current time.
        time = System.currentTimeMillis();
        mDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08"));
    }

    public ChatEntity(ChatProto proto) {
        this.to = Hex.toHexString(proto.getTo());
        // setFrom runs before message is assigned, so resetType returns early there; setMessage
        // below derives type. unread stays true.
        this.setFrom(Hex.toHexString(proto.getFrom()));
        this.time = proto.getTime();
        // The proto carries the message encrypted. The decrypted bytes become text using the
        // platform default charset.
        byte[] data = EncryptionTool.decrypt(proto.getMessage());
        new String(data);
        this.setMessage(new String(data));
        this.serverId = proto.getServer().getHexId();
        this.fileBytes = proto.getFileBytes();
        this.sendStatus = proto.getSendStatus();
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
        resetType();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
        resetType();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isUnread() {
        return unread;
    }

    public void setUnread(boolean unread) {
        this.unread = unread;
    }

    // Treats the message text as a file path and returns null when no file exists there, as for
    // plain text messages.
    public Uri getUri() {
        File file = new File(getMessage());
        if (file.exists()) {
            return Uri.fromFile(file);
        }
        return null;
    }

    public byte[] getFileBytes() {
        return fileBytes;
    }

    public void setFileBytes(byte[] fileBytes) {
        this.fileBytes = fileBytes;
    }

    public long getId() { return time; }
    public void setId(long id) { this.time = id; }
    // Derived from type, not from the mine field: 201 / 100 = 2 gives 1, while 101 / 100 = 1 gives
    // 0.
    public int getMine() { return type / 100 == 2 ? 1 : 0; }
    public void setMine(int mine) { this.mine = mine; }
    public int getRead() { return unread ? 0 : 1; }
    // Any nonzero read value marks the message read; 0 makes it unread again.
    public void setRead(int read) { this.unread = read == 0; }

    public int getSendStatus() {
        return sendStatus;
    }

    public void setSendStatus(int sendStatus) {
        this.sendStatus = sendStatus;
    }

    // Does nothing until both sender and text are known, so the result depends on whichever of
    // setFrom or setMessage runs last. It needs StarContext's own node to be set. It never assigns
    // the money types; those come only through setType.
    private void resetType() {
        if (message == null || from == null) {
            return;
        }
        Node myNode = StarContext.getInstance().getMyNode();
        if (myNode.getHexId().equals(from)) {
            //本服务节点发送的消息
            if (AndroidZipUtil.isFile(this.getMessage())) {
                // indexOf > 0 needs at least one character before the extension. A file path
                // containing .amr becomes audio, and any other file becomes an image.
                if (getMessage().indexOf(".amr") > 0) {
                    this.type = TYPE_SENT_AUDIO;
                } else {
                    this.type = TYPE_SENT_IMG;
                }

            } else {
                this.type = TYPE_SENT;
            }
        } else {
            //对方节点发来的消息
            if (AndroidZipUtil.isFile(this.getMessage())) {
                if (getMessage().indexOf(".amr") > 0) {
                    this.type = TYPE_RECEIVED_AUDIO;
                } else {
                    this.type = TYPE_RECEIVED_IMG;
                }
            } else {
                this.type = TYPE_RECEIVED;
            }
        }
    }

    // Requires from and to to be hex strings, because both are decoded into raw node ids.
    public ChatProto toProto() {
        String fromNodeIdHex = this.getFrom();
        String toNodeIdHex = this.getTo();

        Node nebulaNode = StarContext.getInstance().getNebulaNode();

        byte[] fromNodeId = Hex.decode(fromNodeIdHex);
        byte[] toNodeId = Hex.decode(toNodeIdHex);
        ChatProto chatProto = new ChatProto();
        chatProto.setFrom(fromNodeId);
        chatProto.setTo(toNodeId);
        chatProto.setTime(time);
        String sendMsg = this.getMessage();
        // The units digit picks the payload: 201 % 10 = 1 sends file:<name>, 203 % 10 = 3 sends
        // money:<text>, and 200 % 10 = 0 sends the text unchanged.
        int typeSuffix = type % 10;
        if (typeSuffix > 0) {
            // 1、2文件消息，3红包消息
            if (typeSuffix == 3) {
                sendMsg = this.moneyMsg(sendMsg);
            } else {
                File file = new File(sendMsg);
                // Only the file name is sent, not its local directory.
                sendMsg = this.fileMsg(file);
            }
        }
        byte[] message = EncryptionTool.encrypt(toNodeId, sendMsg);
        chatProto.setMessage(message);

        // The message key is the SHA-256 of the ciphertext, not of the plain text.
        byte[] msgHash256 = HashUtil.sha256(message);
        chatProto.setMessageKey(msgHash256);

        chatProto.setServer(nebulaNode);

        //加入文件字节组,空时放空数组
        if (this.fileBytes == null) {
            chatProto.setFileBytes(ByteUtil.ZERO_BYTE_ARRAY);
        } else {
            chatProto.setFileBytes(this.fileBytes);
        }
        return chatProto;
    }

    @Override
    public String toString() {
        return "ChatEntity{" +
                "message='" + message + '\'' +
                ", type=" + type +
                ", to='" + to + '\'' +
                ", from='" + from + '\'' +
                ", time=" + TimeUtil.genDateTimeByNum(time)
                + "(" + time + ")" +
                ", unread=" + unread +
                ", sendStatus=" + sendStatus +
                '}';
    }

    private String fileMsg(File file) {
        return "file:" + file.getName();
    }

    private String moneyMsg(String fenStr) { // 红包格式：money:345
        return "money:" + fenStr;
    }

    // Formats the time as yyyy-MM-dd HH:mm and then trims by position. Within the same day,
    // substring(11) keeps only HH:mm; within the same year, substring(5) keeps MM-dd HH:mm; other
    // years keep the full string.
    public String getTimeStr() {
        Date nowDate = new Date(System.currentTimeMillis());
        Calendar nowCalendar = Calendar.getInstance(mDateFormat.getTimeZone());
        nowCalendar.setTime(nowDate);

        Date chatDate = new Date(this.getTime());
        Calendar chatCalendar = Calendar.getInstance(mDateFormat.getTimeZone());
        chatCalendar.setTime(chatDate);

        String timeStr = mDateFormat.format(chatDate);
        if (nowCalendar.get(Calendar.YEAR) == chatCalendar.get(Calendar.YEAR)) {
//        同一年里
            if (nowCalendar.get(Calendar.DAY_OF_YEAR) == chatCalendar.get(Calendar.DAY_OF_YEAR)) {
                // 同一天里 展示--时间
                timeStr = timeStr.substring(11);
            } else {
                // 非同一天 展示--月-日-时间
                timeStr = timeStr.substring(5);
            }
        }
        // 不同年时 展示--年份
        return timeStr;
    }

    // Builds the copy through the no-argument constructor, so its time is overwritten below.
    // setType runs last so that the source's type survives the resetType calls made by setFrom and
    // setMessage.
    @Override
    public ChatEntity clone() {
        ChatEntity that = new ChatEntity();
        that.setSendStatus(this.getSendStatus());
        that.setUnread(this.isUnread());
        that.setFileBytes(this.getFileBytes());
        that.setFrom(this.getFrom());
        that.setMessage(this.getMessage());
        that.setServerId(this.getServerId());
        that.setTime(this.getTime());
        that.setTo(this.getTo());
        that.setType(this.getType());
        return that;
    }

    // Matches on recipient, sender, time and text; type, status and serverId are ignored.
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatEntity) {
            ChatEntity objEntity = (ChatEntity) obj;
            if (objEntity.getTo().equals(this.getTo()) &&
                    objEntity.getFrom().equals(this.getFrom()) &&
                    objEntity.getTime() == this.getTime() &&
                    objEntity.getMessage().equals(this.getMessage())) {
                return true;
            }
        }
        return false;
    }
}
