/*
 * Tests chat, gifts, friend settings and the history lists against a NebulaServer, with the app
 * logged in as A and a SecondStar connected as B. loggedIn builds that state before each test:
 * fresh install, server start, account A registered and saved, login confirmed, then B connected
 * and logged in. Screens are opened through open, which records each controller, so stop can
 * destroy every live one before B is closed and the server stopped. Database work goes through db
 * on a separate thread, and results are awaited by polling with idleUntil or framesUntil.
 */
package top.elnera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.elnera.app.FirstStartTest.idleUntil;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.RecyclerAdapter;
import top.elnera.app.ui.view.chat.ChatRecordActivity;
import top.elnera.app.ui.view.chat.FriendReportActivity;
import top.elnera.app.ui.view.chat.FriendSettingActivity;
import top.elnera.app.ui.view.content.detail2.HomePageActivity;
import top.elnera.app.ui.view.content.history.FragmentHomePageReadHistory;
import top.elnera.app.ui.view.content.history.FragmentHomePageUploadHistory;
import top.elnera.app.ui.view.content.history.FragmentDiscussHistory;
import top.elnera.app.ui.view.content.history.FragmentReadHistory;
import top.elnera.app.ui.view.content.history.FragmentUploadHistory;
import top.elnera.app.ui.view.me.MeFragmentTwo;
import top.elnera.app.ui.view.navigation.NavigationActivity;
import top.elnera.app.ui.viewmodel.ChatRecordViewModel;
import top.elnera.app.ui.viewmodel.FriendListViewModel;
import top.elnera.app.ui.viewmodel.UploadHistoryViewModel;
import top.elnera.consumerstar.LocalDataTest;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.entity.room.ChatEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.ChatProto;
import top.elnera.core.rpc.proto.protoentity.ContentProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;
import top.elnera.stub.nebula.SecondStar;

/** Chat, pushes, gifts, friend settings, home page, history: star A is the app, star B a second client. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NebulaServer server;
    private Node nebula;
    private SecondStar b;
    private String me;
    /**
     * B as a chat friend, built here but not saved; the settings test saves it itself when it
     * needs the friendship to exist.
     */
    private ChatFriendEntity friend;
    /**
     * Every controller open made, in order, for stop to tear down.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** A fresh install logged in as A; B online. */
    @Before
    public void loggedIn() throws Exception {
        new FirstStartTest().freshInstall();
        // Passes 0 as the port, where AppStart uses the nebula.port value from the same settings.
        server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        nebula = server.start();
        StarContext sc = StarContext.getInstance();
        sc.setContext(app);
        ILoginService login = SpringUtil.getBean(ILoginService.class);
        AccountEntity account = login.registerAccount();
        account.setName("A");
        account.setNebulaNode(nebula);
        // The save runs through db, off the test thread, which is the main looper's thread under
        // Robolectric.
        db(() -> { login.save(account); return null; });
        sc.setMyNode(account.getNode());
        sc.setNebulaNode(nebula);
        // The default RLPx key becomes A's private key before the login call below.
        RlpxProperties.getDefault().setEcKey(ECKey.fromPrivate(Hex.decode(account.getPrivateKey())));
        me = account.getNode().getHexId();
        CompletableFuture<Object> done = new CompletableFuture<>();
        // Blocks until the login callback fires; get throws TimeoutException after 10 s if it
        // never does, which fails the setup.
        TcpClient.getInstance().notifyLogin2(nebula, account.getNode().getId(), nebula, done::complete);
        done.get(10, TimeUnit.SECONDS);
        // B connects only after A's login has completed.
        b = new SecondStar(nebula).connect();
        b.login();
        friend = new ChatFriendEntity();
        friend.setFriendId(b.hexId());
        friend.setFriendName("B");
    }

    /** Creates, starts and resumes the activity; the test's end destroys it (live AppCompat activities outlast a test). */
    private <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        return c;
    }

    @After
    public void stop() {
        for (ActivityController<?> c : opened) {
            // Skips controllers a test already destroyed itself, so each activity is taken down
            // once.
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        // Runs work posted during teardown, advancing the looper clock 100 ms, before B and the
        // server go away.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Undoes the pause set in the home page test; the choreographer setting is static and
        // would otherwise carry into later tests.
        ShadowChoreographer.setPaused(false);
        b.close();
        server.stop();
    }

    private static <T> T db(Callable<T> work) throws Exception {
        // Runs the work on a new single-thread executor and waits for it, keeping database calls
        // off the main looper's thread; a failure surfaces as an ExecutionException wrapping the
        // cause.
        return Executors.newSingleThreadExecutor().submit(work).get();
    }

    private ActivityController<ChatRecordActivity> openChat() {
        // The chat screen gets its friend as a Gson JSON string in the friendGson extra.
        Intent intent = new Intent(app, ChatRecordActivity.class).putExtra("friendGson", new Gson().toJson(friend));
        return open(ChatRecordActivity.class, intent);
    }

    private static List<ChatEntity> shown(Activity chat) {
        // ViewModelProvider on the activity returns the same ChatRecordViewModel the screen uses,
        // so this reads the records it displays.
        return new ViewModelProvider((ChatRecordActivity) chat).get(ChatRecordViewModel.class).getLiveData().getValue();
    }

    private static boolean shows(Activity chat, String from, String message, int status) {
        // True once a record from that sender with exactly that text and send status is in the
        // list; every call here passes 100 as the status.
        return shown(chat).stream().anyMatch(c -> c.getFrom().equals(from) && c.getMessage().equals(message) && c.getSendStatus() == status);
    }

    @Test
    public void textAndPictureReachBAndItsRepliesShowInTheChatAndAsUnread() throws Exception {
        ActivityController<ChatRecordActivity> controller = openChat();
        ChatRecordActivity chat = controller.get();
        ((EditText) chat.findViewById(R.id.inputText)).setText("hello B");
        chat.findViewById(R.id.sendButton).performClick();
        // B receives the text as a push first; the chat must then show it as sent from me with
        // status 100.
        assertEquals("hello B", b.read(b.nextPush()));
        idleUntil(() -> shows(chat, me, "hello B", 100));

        File picture = new File(app.getCacheDir(), "a.png");
        // Any bytes will do here: the test checks only that B gets the very same bytes.
        Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        chat.findViewById(R.id.picture).performClick();
        ArrayList<LocalMedia> picked = new ArrayList<>();
        LocalMedia media = new LocalMedia();
        media.setPath("file://localhost" + picture.getAbsolutePath());
        picked.add(media);
        // Answers the picker activity the click started, as if the user had chosen this one file.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, picked));
        ChatProto sent = b.nextPush();
        assertEquals("file:a.png", b.read(sent));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), sent.getFileBytes());
        idleUntil(() -> shows(chat, me, picture.getAbsolutePath(), 100));

        b.send(me, "hi A");
        idleUntil(() -> shows(chat, b.hexId(), "hi A", 100));

        // the menu's 主页, then back: the friend's next message shows in the open chat
        chat.findViewById(R.id.menuBtn).performClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.homelayout).performClick();
        // The calls below follow the system's order for leaving and returning: pause the chat,
        // create and resume home, stop the chat; on back, take home down, then restart and resume
        // the chat.
        controller.pause();
        ActivityController<HomePageActivity> home = open(HomePageActivity.class, shadowOf(chat).getNextStartedActivity()); // its fragments make their view models
        controller.stop();
        home.pause().stop().destroy();
        controller.restart().start().resume();
        b.send(me, "back again");
        idleUntil(() -> shows(chat, b.hexId(), "back again", 100));
        // A new FriendListViewModel queries unread data on each refresh; the message arrived while
        // the chat was open, so no friend should be unread.
        FriendListViewModel planet = new FriendListViewModel();
        idleUntil(() -> { // the open chat has read it
            planet.refreshUnreadData();
            List<ChatFriendEntity> unread = planet.getUnreadLiveData().getValue();
            return unread != null && unread.isEmpty();
        });
        controller.pause().stop().destroy();

        // With the chat destroyed, the next message counts as unread: exactly one friend, B, with
        // count 1; readAll then empties the list.
        b.send(me, "still there?");
        idleUntil(() -> {
            planet.refreshUnreadData();
            List<ChatFriendEntity> unread = planet.getUnreadLiveData().getValue();
            return unread != null && unread.size() == 1 && unread.get(0).getUnreadCount() == 1;
        });
        assertEquals(b.hexId(), planet.getUnreadLiveData().getValue().get(0).getFriendId());
        planet.readAll();
        idleUntil(() -> planet.getUnreadLiveData().getValue().isEmpty());
    }

    @Test
    public void aGiftMovesMoneyOnlyWithinTheBalance() throws Exception {
        ChatRecordActivity chat = openChat().get();
        chat.findViewById(R.id.gift_image).performClick();
        View gifts = shadowOf(app).getLatestPopupWindow().getContentView();
        // Waits until the popup shows the balance of 0 it loaded on opening.
        idleUntil(() -> "0".equals(((TextView) gifts.findViewById(R.id.sugar_money)).getText().toString()));
        byte[] a = Hex.decode(me), friendId = Hex.decode(b.hexId());
        // The store gets 5 only after the popup read 0, so the send must be refused on the popup's
        // own figure; afterwards the store still holds 5 for A and 0 for B.
        server.getStore().setBalance(a, 5); // after the popup read 0: the app must refuse by itself
        pick(gifts, 1);
        idleUntil(() -> "余额不足，请充值".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(5, server.getStore().total(a).getFen());
        assertEquals(0, server.getStore().total(friendId).getFen());
        shadowOf(app).getLatestPopupWindow().dismiss();

        // Reopening the popup reloads the balance, now 5.
        chat.findViewById(R.id.gift_image).performClick();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        idleUntil(() -> "5".equals(((TextView) popup.getContentView().findViewById(R.id.sugar_money)).getText().toString()));
        pick(popup.getContentView(), 1);
        idleUntil(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        // Gift 1 costs 2: B's push ends with money:2, A goes from 5 to 3 and B from 0 to 2, and
        // the popup has closed on success.
        assertTrue(b.read(b.nextPush()).endsWith("money:2"));
        assertEquals(3, server.getStore().total(a).getFen());
        assertEquals(2, server.getStore().total(friendId).getFen());
        assertTrue(!popup.isShowing());
    }

    /** Picks the gift at the position and presses send. */
    private static void pick(View gifts, int position) throws InterruptedException {
        RecyclerView list = gifts.findViewById(R.id.gift_recycler);
        // The popup's list has not been laid out, so it is measured at 1080 px wide and up to 600
        // px high and laid out by hand; without that, findViewHolderForAdapterPosition finds no
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        gifts.findViewById(R.id.sendBtn).performClick();
    }

    @Test
    public void friendSettingsNeedAChatThenKeepTheRemarkAndTheReportBlacklists() throws Exception {
        Intent settings = new Intent(app, FriendSettingActivity.class).putExtra("friendId", b.hexId()).putExtra("from", "chat");
        // B is not yet a saved friend, so the screen closes itself and shows a toast.
        Activity none = open(FriendSettingActivity.class, settings).get();
        idleUntil(none::isFinishing);
        assertEquals("对方还不是您的好友，向他发送一条消息吧", ShadowToast.getTextOfLatestToast());

        IChatFriendService friends = SpringUtil.getBean(IChatFriendService.class);
        db(() -> { friends.save(friend); return null; }); // as the first message sent does
        FriendSettingActivity setting = open(FriendSettingActivity.class, settings).get();
        // The remark field and the name are found by child position within the layout, so
        // reordering that layout breaks these lookups.
        EditText remark = (EditText) ((ViewGroup) setting.findViewById(R.id.remarkLayout)).getChildAt(1);
        TextView name = (TextView) ((ViewGroup) setting.findViewById(R.id.remarkLayout).getParent()).getChildAt(1);
        idleUntil(() -> "B".equals(name.getText().toString()));
        remark.setText("Bee");
        shadowOf(setting).clickMenuItem(R.id.saveItem);
        idleUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(setting.isFinishing());
        // After LocalDataTest.reopen, the friend is looked up again by A's and B's ids, and the
        // remark has to come back as Bee.
        LocalDataTest.reopen();
        assertEquals("Bee", db(() -> SpringUtil.getBean(IChatFriendService.class).findById(me, b.hexId())).getRemark());

        Activity report = open(FriendReportActivity.class,
                new Intent(app, FriendReportActivity.class).putExtra("friendId", b.hexId())).get();
        // Submitting the report as opened is enough to blacklist B, who must then be the first
        // entry findDeleteFriend returns.
        report.findViewById(R.id.id_report_detail_submit).performClick();
        idleUntil(() -> "已加入黑名单".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(b.hexId(), db(() -> SpringUtil.getBean(IChatFriendService.class).findDeleteFriend()).get(0).getFriendId());
    }

    /** Runs the main looper's frames and messages as the clock moves, until done (endless animations end). */
    private static void framesUntil(BooleanSupplier done) throws InterruptedException {
        // Capped at 20 s; each pass advances the looper's clock by 20 ms, running due messages and
        // frames, then sleeps 20 ms of real time so other threads can progress.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A published content by the star: a zip of one text, ingested as an upload and passed. */
    private ContentProto upload(byte[] author, String text) throws Exception {
        // The content is a zip with a single a.md entry holding the UTF-8 text; check(key, true)
        // passes it.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("a.md"));
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        ContentProto content = server.getStore().ingest(author, zip.toByteArray());
        server.getStore().check(content.getKey(), true);
        return content;
    }

    /** The host's fragments and, one level down, their pages (MeFragmentTwo keeps its pages in its child manager). */
    private static List<Fragment> fragments(FragmentActivity host) {
        List<Fragment> all = new ArrayList<>();
        // Only one level below the host's fragments is searched; pages nested deeper are not
        // found.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            all.add(f);
            all.addAll(f.getChildFragmentManager().getFragments());
        }
        return all;
    }

    private static List<FileBlockKeyProto> rows(FragmentActivity host, Class<? extends Fragment> type) {
        for (Fragment f : fragments(host)) {
            // The first matching fragment that has a view wins; until one exists an empty list is
            // returned, so callers keep polling.
            if (type.isInstance(f) && f.getView() != null) {
                RecyclerView list = f.requireView().findViewById(R.id.recyclerView);
                return ((RecyclerAdapter<FileBlockKeyProto, ?>) list.getAdapter()).getCurrentDatas();
            }
        }
        return Collections.emptyList();
    }

    private static boolean lists(FragmentActivity host, Class<? extends Fragment> type, FileBlockKeyProto... contents) {
        // Compares file names in order, so both the rows and their order must match: expected
        // uploads (second, byA) fail if the list shows (byA, second).
        return rows(host, type).stream().map(FileBlockKeyProto::getFileName).collect(Collectors.toList())
                .equals(Arrays.stream(contents).map(FileBlockKeyProto::getFileName).collect(Collectors.toList()));
    }

    @Test
    public void homePageAndHistoryListReadsUploadsAndCommentsAndADeletedUploadLeaves() throws Exception {
        byte[] a = Hex.decode(me);
        ContentProto byA = upload(a, "by A"), byB = upload(b.key.getNodeId(), "by B"), second = upload(a, "second by A");
        // B reads A's first content, which B's home page later lists as read.
        b.call("findFileKey", new BaseTypeProto(byA.getValidList().get(0)));
        CompletableFuture<Object> read = new CompletableFuture<>();
        TcpClient.getInstance().findFileKey(nebula, byB.getValidList().get(0), read::complete); // as opening it does
        read.get(10, TimeUnit.SECONDS);
        ReviewProto comment = new ReviewProto(); // what a comment on B's content sends
        comment.setType("1");
        comment.setNodeId(a);
        comment.setContentKey(byB.getKey());
        comment.setData("nice");
        CompletableFuture<Object> said = new CompletableFuture<>();
        SpringUtil.getBean(IReviewService.class).addReview(comment, said::complete);
        said.get(10, TimeUnit.SECONDS);

        // A bare Activity is the caller the start helpers start from; each intent they start is
        // then taken from its shadow and opened.
        Activity caller = open(Activity.class, new Intent(app, Activity.class)).get();
        HomePageActivity.startWithParam(caller, friend);
        FragmentActivity home = open(HomePageActivity.class, shadowOf(caller).getNextStartedActivity()).get();
        // B's home page must list B's upload byB and B's read byA.
        idleUntil(() -> lists(home, FragmentHomePageUploadHistory.class, byB) && lists(home, FragmentHomePageReadHistory.class, byA));

        ShadowChoreographer.setPaused(true); // the tab host's endless animations end
        NavigationActivity.actionStart(caller, nebula);
        Intent nav = shadowOf(caller).getNextStartedActivity();
        ActivityController<NavigationActivity> tabs = open(NavigationActivity.class, nav);
        FragmentActivity mine = tabs.get();
        // MeFragmentTwo is added straight into the tabs screen's content so A's own history pages
        // exist; commitNow attaches it at once.
        mine.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragmentTwo()).commitNow();
        // A's uploads must be second then byA, A's reads byB, and the discussion page must hold
        // the one comment.
        framesUntil(() -> lists(mine, FragmentUploadHistory.class, second, byA) && lists(mine, FragmentReadHistory.class, byB)
                && fragments(mine).stream().anyMatch(f -> f instanceof FragmentDiscussHistory && f.getView() != null
                && ((RecyclerView) f.requireView().findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1));

        CompletableFuture<Object> deleted = new CompletableFuture<>(); // what ShowUploadHistoryActivity's delete runs
        new ViewModelProvider(mine).get(UploadHistoryViewModel.class).addBlackContent(mine, second.getKey(), deleted::complete);
        framesUntil(deleted::isDone);
        // The tabs screen is destroyed and reopened from the same intent so the lists load anew;
        // only byA then remains in A's uploads.
        tabs.pause().stop().destroy();
        tabs = open(NavigationActivity.class, nav);
        FragmentActivity again = tabs.get();
        again.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MeFragmentTwo()).commitNow();
        framesUntil(() -> lists(again, FragmentUploadHistory.class, byA));
    }
}
