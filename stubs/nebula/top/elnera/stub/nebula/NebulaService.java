// Stands in for the nebula server: one public method per remote method name, each taking the raw
// parameters (byte[] each) and returning the reply codec; a null result is answered with ERROR.
package top.elnera.stub.nebula;

import io.netty.channel.Channel;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.spongycastle.asn1.ASN1Integer;
import org.spongycastle.asn1.ASN1Sequence;
import org.spongycastle.crypto.params.ECPublicKeyParameters;
import org.spongycastle.crypto.signers.ECDSASigner;
import org.spongycastle.util.encoders.Hex;

import top.elnera.core.crypto.ECKey;
import top.elnera.core.crypto.HashUtil;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.BooleanListProto;
import top.elnera.core.rpc.proto.protoentity.ByteArrayListProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.FileTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;
import top.elnera.core.rpc.proto.protoentity.ListChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockDataProto;
import top.elnera.core.rpc.proto.protoentity.FileDesInfoProto;
import top.elnera.core.rpc.proto.protoentity.ListChatProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListNodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.ListNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListStarTransferProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.LuceneTagsProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.rpc.proto.protoentity.WeixinOrderProto;
import top.elnera.core.rpc.proto.serializer.TagSerializer;
import top.elnera.core.rpc.proto.protoentity.StringListProto;

public class NebulaService {
    /** The channel of the request being served. */
    static final ThreadLocal<Channel> CALLER = new ThreadLocal<>();
    private static final byte[] NULL_PARAM = new BaseTypeProto(null).encode();

    private final NebulaStore store;

    public NebulaService(NebulaStore store) {
        this.store = store;
    }

    // ---- session, login, nodes ----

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

    // ---- upload whitelist, feed ----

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

    // ---- reviews and clauses ----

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

    // ---- sms, names, tags ----

    public NodeProto smsNode() {
        return new NodeProto(store.nebulae().get(0).getNode());
    }

    /**
     * A new code for the phone, printed for the user to type, when the signature over the phone
     * is the star's.
     */
    public BaseTypeProto sendPhoneSms(byte[] my, byte[] phone, byte[] sign) throws IOException {
        String number = (String) value(phone);
        boolean valid = verify((byte[]) value(my), number.getBytes(StandardCharsets.UTF_8), (byte[]) value(sign));
        if (valid) System.out.println("[sms] " + number + " code " + store.newSmsCode(number));
        return new BaseTypeProto(valid);
    }

    public BaseTypeProto checkPhoneSms(byte[] my, byte[] phone, byte[] code) throws IOException {
        return new BaseTypeProto(store.checkSmsCode((byte[]) value(my), (String) value(phone), (String) value(code)));
    }

    /**
     * Set when the signature over Keccak-256 of the star's current name is the star's.
     */
    public BaseTypeProto updateStarName(byte[] my, byte[] sign, byte[] name) throws IOException {
        return new BaseTypeProto(store.updateStar((byte[]) value(my), (byte[]) value(sign), (String) value(name), false));
    }

    public BaseTypeProto updateStarPhoto(byte[] my, byte[] sign, byte[] photo) throws IOException {
        return new BaseTypeProto(store.updateStar((byte[]) value(my), (byte[]) value(sign), (String) value(photo), true));
    }

    public BaseTypeProto saveTags(byte[] list) throws IOException {
        ListTagProto tags = new ListTagProto();
        tags.parse(list);
        tags.getProtoList().forEach(store::saveTag);
        return new BaseTypeProto(true);
    }

    public ListTagProto findTags(byte[] prefix, byte[] target) throws IOException {
        ListTagProto list = new ListTagProto();
        list.setProtoList(store.findTags(tag(prefix), (byte[]) value(target)));
        return list;
    }

    public LuceneTagsProto searchTags(byte[] condition, byte[] begin, byte[] num) throws IOException {
        TagSerializer.Tag tag = tag(condition);
        int from = isNull(begin) ? 0 : new QueryScoreDoc(begin).getDoc();
        List<TagProto> page = store.searchTags(tag.getType().isEmpty() ? "topic" : tag.getType(), tag.getTagName(), from, (Integer) value(num));
        LuceneTagsProto reply = new LuceneTagsProto();
        reply.setTagProtoList(page);
        reply.setLastIndex(new QueryScoreDoc(from + page.size(), 0, 0));
        return reply;
    }

    public BaseTypeProto deleteTag(byte[] key) throws IOException {
        return new BaseTypeProto(store.deleteTag((byte[]) value(key)));
    }

    /** A TagProto parameter as its message; an empty one for the null placeholder. */
    private static TagSerializer.Tag tag(byte[] param) throws IOException {
        return isNull(param) ? TagSerializer.Tag.getDefaultInstance() : TagSerializer.Tag.parseFrom(param);
    }

    // ---- download: file records, thumbnails, blocks, contents ----

    public FileBlockKeyProto findFileKey(byte[] fileKey) throws IOException {
        store.recordRead(CALLER.get(), (byte[]) value(fileKey));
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

    // ---- planet: hot resources, star lists and status, friends ----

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

    // ---- history and counts ----

    public ListFileBlockKeyProto findDownloadHisByStar(byte[] nodeId, byte[] target) throws IOException {
        return new ListFileBlockKeyProto(store.history((byte[]) value(nodeId), FileTransferProto.TYPE_DOWNLOAD, (byte[]) value(target)));
    }

    public ListFileBlockKeyProto findUploadHisByStar(byte[] nodeId, byte[] target) throws IOException {
        return new ListFileBlockKeyProto(store.history((byte[]) value(nodeId), FileTransferProto.TYPE_UPLOAD, (byte[]) value(target)));
    }

    public ListStarTransferProto findCountList(byte[] nodeId) throws IOException {
        return new ListStarTransferProto(store.counts((byte[]) value(nodeId)));
    }

    // ---- upload and moderation ----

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

    // ---- reviews: lookups and paging ----

    /**
     * Reviews of the type whose node id or content key is id, paged with the ScoreDoc cursor.
     */
    public LuceneReviewsProto searchReviewList(byte[] type, byte[] id, byte[] begin, byte[] num) throws IOException {
        String t = (String) value(type);
        byte[] key = (byte[]) value(id);
        return store.searchReviews(r -> t.equals(r.getType()) && (Arrays.equals(key, r.getNodeId()) || Arrays.equals(key, r.getContentKey())),
                isNull(begin) ? null : new QueryScoreDoc(begin), (Integer) value(num));
    }

    /**
     * Reviews with every non-empty field of the condition, paged with the ScoreDoc cursor.
     */
    public LuceneReviewsProto searchReviewList(byte[] condition, byte[] begin, byte[] num) throws IOException {
        ReviewProto c = review(condition);
        return store.searchReviews(r -> NebulaStore.matches(c, r), isNull(begin) ? null : new QueryScoreDoc(begin), (Integer) value(num));
    }

    public ListReviewProto findReviewsByPrefix(byte[] condition, byte[] target) throws IOException {
        ReviewProto c = review(condition);
        return new ListReviewProto(NebulaStore.page(store.reviews(r -> NebulaStore.matches(c, r)), ReviewProto::getKey, (byte[]) value(target)));
    }

    /**
     * Up to count reviews with the condition's fields by the caller's friends, newest first.
     */
    public ListReviewProto findFriendReviews(byte[] my, byte[] condition, byte[] count) throws IOException {
        ReviewProto c = review(condition);
        Set<String> friends = store.friends((byte[]) value(my));
        return new ListReviewProto(store.reviews(r -> NebulaStore.matches(c, r) && r.getNodeId() != null
                && friends.contains(Hex.toHexString(r.getNodeId()))).stream().limit((Integer) value(count)).collect(Collectors.toList()));
    }

    public ListReviewProto findReviewsByStar(byte[] type, byte[] nodeId, byte[] target) throws IOException {
        ReviewProto c = new ReviewProto();
        c.setType((String) value(type));
        c.setNodeId((byte[]) value(nodeId));
        return new ListReviewProto(NebulaStore.page(store.reviews(r -> NebulaStore.matches(c, r)), ReviewProto::getKey, (byte[]) value(target)));
    }

    private static ReviewProto review(byte[] param) throws IOException {
        ReviewProto proto = new ReviewProto();
        proto.parse(param);
        return proto;
    }

    // ---- view one content, download, search ----

    /**
     * A file: URL of the stored data of the file whose file_block_key is fileHash (for the player
     * and the frame grabber on this machine); none for an unknown file.
     */
    public BaseTypeProto readFilePath(byte[] node, byte[] fileHash) throws IOException {
        String path = store.filePath((byte[]) value(fileHash));
        return path == null ? null : new BaseTypeProto(("file://" + path).getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Records the "DL" transfer of the content to the star that read it.
     */
    public BaseTypeProto chainFileBlock(byte[] transfer) throws IOException {
        FileTransferProto proto = new FileTransferProto(transfer);
        proto.setType(FileTransferProto.TYPE_DOWNLOAD);
        store.addTransfer(proto);
        return new BaseTypeProto(true);
    }

    public ListStarNodeProto findOnlineStarsByContent(byte[] contentKey) throws IOException {
        return new ListStarNodeProto(store.readers((byte[]) value(contentKey), true));
    }

    public ListStarNodeProto findOfflineStarsByContent(byte[] contentKey) throws IOException {
        return new ListStarNodeProto(store.readers((byte[]) value(contentKey), false));
    }

    public ListFileBlockKeyProto search(byte[] text, byte[] size) throws IOException {
        return new ListFileBlockKeyProto(store.search((String) value(text), (Integer) value(size)));
    }

    // ---- chat, pay ----

    public BaseTypeProto handleChat(byte[] chat) throws IOException {
        store.chat(new ChatProto(chat));
        return new BaseTypeProto(true);
    }

    public BaseTypeProto handleChats(byte[] to, byte[] chats) throws IOException {
        for (ChatProto chat : new ListChatProto(chats).getChatProtos()) {
            store.chat(chat);
        }
        return new BaseTypeProto(true);
    }

    public BaseTypeProto addBill(byte[] bill) throws IOException {
        BillProto proto = new BillProto();
        proto.parse(bill);
        return new BaseTypeProto(store.addBill(proto));
    }

    public ListBillProto findBillList(byte[] type, byte[] nodeId, byte[] target) throws IOException {
        ListBillProto list = new ListBillProto();
        list.setProtoList(store.bills((String) value(type), (byte[]) value(nodeId), (byte[]) value(target)));
        return list;
    }

    /**
     * A prepay order that nothing here ever pays.
     */
    public WeixinOrderProto weixinOrder(byte[] fen) throws IOException {
        WeixinOrderProto order = new WeixinOrderProto();
        order.parse(("prepay_id=" + UUID.randomUUID() + "&total_fee=" + value(fen) + "&trade_state=NOTPAY").getBytes(StandardCharsets.UTF_8));
        return order;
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
