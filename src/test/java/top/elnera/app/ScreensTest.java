/*
 * Builds the state a finished login leaves, then checks that each Activity opens and shows a
 * chosen view, that Fragments attach to host activities, that two hosts rebuild their fragments
 * from saved state, and that every layout file inflates. That state is an account saved to Room, a
 * started NebulaServer node, the account's EC key, one chat friend and a content proto listing
 * three file keys. Each check goes through check(), which records a failure line instead of
 * throwing, so one broken screen does not hide the rest. The single assertion at the end reports
 * all recorded failures together. open() adds each controller to `opened`, and fragment() caches
 * host activities in `hosts`. recreated() needs its host to have been opened by fragment() first,
 * because it finds the controller through hosts.get(host).
 */
package top.elnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity;

import com.google.gson.Gson;
import com.google.inject.Guice;

import java.io.File;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.*;
import top.elnera.app.ui.view.chat.*;
import top.elnera.app.ui.view.check.*;
import top.elnera.app.ui.view.content.*;
import top.elnera.app.ui.view.content.detail2.*;
import top.elnera.app.ui.view.content.details.*;
import top.elnera.app.ui.view.content.download.DownloadRecordActivity;
import top.elnera.app.ui.view.content.history.*;
import top.elnera.app.ui.view.content.list.ContentListFragment;
import top.elnera.app.ui.view.content.review.ReviewImpeachActivity;
import top.elnera.app.ui.view.content.upload.*;
import top.elnera.app.ui.view.manager.*;
import top.elnera.app.ui.view.me.*;
import top.elnera.app.ui.view.navigation.*;
import top.elnera.app.ui.view.nebula.NebulaFragment;
import top.elnera.app.ui.view.planet.PlanetFragment;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.app.util.zxing.activity.CaptureActivity;
import top.elnera.app.widget.pictureSelected.PictureSelected;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.dao.room.db.AppDatabase;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.entity.room.ChatFriendEntity;
import top.elnera.consumerstar.service.chat.IChatFriendService;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.StarNodeProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;

/** Every Activity opened with the extras its callers pass and every Fragment in its host shows its layout. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The Robolectric application, used to build intents, resolve resource names and grant
     * permissions.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Synchronized because the default uncaught-exception handler installed in the test can append
     * from threads other than the test thread.
     */
    private final List<String> failures = Collections.synchronizedList(new ArrayList<>());
    /**
     * Controllers in the order they were opened; all are paused, stopped and destroyed at the end,
     * and recreated() swaps a rebuilt controller into the old one's slot.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Keyed by Intent, which does not override equals or hashCode, so a host is reused only when
     * the same Intent object is passed again, as with the nav, home, detail and upload variables.
     */
    private final Map<Intent, FragmentActivity> hosts = new HashMap<>();
    /**
     * A created but never started Activity whose shadow captures the intents that start helpers
     * send.
     */
    private Activity caller;

    /**
     * Unlike Runnable, a Step may throw checked exceptions such as those from Class.forName or
     * Field access.
     */
    private interface Step { void run() throws Throwable; }

    /**
     * Runs one step and, on any Throwable, records the name, the exception and at most its first
     * three stack frames (Arrays.copyOf pads with null if there are fewer), for example
     * "MainActivity: java.lang.AssertionError: finished at [...]".
     */
    private void check(String name, Step step) {
        try {
            step.run();
        } catch (Throwable t) {
            failures.add(name + ": " + t + " at " + Arrays.toString(Arrays.copyOf(t.getStackTrace(), 3)));
        }
    }

    /** The intent a caller's start helper sends. */
    private Intent sent(Runnable start) {
        // Clearing first makes the result the intent this start sent, not one queued earlier; if
        // the helper starts nothing the result is null.
        shadowOf(caller).clearNextStartedActivities();
        start.run();
        return shadowOf(caller).getNextStartedActivity();
    }

    private Intent intent(Class<?> cls, Object... extras) {
        Intent i = new Intent(app, cls);
        // Extras come as name/value pairs, so an odd count throws; each value must be
        // Serializable. For example, intent(X, "x", 39.9, "y", 116.4) puts two Double extras.
        for (int k = 0; k < extras.length; k += 2) i.putExtra((String) extras[k], (Serializable) extras[k + 1]);
        return i;
    }

    /** Opens a screen as Android would: declared, it stays open and shows view id (0: a dialog). */
    private Activity open(Intent i, int id) {
        // A one-element array lets the lambda hand back the activity; it stays null when the check
        // fails, so callers get null.
        Activity[] a = new Activity[1];
        // Failures are labelled with the target's short class name, or "no intent" when a start
        // helper sent nothing.
        check(i == null ? "no intent" : i.getComponent().getShortClassName(), () -> {
            // Checked before building, so a class missing from the manifest is reported as such
            // rather than opened anyway.
            assertNotNull("not in the manifest", app.getPackageManager().resolveActivity(i, 0));
            // The class is loaded from the intent's component, so intents captured from start
            // helpers open without the test naming their target.
            ActivityController<?> c = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
            opened.add(c);
            // setup() drives the activity through create, start, post-create, resume and visible.
            a[0] = (Activity) c.setup().get();
            // Runs tasks posted to the main looper during startup, so work queued by onCreate has
            // happened before the checks.
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse("finished", a[0].isFinishing());
            // Passing id 0 (as for SelectCityActivity) checks the latest dialog instead; otherwise
            // the content root must have a child and contain the id.
            assertTrue("shows no " + (id == 0 ? "dialog" : app.getResources().getResourceEntryName(id)), id == 0
                    ? ShadowDialog.getLatestDialog().isShowing()
                    : ((ViewGroup) a[0].findViewById(android.R.id.content)).getChildCount() > 0 && a[0].findViewById(id) != null);
        });
        return a[0];
    }

    /**
     * Adds one fragment built by make to a host activity and checks that the fragment's own view
     * holds the given id.
     */
    private void fragment(Intent host, Function<FragmentActivity, Fragment> make, int id) {
        check("fragment in " + host.getComponent().getShortClassName(), () -> {
            // The host is opened once per Intent object; if open() fails it returns null,
            // computeIfAbsent stores nothing, and a later call tries to open it again.
            FragmentActivity a = hosts.computeIfAbsent(host, h -> (FragmentActivity) open(h, android.R.id.content));
            // make receives the host because some fragments, such as the bottom dialogs, take the
            // activity in their constructor.
            Fragment f = make.apply(a);
            FragmentTransaction t = a.getSupportFragmentManager().beginTransaction();
            (f instanceof DialogFragment ? t.add(f, null) : t.add(android.R.id.content, f)).commitNow();
            shadowOf(Looper.getMainLooper()).idle();
            // requireView throws if the fragment has no view, and that failure is recorded like a
            // missing id.
            assertNotNull(f.getClass().getSimpleName() + " shows no " + app.getResources().getResourceEntryName(id), f.requireView().findViewById(id));
        });
    }

    /** Rebuilt as after a rotation, the host brings these fragments back through their empty constructors, showing view id. */
    private void recreated(Intent host, int id, Class<?>... fragments) {
        // The host must already be open through fragment(): get() throws on an empty Optional when
        // no opened controller holds hosts.get(host).
        check("recreated " + host.getComponent().getShortClassName(), () -> {
            ActivityController<?> old = opened.stream().filter(o -> o.get() == hosts.get(host)).findFirst().get();
            Bundle state = new Bundle();
            // Pause, stop, save and destroy in the order a configuration change uses; the bundle
            // carries the fragment manager's state for the rebuilt activity.
            old.pause().stop().saveInstanceState(state).destroy();
            // The new activity gets the saved bundle, so its fragment manager re-creates each
            // fragment through its public no-argument constructor, and a fragment without one
            // fails here.
            ActivityController<?> c = Robolectric.buildActivity(old.get().getClass(), host).setup(state);
            // Replacing the old controller in place makes the closing loop destroy the rebuilt
            // activity, not the one already destroyed.
            opened.set(opened.indexOf(old), c);
            shadowOf(Looper.getMainLooper()).idle();
            for (Class<?> cls : fragments) {
                // Each listed fragment class must be among the restored fragments, or get() fails
                // the check.
                Fragment f = ((FragmentActivity) c.get()).getSupportFragmentManager().getFragments().stream().filter(cls::isInstance).findFirst().get();
                assertNotNull(cls.getSimpleName() + " shows no " + app.getResources().getResourceEntryName(id), f.requireView().findViewById(id));
            }
        });
    }

    @Test
    public void everyScreenShowsItsLayout() throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: endless animations end
        // Kept so the handler can be restored after the run.
        Thread.UncaughtExceptionHandler crash = Thread.getDefaultUncaughtExceptionHandler();
        // Exceptions thrown on background threads become failure lines tagged with the thread
        // name.
        Thread.setDefaultUncaughtExceptionHandler((th, e) -> failures.add(th.getName() + ": " + e));
        Field room = AppDatabase.class.getDeclaredField("db"); // a fresh install, whatever ran before
        room.setAccessible(true);
        // The open database is closed before the static field is cleared, so the next access
        // builds a new one from scratch.
        if (room.get(null) != null) ((AppDatabase) room.get(null)).close();
        room.set(null, null);
        // The services fetched below through SpringUtil.getBean are resolved from this new
        // injector.
        SpringUtil.initGuice(Guice.createInjector());
        // The state a login leaves (account saved, my node, nebula node, key), on a nebula stand-in.
        NebulaServer server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        // The returned Node serves as the account's nebula node, the context's nebula node and the
        // node list of the content proto.
        Node nebula = server.start();
        StarContext sc = StarContext.getInstance();
        sc.setContext(app);
        ILoginService login = SpringUtil.getBean(ILoginService.class);
        AccountEntity me = login.registerAccount();
        me.setName("me");
        me.setClauseAgree(1);
        me.setClauseTime(System.currentTimeMillis());
        me.setNebulaNode(nebula);
        // A single worker runs the database saves off the test thread; get() waits and rethrows
        // any failure, ending the test at once rather than through check().
        ExecutorService db = Executors.newSingleThreadExecutor();
        db.submit(() -> login.save(me)).get();
        sc.setMyNode(me.getNode());
        sc.setNebulaNode(nebula);
        // The default RLPx key is built from the saved account's private key hex, so this
        // process's node key matches that account.
        RlpxProperties.getDefault().setEcKey(ECKey.fromPrivate(Hex.decode(me.getPrivateKey())));
        // A friend node with a freshly generated key; its hex id serves as friendId throughout.
        Node friendNode = new Node(new ECKey().getNodeId(), "127.0.0.1", 30313);
        String friendId = friendNode.getHexId();
        ChatFriendEntity friend = new ChatFriendEntity();
        friend.setFriendId(friendId);
        friend.setFriendName("friend");
        db.submit(() -> SpringUtil.getBean(IChatFriendService.class).save(friend)).get(); // one has chatted with
        List<byte[]> files = new ArrayList<>();
        // Three file keys, of types md, png and mp4 in that order; files.get(1) is the picture and
        // files.get(2) the video used further on.
        for (String type : new String[]{"md", "png", "mp4"}) {
            FileBlockKeyProto file = new FileBlockKeyProto();
            file.setFileType(type);
            file.setFileName("f." + type);
            file.setFileBlockKey(new byte[32]);
            files.add(file.getKey());
        }
        // The content lists the three file keys, has the friend as author and the nebula node as
        // its only node.
        FileBlockKeyProto content = new FileBlockKeyProto();
        content.setValidList(files);
        content.setFileName("content");
        content.setAuthor(friendId);
        content.setTimestamp(System.currentTimeMillis());
        content.setNodeList(Arrays.asList(nebula));
        String contentHex = Hex.toHexString(content.getKey());
        // The hex of the mp4 file's key, passed to the video screen.
        String fileHex = Hex.toHexString(files.get(2));
        caller = Robolectric.buildActivity(Activity.class).create().get();
        // nav, home and detail are kept in variables because the same Intent objects later key
        // their fragment hosts.
        Intent nav = sent(() -> NavigationActivity.actionStart(caller, nebula));
        Intent home = sent(() -> HomePageActivity.startWithParam(caller, friend));
        Intent detail = sent(() -> ContentDetailActivity.start(caller, content));
        // The upload screen has no start helper here, so its intent is built directly and reused
        // as a fragment host.
        Intent upload = intent(NewContentUploadActivity.class);

        open(intent(MainActivity.class), android.R.id.content);
        open(sent(() -> CoverActivity.actionStart(caller)), android.R.id.content);
        // Screens without a start helper get the extras their callers put, listed by name.
        open(intent(SmsCheckActivity.class, "setinfo", "setinfo", "friendId", friendId, "login", 1), R.id.check_num);
        open(intent(SetInfoActivity.class, "friendId", " ", "login", 1), R.id.profession_layout);
        open(sent(() -> ClauseDetailActivity.start(caller, contentHex)), R.id.clauseLayout);
        open(sent(() -> WebViewActivity.startWithParam(caller, "http://www.app-clauses.example/app/service.html")), R.id.webView);
        open(sent(() -> ImageActivity.start(caller, "/sdcard/a.png")), R.id.imageView);
        open(sent(() -> LoginActivity.start(caller)), R.id.accountList);
        open(nav, R.id.navigationView);
        open(sent(() -> NavActivity.Companion.actionStart(caller, nebula, friendId, 1)), R.id.navigationView);
        open(sent(() -> ChatRecordActivity.startWithParam(caller, friend)), R.id.inputText);
        open(intent(FriendReadHistoryActivity.class, "friendGson", new Gson().toJson(friend)), R.id.id_swipe_refresh_content);
        open(sent(() -> FriendReportActivity.start(caller, friendId)), R.id.id_report_detail_submit);
        open(sent(() -> FriendSettingActivity.start(caller, friendId, "chat")), R.id.remarkLayout);
        open(intent(CheckMainActivity.class), R.id.reviewBtn);
        open(intent(ContentControlActivity.class), R.id.id_recycler_view_content);
        open(intent(DiscussControlActivity.class), R.id.id_recycler_view_content);
        open(intent(ImpeachListActivity.class), R.id.id_recycler_view_content);
        open(sent(() -> ShowContentControlActivity.start(caller, content)), R.id.childLayout);
        open(intent(SearchContentActivity.class), R.id.search_button);
        open(detail, R.id.childLayout);
        // The first map opening runs without location permission; the grant on the next line lets
        // the second opening cover the permitted path.
        open(intent(ContentMapActivity.class, "x", 39.9, "y", 116.4), R.id.mapView);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        open(intent(ContentMapActivity.class, "x", 39.9, "y", 116.4), R.id.mapView); // location granted before
        open(intent(ContentTagActivity.class, "tag", "tag"), R.id.foucs_btn);
        open(home, R.id.foot_below);
        open(sent(() -> PictureFullScreenActivity.start(caller, "/sdcard/a.png", content, files.get(1))), R.id.id_picture_full_screen_photo_view);
        open(sent(() -> ShowContentDetailsActivity.start(caller, content)), R.id.favoriteBtn);
        // The video screen is kept to click its exit-fullscreen button.
        Activity video = open(intent(VideoFullScreenActivity.class, "videoUrlKey", "/sdcard/f.mp4", "fullScreenTime", 0L,
                "contentBlockKeyProto", content, "fileBlockKeyHex", fileHex), R.id.id_video_full_screen_player);
        check("exit full screen", () -> { // the caller resumes at the position, as after the back key
            video.findViewById(R.id.exo_exit_fullscreen).performClick();
            // Exiting sets result code 2002 with a "contentTime" extra for the caller.
            assertEquals(2002, shadowOf(video).getResultCode());
            assertTrue(shadowOf(video).getResultIntent().hasExtra("contentTime"));
        });
        open(intent(DownloadRecordActivity.class), android.R.id.content);
        open(intent(ReadHistoryActivity.class), R.id.id_swipe_refresh_content);
        open(sent(() -> ShowUploadHistoryActivity.start(caller, content)), R.id.childLayout);
        open(intent(UploadHistoryActivity.class), R.id.id_recycler_view_content);
        open(sent(() -> ReviewImpeachActivity.start(caller, content)), R.id.id_report_detail_other_type);
        open(intent(AddTopicActivity.class, "has", 1, "list", "[{\"type\":\"topic\",\"tagName\":\"tag\"}]"), R.id.search);
        open(intent(ContentUploadActivity.class), R.id.tag_recycler);
        open(intent(MapChooseActivity.class), R.id.mapChooseView);
        open(upload, R.id.conversation_keyboard_layout);
        open(intent(NewUploadActivity.class), R.id.id_new_upload_content);
        open(intent(BlackManageActivity.class), R.id.node_id);
        open(intent(ClauseSetActivity.class), R.id.serviceBtn);
        open(intent(ContentCheckActivity.class), R.id.id_recycler_idea_content);
        open(intent(ManagerActivity.class), R.id.check_content);
        open(intent(NoPassReasonActivity.class, "contentBlockKeyProto", content), R.id.id_report_detail_other_type);
        open(intent(VersionActivity.class), R.id.summitBtn);
        open(intent(AboutActivity.class), R.id.serviceText);
        open(intent(ChangeInfoActivity.class), R.id.name_edit);
        open(intent(ChooseProfessionActivity.class), R.id.sumbit);
        open(intent(ContentHistoryActivity.class), R.id.upload_history);
        open(intent(ContentNoPassActivity.class), R.id.id_recycler_view_content);
        open(intent(FindDefeatReasonActivity.class, "contentBlockKeyProto", content), R.id.find_reason);
        open(sent(() -> HeadImageActivity.Companion.start(caller, me)), R.id.addimage_layout);
        open(intent(IdeaContentActivity.class, "content", "idea", "time", "2026-01-01", "autor", friendId), R.id.idea_content);
        open(intent(IdeaResponseActivity.class), R.id.response_button);
        open(sent(() -> NameActivity.start(caller, me)), R.id.nameText);
        open(intent(ReportListActivity.class), R.id.recyclerView);
        open(intent(ReviewIdeaListActivity.class), R.id.id_recycler_idea_content);
        // 0 means SelectCityActivity shows its choice as a dialog rather than a view.
        open(intent(SelectCityActivity.class), 0);
        open(intent(SettingsActivity.class), R.id.settingModeSwitch);
        open(sent(() -> ShowContentNoPassActivity.start(caller, content)), R.id.childLayout);
        open(sent(() -> ShowKeysInfoActivity.Companion.start(caller, me.getPublicKey(), me.getPrivateKey())), R.id.publicKeyText);
        open(intent(CaptureActivity.class), R.id.captureSurface);
        open(sent(() -> new PictureSelected().selectedOfImage(caller)), R.id.picture_recycler);
        // The error screen needs the stack-trace and config extras under the library's keys.
        open(intent(DefaultErrorActivity.class, "cat.ereza.customactivityoncrash.EXTRA_STACK_TRACE", "trace",
                "cat.ereza.customactivityoncrash.EXTRA_CONFIG", CustomActivityOnCrash.getConfig()), R.id.customactivityoncrash_error_activity_restart_button);

        // Each tab and list fragment is attached to the nav host, which is opened by the first
        // call only.
        fragment(nav, a -> new PlanetFragment(), R.id.star);
        fragment(nav, a -> new ContentText(), R.id.searchView);
        fragment(nav, a -> new NebulaFragment(), R.id.nebulaRecyclerView);
        fragment(nav, a -> new MeFragmentTwo(), R.id.contentViewPager);
        fragment(nav, a -> MainTabFragment.newInstance(), R.id.id_swipe_refresh_content);
        fragment(nav, a -> TextTabFragment.newInstance(), R.id.id_swipe_refresh_content);
        fragment(nav, a -> VideoTabFragment.newInstance(), R.id.id_swipe_refresh_content);
        fragment(nav, a -> AudioTabFragment.newInstance(), R.id.id_swipe_refresh_content);
        fragment(nav, a -> new FragmentUploadHistory(), R.id.recyclerView);
        fragment(nav, a -> new FragmentReadHistory(), R.id.recyclerView);
        fragment(nav, a -> new FragmentDiscussHistory(), R.id.recyclerView);
        fragment(nav, a -> new ChatFragment(), R.id.noFriendText);
        fragment(nav, a -> new ContentFragment(), R.id.searchView);
        fragment(nav, a -> new FootContentFragment(), R.id.id_swipe_refresh_content);
        fragment(nav, a -> ContentListFragment.newInstance("", ""), R.id.id_swipe_refresh_content);
        fragment(nav, a -> new MeFragment(), R.id.me_toolbar);
        fragment(nav, a -> new MeFragmentThree(), R.id.appBarLayout);
        // These fragments receive the friend through a constructor, which recreated() later tests
        // against rebuilding without one.
        fragment(home, a -> new FragmentHomePageReadHistory(friend), R.id.recyclerView);
        fragment(home, a -> new FragmentHomePageUploadHistory(friend), R.id.recyclerView);
        fragment(home, a -> new FragmentDiscussHistory(friend), R.id.recyclerView);
        fragment(upload, PictureSelectorFragment::new, R.id.picture_recycler);
        // The friend's node, wrapped as the node passed to the content's bottom dialogs.
        StarNodeProto online = new StarNodeProto(friendNode);
        fragment(detail, a -> new BottomDialogFragment(a, content, online), R.id.recycler_view);
        fragment(detail, a -> new BottomDialogFragment1(a, content, online), R.id.recycler_view);
        // Runs after the fragments are attached, so the saved state contains them.
        recreated(home, R.id.recyclerView, FragmentHomePageReadHistory.class, FragmentHomePageUploadHistory.class, FragmentDiscussHistory.class);
        recreated(detail, R.id.recycler_view, BottomDialogFragment.class, BottomDialogFragment1.class);


        // Every layout of the app inflates in an app screen (items, dialogs and popups too).
        FragmentActivity any = hosts.get(nav);
        // Relative to the working directory; listFiles returns null if that folder is missing, and
        // the loop then throws outside check().
        for (File f : new File("src/main/res/layout").listFiles()) {
            String name = f.getName().replace(".xml", "");
            // getIdentifier returns 0 for an unknown name, so inflate fails and the layout is
            // reported; each layout is attached to a fresh FrameLayout using the nav host as
            // context.
            check(name, () -> LayoutInflater.from(any).inflate(app.getResources().getIdentifier(name, "layout", app.getPackageName()), new FrameLayout(any), true));
        }
        // Gives the server's replies on other threads time to arrive before their posted callbacks
        // run.
        Thread.sleep(1000); // the stand-in's answers
        shadowOf(Looper.getMainLooper()).idle();
        // Closing errors are recorded per activity instead of stopping the loop.
        for (ActivityController<?> c : opened) check(c.get().getLocalClassName() + " closing", () -> c.pause().stop().destroy());
        server.stop();
        // Restored before the assertion, so a failing run does not leave this handler installed.
        Thread.setDefaultUncaughtExceptionHandler(crash);
        assertTrue(String.join("\n", failures), failures.isEmpty());
    }
}
