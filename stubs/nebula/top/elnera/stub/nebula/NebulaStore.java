// Stands in for the nebula server: its in-memory data (stars and their sessions, daily logins,
// device records, push tokens, upload whitelist, contents, reviews; uploads, files and their data,
// transfers, auditors, black contents; chats kept for offline stars, bills) and the work on it.
package top.elnera.stub.nebula;

import com.google.protobuf.InvalidProtocolBufferException;

import io.netty.channel.Channel;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.imageio.ImageIO;

import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.utils.AndroidZipUtil;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.ChatFriendProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.ContentProto;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.FileDesInfoProto;
import top.elnera.core.rpc.proto.protoentity.FileTransferProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.rpc.proto.serializer.TagSerializer;
import top.elnera.core.rpc.proto.protoentity.StarTransferProto;
import top.elnera.core.rpc.proto.protoserializer.AllEntitySerializer;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.core.util.FileUtil;
import top.elnera.core.util.TimeUtil;
import top.elnera.swarm.download.VerifyFileBlock;
import top.elnera.swarm.publish.FileInfoUtil;
import top.elnera.swarm.publish.ReadFileBlock;
import top.elnera.swarm.publish.SHA256Util;

public class NebulaStore {
    static final int PAGE = 10;
    static final String PUBLISH = "publish";
    private static final String[] CLAUSE_TYPES = {ReviewProto.TYPE_CLAUSE_SERVICE, ReviewProto.TYPE_CLAUSE_PRIVACY, ReviewProto.TYPE_CLAUSE_YOUNG};

    private final Node self;
    private final long started = System.currentTimeMillis();
    private final Map<String, StarNodeProto> stars = new LinkedHashMap<>();
    private final Map<String, Channel> online = new HashMap<>();
    private final Map<String, LoginCountProto> loginCounts = new HashMap<>();
    private final Map<String, byte[]> lastLogin = new HashMap<>();
    private final Map<String, NodePhoneProto> phones = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();
    private final Map<String, ReviewProto> reviews = new LinkedHashMap<>();
    private final Set<String> white = new HashSet<>();
    /** Contents by file_block_key hex (upload ingestion adds them); file_type is the moderation state. */
    private final Map<String, FileBlockKeyProto> contents = new LinkedHashMap<>();
    // chat, bills: chats kept for offline stars by recipient hex, in arrival order;
    // each star's "total" bill (its balance) by hex id; every bill added, oldest first.
    private final Map<String, List<ChatProto>> pendingChats = new HashMap<>();
    private final Map<String, BillProto> totals = new HashMap<>();
    private final List<BillProto> bills = new ArrayList<>();
    // sms, names, tags: the code last sent to each phone; tags by type/id/tag_name for "star" tags, else by key
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, TagProto> tags = new LinkedHashMap<>();
    // tab host: the other nebulae of the network
    private final List<StarNodeProto> peers = new ArrayList<>();
    // upload and moderation
    /** Open upload sessions by handle. */
    private final Map<String, Upload> uploads = new HashMap<>();
    /** Files by getKey() hex, full records, thumbnails too. */
    private final Map<String, FileBlockKeyProto> files = new HashMap<>();
    /** Where each file's data lies, by file_block_key hex. */
    private final Map<String, String> paths = new HashMap<>();
    private final File dataDir;
    /** By content file_block_key hex: its coordinate, its topics (the "#name#" heads of its text). */
    private final Map<String, CoordinateProto> coordinates = new HashMap<>();
    private final Map<String, List<String>> topics = new HashMap<>();
    /** Transfers in order of arrival: "UL" at ingestion (to = the author, from = this nebula). */
    private final List<FileTransferProto> transfers = new ArrayList<>();
    /** Black contents by file_block_key hex, and why: REJECTED, BLACK or DELETED (by its author). */
    private final Map<String, String> black = new LinkedHashMap<>();
    private final Set<String> checkWorkers = new LinkedHashSet<>();
    static final int BLOCK_SIZE = 32768;
    private static final int THUMBNAIL = 200;
    static final String REJECTED = "rejected", BLACK = "black", DELETED = "deleted";

    /**
     * A store of no stars nor contents; its topics (tags of type "topic") are those of topics.txt.
     */
    public NebulaStore(Node self) {
        this.self = self;
        try (InputStream in = NebulaStore.class.getResourceAsStream("topics.txt")) {
            dataDir = Files.createTempDirectory("nebula").toFile();
            for (String name : new String(in.readAllBytes(), StandardCharsets.UTF_8).split("\\s+")) {
                TagProto topic = new TagProto();
                topic.setType("topic");
                topic.setTagName(name);
                saveTag(topic);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The star is online on this channel until it closes or logs out.
     */
    public synchronized StarNodeProto login(byte[] id, Channel channel) {
        String hex = Hex.toHexString(id);
        StarNodeProto star = stars.computeIfAbsent(hex, k -> {
            StarNodeProto s = new StarNodeProto();
            s.setNodeId(id);
            return s;
        });
        InetSocketAddress addr = (InetSocketAddress) channel.remoteAddress();
        star.setIp(addr.getAddress().getHostAddress());
        star.setPort(addr.getPort());
        star.setNebulaNodeId(self.getId());
        star.setTime(System.currentTimeMillis());
        if (online.put(hex, channel) != channel) {
            channel.closeFuture().addListener(f -> logout(id, channel));
        }
        deliverChats(hex);
        return star;
    }

    /**
     * A null channel ends the star's session on any channel.
     */
    public synchronized void logout(byte[] id, Channel channel) {
        String hex = Hex.toHexString(id);
        if (channel == null || online.get(hex) == channel) online.remove(hex);
    }

    public synchronized int onlineCount() {
        return online.size();
    }

    /**
     * One more login of the star today; preNodeId is the star that logged in before it today.
     */
    public synchronized LoginCountProto countLogin(byte[] id) {
        String day = TimeUtil.todayStr();
        LoginCountProto count = loginCount(id);
        count.setCount(count.getCount() + 1);
        count.setPreNodeId(lastLogin.put(day, id));
        loginCounts.put(day + Hex.toHexString(id), count);
        return count;
    }

    /**
     * Today's login record of the star, count 0 when it has not logged in today.
     */
    public synchronized LoginCountProto loginCount(byte[] id) {
        String day = TimeUtil.todayStr();
        LoginCountProto count = loginCounts.get(day + Hex.toHexString(id));
        if (count == null) {
            count = new LoginCountProto();
            count.setYyyymmdd(day);
            count.setNodeId(id);
        }
        return count;
    }

    /**
     * The nebulae known here: this one, then its peers.
     */
    public synchronized List<StarNodeProto> nebulae() {
        StarNodeProto nebula = new StarNodeProto();
        nebula.setNodeId(self.getId());
        nebula.setIp(self.getHost());
        nebula.setPort(self.getPort());
        nebula.setNebulaNodeId(self.getId());
        nebula.setTime(started);
        nebula.setName("Nebula " + self.getHexIdShort());
        List<StarNodeProto> list = new ArrayList<>(Collections.singletonList(nebula));
        list.addAll(peers);
        return list;
    }

    /**
     * The known stars among ids, in their order; unknown ids are left out.
     */
    public synchronized List<StarNodeProto> stars(List<byte[]> ids) {
        return ids.stream().map(id -> stars.get(Hex.toHexString(id))).filter(s -> s != null).collect(Collectors.toList());
    }

    /**
     * The stars known here other than me, in order of first login, the page after the star target.
     */
    public synchronized List<StarNodeProto> others(byte[] me, byte[] target) {
        List<StarNodeProto> list = stars.values().stream().filter(s -> !Arrays.equals(me, s.getNodeId())).collect(Collectors.toList());
        return page(list, StarNodeProto::getNodeId, target);
    }

    public synchronized boolean isWhite(String hexId) {
        return white.contains(hexId);
    }

    public synchronized void setWhite(String hexId, boolean flag) {
        if (flag) white.add(hexId);
        else white.remove(hexId);
    }

    /**
     * Published contents, newest first, of the content type (FileBlockUtil.getContentType) unless
     * type is "publish", the page after the content whose key (either form) is target.
     */
    public synchronized List<FileBlockKeyProto> published(String type, byte[] target) {
        List<FileBlockKeyProto> list = contents.values().stream().filter(c -> PUBLISH.equals(c.getFileType()) && !isBlack(c.getFileBlockKey())
                && (PUBLISH.equals(type) || FileBlockUtil.getContentType(c).equals(type)))
                .sorted(Comparator.comparingLong(FileBlockKeyProto::getTimestamp).reversed()).collect(Collectors.toList());
        int i = target == null ? -1 : list.indexOf(contents.get(Hex.toHexString(target)));
        return page(list, c -> c.getKey(), i < 0 ? target : list.get(i).getKey());
    }

    public synchronized void savePhone(NodePhoneProto phone) {
        phones.put(Hex.toHexString(phone.getNodeId()) + "/" + phone.getType(), phone);
    }

    public synchronized void bindToken(byte[] id, String token) {
        tokens.put(Hex.toHexString(id), token);
    }

    /**
     * Stores the review, replacing one with the same key; type "9" instead deletes the review whose
     * key is its data in hex. An approve or oppose of a discussion moves the count of the review
     * it names.
     */
    public synchronized void addReview(ReviewProto review) {
        if (ReviewProto.TYPE_DELETE.equals(review.getType())) {
            ReviewProto old = reviews.remove(review.getData());
            if (old != null) count(old, -1);
            return;
        }
        if (review.getTime() <= 0) review.setTime(System.currentTimeMillis());
        if (reviews.put(Hex.toHexString(review.getKey()), review) == null) count(review, 1);
    }

    /**
     * Reviews of the type, newest first, the page after the review whose key is target.
     */
    public synchronized List<ReviewProto> reviewsByType(String type, byte[] target) {
        List<ReviewProto> list = reviews.values().stream().filter(r -> type.equals(r.getType()))
                .sorted(Comparator.comparingLong(ReviewProto::getTime).reversed()).collect(Collectors.toList());
        return page(list, ReviewProto::getKey, target);
    }

    /**
     * The newest clause of each clause type that the star has not approved (type "6", same
     * content key and time).
     */
    public synchronized List<ReviewProto> clausesNotApproved(byte[] id) {
        List<ReviewProto> list = new ArrayList<>();
        for (String type : CLAUSE_TYPES) {
            List<ReviewProto> newest = reviewsByType(type, null);
            if (newest.isEmpty()) continue;
            ReviewProto clause = newest.get(0);
            boolean approved = reviews.values().stream().anyMatch(r -> ReviewProto.TYPE_APPROVE.equals(r.getType())
                    && Arrays.equals(id, r.getNodeId()) && r.getTime() == clause.getTime()
                    && Arrays.equals(clause.getContentKey(), r.getContentKey()));
            if (!approved) list.add(clause);
        }
        return list;
    }

    // ---- sms, names, tags ----

    /**
     * A new random 6-digit code for the phone; it replaces the one sent before.
     */
    public synchronized String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        return code;
    }

    /**
     * The code last sent to the phone, used once, makes the known star real-name with that phone.
     */
    public synchronized boolean checkSmsCode(byte[] id, String phone, String code) {
        StarNodeProto star = stars.get(Hex.toHexString(id));
        if (star == null || code == null || !code.equals(smsCodes.get(phone))) return false;
        smsCodes.remove(phone);
        star.setRealName(true);
        NodePhoneProto record = new NodePhoneProto();
        record.setType(NodePhoneProto.TYPE_PHONE_NUM);
        record.setNodeId(id);
        record.setData(phone);
        record.setCreateTime(System.currentTimeMillis());
        savePhone(record);
        return true;
    }

    /**
     * Sets the known star's photo (or name) when sign is its signature over the current one.
     */
    public synchronized boolean updateStar(byte[] id, byte[] sign, String value, boolean photo) {
        StarNodeProto star = stars.get(Hex.toHexString(id));
        if (star == null || !NebulaService.verify(id, (photo ? star.getPhoto() : star.getName()).getBytes(StandardCharsets.UTF_8), sign)) return false;
        if (photo) star.setPhoto(value);
        else star.setName(value);
        return true;
    }

    public synchronized void saveTag(TagProto tag) {
        TagSerializer.Tag t = tag.getSerializer();
        if (t.getTime().isEmpty()) tag.setTime(System.currentTimeMillis());
        tags.put("star".equals(t.getType()) ? "star/" + Hex.toHexString(t.getId().toByteArray()) + "/" + t.getTagName()
                : Hex.toHexString(tag.getKey()), tag);
    }

    /**
     * Tags matching the prefix's non-empty type, id and tag_name, the page after the tag whose key is target.
     */
    public synchronized List<TagProto> findTags(TagSerializer.Tag prefix, byte[] target) {
        List<TagProto> list = tags.values().stream().filter(tag -> {
            TagSerializer.Tag t = tag.getSerializer();
            return (prefix.getType().isEmpty() || prefix.getType().equals(t.getType()))
                    && (prefix.getId().isEmpty() || prefix.getId().equals(t.getId()))
                    && (prefix.getTagName().isEmpty() || prefix.getTagName().equals(t.getTagName()));
        }).collect(Collectors.toList());
        return page(list, TagProto::getKey, target);
    }

    /**
     * Up to num tags of the type whose name starts with prefix, from the offset from.
     */
    public synchronized List<TagProto> searchTags(String type, String prefix, int from, int num) {
        List<TagProto> list = tags.values().stream().filter(tag -> type.equals(tag.getSerializer().getType())
                && tag.getTagName().startsWith(prefix)).collect(Collectors.toList());
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + num, list.size())));
    }

    public synchronized boolean deleteTag(byte[] key) {
        return tags.values().removeIf(tag -> Arrays.equals(key, tag.getKey()));
    }

    // ---- planet: hot resources, star lists and status, friends ----

    /**
     * Another nebula of the network (as its own nebulae() lists it) joins this one's list.
     */
    public synchronized void addPeer(StarNodeProto nebula) {
        peers.add(nebula);
    }

    /**
     * Page number page (from 1) of the published contents, the most transferred first.
     */
    public synchronized List<FileBlockKeyProto> hot(int page) {
        List<FileBlockKeyProto> list = contents.values().stream().filter(c -> PUBLISH.equals(c.getFileType()) && !isBlack(c.getFileBlockKey()))
                .sorted(Comparator.comparingInt(FileBlockKeyProto::getTransferCount).reversed()).collect(Collectors.toList());
        int from = Math.max(0, (page - 1) * PAGE);
        return new ArrayList<>(list.subList(Math.min(from, list.size()), Math.min(from + PAGE, list.size())));
    }

    /**
     * One flag per id, in their order: whether that star is online.
     */
    public synchronized List<Boolean> onlineFlags(List<byte[]> ids) {
        return ids.stream().map(id -> online.containsKey(Hex.toHexString(id))).collect(Collectors.toList());
    }

    /**
     * All stars known here, in order of first login, the page after the star target.
     */
    public synchronized List<StarNodeProto> allStars(byte[] target) {
        return page(new ArrayList<>(stars.values()), StarNodeProto::getNodeId, target);
    }

    /**
     * My relation to each known star among ids, in their order: its name.
     */
    public synchronized List<ChatFriendProto> friends(byte[] me, List<byte[]> ids) {
        return stars(ids).stream().map(s -> {
            ChatFriendProto friend = new ChatFriendProto();
            friend.setMyNodeId(me);
            friend.setFriendNodeId(s.getNodeId());
            friend.setFriendName(s.getName());
            return friend;
        }).collect(Collectors.toList());
    }

    // ---- history and counts ----

    /**
     * Records a "DL" transfer to the star on the channel for the content holding the file, once
     * per star and content.
     */
    public synchronized void recordRead(Channel channel, byte[] fileKey) {
        String star = online.entrySet().stream().filter(e -> e.getValue() == channel).map(Map.Entry::getKey).findFirst().orElse(null);
        FileBlockKeyProto content = contents.values().stream()
                .filter(c -> c.getValidList().stream().anyMatch(k -> Arrays.equals(k, fileKey))).findFirst().orElse(null);
        if (star == null || content == null || history(star, FileTransferProto.TYPE_DOWNLOAD).contains(content)) return;
        FileTransferProto read = new FileTransferProto();
        read.setFileBlockKey(content);
        read.setTo(new Node(Hex.decode(star), "", 0));
        read.setFrom(self);
        read.setTimestamp(System.currentTimeMillis());
        addTransfer(read);
    }

    /**
     * The contents of the star's transfers of the type ("DL" read, "UL" uploaded), each once,
     * newest first, black ones left out.
     */
    private List<FileBlockKeyProto> history(String hex, String type) {
        List<FileBlockKeyProto> list = new ArrayList<>();
        for (int i = transfers.size() - 1; i >= 0; i--) {
            FileTransferProto t = transfers.get(i);
            FileBlockKeyProto content = contents.get(Hex.toHexString(t.getFileBlockKey().getFileBlockKey()));
            if (type.equals(t.getType()) && hex.equals(t.getTo().getHexId()) && content != null && !list.contains(content)
                    && !isBlack(content.getFileBlockKey())) list.add(content);
        }
        return list;
    }

    /**
     * A page of the star's history of the type, after the content in target: a content key
     * (either form) or a StarTransferProto key naming it.
     */
    public synchronized List<FileBlockKeyProto> history(byte[] id, String type, byte[] target) {
        FileBlockKeyProto last = target == null ? null : content(target);
        if (target != null && last == null) {
            StarTransferProto transfer = new StarTransferProto();
            transfer.setKey(target);
            last = transfer.getFileBlockKey();
        }
        return page(history(Hex.toHexString(id), type), FileBlockKeyProto::getFileBlockKey, last == null ? null : last.getFileBlockKey());
    }

    /**
     * The star's counts: contents read ("DL_CT"), contents uploaded ("UL_CT"), comments ("RW_CT").
     */
    public synchronized List<StarTransferProto> counts(byte[] id) {
        List<StarTransferProto> list = new ArrayList<>();
        int comments = (int) reviews.values().stream().filter(r -> ReviewProto.TYPE_DISCUSS.equals(r.getType()) && Arrays.equals(id, r.getNodeId())).count();
        int[] counts = {history(Hex.toHexString(id), FileTransferProto.TYPE_DOWNLOAD).size(), history(Hex.toHexString(id), FileTransferProto.TYPE_UPLOAD).size(), comments};
        String[] types = {StarTransferProto.TYPE_DOWNLOAD_COUNT, StarTransferProto.TYPE_UPLOAD_COUNT, StarTransferProto.TYPE_REVIEW_COUNT};
        for (int i = 0; i < types.length; i++) {
            StarTransferProto count = new StarTransferProto();
            count.setTo(new Node(id, "", 0));
            count.setType(types[i]);
            count.setCount(counts[i]);
            list.add(count);
        }
        return list;
    }

    // ---- upload and moderation ----

    /**
     * Opens an upload session and returns its handle; null for a star off the upload whitelist.
     */
    public synchronized String openUpload(FileDesInfoProto info) {
        if (!isWhite(info.getHexId())) return null;
        String handle = UUID.randomUUID() + "/" + info.getFilePath();
        uploads.put(handle, new Upload(info));
        return handle;
    }

    /**
     * Appends a block to the session; once all its bytes have come, ingests them and closes it.
     * False for an unknown handle, too many bytes, or an upload that cannot be ingested.
     */
    public synchronized boolean appendUpload(String handle, byte[] block) {
        Upload upload = uploads.get(handle);
        if (upload == null) return false;
        upload.bytes.write(block, 0, block.length);
        if (upload.bytes.size() < upload.info.getFileSize()) return true;
        uploads.remove(handle);
        try {
            return upload.bytes.size() == upload.info.getFileSize() && ingest(upload.info.getNodeId(), upload.bytes.toByteArray()) != null;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Ingests an upload zip as AndroidZipUtil writes it: each file becomes a file record with its
     * data (a picture also gets a thumbnail), the content a ContentProto in state "upload" named
     * by its text as uploaded (the app summarises it), keeping the topics heading the text and the
     * coordinate; records an "UL" transfer. Null for a zip without files.
     */
    public synchronized ContentProto ingest(byte[] authorId, byte[] zip) throws IOException {
        String author = Hex.toHexString(authorId);
        long now = System.currentTimeMillis();
        List<FileBlockKeyProto> list = new ArrayList<>();
        String text = "";
        CoordinateProto coordinate = null;
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] bytes = in.readAllBytes();
                String name = entry.getName();
                if (AndroidZipUtil.COORDINATE_ENTRY.equals(name)) {
                    coordinate = new CoordinateProto();
                    coordinate.parse(bytes);
                } else if (bytes.length > 0) {
                    FileBlockKeyProto file = addFile(name, bytes, author, now);
                    if (FileUtil.isTxt("." + file.getFileType())) text = new String(bytes, StandardCharsets.UTF_8);
                    if (FileUtil.isImg("." + file.getFileType())) file.setThumbnailKey(thumbnail(file, bytes));
                    list.add(file);
                }
            }
        }
        if (list.isEmpty()) return null;
        List<String> names = new ArrayList<>();
        Matcher topic = Pattern.compile("#[^#\\s]+#").matcher(text);
        int end = 0;
        while (topic.find() && topic.start() == end) {
            names.add(topic.group());
            end = topic.end();
        }
        ContentProto content = new ContentProto(text, list, author, Collections.singletonList(self));
        String hex = Hex.toHexString(content.getFileBlockKey());
        contents.put(hex, content);
        topics.put(hex, names);
        if (coordinate != null) coordinates.put(hex, coordinate);
        FileTransferProto upload = new FileTransferProto();
        upload.setType(FileTransferProto.TYPE_UPLOAD);
        upload.setFileBlockKey(content);
        upload.setTo(new Node(authorId, "", 0));
        upload.setFrom(self);
        upload.setByteCount(zip.length);
        upload.setTimestamp(content.getTimestamp());
        addTransfer(upload);
        return content;
    }

    /**
     * A file record of the bytes, served by this nebula, its data kept on disk.
     */
    private FileBlockKeyProto addFile(String name, byte[] bytes, String author, long time) throws IOException {
        FileBlockKeyProto file = new FileBlockKeyProto();
        file.setFileType(FileUtil.getFileTypeNotDot(name));
        file.setFileName(FileUtil.getFileNameWithoutType(name));
        file.setFileSize(bytes.length);
        file.setBlockSize(BLOCK_SIZE);
        file.setAuthor(author);
        file.setTimestamp(time);
        file.setNodeList(Collections.singletonList(self));
        File path = File.createTempFile("file", "." + file.getFileType(), dataDir);
        Files.write(path.toPath(), bytes);
        file.setValidList(validList(path.getPath(), bytes.length));
        file.setFileBlockKey(VerifyFileBlock.getInstance().getSaveKey(file.getValidList()));
        paths.put(Hex.toHexString(file.getFileBlockKey()), path.getPath());
        files.put(Hex.toHexString(file.getKey()), file);
        return file;
    }

    /**
     * valid_list as FileDownload checks it: for each group of blocks, the SHA-256 of their SHA-256s.
     */
    private static List<byte[]> validList(String path, long size) {
        int blocks = FileInfoUtil.genFileBlockNum(size, BLOCK_SIZE);
        int group = FileInfoUtil.genFileOnceVerifyNum(blocks, BLOCK_SIZE);
        List<byte[]> list = new ArrayList<>();
        for (int first = 1; first <= blocks; first += group) {
            ByteArrayOutputStream hashes = new ByteArrayOutputStream();
            for (int b = first; b < first + group && b <= blocks; b++) {
                hashes.writeBytes(SHA256Util.getFileHashKey(ReadFileBlock.getInstance().findFileBlockBytes(path, BLOCK_SIZE, b)));
            }
            list.add(SHA256Util.getFileHashKey(hashes.toByteArray()));
        }
        return list;
    }

    /**
     * Stores a JPEG of the picture at most THUMBNAIL pixels a side as its own file and returns its
     * key; null when the picture cannot be read.
     */
    private byte[] thumbnail(FileBlockKeyProto picture, byte[] bytes) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(bytes));
        if (image == null) return null;
        double scale = Math.min(1, (double) THUMBNAIL / Math.max(image.getWidth(), image.getHeight()));
        int w = Math.max(1, (int) (image.getWidth() * scale));
        int h = Math.max(1, (int) (image.getHeight() * scale));
        BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = small.createGraphics();
        g.drawImage(image, 0, 0, w, h, Color.WHITE, null);
        g.dispose();
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", jpg);
        return addFile(picture.getFileName() + "-thumbnail.jpg", jpg.toByteArray(), picture.getAuthor(), picture.getTimestamp()).getKey();
    }

    /**
     * The file record (a thumbnail's too) whose getKey() is key; null if unknown.
     */
    public synchronized FileBlockKeyProto file(byte[] key) {
        return files.get(Hex.toHexString(key));
    }

    /**
     * The thumbnail record of the picture whose getKey() is key; null if it has none.
     */
    public synchronized FileBlockKeyProto thumbnail(byte[] key) {
        FileBlockKeyProto picture = file(key);
        return picture == null || picture.getThumbnailKey() == null ? null : file(picture.getThumbnailKey());
    }

    /**
     * The path of the data of the file whose file_block_key is fileBlockKey; null if unknown.
     */
    public synchronized String filePath(byte[] fileBlockKey) {
        return paths.get(Hex.toHexString(fileBlockKey));
    }

    /**
     * Block num (from 1) of size bytes of that file, as ReadFileBlock reads it; null if unknown.
     */
    public synchronized byte[] block(byte[] fileBlockKey, int num, int size) {
        String path = filePath(fileBlockKey);
        return path == null ? null : ReadFileBlock.getInstance().findFileBlockBytes(path, size, num);
    }

    /**
     * The content by either key form (file_block_key or getKey()); null if unknown.
     */
    public synchronized FileBlockKeyProto content(byte[] key) {
        FileBlockKeyProto content = contents.get(Hex.toHexString(key));
        if (content != null) return content;
        try {
            return contents.get(Hex.toHexString(AllEntitySerializer.FileBlockKeyProto.parseFrom(key).getFileBlockKey().toByteArray()));
        } catch (InvalidProtocolBufferException e) {
            return null;
        }
    }

    public synchronized CoordinateProto coordinate(byte[] contentKey) {
        FileBlockKeyProto content = content(contentKey);
        return content == null ? null : coordinates.get(Hex.toHexString(content.getFileBlockKey()));
    }

    /**
     * The topics ("#name#") heading the content's text; empty if unknown.
     */
    public synchronized List<String> topics(byte[] contentKey) {
        FileBlockKeyProto content = content(contentKey);
        return content == null ? Collections.emptyList() : topics.get(Hex.toHexString(content.getFileBlockKey()));
    }

    public synchronized void addTransfer(FileTransferProto transfer) {
        transfers.add(transfer);
    }

    /**
     * All transfers in order of arrival (a copy).
     */
    public synchronized List<FileTransferProto> transfers() {
        return new ArrayList<>(transfers);
    }

    /**
     * Contents in the state ("upload": the audit queue) that are not black, newest first, the
     * page after the content target (either key form).
     */
    public synchronized List<FileBlockKeyProto> contentsIn(String state, byte[] target) {
        List<FileBlockKeyProto> list = contents.values().stream().filter(c -> state.equals(c.getFileType()) && !isBlack(c.getFileBlockKey()))
                .sorted(Comparator.comparingLong(FileBlockKeyProto::getTimestamp).reversed()).collect(Collectors.toList());
        FileBlockKeyProto last = target == null ? null : content(target);
        return page(list, FileBlockKeyProto::getFileBlockKey, last == null ? null : last.getFileBlockKey());
    }

    /**
     * The audit of a content awaiting it: pass publishes it, fail rejects it (black, left in state
     * "upload" so that its key still finds the reason review). False for any other content.
     */
    public synchronized boolean check(byte[] contentKey, boolean pass) {
        FileBlockKeyProto content = content(contentKey);
        if (content == null || !ContentProto.CONTENT_STATUS_UPLOAD.equals(content.getFileType()) || isBlack(contentKey)) return false;
        if (pass) content.setFileType(PUBLISH);
        else black.put(Hex.toHexString(content.getFileBlockKey()), REJECTED);
        return true;
    }

    public synchronized boolean isBlack(byte[] contentKey) {
        FileBlockKeyProto content = content(contentKey);
        return content != null && black.containsKey(Hex.toHexString(content.getFileBlockKey()));
    }

    /**
     * Makes the content black: why is BLACK (by an auditor or the manager) or DELETED (by its
     * author). False for an unknown content.
     */
    public synchronized boolean setBlack(byte[] contentKey, String why) {
        FileBlockKeyProto content = content(contentKey);
        if (content != null) black.put(Hex.toHexString(content.getFileBlockKey()), why);
        return content != null;
    }

    /**
     * The author's rejected and black contents (not those it deleted itself), newest first, the
     * page after the content in target, a StarTransferProto key (BlackContentService).
     */
    public synchronized List<FileBlockKeyProto> blackContents(String author, byte[] target) {
        List<FileBlockKeyProto> list = black.entrySet().stream().filter(e -> !DELETED.equals(e.getValue()))
                .map(e -> contents.get(e.getKey())).filter(c -> author.equals(c.getAuthor()))
                .sorted(Comparator.comparingLong(FileBlockKeyProto::getTimestamp).reversed()).collect(Collectors.toList());
        StarTransferProto last = new StarTransferProto();
        if (target != null) last.setKey(target);
        return page(list, FileBlockKeyProto::getFileBlockKey, target == null ? null : last.getFileBlockKey().getFileBlockKey());
    }

    public synchronized boolean isCheckWorker(String hexId) {
        return checkWorkers.contains(hexId);
    }

    public synchronized List<String> checkWorkers() {
        return new ArrayList<>(checkWorkers);
    }

    public synchronized void setCheckWorker(String hexId, boolean flag) {
        if (flag) checkWorkers.add(hexId);
        else checkWorkers.remove(hexId);
    }

    /**
     * Is id the manager's: its private key + 1 is this nebula's, so its public point + G is ours.
     */
    public boolean isManager(byte[] id) {
        try {
            return ECKey.fromNodeId(id).getPubKeyPoint().add(ECKey.CURVE.getG()).normalize().equals(ECKey.fromNodeId(self.getId()).getPubKeyPoint());
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * An upload session: the sender's description and the bytes so far.
     */
    private static class Upload {
        final FileDesInfoProto info;
        final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

        Upload(FileDesInfoProto info) {
            this.info = info;
        }
    }

    // ---- reviews: lookups, paging, counts ----

    private void count(ReviewProto review, int sign) {
        int step = ReviewProto.TYPE_APPROVE_DISCUSS.equals(review.getType()) ? sign
                : ReviewProto.TYPE_OPPOSE_DISCUSS.equals(review.getType()) ? -sign : 0;
        ReviewProto named = step == 0 ? null : reviews.get(review.getData());
        if (named != null) named.setCount(named.getCount() + step);
    }

    /**
     * Whether the review has every non-empty field of the condition: type, content key, node id.
     */
    static boolean matches(ReviewProto condition, ReviewProto review) {
        return (condition.getType() == null || condition.getType().isEmpty() || condition.getType().equals(review.getType()))
                && (condition.getContentKey() == null || Arrays.equals(condition.getContentKey(), review.getContentKey()))
                && (condition.getNodeId() == null || Arrays.equals(condition.getNodeId(), review.getNodeId()));
    }

    /**
     * The reviews that pass the filter, newest first (equal times in the order they came).
     */
    public synchronized List<ReviewProto> reviews(Predicate<ReviewProto> filter) {
        return reviews.values().stream().filter(filter)
                .sorted(Comparator.comparingLong(ReviewProto::getTime).reversed()).collect(Collectors.toList());
    }

    /**
     * Up to num reviews that pass the filter, newest first, after the cursor, with the cursor after
     * them: sortIndex = the time of the last one, doc = how many of that time are behind. A null
     * cursor starts at the newest.
     */
    public synchronized LuceneReviewsProto searchReviews(Predicate<ReviewProto> filter, QueryScoreDoc after, int num) {
        List<ReviewProto> list = reviews(filter);
        long time = after == null ? Long.MAX_VALUE : after.getSortIndex();
        int from = 0;
        while (from < list.size() && list.get(from).getTime() > time) from++;
        from = Math.min(list.size(), from + (after == null ? 0 : after.getDoc()));
        List<ReviewProto> page = new ArrayList<>(list.subList(from, Math.min(from + num, list.size())));
        int end = from + page.size(), same = 0;
        if (!page.isEmpty()) time = page.get(page.size() - 1).getTime();
        for (int i = end - 1; i >= 0 && list.get(i).getTime() == time; i--) same++;
        LuceneReviewsProto result = new LuceneReviewsProto();
        result.setReviewProtoList(page);
        result.setLastIndex(new QueryScoreDoc(same, 0, 0, time));
        return result;
    }

    /**
     * The stars findFriendList gives me, every page of them.
     */
    public synchronized Set<String> friends(byte[] me) {
        Set<String> friends = new HashSet<>();
        for (List<StarNodeProto> p = others(me, null); !p.isEmpty(); p = others(me, p.get(p.size() - 1).getNodeId())) {
            p.forEach(s -> friends.add(Hex.toHexString(s.getNodeId())));
        }
        return friends;
    }

    // ---- view one content, download, search ----

    /**
     * The stars that read the content (the "to" of its "DL" transfers), online or offline as
     * online says, in order of first reading.
     */
    public synchronized List<StarNodeProto> readers(byte[] contentKey, boolean online) {
        FileBlockKeyProto content = content(contentKey);
        Set<String> ids = new LinkedHashSet<>();
        for (FileTransferProto t : transfers) {
            if (content != null && FileTransferProto.TYPE_DOWNLOAD.equals(t.getType())
                    && Arrays.equals(content.getFileBlockKey(), t.getFileBlockKey().getFileBlockKey())) ids.add(Hex.toHexString(t.getTo().getId()));
        }
        return ids.stream().filter(id -> this.online.containsKey(id) == online).map(stars::get).filter(s -> s != null).collect(Collectors.toList());
    }

    /**
     * Published contents, newest first, whose title or text files hold every word of text (in
     * any case), at most size.
     */
    public synchronized List<FileBlockKeyProto> search(String text, int size) {
        List<String> words = Arrays.asList(text.toLowerCase().trim().split("\\s+"));
        return contents.values().stream().filter(c -> PUBLISH.equals(c.getFileType()) && !isBlack(c.getFileBlockKey()))
                .filter(c -> words.stream().allMatch(text(c)::contains))
                .sorted(Comparator.comparingLong(FileBlockKeyProto::getTimestamp).reversed()).limit(size).collect(Collectors.toList());
    }

    /**
     * The content's title and the text of its .md and .txt files, in lower case.
     */
    private String text(FileBlockKeyProto content) {
        StringBuilder text = new StringBuilder(content.getFileName());
        for (byte[] key : content.getValidList()) {
            FileBlockKeyProto file = new FileBlockKeyProto();
            file.setKey(key);
            String path = paths.get(Hex.toHexString(file.getFileBlockKey()));
            if (path == null || !Arrays.asList("md", "txt").contains(file.getFileType())) continue;
            try {
                text.append('\n').append(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            } catch (IOException e) {
                // a file gone from the disk holds no text
            }
        }
        return text.toString().toLowerCase();
    }

    // ---- chat, bills ----

    /**
     * Pushes the chat, unread, to its recipient when online, else keeps it for its next login.
     */
    public synchronized void chat(ChatProto chat) {
        pendingChats.computeIfAbsent(Hex.toHexString(chat.getTo()), k -> new ArrayList<>()).add(chat);
        deliverChats(Hex.toHexString(chat.getTo()));
    }

    /**
     * Pushes the chats kept for the star, in order, when it is online; a chat whose push the star
     * does not answer is kept again.
     */
    private synchronized void deliverChats(String hex) {
        Channel channel = online.get(hex);
        if (channel == null || !pendingChats.containsKey(hex)) return;
        for (ChatProto chat : pendingChats.remove(hex)) {
            NebulaDispatcher.push(channel, "receivePush", chat).exceptionally(e -> {
                keepChat(hex, chat);
                return null;
            });
        }
    }

    private synchronized void keepChat(String hex, ChatProto chat) {
        pendingChats.computeIfAbsent(hex, k -> new ArrayList<>()).add(chat);
    }

    /**
     * The star's "total" bill: its balance, 0 until money is moved to it.
     */
    public synchronized BillProto total(byte[] id) {
        return totals.computeIfAbsent(Hex.toHexString(id), k -> {
            BillProto total = new BillProto();
            total.setType(BillProto.TYPE_TOTAL);
            total.setTo(id);
            total.setFrom(id);
            total.setTime(System.currentTimeMillis());
            return total;
        });
    }

    /**
     * Sets a star's balance. No remote method calls this: paying is not served, only tests set one.
     */
    public synchronized void setBalance(byte[] id, int fen) {
        total(id).setFen(fen);
    }

    /**
     * Stores the bill and moves its fen from the sender's total to the receiver's; refused when
     * fen is not positive or exceeds the sender's balance.
     */
    public synchronized boolean addBill(BillProto bill) {
        BillProto from = total(bill.getFrom()), to = total(bill.getTo());
        if (bill.getFen() <= 0 || bill.getFen() > from.getFen()) return false;
        from.setFen(from.getFen() - bill.getFen());
        to.setFen(to.getFen() + bill.getFen());
        bills.add(bill);
        return true;
    }

    /**
     * Type "total": the star's total bill alone. Else the star's bills of the type, sent or
     * received, newest first, the page after the bill whose key is target.
     */
    public synchronized List<BillProto> bills(String type, byte[] id, byte[] target) {
        if (BillProto.TYPE_TOTAL.equals(type)) return Collections.singletonList(total(id));
        List<BillProto> list = bills.stream().filter(b -> type.equals(b.getType())
                && (Arrays.equals(id, b.getFrom()) || Arrays.equals(id, b.getTo()))).collect(Collectors.toList());
        Collections.reverse(list);
        return page(list, BillProto::getKey, target);
    }

    /**
     * Up to PAGE items after the one whose key equals target; from the start for a null target.
     */
    static <T> List<T> page(List<T> sorted, Function<T, byte[]> key, byte[] target) {
        int from = 0;
        for (int i = 0; target != null && i < sorted.size(); i++) {
            if (Arrays.equals(target, key.apply(sorted.get(i)))) from = i + 1;
        }
        return new ArrayList<>(sorted.subList(Math.min(from, sorted.size()), Math.min(from + PAGE, sorted.size())));
    }
}
