/*
 * Tests comments, reports, feedback and review paging against a NebulaServer whose node is set
 * directly into StarContext, with no login flow. The as helper switches both the default key and
 * the node id, so one test can act in turn as alice, bob and the manager key. Each call to detail
 * opens a new ContentDetailActivity, which reloads the comments for content. Rows are reached by
 * laying lists out, popups are opened by long press, and next opens whatever activity the last
 * click started; some tests replace content with one ingested and passed directly in the server's
 * NebulaStore.
 */
package top.elnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.elnera.app.FirstStartTest.idleUntil;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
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
import org.robolectric.shadows.ShadowToast;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.check.CheckMainActivity;
import top.elnera.app.ui.view.check.ImpeachListActivity;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.content.details.review.DiscussAdapter;
import top.elnera.app.ui.view.manager.ManagerActivity;
import top.elnera.app.ui.view.me.IdeaContentActivity;
import top.elnera.app.ui.view.me.IdeaResponseActivity;
import top.elnera.app.util.PhoneInfo;
import top.elnera.consumerstar.LocalDataTest;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.find.impl.FindContentsService;
import top.elnera.consumerstar.service.review.IReviewService;
import top.elnera.consumerstar.service.review.impl.ReviewService;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.ListFileBlockKeyProto;
import top.elnera.core.rpc.proto.protoentity.LuceneReviewsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.ReviewProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;
import top.elnera.stub.nebula.NebulaStore;

/** Comments, reports, feedback and their handling by auditor and manager, on the nebula stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ReviewJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * New random keys for each test instance, so no two tests share identities.
     */
    private final ECKey alice = new ECKey(), bob = new ECKey();
    private ECKey manager;
    private NebulaServer server;
    private FileBlockKeyProto content;

    @Before
    public void start() throws Exception {
        LocalDataTest.reopen();
        Properties settings = NebulaServer.settings();
        // Port 0 here; the Node returned by start is the one the app is pointed at.
        server = NebulaServer.fromSettings(settings, 0);
        Node nebula = server.start();
        // The manager key's private value is the configured nebula.privateKey, read as an unsigned
        // integer, minus one. The 1 passed to BigInteger keeps a leading high bit from making the
        // value negative.
        manager = ECKey.fromPrivate(new BigInteger(1, Hex.decode(settings.getProperty("nebula.privateKey"))).subtract(BigInteger.ONE));
        // The context and the nebula node are set directly, in place of the login that
        // MainActivity performs.
        StarContext.getInstance().setContext(app);
        StarContext.getInstance().setNebulaNode(nebula);
        // The text entry needs only a type, a name and a 32-byte block key, and its key becomes
        // the single entry of the content's valid list.
        FileBlockKeyProto text = new FileBlockKeyProto();
        text.setFileType("md");
        text.setFileName("a.md");
        text.setFileBlockKey(new byte[32]);
        content = new FileBlockKeyProto();
        content.setValidList(Collections.singletonList(text.getKey()));
        content.setFileName("content");
        content.setFileType("publish");
        content.setFileBlockKey(new byte[32]);
        content.setAuthor(Hex.toHexString(new ECKey().getNodeId()));
        content.setTimestamp(System.currentTimeMillis());
        content.setNodeList(Collections.singletonList(nebula));
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The app acts as this star from now on. */
    private static void as(ECKey key) {
        // The default key and the context node change together, so the id the app reports matches
        // the key it holds; the node sits on loopback port 30313.
        RlpxProperties.getDefault().setEcKey(key);
        StarContext.getInstance().setMyNode(new Node(key.getNodeId(), "127.0.0.1", 30313));
    }

    /**
     * A new screen each time, with content as its extra, so it loads the current comments instead
     * of keeping old rows.
     */
    private ContentDetailActivity detail() {
        Intent intent = new Intent(app, ContentDetailActivity.class);
        intent.putExtra("contentBlockKeyProto", content);
        return Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().get();
    }

    private static List<ReviewProto> rows(ContentDetailActivity detail) {
        // The adapter's current data, read without laying the list out.
        return ((DiscussAdapter) ((RecyclerView) detail.findViewById(R.id.recyclerView)).getAdapter()).getCurrentDatas();
    }

    private static List<String> texts(ContentDetailActivity detail) {
        return rows(detail).stream().map(ReviewProto::getData).collect(Collectors.toList());
    }

    private static void comment(ContentDetailActivity detail, String text) {
        ((EditText) detail.findViewById(R.id.discussText)).setText(text);
        // Sends whatever the text box holds; the view argument is null.
        detail.sendDiscuss(null);
    }

    /** The shown row i of a list, laid out. */
    private static View row(RecyclerView list, int i) {
        // Measuring and laying the list out at 1080 by 4000 pixels binds its rows, so
        // findViewHolderForAdapterPosition can return them; an unbound position would give null
        // here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Clicks the view id in the popup the last long press opened. */
    private void popup(View pressed, int id) {
        // The long press opens a popup window; the latest one is taken from the shadow application
        // and the given id is clicked inside it.
        pressed.performLongClick();
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Opens the screen the last click started. */
    private Activity next() throws Exception {
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The intent is consumed first, then the activity it names is built with it and set up.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Taps the row and leaves the content detail it opens (Android pauses it); the key of the content shown. */
    private String opens(View row) throws Exception {
        row.performClick();
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        // Setup runs the detail screen's start, and pause then leaves it.
        Robolectric.buildActivity(ContentDetailActivity.class, intent).setup().pause();
        return Hex.toHexString(((FileBlockKeyProto) intent.getSerializableExtra("contentBlockKeyProto")).getKey());
    }

    private static void toast(String text) throws InterruptedException {
        // Waits until the latest toast shows exactly this text.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void commentsShowInOrderTakeApprovalsAndDeletionAndASecondSignInIsRefused() throws Exception {
        // bob comments first and alice second, so alice's comment is the newer one.
        as(bob);
        ContentDetailActivity first = detail();
        comment(first, "first");
        idleUntil(() -> texts(first).contains("first"));
        as(alice);
        ContentDetailActivity second = detail();
        comment(second, "second");
        // An empty comment from alice; the two rows checked below show it adds nothing.
        comment(second, "");
        idleUntil(() -> texts(second).contains("second"));

        ContentDetailActivity shown = detail();
        idleUntil(() -> rows(shown).size() >= 2);
        // Newest first: alice's comment above bob's, and the node id on each row matches its
        // author.
        assertEquals(Arrays.asList("second", "first"), texts(shown));
        RecyclerView list = shown.findViewById(R.id.recyclerView);
        assertEquals(Hex.toHexString(alice.getNodeId()), text(row(list, 0), R.id.node_id_text));
        assertEquals(Hex.toHexString(bob.getNodeId()), text(row(list, 1), R.id.node_id_text));
        // Approving bob's row must show a like count of 1 in that row.
        row(list, 1).findViewById(R.id.approveLayout).performClick();
        idleUntil(() -> text(row(list, 1), R.id.tv_like_count).equals("1"));

        ContentDetailActivity approved = detail();
        idleUntil(() -> rows(approved).size() >= 2);
        // A fresh screen reads the approval back as count 1 on bob's comment.
        assertEquals(1, rows(approved).get(1).getCount());
        RecyclerView approvedList = approved.findViewById(R.id.recyclerView);
        // Still acting as alice, she deletes her own comment at row 0 through its long-press
        // popup.
        popup(row(approvedList, 0).findViewById(R.id.discuss_data), R.id.deleteLayout);
        idleUntil(() -> texts(approved).equals(Collections.singletonList("first")));

        ContentDetailActivity after = detail();
        idleUntil(() -> rows(after).size() >= 1);
        assertEquals(Collections.singletonList("first"), texts(after));
        // Bob's comment survives together with its approval.
        assertEquals(1, rows(after).get(0).getCount());

        // Enables the GPS provider and grants both location permissions, so the sign-in can obtain
        // a position.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        after.goSign(null);
        // The first sign-in must succeed with its toast.
        toast("签到成功");
        ContentDetailActivity again = detail();
        // A new screen first waits until a coordinate review, the stored sign-in, is listed; the
        // second attempt must then be refused with a different toast.
        idleUntil(() -> rows(again).stream().anyMatch(r -> ReviewProto.TYPE_COORDINATE.equals(r.getType())));
        again.goSign(null);
        toast("签到过了");
    }

    /** Sends a report of the content as the star; "other" with the detail text, else the first reason. */
    private void report(ECKey star, String detail) throws Exception {
        // With detail null, the first reason's radio button is chosen; otherwise the other option
        // is chosen and detail typed into its text box. The screen finishing marks the submission
        // as done.
        as(star);
        detail().goImpeach(null);
        Activity report = next();
        RadioGroup reasons = report.findViewById(R.id.id_report_detail_radio_group);
        (detail == null ? reasons.getChildAt(0) : report.findViewById(R.id.id_report_detail_other_type)).performClick();
        if (detail != null) ((EditText) report.findViewById(R.id.id_report_other_detail)).setText(detail);
        report.findViewById(R.id.id_report_detail_submit).performClick();
        idleUntil(report::isFinishing);
    }

    private RecyclerView reports() throws Exception {
        // The menu item is found by its label through UploadAuditTest.labelled and its parent view
        // clicked; next then opens the list that click started.
        CheckMainActivity menu = Robolectric.buildActivity(CheckMainActivity.class).setup().get();
        ((View) UploadAuditTest.labelled(menu, "举报审核").getParent()).performClick();
        return ((ImpeachListActivity) next()).findViewById(R.id.id_recycler_view_content);
    }

    /** A content alice uploaded and an auditor passed, as the stand-in keeps it. */
    private FileBlockKeyProto published() throws Exception {
        // A zip holding one md entry; try-with-resources closes the stream, so the zip is complete
        // before its bytes are read.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("a.md"));
            out.write("a content".getBytes(StandardCharsets.UTF_8));
        }
        NebulaStore store = server.getStore();
        // Ingests the zip as alice, passes its audit in the store, and returns the stored content
        // record found by its block key.
        FileBlockKeyProto uploaded = store.ingest(alice.getNodeId(), zip.toByteArray());
        assertTrue(store.check(uploaded.getKey(), true));
        return store.content(uploaded.getFileBlockKey());
    }

    private List<String> feed() throws Exception {
        // The service's callback data is mapped to hex block keys, so a content can be checked for
        // in the publish feed.
        return ReviewJobsTest.<ListFileBlockKeyProto>call(cb -> new FindContentsService().findNebulaContents("publish", null, cb))
                .getList().stream().map(c -> Hex.toHexString(c.getFileBlockKey())).collect(Collectors.toList());
    }

    @Test
    public void aReportNeedsItsDetailShowsInTheAuditorsListIgnoreRemovesItAndDeleteTakesTheContentOffTheFeed() throws Exception {
        // Reports must target a content the store really holds, so that deleting it can later show
        // in the feed.
        content = published();
        as(bob);
        detail().goImpeach(null);
        Activity refused = next();
        // Choosing the other reason without any detail must be refused with a toast, leaving the
        // screen open.
        refused.findViewById(R.id.id_report_detail_other_type).performClick();
        refused.findViewById(R.id.id_report_detail_submit).performClick();
        assertEquals("请填写举报详情！", ShadowToast.getTextOfLatestToast());
        assertFalse(refused.isFinishing());
        // bob reports with the detail spam, then alice reports with the first preset reason.
        report(bob, "spam");
        report(alice, null);

        as(manager);
        RecyclerView list = reports();
        idleUntil(() -> list.getAdapter().getItemCount() == 2);
        // The first reason's label is read from the refused screen, which is still open.
        String reason = ((TextView) ((RadioGroup) refused.findViewById(R.id.id_report_detail_radio_group)).getChildAt(0)).getText().toString();
        // alice's newer report is listed first, then bob's.
        assertEquals(Arrays.asList(reason, "spam"), Arrays.asList(text(row(list, 0), R.id.impeach_review_data), text(row(list, 1), R.id.impeach_review_data)));
        // Opening bob's report shows the reported content.
        assertEquals(Hex.toHexString(content.getKey()), opens(row(list, 1)));
        // Ignoring removes the row at once, and the reloaded list shows it stays removed.
        row(list, 1).findViewById(R.id.ignoreBtn).performClick();
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        RecyclerView again = reports();
        idleUntil(() -> again.getAdapter().getItemCount() == 1);
        assertEquals(reason, text(row(again, 0), R.id.impeach_review_data));

        String key = Hex.toHexString(content.getFileBlockKey());
        assertTrue(feed().contains(key));
        // Deleting the remaining report's content takes it off the publish feed.
        row(again, 0).findViewById(R.id.deleteBtn).performClick();
        toast("删除内容成功");
        assertFalse(feed().contains(key));
    }

    @Test
    public void aCommentTheAuditorDeletesLeavesTheContent() throws Exception {
        content = published();
        as(alice);
        ContentDetailActivity byAlice = detail();
        comment(byAlice, "rude");
        idleUntil(() -> texts(byAlice).contains("rude"));
        as(bob);
        ContentDetailActivity byBob = detail();
        idleUntil(() -> texts(byBob).contains("rude"));
        comment(byBob, "kind");
        idleUntil(() -> texts(byBob).contains("kind"));
        RecyclerView list = byBob.findViewById(R.id.recyclerView);
        // bob reports alice's rude comment through its popup; its row index is looked up from the
        // data, since the order depends on time.
        popup(row(list, texts(byBob).indexOf("rude")).findViewById(R.id.discuss_data), R.id.impeachLayout);

        as(manager);
        // The discuss button of the check menu opens the list of reported comments.
        Robolectric.buildActivity(CheckMainActivity.class).setup().get().findViewById(R.id.discussBtn).performClick();
        RecyclerView control = next().findViewById(R.id.id_recycler_view_content);
        idleUntil(() -> control.getAdapter().getItemCount() == 1);
        assertEquals("rude", text(row(control, 0), R.id.discuss_text));
        assertEquals(Hex.toHexString(content.getKey()), opens(row(control, 0)));
        // Deleting from the popup empties the list; a reloaded detail screen then shows only bob's
        // comment, and the content itself is kept.
        popup(row(control, 0), R.id.deleteLayout);
        idleUntil(() -> control.getAdapter().getItemCount() == 0);

        ContentDetailActivity after = detail();
        idleUntil(() -> rows(after).size() >= 1);
        assertEquals(Collections.singletonList("kind"), texts(after));
    }

    @Test
    public void feedbackWithItsDeviceShowsInTheManagersList() throws Exception {
        as(alice);
        IdeaResponseActivity idea = Robolectric.buildActivity(IdeaResponseActivity.class).setup().get();
        // An empty submission must be refused with a toast, leaving the screen open.
        idea.findViewById(R.id.response_button).performClick();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(idea.isFinishing());
        ((EditText) idea.findViewById(R.id.responseText)).setText("more colours");
        idea.findViewById(R.id.response_button).performClick();
        // A real submission is thanked and the screen finishes.
        idleUntil(() -> "感谢您的反馈信息".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(idea.isFinishing());

        as(manager);
        Robolectric.buildActivity(ManagerActivity.class).setup().get().findViewById(R.id.reviewIdeaBtn).performClick();
        RecyclerView list = next().findViewById(R.id.id_recycler_idea_content);
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        row(list, 0).performClick();
        Activity shown = next();
        assertTrue(shown instanceof IdeaContentActivity);
        // The shown text is the label, then the feedback, then the device JSON from PhoneInfo; the
        // author line carries alice's node id.
        assertEquals("内容:more colours" + new PhoneInfo(app).getJsonStr(), text(shown.getWindow().getDecorView(), R.id.idea_content));
        assertEquals("作者:" + Hex.toHexString(alice.getNodeId()), text(shown.getWindow().getDecorView(), R.id.idea_autor));
    }

    /**
     * Blocks for up to 10 seconds on the callback and returns only the response's data.
     */
    private static <T> T call(Consumer<CallBack<Response<T>>> rpc) throws Exception {
        CompletableFuture<Response<T>> reply = new CompletableFuture<>();
        rpc.accept(reply::complete);
        return reply.get(10, TimeUnit.SECONDS).getData();
    }

    @Test
    public void searchReviewListPagesWithoutRepeatsOrGapsAndType9DeletesOnlyTheReviewItNames() throws Exception {
        as(alice);
        IReviewService reviews = SpringUtil.getBean(ReviewService.class);
        List<ReviewProto> sent = new ArrayList<>();
        // 25 coordinate reviews with fresh node ids. Indexes 0 to 14 share time 1000, and i = 15
        // to 24 get times 2015 to 2024.
        for (int i = 0; i < 25; i++) { // the first 15 at one time, as the sign-ins of a day
            ReviewProto review = new ReviewProto();
            review.setType(ReviewProto.TYPE_COORDINATE);
            review.setContentKey(content.getKey());
            review.setNodeId(new ECKey().getNodeId());
            review.setTime(i < 15 ? 1000 : 2000 + i);
            review.setData("" + i);
            assertTrue(ReviewJobsTest.<Boolean>call(cb -> reviews.addReview(review, cb)));
            sent.add(review);
        }
        // The expected order is newest first, 24 down to 15, then the 15 tied reviews in the order
        // they were added, 0 to 14.
        List<String> expected = new ArrayList<>();
        for (int i = 24; i >= 15; i--) expected.add("" + i);
        for (int i = 0; i < 15; i++) expected.add("" + i);
        ReviewProto condition = new ReviewProto();
        condition.setType(ReviewProto.TYPE_COORDINATE);
        condition.setContentKey(content.getKey());
        List<String> seen = new ArrayList<>();
        // A one-slot array lets the lambda read the cursor while the loop replaces it.
        QueryScoreDoc[] cursor = {null};
        // Four pages of 10 for 25 reviews: the check holds only for 10, 10, 5 and then nothing, so
        // any repeat or gap at a page border changes seen.
        for (int pages = 0; pages < 4; pages++) {
            LuceneReviewsProto page = ReviewJobsTest.<LuceneReviewsProto>call(cb -> reviews.searchReviewList(condition, cursor[0], 10, cb));
            page.getReviewProtoList().forEach(r -> seen.add(r.getData()));
            // Each page's last index becomes the cursor for the next request.
            cursor[0] = page.getLastIndex();
        }
        assertEquals(expected, seen);

        // Cancelling the review holding 3 must remove that review alone.
        assertTrue(ReviewJobsTest.<Boolean>call(cb -> reviews.cancelReview(sent.get(3), cb)));
        expected.remove("3");
        // The overload taking a type and a key, with no cursor and room for 30, must return all 24
        // remaining reviews in the same order.
        List<ReviewProto> left = ReviewJobsTest.<LuceneReviewsProto>call(cb -> reviews.searchReviewList(ReviewProto.TYPE_COORDINATE, content.getKey(), null, 30, cb)).getReviewProtoList();
        assertEquals(expected, left.stream().map(ReviewProto::getData).collect(Collectors.toList()));
    }
}
