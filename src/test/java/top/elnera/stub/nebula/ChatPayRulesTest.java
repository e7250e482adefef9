/*
 * Checks two server rules through two SecondStar connections to a NebulaServer started fresh for
 * each test. Chats sent to a star that is offline are pushed to it once, in sending order, after
 * it logs in. Bills move money only when the amount is positive and the sender's balance covers
 * it. Star c logs in during setup while b stays offline until a test logs it in, and the helpers
 * parse the raw reply bytes into protos.
 */
package top.elnera.stub.nebula;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.BillProto;
import top.elnera.core.rpc.proto.protoentity.ListBillProto;

/** The stand-in's chat forwarding and bills, between stars made with the project's core classes. */
@RunWith(RobolectricTestRunner.class)
public class ChatPayRulesTest {
    private NebulaServer server;
    private Node nebula;
    private SecondStar b, c;

    @Before
    public void start() throws Exception {
        server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        nebula = server.start();
        b = new SecondStar(nebula).connect();
        c = new SecondStar(nebula).connect();
        // Only c logs in here, so b counts as offline and chats addressed to it cannot be pushed
        // until a test calls b.login().
        c.login();
    }

    @After
    public void stop() {
        b.close();
        c.close();
        server.stop();
    }

    /**
     * The reply data is the result's raw bytes, which parse as a BaseTypeProto holding a Boolean;
     * a non-Boolean result fails the cast and fails the test.
     */
    private static boolean ok(Object data) throws Exception {
        BaseTypeProto proto = new BaseTypeProto();
        proto.parse((byte[]) data);
        return (Boolean) proto.getData();
    }

    @Test
    public void chatsForAnOfflineStarArriveOnceInOrderAfterItsLogin() throws Exception {
        for (String text : new String[]{"one", "two", "three"}) assertTrue(ok(c.send(b.hexId(), text).getData()));
        // b has not logged in yet, so nothing may arrive even though all three sends were
        // accepted.
        assertNull(b.pushes.poll(300, TimeUnit.MILLISECONDS));
        b.login();
        assertEquals("one", b.read(b.nextPush()));
        assertEquals("two", b.read(b.nextPush()));
        assertEquals("three", b.read(b.nextPush()));
        // A second login must not deliver the three chats again, which the empty 500 ms poll below
        // checks.
        b.login();
        assertNull(b.pushes.poll(500, TimeUnit.MILLISECONDS));
        // Once b is online a new chat is pushed right away instead of waiting for another login.
        c.send(b.hexId(), "now");
        assertEquals("now", b.read(b.nextPush()));
    }

    /**
     * Every bill is typed TYPE_RECHARGE whatever its from and to, so the same helper serves both
     * the recharge and the transfer cases below.
     */
    private BillProto bill(byte[] from, byte[] to, int fen) {
        BillProto bill = new BillProto();
        bill.setType(BillProto.TYPE_RECHARGE);
        bill.setFrom(from);
        bill.setTo(to);
        bill.setTime(System.currentTimeMillis());
        bill.setFen(fen);
        return bill;
    }

    private ListBillProto bills(String type, SecondStar star) throws Exception {
        ListBillProto list = new ListBillProto();
        // Asks for the bills of the given type for this star's own id; the reply's raw bytes parse
        // as a ListBillProto.
        list.parse((byte[]) star.call("findBillList", new BaseTypeProto(type), new BaseTypeProto(star.key.getNodeId()), new BaseTypeProto(null)).getData());
        return list;
    }

    @Test
    public void billsMoveOnlyWhatTheSenderHas() throws Exception {
        byte[] bId = b.key.getNodeId(), cId = c.key.getNodeId();
        assertFalse(ok(c.call("addBill", bill(nebula.getId(), cId, 5)).getData())); // a recharge: the nebula has nothing either
        // A negative amount is refused even from a sender other than the caller.
        assertFalse(ok(c.call("addBill", bill(bId, cId, -3)).getData()));
        // Both refusals left c's total at zero.
        assertEquals(0, bills(BillProto.TYPE_TOTAL, c).getProtoList().get(0).getFen());
        // Seeds c's balance straight into the server's store, since no accepted bill has given it
        // any money.
        server.getStore().setBalance(cId, 3);
        // 4 fen is more than the 3 fen c holds, so the bill is refused.
        assertFalse(ok(c.call("addBill", bill(cId, bId, 4)).getData()));
        assertTrue(ok(c.call("addBill", bill(cId, bId, 2)).getData()));
        // 3 − 2 leaves 1 fen with c.
        assertEquals(1, bills(BillProto.TYPE_TOTAL, c).getProtoList().get(0).getFen());
        assertEquals(2, bills(BillProto.TYPE_TOTAL, b).getProtoList().get(0).getFen());
        // The 2 fen bill shows in b's recharge list because the bill helper types every bill as a
        // recharge.
        assertEquals(2, bills(BillProto.TYPE_RECHARGE, b).getProtoList().get(0).getFen());
    }
}
