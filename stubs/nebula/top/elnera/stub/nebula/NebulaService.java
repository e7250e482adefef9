// Stands in for the nebula server: one public method per remote method name, each taking the raw
// parameters (byte[] each) and returning the reply codec; a null result is answered with ERROR.
package top.elnera.stub.nebula;

import io.netty.channel.Channel;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.BooleanListProto;
import top.elnera.core.rpc.proto.protoentity.ByteArrayListProto;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockDataProto;
import top.elnera.core.rpc.proto.protoentity.FileDesInfoProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListNodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.ListNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.StringListProto;

public class NebulaService {
    /** The channel of the request being served. */
    static final ThreadLocal<Channel> CALLER = new ThreadLocal<>();
    private static final byte[] NULL_PARAM = new BaseTypeProto(null).encode();

    private final NebulaStore store;

    public NebulaService(NebulaStore store) {
        this.store = store;
    }

    // ---- session, login, nodes (rpc.md 6.1) ----

    public LoginCountProto notifyLogin2(byte[] my, byte[] nebula) throws IOException {
        byte[] id = (byte[]) value(my);
        store.login(id, CALLER.get());
        return store.countLogin(id);
    }

    public StarNodeProto notifyLogin(byte[] my, byte[] nebula) throws IOException {
        return store.login((byte[]) value(my), CALLER.get());
    }

    public BaseTypeProto notifyLogout(byte[] my, byte[] nebula) throws IOException {
        store.logout((byte[]) value(my), null);
        return new BaseTypeProto(true);
    }

    public BaseTypeProto countOnlineStar() {
        return new BaseTypeProto(store.onlineCount());
    }

    public ListStarNodeProto findAllNebulaWithName() {
        return new ListStarNodeProto(store.nebulae());
    }

    public ListNodeProto findAllNebula() {
        return new ListNodeProto(store.nebulae().stream().map(StarNodeProto::getNode).collect(Collectors.toList()));
    }

    public LoginCountProto findLoginCount(byte[] nodeId) throws IOException {
        return store.loginCount((byte[]) value(nodeId));
    }

    public BaseTypeProto saveNodePhoneInfo(byte[] list) throws IOException {
        for (NodePhoneProto phone : new ListNodePhoneProto(list).getNodePhoneProtoList()) {
            store.savePhone(phone);
        }
        return new BaseTypeProto(true);
    }

    /**
     * Stored only when the signature over the token's UTF-8 bytes is the star's.
     */
    public BaseTypeProto bindToken(byte[] my, byte[] token, byte[] sign) throws IOException {
        byte[] id = (byte[]) value(my);
        String text = (String) value(token);
        boolean valid = verify(id, text.getBytes(StandardCharsets.UTF_8), (byte[]) value(sign));
        if (valid) store.bindToken(id, text);
        return new BaseTypeProto(valid);
    }

    public ListStarNodeProto findStarNodeListByIds(byte[] ids) throws IOException {
        ByteArrayListProto list = new ByteArrayListProto();
        list.parse(ids);
        return new ListStarNodeProto(store.stars(list.getBytes()));
    }

    public ListStarNodeProto findFriendList(byte[] my, byte[] target) throws IOException {
        return new ListStarNodeProto(store.others((byte[]) value(my), (byte[]) value(target)));
    }

    // ---- upload whitelist, feed (rpc.md 6.3, 6.4) ----

    public BaseTypeProto checkUploadWhite(byte[] hexId) throws IOException {
        return new BaseTypeProto(store.isWhite((String) value(hexId)));
    }

    public BaseTypeProto addWhiteList(byte[] hexId, byte[] flag) throws IOException {
        store.setWhite((String) value(hexId), Boolean.TRUE.equals(value(flag)));
        return new BaseTypeProto(true);
    }

    public ListFileBlockKeyProto findUnreadContents(byte[] me, byte[] target) throws IOException {
        return findUnreadContents(me, new BaseTypeProto(NebulaStore.PUBLISH).encode(), target);
    }

    public ListFileBlockKeyProto findUnreadContents(byte[] me, byte[] type, byte[] target) throws IOException {
        return new ListFileBlockKeyProto(store.published((String) value(type), (byte[]) value(target)));
    }

    // ---- reviews and clauses (rpc.md 6.5) ----

    public ListReviewProto findClausesNotApprove(byte[] node) throws IOException {
        return new ListReviewProto(store.clausesNotApproved(new NodeProto(node).getNode().getId()));
    }

    public ListReviewProto findReviewsByType(byte[] type, byte[] target) throws IOException {
        return new ListReviewProto(store.reviewsByType((String) value(type), (byte[]) value(target)));
    }

    public BaseTypeProto addReview(byte[] review) throws IOException {
        ReviewProto proto = new ReviewProto();
        proto.parse(review);
        store.addReview(proto);
        return new BaseTypeProto(true);
    }

    public BaseTypeProto addReviews(byte[] list) throws IOException {
        ListReviewProto protos = new ListReviewProto();
        protos.parse(list);
        for (ReviewProto proto : protos.getProtoList()) {
            store.addReview(proto);
        }
        return new BaseTypeProto(true);
    }

    // ---- download: file records, thumbnails, blocks, contents (rpc.md 6.4) ----

    public FileBlockKeyProto findFileKey(byte[] fileKey) throws IOException {
        return store.file((byte[]) value(fileKey));
    }

    public FileBlockKeyProto findThumbnailFileProto(byte[] fileKey) throws IOException {
        return store.thumbnail((byte[]) value(fileKey));
    }

    /**
     * The block as 8 ASCII digits of its number, 32 filler bytes, its data; for a file not (or
     * no more) here, no result (ERROR, which the app reads as "removed": an empty byte[] reaches
     * it as null).
     */
    public BaseTypeProto readBlock(byte[] src, byte[] fileHash, byte[] num, byte[] size) throws IOException {
        int n = (Integer) value(num);
        byte[] data = store.block((byte[]) value(fileHash), n, (Integer) value(size));
        if (data == null) return null;
        byte[] reply = Arrays.copyOf(String.format("%8d", n).getBytes(StandardCharsets.US_ASCII), 40 + data.length);
        System.arraycopy(data, 0, reply, 40, data.length);
        return new BaseTypeProto(reply);
    }

    public FileBlockKeyProto findContentByKey(byte[] contentKey) throws IOException {
        return store.content((byte[]) value(contentKey));
    }

    public CoordinateProto findContentCoordinate(byte[] contentKey) throws IOException {
        return store.coordinate((byte[]) value(contentKey));
    }

    // ---- planet: hot resources, star lists and status, friends (rpc.md 6.1, 6.4) ----

    public ListFileBlockKeyProto findOnlineFiles(byte[] page) throws IOException {
        return new ListFileBlockKeyProto(store.hot((Integer) value(page)));
    }

    public BooleanListProto findStarNodeListStatus(byte[] ids) throws IOException {
        ByteArrayListProto list = new ByteArrayListProto();
        list.parse(ids);
        return new BooleanListProto(store.onlineFlags(list.getBytes()));
    }

    public ListStarNodeProto findStarNodeList(byte[] target) throws IOException {
        return new ListStarNodeProto(store.allStars((byte[]) value(target)));
    }

    public ListChatFriendProto findFriendByIds(byte[] my, byte[] ids) throws IOException {
        ByteArrayListProto list = new ByteArrayListProto();
        list.parse(ids);
        return new ListChatFriendProto(store.friends((byte[]) value(my), list.getBytes()));
    }

    // ---- upload and moderation (rpc.md 6.3, 6.6) ----

    /**
     * The handle of a new upload session; ERROR for a star off the upload whitelist.
     */
    public BaseTypeProto prepareUpload(byte[] info) throws IOException {
        String handle = store.openUpload(new FileDesInfoProto(info));
        return handle == null ? null : new BaseTypeProto(handle);
    }

    public BaseTypeProto uploadFile(byte[] block) throws IOException {
        FileBlockDataProto data = new FileBlockDataProto(block);
        return new BaseTypeProto(store.appendUpload(data.getFilePath(), data.getFileData()));
    }

    public BaseTypeProto isCheckWorker(byte[] hexId) throws IOException {
        return new BaseTypeProto(store.isCheckWorker((String) value(hexId)));
    }

    /**
     * The auditors' hex ids; ERROR unless the manager signed this nebula's id.
     */
    public StringListProto findCheckWorkers(byte[] sign) throws IOException {
        byte[] nebula = nebulaId();
        return verify(nebula, nebula, (byte[]) value(sign)) ? new StringListProto(store.checkWorkers()) : null;
    }

    /**
     * Adds or removes an auditor; false unless the manager signed its id.
     */
    public BaseTypeProto saveCheckWorker(byte[] hexId, byte[] flag, byte[] sign) throws IOException {
        String hex = (String) value(hexId);
        boolean valid = verify(nebulaId(), Hex.decode(hex), (byte[]) value(sign));
        if (valid) store.setCheckWorker(hex, Boolean.TRUE.equals(value(flag)));
        return new BaseTypeProto(valid);
    }

    public ListFileBlockKeyProto findNebulaContents(byte[] type, byte[] target) throws IOException {
        return new ListFileBlockKeyProto(store.contentsIn((String) value(type), (byte[]) value(target)));
    }

    /**
     * Passes or rejects a content awaiting audit; false unless an auditor signed its key.
     */
    public BaseTypeProto checkContent(byte[] contentKey, byte[] pass, byte[] sign, byte[] signer) throws IOException {
        byte[] key = (byte[]) value(contentKey);
        byte[] id = (byte[]) value(signer);
        boolean valid = store.isCheckWorker(Hex.toHexString(id)) && verify(id, key, (byte[]) value(sign));
        return new BaseTypeProto(valid && store.check(key, Boolean.TRUE.equals(value(pass))));
    }

    /**
     * Signed by an auditor or the manager, the content is black; by its author, it is deleted.
     */
    public BaseTypeProto addBlackContent(byte[] contentKey, byte[] sign, byte[] signer) throws IOException {
        byte[] key = (byte[]) value(contentKey);
        byte[] id = new NodeProto(signer).getNode().getId();
        FileBlockKeyProto content = store.content(key);
        if (content == null || !verify(id, key, (byte[]) value(sign))) return new BaseTypeProto(false);
        if (store.isCheckWorker(Hex.toHexString(id)) || store.isManager(id)) return new BaseTypeProto(store.setBlack(key, NebulaStore.BLACK));
        return new BaseTypeProto(Hex.toHexString(id).equals(content.getAuthor()) && store.setBlack(key, NebulaStore.DELETED));
    }

    public BaseTypeProto isBlackContent(byte[] contentKey) throws IOException {
        return new BaseTypeProto(store.isBlack((byte[]) value(contentKey)));
    }

    public ListFileBlockKeyProto findBlackContents(byte[] author, byte[] target) throws IOException {
        return new ListFileBlockKeyProto(store.blackContents((String) value(author), (byte[]) value(target)));
    }

    private byte[] nebulaId() {
        return store.nebulae().get(0).getNodeId();
    }

    // ---- parameter helpers ----

    /**
     * The value of a BaseTypeProto parameter; null for the client's null placeholder.
     */
    static Object value(byte[] param) throws IOException {
        if (isNull(param)) return null;
        BaseTypeProto proto = new BaseTypeProto();
        proto.parse(param);
        return proto.getData();
    }

    static boolean isNull(byte[] param) {
        return Arrays.equals(NULL_PARAM, param);
    }

    /**
     * A DER ECDSA signature over Keccak-256(data) by the key of nodeId, as Utils.signatureByECKey.
     */
    static boolean verify(byte[] nodeId, byte[] data, byte[] sign) {
        try {
            ASN1Sequence seq = ASN1Sequence.getInstance(sign);
            BigInteger r = ASN1Integer.getInstance(seq.getObjectAt(0)).getValue();
            BigInteger s = ASN1Integer.getInstance(seq.getObjectAt(1)).getValue();
            ECDSASigner signer = new ECDSASigner();
            signer.init(false, new ECPublicKeyParameters(ECKey.fromNodeId(nodeId).getPubKeyPoint(), ECKey.CURVE));
            return signer.verifySignature(HashUtil.sha3(data), r, s);
        } catch (RuntimeException e) {
            return false;
        }
    }
}
