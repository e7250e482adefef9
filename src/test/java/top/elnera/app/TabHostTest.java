/*
 * Exercises the tab host under Robolectric against a NebulaServer started in-process on the port
 * named in its settings. Each test first saves a returning account, runs MainActivity until it
 * starts NavActivity, and builds that activity from the started intent. It then drives the bottom
 * navigation and compares what the lists show with what the NebulaStore holds. Content is put into
 * the store directly by `publish`, newest last. Waiting is done only through `until`, which moves
 * the paused main looper's clock; `until` and `find` are static because UploadAuditTest reuses
 * them.
 */
package top.elnera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.view.content.ContentText;
import top.elnera.app.ui.view.content.MainTabFragment;
import top.elnera.app.ui.view.content.TextTabFragment;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.content.detail2.ContentTagActivity;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.view.nebula.NebulaFragment;
import top.elnera.app.ui.viewmodel.NebulaViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.DownloadResultEntity;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.entity.room.FileEntity;
import top.elnera.consumerstar.service.download.IDownloadFile;
import top.elnera.consumerstar.service.download.handledownload.DownloadMsg;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;
import top.elnera.stub.nebula.NebulaStore;

/** The tab host, the content feed and its topics on a returning start, against the nebula stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabHostTest {
    /**
     * Robolectric's application: its shadow records the activities the app starts, and it is the
     * context handed to StarContext.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private ILoginService login;
    private NebulaServer server, other;
    private NebulaStore store;

    @Before
    public void start() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: endless animations end
        // Runs FirstStartTest's install steps before the server starts and before StarContext gets
        // the context, so each test begins from the state they leave.
        new FirstStartTest().freshInstall();
        Properties settings = NebulaServer.settings();
        // The port comes from the same settings rather than being picked free, so the server
        // listens on the configured nebula port; `returningStart` then points the account at
        // `server.getNode()`.
        server = NebulaServer.fromSettings(settings, Integer.parseInt(settings.getProperty("nebula.port")));
        server.start();
        store = server.getStore();
        StarContext.getInstance().setContext(app);
        login = SpringUtil.getBean(ILoginService.class);
    }

    @After
    public void stop() {
        server.stop();
        // Only the first test sets `other`, so it is null in the rest.
        if (other != null) other.stop();
    }

    /** Runs the main looper, its clock moving (animations, frames), until done. */
    static void until(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall-clock time. Each round advances the looper's clock by 50 ms and
        // then sleeps 20 ms, so background threads can post results between rounds; at about 70 ms
        // a round, 30 s allows roughly 430 rounds.
        long deadline = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            // Fails as an assertion, with a message, rather than hanging when the condition never
            // holds.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /** A returning user (agreed and logged in before): MainActivity logs in and opens the tab host. */
    private NavActivity returningStart() throws Exception {
        // A fresh account is set up to look like an earlier session: clauses agreed with a time, a
        // login time, and this server as its nebula.
        AccountEntity me = login.registerAccount();
        me.setClauseAgree(1);
        me.setClauseTime(System.currentTimeMillis());
        me.setLoginTime(System.currentTimeMillis());
        me.setNebulaNode(server.getNode());
        // Saved on a worker thread and awaited with `get()`, since Room by default refuses
        // database access on the main thread.
        Executors.newSingleThreadExecutor().submit(() -> login.save(me)).get();
        // `setup()` runs create, start and resume. MainActivity's login finishes asynchronously,
        // so the test polls for the activity it starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        ShadowApplication shadow = shadowOf(app);
        // The peek leaves the intent queued, and `getNextStartedActivity` then takes it off the
        // queue.
        until(() -> shadow.peekNextStartedActivity() != null);
        Intent next = shadow.getNextStartedActivity();
        assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
        // NavActivity is built from the intent MainActivity sent, so it sees the same extras.
        return Robolectric.buildActivity(NavActivity.class, next).setup().get();
    }

    /** The fragment of the class once it shows. */
    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) throws InterruptedException {
        // Pager fragments are created lazily, so the wait is for an instance of the class whose
        // view exists. The returned instance is the first of that class in the list, which is the
        // one waited on when only one exists.
        until(() -> fm.getFragments().stream().anyMatch(f -> cls.isInstance(f) && f.getView() != null));
        return fm.getFragments().stream().filter(cls::isInstance).map(cls::cast).findFirst().get();
    }

    private static FileEntity downloaded(FileBlockKeyProto file) throws Exception {
        // Looks up the file table row for the key on a worker thread and returns null while no row
        // exists.
        return Executors.newSingleThreadExecutor().submit(() -> AppDatabase.getDb().fileDao().queryFile(file)).get();
    }

    @SuppressWarnings("unchecked")
    private static List<FileBlockKeyProto> rows(RecyclerView list) {
        // Reads the adapter's data list, not the views on screen, so it also counts rows scrolled
        // out of sight.
        return ((RecyclerAdapter<FileBlockKeyProto, ?>) list.getAdapter()).getCurrentDatas();
    }

    /** Publishes a content of a text and, when given, one file (the zip an upload sends); returns it. */
    private FileBlockKeyProto publish(String text, String name, byte[] file) throws Exception {
        // Builds the archive `ingest` takes: `text.md` holding the text first, then the optional
        // file under its name.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("text.md"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
            if (file != null) {
                out.putNextEntry(new ZipEntry(name));
                out.write(file);
            }
        }
        // Each content is ingested with a new random key's node id as author.
        FileBlockKeyProto content = store.ingest(new ECKey().getNodeId(), zip.toByteArray());
        // The store's `check` with `true` must succeed on the new key before the stored record is
        // read back.
        assertTrue(store.check(content.getFileBlockKey(), true));
        Thread.sleep(2); // each its own time: newest first
        // Returns the record the store keeps for the key, not the value `ingest` returned.
        return store.content(content.getFileBlockKey());
    }

    private static byte[] png() throws Exception {
        // The path is relative to the working directory, the module root when tests run from it.
        return Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
    }

    @Test
    public void returningStartOpensTheFourTabsAndSwitchesToAnotherNebula() throws Exception {
        // Port 0 lets the second server take any free port; `start` returns its node.
        other = new NebulaServer("127.0.0.1", 0, new ECKey());
        Node next = other.start();
        // Adding the second server's nebula as a peer of the first is what makes the app's nebula
        // list show two rows.
        store.addPeer(other.getStore().nebulae().get(0));
        NavActivity nav = returningStart();
        BottomNavigationView tabs = nav.findViewById(R.id.navigationView);
        ViewPager pager = nav.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getMenu().size());
        assertEquals(4, pager.getAdapter().getCount());

        tabs.setSelectedItemId(R.id.navigation_nebula);
        RecyclerView list = find(nav.getSupportFragmentManager(), NebulaFragment.class).requireView().findViewById(R.id.nebulaRecyclerView);
        // The two rows are the current server and its peer.
        until(() -> list.getChildCount() == 2);
        Node first = server.getNode();
        assertEquals(first, StarContext.getInstance().getNebulaNode());
        // Row 0 describes the current nebula, labelled "Nebula " followed by its short hex id.
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.nodeText)).getText().toString().startsWith("Nebula " + first.getHexIdShort()));
        // The single online user on the first server is the app's own login.
        assertEquals(1, store.onlineCount());

        // Tapping row 1 switches nebulae; the wait is on the view model's login-changed value.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        until(() -> new ViewModelProvider(nav).get(NebulaViewModel.class).getLoginChanged().getValue());
        // After the switch, StarContext, TcpClient, the second store's online count and the saved
        // account's nebula id all name the second node.
        assertEquals(next, StarContext.getInstance().getNebulaNode());
        assertEquals(next, TcpClient.getInstance().getLoginNebula());
        assertEquals(1, other.getStore().onlineCount());
        assertEquals(next.getHexId(), Executors.newSingleThreadExecutor().submit(() -> login.findLast().getNebulaId()).get());
    }

    @Test
    public void feedShowsTenThenMoreByTypeWithThumbnailsAndRefreshes() throws Exception {
        byte[] png = png();
        // Content type cycles with i: i%3 == 0 is text only, 1 adds `p.png`, and 2 adds a 4-byte
        // `v.mp4`. The pictures are therefore i = 1, 4, 7 and 10, which is the 4 that the picture
        // tab expects later.
        for (int i = 0; i < 12; i++) {
            publish("content " + i, i % 3 == 1 ? "p.png" : "v.mp4", i % 3 == 0 ? null : i % 3 == 1 ? png : new byte[]{0, 0, 0, 24});
        }
        NavActivity nav = returningStart();
        ((BottomNavigationView) nav.findViewById(R.id.navigationView)).setSelectedItemId(R.id.navigation_content);
        // The content tab keeps its topic tabs in its child fragment manager.
        FragmentManager centre = find(nav.getSupportFragmentManager(), ContentText.class).getChildFragmentManager();

        MainTabFragment recommended = find(centre, MainTabFragment.class);
        RecyclerView feed = recommended.getRvList();
        // The first page holds ten rows, newest first, so content 11 is at the top.
        until(() -> rows(feed).size() == 10);
        assertEquals("content 11", rows(feed).get(0).getFileName());
        SmartRefreshLayout refresh = recommended.requireView().findViewById(R.id.id_swipe_refresh_content);
        // The loader is waited to idle first, so `autoLoadMore` starts from no running refresh or
        // load.
        until(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoLoadMore());
        // The second page adds the remaining 2 rows, putting the oldest, content 0, last.
        until(() -> rows(feed).size() == 12);
        assertEquals("content 0", rows(feed).get(11).getFileName());

        // The first TextTabFragment found is the picture tab; each of its rows must have content
        // type `picture1`.
        RecyclerView pictures = find(centre, TextTabFragment.class).requireView().findViewById(R.id.id_recycler_view_content);
        until(() -> rows(pictures).size() == 4);
        for (FileBlockKeyProto c : rows(pictures)) assertEquals("picture1", FileBlockUtil.getContentType(c));

        // the thumbnail of the newest picture content, downloaded into the file table and on disk
        FileBlockKeyProto thumbnail = store.thumbnail(rows(pictures).get(0).getValidList().get(1));
        // `downloaded` throws a checked exception, which a BooleanSupplier cannot, so it is
        // rethrown unchecked.
        until(() -> {
            try {
                return downloaded(thumbnail) != null;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        File saved = new File(downloaded(thumbnail).getFilePath());
        // The file saved by the app must match the server's thumbnail byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get(store.filePath(thumbnail.getFileBlockKey()))), Files.readAllBytes(saved.toPath()));

        // A text-only content whose text starts with a topic. Being the newest, it lands in row 0
        // after the refresh, making 13 rows.
        publish("#旅行#content 12", null, null);
        until(() -> refresh.getState() == RefreshState.None);
        assertTrue(refresh.autoRefresh());
        until(() -> rows(feed).size() == 13);
        assertEquals("#旅行#content 12", rows(feed).get(0).getFileName());

        // 我的 and back: 推荐 keeps its rows on screen
        select(nav, R.id.navigation_me);
        select(nav, R.id.navigation_content);
        // After the pager settles, the feed has to be attached again and have laid out rows before
        // scrolling.
        until(() -> feed.isAttachedToWindow() && feed.getChildCount() > 0);
        // scrolled to the end and back: the first row, on a holder rebound from rows without a topic, shows its topic
        for (int way : new int[]{1, -1}) {
            // Scrolls in 100 px steps until the edge, first down then up. Each step idles 100 ms
            // of looper time, which rebinds holders to other rows.
            while (feed.canScrollVertically(way)) {
                feed.scrollBy(0, way * 100);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(50); // the rows' binds answered
            }
        }
        // The row shows the key hex only once its bind has answered. Matching the newest key
        // proves the holder at position 0 was bound to this content and is not showing a recycled
        // row's data.
        String newest = Hex.toHexString(rows(feed).get(0).getKey());
        until(() -> feed.findViewHolderForAdapterPosition(0) != null && newest.equals(((TextView)
                feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.contentKeyHex)).getText().toString()));
        // In this layout the `authorName` view carries the topic.
        TextView topic = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.authorName);
        assertEquals(View.VISIBLE, topic.getVisibility());
        assertEquals("#旅行#", topic.getText().toString());
        // Tapping the topic starts ContentTagActivity, whose list must hold exactly the one tagged
        // content.
        topic.performClick();
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals(ContentTagActivity.class.getName(), page.getComponent().getClassName());
        RecyclerView tagged = Robolectric.buildActivity(ContentTagActivity.class, page).setup().get().findViewById(R.id.recycler);
        until(() -> tagged.getAdapter().getItemCount() == 1);
        // Tapping the row itself starts the detail screen.
        feed.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ContentDetailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** Selects the tab and runs its pager's scroll to the page to its end, as frames draw it. */
    private static void select(NavActivity nav, int tab) throws InterruptedException {
        ViewPager pager = nav.findViewById(R.id.viewPager);
        // A one-element array lets the anonymous listener write a flag the polling lambda reads.
        boolean[] settled = {false};
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                // The flag turns false on any other scroll state, so it reports settled only once
                // the scroll has ended.
                settled[0] = state == ViewPager.SCROLL_STATE_IDLE;
            }
        });
        ((BottomNavigationView) nav.findViewById(R.id.navigationView)).setSelectedItemId(tab);
        until(() -> {
            // With frames paused, each poll calls `computeScroll` so the pager's smooth scroll
            // steps forward.
            pager.computeScroll();
            return settled[0];
        });
    }

    @Test
    public void aBlockNotMatchingItsValidListIsRefused() throws Exception {
        // The content's file at index 1 is the picture, whose thumbnail is then damaged on the
        // server's disk.
        FileBlockKeyProto content = publish("picture", "p.png", png());
        FileBlockKeyProto thumbnail = store.thumbnail(content.getValidList().get(1));
        byte[] data = Files.readAllBytes(Paths.get(store.filePath(thumbnail.getFileBlockKey())));
        // Flips the lowest bit of the middle byte, so the block no longer hashes to the value in
        // its valid list.
        data[data.length / 2] ^= 1;
        Files.write(Paths.get(store.filePath(thumbnail.getFileBlockKey())), data);
        // The app is started so it logs in to the server before the download is requested.
        returningStart();

        CompletableFuture<DownloadResultEntity> failed = new CompletableFuture<>();
        SpringUtil.getBean(IDownloadFile.class).downloadThumbnailPicture(server.getNode(), content, content.getValidList().get(1), r -> {
            DownloadResultEntity result = (DownloadResultEntity) r;
            // A callback reporting every block downloaded means the damaged block was accepted;
            // any other result completes the future with that result.
            if (result.getDownloadedSumNum() == result.getFileSumBlockNum()) failed.completeExceptionally(new AssertionError("accepted"));
            else failed.complete(result);
        });
        // The refused download is reported with the type of `DownloadMsg.NONODEONLINE`.
        assertEquals(DownloadMsg.NONODEONLINE.getType(), failed.get(20, TimeUnit.SECONDS).getType());
        // Waits half a second so any late write would already have landed before checking that the
        // file table has no row for the thumbnail.
        Thread.sleep(500);
        assertNull(downloaded(thumbnail));
    }
}
