/*
 * Room row for one local account, plus three @Ignore fields that live only in memory. getPublicKey
 * fills the public key on demand from the private key and then keeps it. getNebulaNode resolves
 * the node on demand from nebulaId against StarContext's configured nebula list. setNebulaNode
 * keeps nebulaId in step so the choice survives a reload. clone gives a shallow copy.
 */
package top.elnera.consumerstar.entity.room;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.core.data.Node;
import top.elnera.swarm.utils.StarPrivateKeyUtil;

/**
 * 本地账号. public_key holds the hex node id derived from the private key.
 */
@Entity(tableName = "account")
public class AccountEntity implements Cloneable {
    /**
     * Null until the row is inserted; autoGenerate lets Room assign it, and insertAccount returns
     * the value.
     */
    @PrimaryKey(autoGenerate = true)
    private Long uid;
    @ColumnInfo(name = "private_key")
    private String privateKey;
    /**
     * May be left null when the row is created; getPublicKey then derives it on first call.
     */
    @ColumnInfo(name = "public_key")
    private String publicKey;
    private String name;
    private String mobile;
    private String ip;
    /**
     * queryMax and queryList both rank accounts by this value.
     */
    private Long loginTime;
    private String nebulaId;
    /**
     * Starts at 1 for a newly built object; loaded rows take the stored value.
     */
    private int mode = 1;
    private int clauseAgree;
    private Long clauseTime;

    /**
     * Not stored; getNebulaNode rebuilds it from nebulaId after a reload.
     */
    @Ignore
    private Node nebulaNode;
    @Ignore
    private int loginCount;
    @Ignore
    private String message;

    public Long getUid() { return uid; }
    public void setUid(Long uid) { this.uid = uid; }

    public String getPrivateKey() { return privateKey; }
    public void setPrivateKey(String privateKey) { this.privateKey = privateKey; }

    public String getPublicKey() {
        // Runs only while publicKey is null, so once set or derived it is not recomputed, even if
        // setPrivateKey is called later.
        if (publicKey == null && privateKey != null) {
            publicKey = StarPrivateKeyUtil.getNodeIdHex(StarPrivateKeyUtil.privateKeyGenNodeId(privateKey));
        }
        return publicKey;
    }
    public void setPublicKey(String publicKey) { this.publicKey = publicKey; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }

    public String getIp() { return ip; }
    public void setIp(String ip) { this.ip = ip; }

    public Long getLoginTime() { return loginTime; }
    public void setLoginTime(Long loginTime) { this.loginTime = loginTime; }

    public String getNebulaId() { return nebulaId; }
    public void setNebulaId(String nebulaId) { this.nebulaId = nebulaId; }

    public int getMode() { return mode; }
    public void setMode(int mode) { this.mode = mode; }

    public int getClauseAgree() { return clauseAgree; }
    public void setClauseAgree(int clauseAgree) { this.clauseAgree = clauseAgree; }

    public Long getClauseTime() { return clauseTime; }
    public void setClauseTime(Long clauseTime) { this.clauseTime = clauseTime; }

    public int getLoginCount() { return loginCount; }
    public void setLoginCount(int loginCount) { this.loginCount = loginCount; }

    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }

    /**
     * This account's own node; its id is the public key.
     */
    public Node getNode() {
        return new Node(Hex.decode(getPublicKey()), "0.0.0.0", 0);
    }

    /**
     * The nebula last logged in to. After a reload only nebulaId is known, so the node is taken
     * from the configured nebula list.
     */
    public Node getNebulaNode() {
        // Stays null when nebulaId is unset, the config list is null, or no listed node matches.
        // The loop does not break, so with duplicate ids the last match wins. A found node is
        // cached.
        if (nebulaNode == null && nebulaId != null && StarContext.getInstance().getConfigNebulaList() != null) {
            for (Node node : StarContext.getInstance().getConfigNebulaList()) {
                if (node.getHexId().equals(nebulaId)) {
                    nebulaNode = node;
                }
            }
        }
        return nebulaNode;
    }

    /**
     * Setting null clears the node but keeps the old nebulaId, so a later getNebulaNode can look
     * it up again.
     */
    public void setNebulaNode(Node nebulaNode) {
        this.nebulaNode = nebulaNode;
        if (nebulaNode != null) {
            this.nebulaId = nebulaNode.getHexId();
        }
    }

    @Override
    public AccountEntity clone() {
        try {
            // The copy is shallow: clone and original share the same nebulaNode object.
            return (AccountEntity) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
