/*
 * Drives the app's own TcpClient against a NebulaServer that each test starts and stops, checking
 * the answers to login counts, the nebula list, clause reviews, store queries and a handshake with
 * the wrong node id. The client's callback API is turned into blocking calls by the call helper,
 * which waits up to ten seconds for the reply. The client is a shared singleton and the local
 * identity comes from the default RlpxProperties, so every test talks as the same node to a server
 * with no earlier state.
 */
package top.elnera.stub.nebula;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.BooleanListProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListReviewProto;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;

/** The real client (TcpClient) against the nebula stand-in, each test on its own fresh server. */
@RunWith(RobolectricTestRunner.class)
public class NebulaConnectTest {
    /**
     * TcpClient is a process-wide singleton, so only the server, not the client, is new for each
     * test.
     */
    private final TcpClient client = TcpClient.getInstance();
    /**
     * The node id the client presents, used to check the ids the server echoes back.
     */
    private final byte[] me = RlpxProperties.getDefault().nodeId();
    private NebulaServer server;
    private Node nebula;

    @Before
    public void start() throws Exception {
        server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        nebula = server.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Passes the future's complete method as the callback and blocks on it; a reply that does not
     * come within ten seconds makes get throw and the test fail.
     */
    private static <T> Response<T> call(Consumer<CallBack<Response<T>>> rpc) throws Exception {
        CompletableFuture<Response<T>> reply = new CompletableFuture<>();
        rpc.accept(reply::complete);
        return reply.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void loginCountsLoginsOfTheDay() throws Exception {
        Response<LoginCountProto> first = call(cb -> client.notifyLogin2(nebula, me, nebula, cb));
        assertEquals(Response.SUCCESS, first.getCode());
        // Nothing has logged in on this fresh server, so the first login of the day counts 1.
        assertEquals(1, first.getData().getCount());
        assertArrayEquals(me, first.getData().getNodeId());
        assertEquals(2, this.<LoginCountProto>call(cb -> client.notifyLogin2(nebula, me, nebula, cb)).getData().getCount());
        // findLoginCount reads the day's count without adding a login, so it stays at 2 after the
        // two notifyLogin2 calls.
        assertEquals(2, this.<LoginCountProto>call(cb -> client.findLoginCount(nebula, me, cb)).getData().getCount());
        // Only this client has logged in on the fresh server, so one star is online.
        assertEquals(1, (int) this.<Integer>call(cb -> client.countOnlineStar(nebula, cb)).getData());
    }

    @Test
    public void nebulaListsItself() throws Exception {
        List<StarNodeProto> list = this.<ListStarNodeProto>call(cb -> client.findAllNebulaWithName(nebula, cb)).getData().getStartNodeList();
        assertEquals(1, list.size());
        assertEquals(nebula, list.get(0).getNode());
        // Host and port are joined as text so one assertion checks both against the node the
        // server was started as.
        assertEquals(nebula.getHost() + ":" + nebula.getPort(), list.get(0).getIp() + ":" + list.get(0).getPort());
    }

    @Test
    public void twoCallsAfterAFreshConnectBothAnswer() throws Exception {
        CompletableFuture<Response<Integer>> a = new CompletableFuture<>();
        CompletableFuture<Response<Integer>> b = new CompletableFuture<>();
        // The two calls go out back to back without waiting for the first reply, so both are sent
        // while the client's connection to this test's fresh server is new; each future must still
        // get SUCCESS.
        client.countOnlineStar(nebula, a::complete);
        client.countOnlineStar(nebula, b::complete);
        assertEquals(Response.SUCCESS, a.get(10, TimeUnit.SECONDS).getCode());
        assertEquals(Response.SUCCESS, b.get(10, TimeUnit.SECONDS).getCode());
    }

    @Test
    public void clauseNeedsApprovalUntilApproved() throws Exception {
        ReviewProto clause = new ReviewProto();
        clause.setType(ReviewProto.TYPE_CLAUSE_SERVICE);
        // The clause is filed under the nebula's own id rather than under this client's id.
        clause.setNodeId(nebula.getId());
        clause.setTime(System.currentTimeMillis());
        clause.setData("terms");
        assertTrue(this.<Boolean>call(cb -> client.addReview(nebula, clause, cb)).getData());
        Node myNode = RlpxProperties.getDefault().getNode();
        List<ReviewProto> open = this.<ListReviewProto>call(cb -> client.findClausesNotApprove(nebula, myNode, cb)).getData().getProtoList();
        // The open clause must equal the one added, field by field, as ReviewProto compares them.
        assertEquals(Collections.singletonList(clause), open);
        // The approval is a copy of the clause with only its type and node id changed, so its time
        // and data still match the clause.
        ReviewProto approval = open.get(0).clone();
        approval.setType(ReviewProto.TYPE_APPROVE);
        approval.setNodeId(me);
        assertEquals(Response.SUCCESS, this.<BaseTypeProto>call(cb -> client.addReviews(nebula, Collections.singletonList(approval), cb)).getCode());
        // After this node's approval the same query lists no open clauses.
        assertTrue(this.<ListReviewProto>call(cb -> client.findClausesNotApprove(nebula, myNode, cb)).getData().getProtoList().isEmpty());
    }

    @Test
    public void tabHostQueriesAnswerFromTheStore() throws Exception {
        String hex = RlpxProperties.getDefault().getNode().getHexId();
        // Logs in first so the server's store knows this node before the queries below.
        this.<LoginCountProto>call(cb -> client.notifyLogin2(nebula, me, nebula, cb));
        // The all-zero 64-byte id is unknown to the store and is dropped, so only this node comes
        // back.
        List<StarNodeProto> known = this.<ListStarNodeProto>call(cb -> client.findStarNodeListByIds(nebula, Arrays.asList(new byte[64], me), cb)).getData().getStartNodeList();
        assertEquals(1, known.size());
        assertArrayEquals(me, known.get(0).getNodeId());
        assertTrue(this.<ListStarNodeProto>call(cb -> client.findFriendList(nebula, me, null, cb)).getData().getStartNodeList().isEmpty());
        // This node starts off the upload whitelist, is added, and is then reported on it.
        assertFalse(this.<Boolean>call(cb -> client.checkUploadWhite(nebula, hex, cb)).getData());
        assertTrue(this.<Boolean>call(cb -> client.addWhiteList(nebula, hex, true, cb)).getData());
        assertTrue(this.<Boolean>call(cb -> client.checkUploadWhite(nebula, hex, cb)).getData());
        Node myNode = RlpxProperties.getDefault().getNode();
        // A fresh server has no published content, so the feed succeeds with an empty list.
        Response<ListFileBlockKeyProto> feed = call(cb -> client.findUnreadContents(nebula, myNode, "publish", null, cb));
        assertEquals(Response.SUCCESS, feed.getCode());
        assertTrue(feed.getData().getList().isEmpty());
        // one online flag per id, in their order (ChatFriendService applies the i-th to the i-th friend)
        assertEquals(Arrays.asList(false, true, false), this.<BooleanListProto>call(cb -> client.findStarNodeListStatus(nebula,
                Arrays.asList(new byte[64], me, new byte[64]), cb)).getData().getBooleans());
    }

    @Test
    public void wrongNodeIdFailsTheHandshake() throws Exception {
        // Same address as the nebula but a freshly made key, so the handshake is aimed at a node
        // id the server does not have.
        Node impostor = new Node(new ECKey().getNodeId(), nebula.getHost(), nebula.getPort());
        long t0 = System.currentTimeMillis();
        Response<Integer> reply = call(cb -> client.countOnlineStar(impostor, cb));
        assertNotEquals(Response.SUCCESS, reply.getCode());
        // The failure must come within five seconds, well before the ten-second wait in call, so
        // the client reports the broken handshake instead of hanging until a timeout.
        assertTrue(System.currentTimeMillis() - t0 < 5000);
        // Prints the failed reply so its code and message show in the test output.
        System.out.println("wrong node id -> " + reply);
    }
}
