/*
 * Runs the login, profession and chat services against a Robolectric Room database, pushing every
 * call that touches the database onto one background thread through bg. Before each test, reopen
 * closes the AppDatabase cached in its static field and installs a new Guice injector. Then the
 * "roomdb" file is deleted and StarContext gets the application context and a local node built
 * from me. The migration test also calls reopen in the middle, so that it can rewrite the database
 * file with raw SQLite before the services open it again.
 */
package top.elnera.consumerstar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.google.inject.Guice;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.spongycastle.util.encoders.Hex;

import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ProfessionEntity;
import top.elnera.consumerstar.service.chat.IChatService;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.consumerstar.service.profession.IProfessionService;
import top.elnera.core.data.Node;
import top.elnera.core.util.SpringUtil;

/** The local Room data through the services, as the ViewModels use them (off the main thread). */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    /**
     * One static single-thread executor shared by all tests, so submitted service calls run one at
     * a time in submission order.
     */
    private static final ExecutorService BG = Executors.newSingleThreadExecutor();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Two distinct 128-character ids: me is the local node and friend is the other chat party.
     */
    private final String me = id(1), friend = id(2);

    /**
     * Fills 64 bytes with b and hex-encodes them, so id(2) is "02" repeated 64 times.
     */
    private static String id(int b) {
        byte[] bytes = new byte[64];
        Arrays.fill(bytes, (byte) b);
        return Hex.toHexString(bytes);
    }

    /**
     * Blocks the test thread until the task finishes; a failure inside the task surfaces from get
     * as an ExecutionException.
     */
    private static <T> T bg(Callable<T> call) throws Exception {
        return BG.submit(call).get();
    }

    /** A fresh database file and fresh service singletons. */
    public static void reopen() throws Exception {
        // Reads AppDatabase's private static field "db" by reflection, because the test needs to
        // drop the cached instance.
        Field db = AppDatabase.class.getDeclaredField("db");
        db.setAccessible(true);
        // The database is closed before the field is cleared so its SQLite connection is released
        // before setUp deletes the file or the migration test edits it.
        if (db.get(null) != null) ((AppDatabase) db.get(null)).close();
        db.set(null, null);
        // A new injector means getBean hands out new service instances rather than ones built
        // around the closed database.
        SpringUtil.initGuice(Guice.createInjector());
    }

    @Before
    public void setUp() throws Exception {
        // reopen must run before deleteDatabase, or the file would be deleted while still open.
        reopen();
        context.deleteDatabase("roomdb");
        StarContext.getInstance().setContext(context);
        StarContext.getInstance().setMyNode(new Node(Hex.decode(me), "0.0.0.0", 0));
    }

    @Test
    public void registersSavesAndFindsLastAccount() throws Exception {
        ILoginService login = SpringUtil.getBean(ILoginService.class);
        AccountEntity account = login.registerAccount();
        assertEquals(64, account.getPrivateKey().length());
        Long uid = bg(() -> login.save(account));
        assertEquals(account.getPrivateKey(), bg(login::findLast).getPrivateKey());
        assertEquals(account.getPublicKey(), bg(() -> login.findByNodeId(account.getPublicKey())).getPublicKey());

        // A second entity with the same private key but a new name: the test expects save to
        // return the same uid and findList to hold one updated row.
        AccountEntity again = new AccountEntity();
        again.setPrivateKey(account.getPrivateKey());
        again.setName("again");
        assertEquals(uid, bg(() -> login.save(again)));
        List<AccountEntity> list = bg(login::findList);
        assertEquals(1, list.size());
        assertEquals("again", list.get(0).getName());
    }

    @Test
    public void loginChecksThePrivateKeyForm() {
        ILoginService login = SpringUtil.getBean(ILoginService.class);
        String key = login.generateRandomPrivateKey();
        assertTrue(login.login(key));
        // Dropping the first character and appending "-" keeps the length at 64 but adds an
        // invalid character; substring(2) leaves 62 characters, and null must give false rather
        // than throw.
        assertFalse(login.login(key.substring(1) + "-"));
        assertFalse(login.login(key.substring(2)));
        assertFalse(login.login(null));
    }

    @Test
    public void firstOpenSeedsProfessions() throws Exception {
        IProfessionService professions = SpringUtil.getBean(IProfessionService.class);
        // Nothing is inserted first, so the 31 top-level professions must come from seeding when
        // the database is created.
        assertEquals(31, bg(professions::findFirstProfession).size());
        List<ProfessionEntity> found = bg(() -> professions.findByName("软件工程师"));
        assertEquals(1, found.size());
        // The entry's parent is 1, and findSecondProfession(1) must list it, which ties
        // second-level rows to their first-level id.
        assertEquals(Integer.valueOf(1), found.get(0).getParent());
        assertTrue(bg(() -> professions.findSecondProfession(1)).stream().anyMatch(p -> p.getName().equals("软件工程师")));
    }

    @Test
    public void storesChatsAndPagesThemNewestFirst() throws Exception {
        IChatService chats = SpringUtil.getBean(IChatService.class);
        // Message i gets time t0 + i, so times strictly increase and newest-first order is m24
        // down to m0.
        long t0 = System.currentTimeMillis();
        for (int i = 0; i < 25; i++) {
            ChatEntity chat = new ChatEntity();
            chat.setFrom(friend);
            chat.setTo(me);
            chat.setMessage("m" + i);
            chat.setTime(t0 + i);
            bg(() -> chats.addChat(chat, false));
        }
        // Out of 25 stored chats the test expects an unread count of 20 here.
        assertEquals(20, bg(() -> chats.findUnreadCount(friend)).intValue());
        // Pages hold up to 20 rows from the given offset, newest first: offset 0 gives m24 to m5,
        // and offset 20 gives the last five, m4 to m0.
        List<ChatEntity> page1 = bg(() -> chats.findMore(friend, 0));
        assertEquals(20, page1.size());
        assertEquals("m24", page1.get(0).getMessage());
        assertEquals("m5", page1.get(19).getMessage());
        List<ChatEntity> page2 = bg(() -> chats.findMore(friend, 20));
        assertEquals(5, page2.size());
        assertEquals("m4", page2.get(0).getMessage());
        // Once both pages are fetched, the unread count is expected to be back to 0.
        assertEquals(0, bg(() -> chats.findUnreadCount(friend)).intValue());
        // Adding a chat that is already stored is expected to return -1.
        assertEquals(-1L, bg(() -> chats.addChat(page2.get(0), false)).longValue());
    }

    @Test
    public void version4DatabaseOpensThroughMigration4To5() throws Exception {
        ILoginService login = SpringUtil.getBean(ILoginService.class);
        AccountEntity account = login.registerAccount();
        bg(() -> login.save(account));
        // Closes the database so the raw SQLiteDatabase below can edit the file that holds the
        // saved account.
        reopen();
        // Version 4 had every table but profession.
        SQLiteDatabase v4 = SQLiteDatabase.openDatabase(context.getDatabasePath("roomdb").getPath(), null, 0);
        v4.execSQL("drop table profession");
        // Writes SQLite's user_version, which Room compares with its own version to choose the
        // migrations to run on the next open.
        v4.setVersion(4);
        v4.close();

        ILoginService upgraded = SpringUtil.getBean(ILoginService.class);
        // The account saved before the downgrade must survive the migration, and the profession
        // table must be recreated and seeded with 31 rows.
        assertEquals(account.getPrivateKey(), bg(upgraded::findLast).getPrivateKey());
        assertEquals(31, bg(SpringUtil.getBean(IProfessionService.class)::findFirstProfession).size());
    }
}
