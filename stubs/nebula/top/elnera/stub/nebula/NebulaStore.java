// Stands in for the nebula server: its in-memory data (stars and their sessions, daily logins,
// device records, push tokens, upload whitelist, contents, reviews, chats kept for offline stars,
// bills) and the work on it.
package top.elnera.stub.nebula;

import io.netty.channel.Channel;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.core.util.TimeUtil;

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
    // chat, bills (issue 13): chats kept for offline stars by recipient hex, in arrival order;
    // each star's "total" bill (its balance) by hex id; every bill added, oldest first.
    private final Map<String, List<ChatProto>> pendingChats = new HashMap<>();
    private final Map<String, BillProto> totals = new HashMap<>();
    private final List<BillProto> bills = new ArrayList<>();

    public NebulaStore(Node self) {
        this.self = self;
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
     * The nebulae known here: this one.
     */
    public List<StarNodeProto> nebulae() {
        StarNodeProto nebula = new StarNodeProto();
        nebula.setNodeId(self.getId());
        nebula.setIp(self.getHost());
        nebula.setPort(self.getPort());
        nebula.setNebulaNodeId(self.getId());
        nebula.setTime(started);
        nebula.setName("Nebula " + self.getHexIdShort());
        return Collections.singletonList(nebula);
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
        List<FileBlockKeyProto> list = contents.values().stream().filter(c -> PUBLISH.equals(c.getFileType())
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
     * Stores the review, replacing one with the same key; type "9" instead deletes the review of
     * the same star whose key is its data in hex.
     */
    public synchronized void addReview(ReviewProto review) {
        if (ReviewProto.TYPE_DELETE.equals(review.getType())) {
            ReviewProto old = reviews.get(review.getData());
            if (old != null && Arrays.equals(old.getNodeId(), review.getNodeId())) reviews.remove(review.getData());
            return;
        }
        if (review.getTime() <= 0) review.setTime(System.currentTimeMillis());
        reviews.put(Hex.toHexString(review.getKey()), review);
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

    // ---- chat, bills (rpc.md 6.7, 6.8) ----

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
