/*
 * Drives the app's content screens in Robolectric against a NebulaServer started on the configured
 * port, after the same fresh-install login as FirstStartTest. Each test first publishes content
 * through the app's own upload service. Before uploading, the logged-in star is whitelisted and
 * saved as a check worker with a manager-signed grant; after uploading, it passes the content's
 * audit, so the screens under test read real server data. Screens are started by their static
 * start methods or by intents and opened with open or opens, which record their controllers in
 * opened so that stop can destroy them before the server goes down. RPCs that take a callback
 * become blocking calls through call.
 */
package top.elnera.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sackcentury.shinebuttonlib.ShineButton;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.check.ShowContentControlActivity;
import top.elnera.app.ui.view.content.SearchContentActivity;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.content.detail2.ContentTagActivity;
import top.elnera.app.ui.view.content.download.AndroidDownloadService;
import top.elnera.app.util.zxing.Util.QRCodeUtil;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.check.IContentCheck;
import top.elnera.consumerstar.service.upload.IUpload;
import top.elnera.consumerstar.service.upload.handleupload.UploadMsg;
import top.elnera.consumerstar.sqlite.SQLiteService;
import top.elnera.core.call.CallBack;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.PeerClient;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.BaseTypeProto;
import top.elnera.core.rpc.proto.protoentity.CoordinateProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.NodeProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.core.util.Utils;
import top.elnera.stub.nebula.NebulaServer;

/** Viewing, downloading, searching and tagging published contents, through the app's screens. */
@RunWith(RobolectricTestRunner.class)
public class ContentViewTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private NebulaServer server;
    private Node nebula;

    /** A fresh install logged in through MainActivity on the stand-in at the configured port. */
    @Before
    public void login() throws Exception {
        // Reuses the other test's setup, so the database is deleted and the local singletons are
        // reopened before MainActivity first runs.
        new FirstStartTest().freshInstall();
        // The port comes from the nebula.port setting; Integer.parseInt throws
        // NumberFormatException if it is missing or not a number.
        server = NebulaServer.fromSettings(NebulaServer.settings(), Integer.parseInt(NebulaServer.settings().getProperty("nebula.port")));
        nebula = server.start();
        Robolectric.buildActivity(MainActivity.class).setup();
        // A fresh install shows the clauses dialog, and confirming it starts the login; the next
        // started activity is taken as the sign that the login has finished.
        FirstStartTest.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        FirstStartTest.idleUntil(() -> shadowOf(app).getNextStartedActivity() != null);
        // A bare, set-up Activity serves as the context handed to the screens' static start
        // methods.
        caller = Robolectric.buildActivity(Activity.class).setup().get();
        // the process-wide SQLiteService over this install's database, as in a fresh process
        Field service = Class.forName(SQLiteService.class.getName() + "$Holder").getDeclaredField("sqLiteService");
        Constructor<SQLiteService> make = SQLiteService.class.getDeclaredConstructor();
        // Both members are private, so setAccessible must come before set and newInstance, which
        // would otherwise throw IllegalAccessException.
        service.setAccessible(true);
        make.setAccessible(true);
        // The holder field is static, so the owner argument is null; the new instance replaces the
        // one made before the database was deleted.
        service.set(null, make.newInstance());
    }

    @After
    public void stop() throws Exception {
        // Copies the keys first because close removes each activity from opened, and removing
        // while iterating the key set would throw ConcurrentModificationException.
        new ArrayList<>(opened.keySet()).forEach(this::close);
        server.stop();
        // the app's connection ends before the next test connects to the same address
        FirstStartTest.idleUntil(() -> !PeerClient.getInstance().containsNebula(nebula));
    }

    /**
     * Blocks until the callback fires, for at most 10 seconds, after which get throws
     * TimeoutException. Only the first callback counts, since complete ignores later ones; unlike
     * ReviewJobsTest.call, this returns the whole Response.
     */
    static <T> Response<T> call(Consumer<CallBack<Response<T>>> rpc) throws Exception {
        CompletableFuture<Response<T>> reply = new CompletableFuture<>();
        rpc.accept(reply::complete);
        return reply.get(10, TimeUnit.SECONDS);
    }

    private static final TcpClient CLIENT = TcpClient.getInstance();
    /**
     * Counter shared by write and publish that prefixes every cache file, so equal names never
     * clash. In the first test, write("red.png") and write("blue.png") run as arguments before
     * publish's body and make 1red.png and 2blue.png, so the text file is then named t3.
     */
    private int made;

    private File write(String name, byte[] bytes) throws Exception {
        File file = new File(app.getCacheDir(), ++made + name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /**
     * Every pixel comes from a Random seeded with seed, so the same size and seed give the same
     * image and different seeds give different bytes; a size of 300 sets 90,000 pixels.
     */
    private static byte[] png(int size, int seed) throws Exception {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        Random random = new Random(seed);
        for (int x = 0; x < size; x++) for (int y = 0; y < size; y++) image.setRGB(x, y, random.nextInt());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /**
     * Uploads the text (its topics first, as the upload screen does), the files and the place
     * through the app's upload code, passes the audit as an auditor the manager added, and
     * returns the content as the feed gives it.
     */
    private FileBlockKeyProto publish(String text, CoordinateProto place, File... files) throws Exception {
        Node me = StarContext.getInstance().getMyNode();
        // Whitelists the star, then saves it as a check worker with a grant carrying the manager
        // key's signature over the star's node id; both steps come before the upload and the audit
        // below.
        this.<Boolean>call(cb -> CLIENT.addWhiteList(nebula, me.getHexId(), true, cb));
        // The manager key is rebuilt from the configured nebula.privateKey setting.
        ECKey manager = ECKey.fromPrivate(Hex.decode(NebulaServer.settings().getProperty("nebula.privateKey")));
        byte[] sign = Utils.signatureByECKey(manager, me.getId());
        this.<Boolean>call(cb -> CLIENT.saveCheckWorker(nebula, me.getHexId(), true, sign, cb));
        IUpload upload = SpringUtil.getBean(IUpload.class);
        List<Uri> uris = new ArrayList<>();
        // saveFile writes the text as an md file named t plus the next counter value, and its path
        // goes first in the list, ahead of the attached files.
        uris.add(Uri.fromFile(new File(upload.saveFile(new Date(), text, "t" + ++made, "md"))));
        for (File file : files) uris.add(Uri.fromFile(file));
        CompletableFuture<Boolean> sent = new CompletableFuture<>();
        // The callback can fire several times. The future completes on the first failure, or on
        // success once the uploaded count reaches the total (for example after 3 of 3), and it
        // holds true only for success.
        upload.zipAndUpload(nebula, app, uris, place, r -> {
            if (r.getType() != UploadMsg.SUCCESS.getType() || r.getHasUploadNum() == r.getUploadSumNum()) sent.complete(r.getType() == UploadMsg.SUCCESS.getType());
        });
        assertTrue(sent.get(20, TimeUnit.SECONDS));
        // Takes the first entry the nebula lists under upload and passes its audit in the star's
        // role as check worker; get(0) throws if that list is empty.
        FileBlockKeyProto pending = this.<ListFileBlockKeyProto>call(cb -> CLIENT.findNebulaContents(nebula, "upload", null, cb)).getData().getList().get(0);
        assertTrue(this.<Boolean>call(cb -> SpringUtil.getBean(IContentCheck.class).checkContent(pending, true, cb)).getData());
        // The audited content is then looked up in the star's unread publish feed by block key;
        // findFirst().get() throws NoSuchElementException if it is absent.
        List<FileBlockKeyProto> feed = this.<ListFileBlockKeyProto>call(cb -> CLIENT.findUnreadContents(nebula, me, "publish", null, cb)).getData().getList();
        return feed.stream().filter(c -> Arrays.equals(c.getFileBlockKey(), pending.getFileBlockKey())).findFirst().get();
    }

    /**
     * Controller of each activity opened here, keyed by the activity, so close and stop can run
     * the rest of its lifecycle.
     */
    private final Map<Activity, ActivityController<?>> opened = new HashMap<>();
    private Activity caller;

    private Activity open(Intent intent) throws Exception {
        // The class named by the intent's component is loaded and built with that intent;
        // asSubclass throws ClassCastException if it is not an Activity.
        ActivityController<?> controller = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        Activity activity = (Activity) controller.setup().get();
        opened.put(activity, controller);
        return activity;
    }

    /** Leaves the screen as the back key does. */
    private void close(Activity activity) {
        activity.finish();
        // remove returns the controller recorded by open, and pause, stop and destroy then run in
        // Android's order. An activity not opened here yields null and a NullPointerException.
        opened.remove(activity).pause().stop().destroy();
    }

    /** The activity the action starts, opened. */
    private Activity opens(Runnable action) throws Exception {
        // Clearing first makes the wait below see only what this action starts, not an earlier
        // leftover.
        shadowOf(app).clearNextStartedActivities();
        action.run();
        // peek leaves the intent queued, so the get on the next line can still take it.
        FirstStartTest.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return open(shadowOf(app).getNextStartedActivity());
    }

    private static List<View> children(ViewGroup group) {
        List<View> list = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) list.add(group.getChildAt(i));
        return list;
    }

    /** The detail page shows the text and both pictures of the content published below. */
    private static boolean shown(Activity detail) {
        List<View> files = children(detail.findViewById(R.id.childLayout));
        // Needs exactly two PhotoView children, one per uploaded picture, and a TextView holding
        // the two words joined. The published text has asterisks around world, so this passes only
        // once they no longer appear in the shown text.
        return files.stream().filter(v -> v instanceof PhotoView).count() == 2
                && files.stream().anyMatch(v -> v instanceof TextView && ((TextView) v).getText().toString().contains("hello world"));
    }

    @Test
    public void aContentOpensWithItsTextPicturesReadersAndPlace() throws Exception {
        // Two distinct images, 300 and 40 pixels square, so each saved original can be told apart
        // by its bytes.
        byte[] red = png(300, 1), blue = png(40, 2);
        FileBlockKeyProto content = publish("#身边人#hello **world**", new CoordinateProto(30.5, 114.25),
                write("red.png", red), write("blue.png", blue));
        // a second star opens it (its requests go out before mine, on the one channel)
        Node me = StarContext.getInstance().getMyNode();
        // A node with a fresh key on loopback port 1; notifyLogin2 reports it to the nebula as
        // logged in before the app acts as it.
        Node other = new Node(new ECKey().getNodeId(), "127.0.0.1", 1);
        this.<LoginCountProto>call(cb -> CLIENT.notifyLogin2(nebula, other.getId(), nebula, cb));
        // Switching the context's node makes the detail screen act as the other star; the original
        // node is restored once that screen has shown the content and closed.
        StarContext.getInstance().setMyNode(other);
        Activity seen = opens(() -> ContentDetailActivity.start(caller, content));
        FirstStartTest.idleUntil(() -> shown(seen));
        close(seen);
        StarContext.getInstance().setMyNode(me);

        ContentDetailActivity detail = (ContentDetailActivity) opens(() -> ContentDetailActivity.start(caller, content));
        FirstStartTest.idleUntil(() -> shown(detail));
        ViewGroup files = detail.findViewById(R.id.childLayout);
        RecyclerView readers = detail.findViewById(R.id.id_online_recylerView);
        // Waits until the online reader list holds one entry before its panel's visibility is
        // checked.
        FirstStartTest.idleUntil(() -> readers.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.content_people_online).getVisibility());

        // each picture full screen, its original saved to the album: the uploaded bytes
        byte[][] uploaded = {red, blue};
        // Pictures stay in layout order, which the loop pairs with uploaded: red first, then blue.
        List<View> pictures = children(files).stream().filter(v -> v instanceof PhotoView).collect(Collectors.toList());
        for (int i = 0; i < 2; i++) {
            View picture = pictures.get(i);
            Activity full = opens(picture::performClick);
            TextView original = full.findViewById(R.id.id_picture_full_download_original_button);
            // The original button gets its listener only once the full-screen view is ready, so an
            // earlier click would do nothing.
            FirstStartTest.idleUntil(() -> original.hasOnClickListeners());
            original.performClick();
            // The label changes to the completion text when the save finishes.
            FirstStartTest.idleUntil(() -> "下载完成".equals(original.getText().toString()));
            // reduce keeps the last media-scanner broadcast, which belongs to this save. Its data
            // URI's path is the saved file, whose bytes must equal the uploaded ones rather than a
            // resized copy.
            Intent scan = shadowOf(app).getBroadcastIntents().stream().filter(b -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction()))
                    .reduce((a, b) -> b).get();
            assertArrayEquals(uploaded[i], Files.readAllBytes(new File(scan.getData().getPath()).toPath()));
            close(full);
        }

        // options -> map: the uploaded place; the QR code popup: the content key
        detail.findViewById(R.id.omitBtn).performClick();
        View popup = shadowOf(app).getLatestPopupWindow().getContentView();
        // The map entry of the options popup becomes visible only after a wait, so it is checked
        // before being clicked.
        FirstStartTest.idleUntil(() -> popup.findViewById(R.id.map_layout).getVisibility() == View.VISIBLE);
        Activity map = opens(() -> popup.findViewById(R.id.map_layout).performClick());
        // Advances the main looper clock by two seconds, so work the map screen posted with a
        // delay runs before the marker is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // getDeclaredField searches only the map activity's own runtime class, not its
        // superclasses.
        Marker marker = (Marker) field(map, "mMapCenterPointerMarker");
        // The place published was (30.5, 114.25), so the marker must sit at that point within
        // 1e-9.
        assertEquals(30.5, marker.getPosition().latitude, 1e-9);
        assertEquals(114.25, marker.getPosition().longitude, 1e-9);
        close(map);
        detail.goCode(null);
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap code = QRCodeUtil.getBitmapText();
        // getPixels copies the ARGB values row by row, width times height, for RGBLuminanceSource.
        // HybridBinarizer thresholds them and QRCodeReader returns the encoded text, which must
        // end in the hex of the content key.
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        assertEquals("http://content.example/?con=" + Hex.toHexString(content.getKey()), new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());
    }

    /**
     * Reads a private field by name; only fields declared on the object's own runtime class are
     * found, otherwise NoSuchFieldException is thrown.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /**
     * Taps the install button of the screen's n-th file: DownloadHelper starts AndroidDownloadService,
     * run as Android does (onHandleIntent on its worker thread); returns the progress broadcasts.
     */
    private List<Integer> install(Activity screen, FileBlockKeyProto content, int n, long waitMs) throws Exception {
        // Progress values in arrival order; -1 marks a broadcast that lacks the progress extra.
        List<Integer> seen = Collections.synchronizedList(new ArrayList<>());
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                seen.add(intent.getIntExtra("downloadProgressKey", -1));
            }
        }, new IntentFilter(Hex.toHexString(content.getValidList().get(n))));
        List<View> buttons = children(screen.findViewById(R.id.childLayout)).stream().filter(v -> v instanceof Button).collect(Collectors.toList());
        buttons.get(n - 1).performClick();
        // Takes the service intent the click started and hands it, with start id 1, to an
        // AndroidDownloadService built by Robolectric.
        Robolectric.buildIntentService(AndroidDownloadService.class).create().get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        // Polls until progress 100 arrives or waitMs runs out, idling the main looper so queued
        // broadcasts reach the receiver; on timeout it returns what it has without failing.
        long end = System.currentTimeMillis() + waitMs;
        while (!seen.contains(100) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return seen;
    }

    @Test
    public void anApkDownloadsThroughTheServiceAndInstallsAndARemovedOneEndsWithoutAFile() throws Exception {
        // 100,000 bytes from a Random seeded with 3, so the content is the same on every run.
        byte[] bytes = new byte[100_000];
        new Random(3).nextBytes(bytes);
        // The second file is the first 1,000 bytes of the first one.
        FileBlockKeyProto content = publish("an app", null, write("app.apk", bytes), write("gone.apk", Arrays.copyOf(bytes, 1000)));
        Activity screen = opens(() -> ShowContentControlActivity.start(caller, content));
        // Opening the screen started an activity; clearing it leaves the install intent as the
        // next one.
        shadowOf(app).clearNextStartedActivities();
        // The values are sorted so arrival order does not matter; each of 25, 50, 75 and 100 must
        // arrive exactly once.
        assertEquals(Arrays.asList(25, 50, 75, 100), install(screen, content, 1, 20000).stream().sorted().collect(Collectors.toList()));
        Intent view = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/vnd.android.package-archive", view.getType());
        // The installed file must hold the uploaded bytes unchanged.
        assertArrayEquals(bytes, Files.readAllBytes(new File(view.getData().getPath()).toPath()));
        shadowOf(app).clearNextStartedActivities();

        // the nebula lost the second file's data: readBlock answers nothing
        FileBlockKeyProto gone = new FileBlockKeyProto();
        gone.setKey(content.getValidList().get(2));
        Object url = this.<BaseTypeProto>call(cb -> CLIENT.readFilePath(nebula, new NodeProto(nebula), gone.getFileBlockKey(), cb)).getData();
        // The returned bytes are a UTF-8 URI whose path is the stored file, and delete must return
        // true for the rest of the test to hold.
        assertTrue(new File(Uri.parse(new String((byte[]) url, StandardCharsets.UTF_8)).getPath()).delete());
        // With the data gone, no progress broadcast arrives within 3 seconds and no install screen
        // starts.
        assertTrue(install(screen, content, 2, 3000).isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void searchFindsAContentByAWordOfItsTextAndRefusesAnEmptyOne() throws Exception {
        FileBlockKeyProto pears = publish("apples and pears", null);
        publish("boats on the river", null);
        // The search screen opens straight from an intent, with both contents already published.
        SearchContentActivity search = (SearchContentActivity) open(new Intent(app, SearchContentActivity.class));
        // A click with an empty query must show the refusal toast right away.
        search.findViewById(R.id.search_button).performClick();
        assertEquals("您输入内容为空，请重新输入", ShadowToast.getTextOfLatestToast());
        ((SearchView) search.findViewById(R.id.content_searchView)).setQuery("pears", false);
        // The query was set with submit false, so this click is what starts the search.
        search.findViewById(R.id.search_button).performClick();
        RecyclerView results = search.findViewById(R.id.id_recycler_view_content);
        // the row carries its key once its bind's lookup has answered
        FirstStartTest.idleUntil(() -> results.getAdapter().getItemCount() == 1 && results.getChildCount() == 1 && ((TextView) results.getChildAt(0).findViewById(R.id.contentKeyHex)).length() > 0);
        ContentDetailActivity detail = (ContentDetailActivity) opens(() -> results.getChildAt(0).performClick());
        // The detail screen must receive the exact proto published for the pears text.
        assertEquals(pears, detail.getIntent().getSerializableExtra("contentBlockKeyProto"));
    }

    @Test
    public void theTagPageListsItsContentsAndKeepsTheFollow() throws Exception {
        publish("#身边人#the neighbour", null);
        publish("#家里那些事儿#at home", null);
        // The tag extra includes the enclosing # marks, as they appear in the published text.
        Intent tag = new Intent(app, ContentTagActivity.class).putExtra("tag", "#身边人#");
        Activity page = open(tag);
        RecyclerView list = page.findViewById(R.id.recycler);
        // Only the first content carries this tag, so the list settles at one row.
        FirstStartTest.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        ShineButton follow = page.findViewById(R.id.foucs_btn);
        follow.performClick();
        // The follow label switches to the followed text once the follow has been stored.
        FirstStartTest.idleUntil(() -> "已关注".equals(((TextView) page.findViewById(R.id.foucs_text)).getText().toString()));
        close(page);
        // Reopening the page reads the follow back: the button must end up checked and disabled.
        Activity again = open(tag);
        ShineButton followed = again.findViewById(R.id.foucs_btn);
        FirstStartTest.idleUntil(() -> followed.isChecked() && !followed.isEnabled());
    }
}
