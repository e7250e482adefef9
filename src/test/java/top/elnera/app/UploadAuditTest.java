/*
 * Drives upload, auditor management and content audit through the app's screens under Robolectric
 * against an in-process NebulaServer on a free port. `loggedIn` reopens local data, starts the
 * server, saves an account whose key becomes this node's identity, and confirms the connection.
 * Screens are built through `open`, which records every controller in the static OPENED list so
 * `closeFinished` can pause, stop and destroy them, as teardown does for all. Navigation follows
 * the app: `tab` builds NavActivity on a tab, `tap` clicks an entry, `next` builds whatever was
 * started last, and `audit` walks the audit queue. Outcomes are checked on screen, through toasts
 * and lists, and in the NebulaStore.
 */
package top.elnera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.elnera.app.TabHostTest.until;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.check.CheckMainActivity;
import top.elnera.app.ui.view.content.ContentText;
import top.elnera.app.ui.view.content.upload.AddTopicActivity;
import top.elnera.app.ui.view.me.MeFragmentTwo;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.consumerstar.service.testconnect.ITestConnect;
import top.elnera.app.ui.view.check.ContentControlActivity;
import top.elnera.app.ui.view.check.ShowContentControlActivity;
import top.elnera.app.ui.view.content.upload.NewUploadActivity;
import top.elnera.app.ui.view.manager.ContentCheckActivity;
import top.elnera.app.ui.view.manager.ManagerActivity;
import top.elnera.app.ui.view.manager.NoPassReasonActivity;
import top.elnera.core.enums.ContentTypeEnum;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.FileBlockUtil;
import top.elnera.swarm.utils.ZipUtil;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.luck.picture.lib.entity.LocalMedia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import top.elnera.app.ui.view.content.upload.MapChooseActivity;
import top.elnera.app.ui.view.content.upload.NewContentUploadActivity;
import top.elnera.app.ui.view.content.upload.PictureSelectorFragment;
import top.elnera.consumerstar.LocalDataTest;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.proto.protoentity.ContentProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;
import top.elnera.stub.nebula.NebulaStore;
import top.elnera.swarm.download.VerifyFileBlock;
import top.elnera.swarm.publish.ReadFileBlock;
import top.elnera.swarm.publish.SHA256Util;

/** Upload, auditors and audit through the app's screens against the nebula stand-in. */
@RunWith(RobolectricTestRunner.class)
public class UploadAuditTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NebulaServer server;
    private NebulaStore store;
    /**
     * The server's node, made StarContext's nebula and used by every login and by `feed`.
     */
    private Node nebula;

    @Before
    public void loggedIn() throws Exception {
        // Local data is reopened before the server starts and the first account is saved.
        LocalDataTest.reopen();
        // Port 0 lets this server take any free port.
        server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        nebula = server.start();
        store = server.getStore();
        StarContext.getInstance().setContext(app);
        StarContext.getInstance().setNebulaNode(nebula);
        login(new ECKey());
    }

    @After
    public void stop() {
        // Order matters: every recorded screen is destroyed, then the static list is cleared so
        // the next test does not close them again, then work they posted runs before the server
        // stops.
        closeFinished(true);
        OPENED.clear();
        idle();
        server.stop();
    }

    /** The state a login with the key leaves: the account saved, my node, the key. */
    private void login(ECKey key) throws Exception {
        AccountEntity account = new AccountEntity();
        // The private key is saved as hex with the clauses agreed, so the app treats the account
        // as logged in to this nebula.
        account.setPrivateKey(Hex.toHexString(key.getPrivKeyBytes()));
        account.setName("me");
        account.setClauseAgree(1);
        account.setNebulaNode(nebula);
        Executors.newSingleThreadExecutor().submit(() -> SpringUtil.getBean(ILoginService.class).save(account)).get();
        // The key becomes the default RLPX key, and my node is derived from it.
        RlpxProperties.getDefault().setEcKey(key);
        StarContext.getInstance().setMyNode(RlpxProperties.getDefault().getNode());
        CompletableFuture<Object> online = new CompletableFuture<>();
        SpringUtil.getBean(ITestConnect.class).testConnect(nebula, online::complete);
        // The connection test must call back with `true` within 10 seconds, or the test fails
        // before any screen opens.
        assertEquals(true, online.get(10, TimeUnit.SECONDS));
    }

    /** The tab host that the start opens after the login, on the tab item; its fragment once it shows. */
    private static <F extends Fragment> F tab(int item, Class<F> fragment) throws Exception {
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: endless animations end
        // Storage permissions are granted before NavActivity opens, so the tab host is built as if
        // the user had allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        NavActivity nav = open(NavActivity.class, null);
        ((BottomNavigationView) nav.findViewById(R.id.navigationView)).setSelectedItemId(item);
        return TabHostTest.find(nav.getSupportFragmentManager(), fragment);
    }

    /** Taps the entry of the tab once it shows; returns the tab host. */
    private static Activity tap(Fragment tab, int entry) throws Exception {
        View view = tab.requireView().findViewById(entry);
        // Waits for the entry to be visible, so the click never goes to a hidden view.
        until(() -> view.getVisibility() == View.VISIBLE);
        view.performClick();
        return tab.requireActivity();
    }

    /** A PNG of random pixels, w x h. */
    private static File picture(String name, int w, int h) throws Exception {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        // Seeded with the width, so each size always gives the same pixels.
        Random random = new Random(w);
        // Random colour values fill every pixel, so the PNG barely compresses.
        for (int x = 0; x < w; x++) for (int y = 0; y < h; y++) image.setRGB(x, y, random.nextInt());
        // Each picture gets its own temp directory, so equal names never clash.
        File file = new File(Files.createTempDirectory("pictures").toFile(), name);
        ImageIO.write(image, "png", file);
        return file;
    }

    private static LocalMedia media(File file) {
        LocalMedia media = new LocalMedia();
        // The picker's media path is a `file:` URI string.
        media.setPath(Uri.fromFile(file).toString());
        return media;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); // the clock moves: frames
    }

    @Test
    public void uploadOfTextTwoPicturesATopicAndAPlaceAwaitsAudit() throws Exception {
        String me = StarContext.getInstance().getMyNode().getHexId();
        store.setWhite(me, true);
        File big = picture("big.png", 160, 160), small = picture("small.png", 8, 8);
        // the upload button of a star not yet verified: the SMS check first
        Activity nav = tap(tab(R.id.navigation_content, ContentText.class), R.id.addImg);
        // A star without the SMS check first gets a dialog, and its positive button leads on to
        // SmsCheckActivity.
        until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        SmsCheckActivity sms = next(nav);
        ((EditText) sms.findViewById(R.id.et_user_name)).setText("13800000000");
        ((EditText) sms.findViewById(R.id.et_psw)).setText(store.newSmsCode("13800000000")); // as the stand-in sends it
        sms.findViewById(R.id.btn_login).performClick();
        NewContentUploadActivity up = next(sms);
        up.findViewById(R.id.upload_btn).performClick();
        // Uploading with nothing entered is refused with this toast, and the screen stays open.
        assertEquals("上传内容不能为空", ShadowToast.getTextOfLatestToast());

        // a topic of the stand-in's (topics.txt), found by its name's start
        up.findViewById(R.id.add_topic).performClick();
        // The started-for-result intent is kept so the topic screen's result can be fed back to
        // the upload screen, which Robolectric does not do by itself.
        ShadowActivity.IntentForResult topics = shadowOf(up).getNextStartedActivityForResult();
        AddTopicActivity adder = open(AddTopicActivity.class, topics.intent);
        ViewGroup all = adder.findViewById(R.id.flow_layout);
        // Five topics show first. The query `#身` then narrows the list to a single match, which is
        // picked and submitted.
        until(() -> all.getChildCount() == 5);
        ((SearchView) adder.findViewById(R.id.search)).setQuery("#身", false);
        ListView found = adder.findViewById(R.id.listView);
        until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        found.performItemClick(null, 0, 0);
        adder.findViewById(R.id.sumbit_btn).performClick();
        shadowOf(up).receiveResult(topics.intent, shadowOf(adder).getResultCode(), shadowOf(adder).getResultIntent());

        // two pictures picked in the picker
        PictureSelectorFragment picker = (PictureSelectorFragment) up.getSupportFragmentManager().findFragmentById(R.id.fragme1);
        // Two pictures are bound straight into the picker's adapter instead of coming from the
        // device's media store.
        picker.getmAdapter().bindData(new ArrayList<>(Arrays.asList(media(big), media(small))));
        up.findViewById(R.id.picture_btn).performClick();
        idle();
        RecyclerView grid = picker.requireView().findViewById(R.id.picture_recycler);
        // A manual measure and layout in 1000×1000 creates the holders for positions 0 and 1;
        // without it `findViewHolderForAdapterPosition` returns null.
        grid.measure(1000, 1000);
        grid.layout(0, 0, 1000, 1000);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        // a place from MapChooseActivity
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With location permission granted and GPS enabled, the map screen can find a place and
        // enable its confirm button.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        up.findViewById(R.id.map_btn).performClick();
        idle();
        ShadowActivity.IntentForResult map = shadowOf(up).getNextStartedActivityForResult();
        MapChooseActivity chooser = open(MapChooseActivity.class, map.intent);
        until(() -> chooser.findViewById(R.id.mapChooseConfirm).isEnabled());
        chooser.findViewById(R.id.mapChooseConfirm).performClick();
        // Like the topic, the map result goes back by hand with the chooser's result code and
        // intent.
        shadowOf(up).receiveResult(map.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());

        ((EditText) up.findViewById(R.id.editext)).setText("Hello **world**\nsecond line");
        up.findViewById(R.id.upload_btn).performClick();
        // A successful upload finishes the screen and shows the completion toast.
        until(up::isFinishing);
        assertEquals("内容上传完成", ShadowToast.getTextOfLatestToast());

        // Exactly one content is queued for audit. Its file name is the chosen topic followed by
        // the typed text.
        List<FileBlockKeyProto> queue = store.contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null);
        assertEquals(1, queue.size());
        FileBlockKeyProto content = queue.get(0);
        assertEquals("#身边人#Hello **world**\nsecond line", content.getFileName());
        assertEquals(me, content.getAuthor());
        assertEquals(Collections.singletonList("#身边人#"), store.topics(content.getFileBlockKey()));
        // The stored place's x coordinate must be 39.9 within 0.5.
        assertEquals(39.9, store.coordinate(content.getKey()).getX(), 0.5);
        // Three files: the text at index 0, then the big and the small picture. `sent` mirrors
        // this with null for the text, which skips the block checks.
        assertEquals(3, content.getValidList().size());
        List<File> sent = Arrays.asList(null, big, small);
        for (int i = 0; i < 3; i++) {
            FileBlockKeyProto file = store.file(content.getValidList().get(i));
            // Each file's key is 32 bytes and equals the save key derived from its own valid list.
            assertEquals(file.getFileBlockKey().length, 32);
            assertArrayEquals(VerifyFileBlock.getInstance().getSaveKey(file.getValidList()), file.getFileBlockKey());
            if (sent.get(i) == null) continue;
            // as the downloader checks each block (FileDownload.verify)
            int blocks = file.getValidList().size();
            // Block count is the length rounded up to 32768-byte blocks; for example, a 70000-byte
            // file gives (70000 + 32767) / 32768 = 3.
            assertEquals((sent.get(i).length() + 32767) / 32768, blocks);
            for (int b = 1; b <= blocks; b++) {
                // Blocks are numbered from 1. Each block, hashed twice with `getFileHashKey`, must
                // equal the standard key the valid list gives for that block number.
                byte[] block = ReadFileBlock.getInstance().findFileBlockBytes(sent.get(i).getPath(), 32768, b);
                assertArrayEquals(SHA256Util.getFileHashKey(SHA256Util.getFileHashKey(block)),
                        VerifyFileBlock.getInstance().generateStandardKey(file.getValidList(), b));
            }
            FileBlockKeyProto thumbnail = store.thumbnail(file.getKey());
            assertEquals("jpg", thumbnail.getFileType());
            // Each picture also gets a JPEG thumbnail of at most 64 KiB.
            assertTrue(thumbnail.getFileSize() <= 64 * 1024);
        }
        // The server must have recorded at least one transfer.
        assertNotNull(store.transfers().get(0));
        auditShows("second line");
    }

    /** The one content awaiting audit, as an auditor opens it, shows the text. */
    private void auditShows(String text) throws Exception {
        store.setCheckWorker(StarContext.getInstance().getMyNode().getHexId(), true); // as the manager does
        // The auditor entry of the me tab opens CheckMainActivity, and the queue then has to list
        // exactly one content.
        ShowContentControlActivity show = audit(next(tap(tab(R.id.navigation_me, MeFragmentTwo.class), R.id.me_auditor)), 1);
        until(() -> labelled(show, text) != null);
    }

    /** The view of the screen showing the text, or null. */
    static View labelled(Activity screen, String text) {
        ArrayList<View> views = new ArrayList<>();
        // Collects the decor view's views whose displayed text contains the string, so a partial
        // match such as one line of the content's text is found.
        screen.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views.isEmpty() ? null : views.get(0);
    }

    /** Opens the screen the activity started last. */
    @SuppressWarnings("unchecked")
    private static <A extends Activity> A next(Activity from) throws Exception {
        // Peeking leaves the intent queued; `getNextStartedActivity` then takes it. The class is
        // resolved from the intent's name, and the generic cast is unchecked, so a wrong type
        // fails only at the caller.
        until(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        return (A) open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * Static, so it outlives a test unless `stop` clears it.
     */
    private static final List<ActivityController<? extends Activity>> OPENED = new ArrayList<>();

    /** Opens the screen as Android would; the test closes it at its end. */
    private static <A extends Activity> A open(Class<A> screen, Intent intent) {
        // `setup()` runs create through resume, as when the screen first appears.
        ActivityController<A> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        return controller.get();
    }

    /** Closes the screens that finished (all of them at the end), as Android does. */
    private static void closeFinished(boolean all) {
        for (ActivityController<? extends Activity> screen : OPENED) {
            // Controllers already destroyed are skipped. With `all` false only finishing screens
            // close, as after the pass in the audit test.
            if ((all || screen.get().isFinishing()) && !screen.get().isDestroyed()) screen.pause().stop().destroy();
        }
    }

    private static void idleUntilToast(String text) throws InterruptedException {
        // The latest toast must equal the text exactly; a null toast never matches.
        until(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void newUploadRefusesAnEmptyTextAndAStarOffTheWhitelistThenUploadsForAWhitelistedOne() throws Exception {
        String me = StarContext.getInstance().getMyNode().getHexId();
        store.setWhite(me, true); // as a manager does in BlackManageActivity
        store.checkSmsCode(Hex.decode(me), "13800000000", store.newSmsCode("13800000000")); // a real-name star
        ContentText tab = tab(R.id.navigation_content, ContentText.class);
        NewUploadActivity up = next(tap(tab, R.id.addImg));
        // An empty upload is refused with a toast, and nothing reaches the queue.
        up.findViewById(R.id.id_new_upload_upload).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(store.contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null).isEmpty());
        text(up).setText("# A title\nand a picture");
        up.findViewById(R.id.id_new_upload_add_picture).performClick();
        // Adding a picture asks the system for content with `ACTION_GET_CONTENT`, and the test
        // answers with an 8×8 file's URI.
        ShadowActivity.IntentForResult pick = shadowOf(up).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(up).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("p.png", 8, 8))));
        up.findViewById(R.id.id_new_upload_upload).performClick();
        // `up` is reassigned below, so the lambda needs this unchanging copy.
        NewUploadActivity done = up;
        until(done::isFinishing);
        List<FileBlockKeyProto> queue = store.contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null);
        assertEquals(1, queue.size());
        // The queued content holds an `md` file and then a `png`, which makes it of the first
        // picture type.
        assertEquals(Arrays.asList("md", "png"), FileBlockUtil.getFileTypeList(queue.get(0)));
        assertEquals(ContentTypeEnum.PICTURE1.getContentType(), FileBlockUtil.getContentType(queue.get(0)));

        shadowOf(app).clearNextStartedActivities(); // the picker's, started for a result
        up = next(tap(tab, R.id.addImg));
        // A new text box is added, and `text` fills the last one, which is the box just added.
        up.findViewById(R.id.id_new_upload_add_text).performClick();
        text(up).setText("not on the whitelist");
        // The whitelist is removed only after the screen opened, so the refusal comes from the
        // server at upload time.
        store.setWhite(me, false); // taken off the whitelist
        up.findViewById(R.id.id_new_upload_upload).performClick();
        until(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("上传失败，用户可能不是白名单("));
        assertTrue(up.findViewById(R.id.id_new_upload_upload).isEnabled()); // to try again
        // The refusal leaves the upload button enabled and the queue still at the one earlier
        // content.
        assertEquals(1, store.contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null).size());
        // The queued content is the first upload, whose text includes "and a picture".
        auditShows("and a picture");
    }

    /** The last text box of the screen. */
    private static EditText text(NewUploadActivity up) {
        ViewGroup boxes = up.findViewById(R.id.id_new_upload_content);
        // The content container's last child holds the newest text box.
        return boxes.getChildAt(boxes.getChildCount() - 1).findViewById(R.id.id_new_upload_text_edit_text);
    }

    @Test
    public void managerAddsAndRemovesAnAuditorAnotherStarIsRefused() throws Exception {
        String auditor = Hex.toHexString(new ECKey().getNodeId());
        // The nebula's private key, in hex, from the server's settings.
        BigInteger nebulaKey = new BigInteger(NebulaServer.settings().getProperty("nebula.privateKey"), 16);
        // The logged-in key is the nebula's private key minus one, and under this identity the
        // manager entry is tapped.
        login(ECKey.fromPrivate(nebulaKey.subtract(BigInteger.ONE)));
        ManagerActivity managerActivity = next(tap(tab(R.id.navigation_me, MeFragmentTwo.class), R.id.me_manager));
        managerActivity.findViewById(R.id.check_content).performClick();
        ContentCheckActivity auditors = next(managerActivity);
        addAuditor(auditors, auditor);
        // Saving shows this toast, the list gains one row, and the store marks the id as an
        // auditor.
        idleUntilToast("保存成功");
        RecyclerView list = auditors.findViewById(R.id.id_recycler_idea_content);
        until(() -> list.getAdapter().getItemCount() == 1);
        assertTrue(store.isCheckWorker(auditor));
        // Laid out by hand so row 0 has a holder to inspect.
        list.measure(1000, 1000);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        // The row's name label ends with the auditor's hex id.
        assertTrue(((TextView) row.findViewById(R.id.auditor_name)).getText().toString().endsWith(auditor));
        row.performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        // A long press opens a popup menu, and the delete item is fed straight to its click
        // listener.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.delete));
        idleUntilToast("删除成功");
        until(() -> list.getAdapter().getItemCount() == 0);
        assertFalse(store.isCheckWorker(auditor));

        // A different random star opens the auditor screen directly, and adding the same id fails
        // with no change in the store.
        login(new ECKey());
        ContentCheckActivity other = open(ContentCheckActivity.class, null);
        addAuditor(other, auditor);
        idleUntilToast("保存失败");
        assertFalse(store.isCheckWorker(auditor));
    }

    private static void addAuditor(ContentCheckActivity screen, String hexId) {
        screen.findViewById(R.id.add_check).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0)).setText(hexId);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void auditorPassesOneContentAndRejectsAnotherWithAReason() throws Exception {
        // Both contents come from the same author and wait in the upload queue.
        byte[] author = new ECKey().getNodeId();
        upload(author, "first content");
        upload(author, "second content");
        ECKey auditorKey = new ECKey();
        // The auditor role is set directly in the store, so no manager screen is involved.
        store.setCheckWorker(Hex.toHexString(auditorKey.getNodeId()), true); // as the manager does
        login(auditorKey);
        CheckMainActivity menu = next(tap(tab(R.id.navigation_me, MeFragmentTwo.class), R.id.me_auditor));
        // Two contents are queued, and the audit screen opens on the first row.
        ShowContentControlActivity show = audit(menu, 2);
        FileBlockKeyProto passed = (FileBlockKeyProto) show.getIntent().getSerializableExtra("contentBlockKeyProto");
        // By the checks that follow, `crossBtn` passes the content: afterwards the published feed
        // holds exactly this one.
        show.findViewById(R.id.crossBtn).performClick();
        idleUntilToast("操作成功");
        assertTrue(show.isFinishing());
        // Closes the audit screen the pass finished, before the queue is opened again.
        closeFinished(false);
        assertEquals(Collections.singletonList(Hex.toHexString(passed.getFileBlockKey())), feed());

        show = audit(menu, 1); // the queue again: the rest awaits audit
        FileBlockKeyProto rejected = (FileBlockKeyProto) show.getIntent().getSerializableExtra("contentBlockKeyProto");
        // `passBtn` leads to the reason screen, so this content is rejected.
        show.findViewById(R.id.passBtn).performClick();
        NoPassReasonActivity reason = next(show);
        ((RadioButton) reason.findViewById(R.id.radioButton3)).setChecked(true);
        ShadowToast.reset(); // the pass's toast gone
        reason.findViewById(R.id.id_report_detail_submit).performClick();
        idleUntilToast("操作成功");
        assertTrue(reason.isFinishing());
        // After the rejection, the feed still holds only the passed content. The rejected one is
        // on the author's black list and marked black, and the upload queue is empty.
        assertEquals(Collections.singletonList(Hex.toHexString(passed.getFileBlockKey())), feed());
        assertEquals(Collections.singletonList(rejected), store.blackContents(Hex.toHexString(author), null));
        assertTrue(store.isBlack(rejected.getKey()));
        assertTrue(store.contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null).isEmpty());
        // The first review of type "0" carries the reason text and the rejected content's key.
        ReviewProto why = store.reviewsByType("0", null).get(0);
        assertEquals("违法犯罪", why.getData());
        assertArrayEquals(rejected.getKey(), why.getContentKey());
    }

    /** An upload of one text by author, as UploadService zips it. */
    private ContentProto upload(byte[] author, String text) throws Exception {
        // Writes the text to `t.md` in a temp directory and zips it beside it with the app's own
        // ZipUtil, then ingests the zip bytes under the author's id.
        File md = new File(Files.createTempDirectory("text").toFile(), "t.md");
        Files.write(md.toPath(), text.getBytes(StandardCharsets.UTF_8));
        File zip = new File(md.getParent(), "t.zip");
        ZipUtil.toZip(Collections.singletonList(md.getPath()), zip);
        ContentProto content = store.ingest(author, Files.readAllBytes(zip.toPath()));
        Thread.sleep(2); // distinct times
        return content;
    }

    /** Taps the menu's 内容审核 and, once the audit queue lists count contents, its first row: the audit screen. */
    private static ShowContentControlActivity audit(CheckMainActivity menu, int count) throws Exception {
        ((View) labelled(menu, "内容审核").getParent()).performClick();
        // The audit menu opens the content queue.
        ContentControlActivity queue = next(menu);
        RecyclerView rows = queue.findViewById(R.id.id_recycler_view_content);
        until(() -> rows.getAdapter().getItemCount() == count);
        // Laid out by hand in 1000×2000 so rows exist to be clicked.
        rows.measure(1000, 2000);
        rows.layout(0, 0, 1000, 2000);
        // the row carries its key once its bind's lookup has answered
        until(() -> rows.getChildCount() > 0 && ((TextView) rows.getChildAt(0).findViewById(R.id.contentKeyHex)).length() > 0);
        // Clicking the first row opens the audit screen for that content.
        rows.getChildAt(0).performClick();
        return next(queue);
    }

    /** The published contents' file_block_keys, in hex. */
    private List<String> feed() throws Exception {
        CompletableFuture<Response<ListFileBlockKeyProto>> reply = new CompletableFuture<>();
        // Asks the server for the contents under "publish" as seen by my node; the reply must
        // arrive within 10 seconds, and its keys are returned as hex.
        TcpClient.getInstance().findUnreadContents(nebula, StarContext.getInstance().getMyNode(), "publish", null, reply::complete);
        return reply.get(10, TimeUnit.SECONDS).getData().getList().stream().map(c -> Hex.toHexString(c.getFileBlockKey())).collect(Collectors.toList());
    }
}
