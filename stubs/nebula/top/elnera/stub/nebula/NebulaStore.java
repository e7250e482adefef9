// Stands in for the nebula server: its in-memory data (stars and their sessions, daily logins,
// device records, push tokens, upload whitelist, contents, reviews) and the work on it.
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
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.spongycastle.util.encoders.Hex;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.NodePhoneProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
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

    // ---- reviews: lookups, paging, counts (rpc.md 6.5) ----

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
