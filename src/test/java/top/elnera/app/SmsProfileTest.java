/*
 * Runs two tests against a NebulaServer: one drives the app's screens, the other calls the
 * TcpClient directly. The first starts from a fresh install: it confirms MainActivity's dialog,
 * exercises the SMS screen's input checks, reads the sent code from the server's stdout, and tries
 * a wrong code before the right one. It then edits name, avatar, profession, city and sex through
 * SetInfo's sub-screens, starts the app again to land in NavActivity, and checks tags, the "me"
 * tab and the keys screen. The second test checks that signatures by another key are refused, that
 * a star's tag is replaced, that tag search pages, and that a deleted tag is gone. Screens are
 * built from the intents the app sends, popped by nextStarted() and opened by open(). Waiting uses
 * FirstStartTest.idleUntil, and stop() undoes the shared changes after each test.
 */
package top.elnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.elnera.app.FirstStartTest.idleUntil;

import android.app.Activity;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.elnera.app.ui.view.me.ChooseProfessionActivity;
import top.elnera.app.ui.view.me.HeadImageActivity;
import top.elnera.app.ui.view.me.NameActivity;
import top.elnera.app.ui.view.me.SelectCityActivity;
import top.elnera.app.ui.view.me.SetInfoActivity;
import top.elnera.app.ui.view.me.ShowKeysInfoActivity;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.app.ui.viewmodel.MeViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.service.login.IAccountService;
import top.elnera.consumerstar.service.sms.ISmsService;
import top.elnera.core.call.CallBack;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.crypto.ECKey;
import top.elnera.core.data.Node;
import top.elnera.core.rpc.datatransfer.TcpClient;
import top.elnera.core.rpc.message.Response;
import top.elnera.core.rpc.proto.protoentity.ListStarNodeProto;
import top.elnera.core.rpc.proto.protoentity.ListTagProto;
import top.elnera.core.rpc.proto.protoentity.LoginCountProto;
import top.elnera.core.rpc.proto.protoentity.LuceneTagsProto;
import top.elnera.core.rpc.proto.protoentity.QueryScoreDoc;
import top.elnera.core.rpc.proto.protoentity.TagProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.core.util.Utils;
import top.elnera.stub.nebula.NebulaServer;

/** Real-name SMS check and the profile: the app's screens against the nebula stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SmsProfileTest {
    /**
     * The phone number typed into the SMS screen and matched in the server's printed line.
     */
    private static final String PHONE = "13800000000";
    /**
     * The shared client instance the second test calls directly.
     */
    private final TcpClient client = TcpClient.getInstance();
    /**
     * The real stdout, restored after each test and used to forward captured lines.
     */
    private final PrintStream stdout = System.out;
    /**
     * StringBuffer is synchronized, so appending lines and reading them while waiting do not
     * interleave.
     */
    private final StringBuffer printed = new StringBuffer();
    private NebulaServer server;

    /**
     * Runs even when a test fails; server is null if the test failed before starting it.
     */
    @After
    public void stop() {
        System.setOut(stdout);
        ShadowChoreographer.setPaused(false);
        if (server != null) server.stop();
    }

    /**
     * Waits until the application's shadow has a queued start, pops it and asserts its target
     * class; since it reads the application-wide queue, starts from any activity arrive in order.
     */
    private static Intent nextStarted(Class<?> screen) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        idleUntil(() -> app.peekNextStartedActivity() != null);
        Intent next = app.getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Runs the main looper with the clock moving until done. */
    private static void frames(BooleanSupplier done) throws InterruptedException {
        // Each round moves the clock 20 ms, so with the choreographer paused frames and animations
        // still advance, which a plain idle would not do.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return done.getAsBoolean();
        });
    }

    /** Until the screen's account has loaded. */
    private static void loaded(ViewModelStoreOwner screen) throws InterruptedException {
        // ViewModelProvider on the same owner returns the screen's own MeViewModel, so this waits
        // on the LiveData the screen fills.
        MeViewModel account = new ViewModelProvider(screen).get(MeViewModel.class);
        idleUntil(() -> account.getLiveData().getValue() != null);
    }

    private static void toast(String text) throws InterruptedException {
        // Waits for the latest toast to carry exactly this text, then resets so the next call
        // cannot match the old toast.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
    }

    /** Clicks the view showing text, or the nearest parent of it that takes clicks. */
    private static void click(View root, String text) {
        // A missing text gives null and a NullPointerException; climbing past the root without
        // finding a listener fails the cast.
        View v = find(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /**
     * Depth-first in child order, returning the first TextView whose text matches exactly, or
     * null.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private <A extends Activity> A open(Class<A> screen, Intent intent) {
        // Builds and sets up the screen with the intent the app sent, without idling the looper.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The result the screen finished with, handed to the caller that started it for a result. */
    private static void returnResult(Activity child, Activity caller, Intent started) throws InterruptedException {
        // The finish must happen first; started must be the intent the caller started for a
        // result, so the shadow can match it and deliver the code and data to the caller's
        // onActivityResult.
        idleUntil(child::isFinishing);
        shadowOf(caller).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    @Test
    public void smsCheckThenProfileOpensTheTabHostAndANewStartFindsItAgain() throws Exception {
        // Resets the app to first-start state, shared with FirstStartTest.
        new FirstStartTest().freshInstall();
        // Listens on the port named by "nebula.port" in the settings, where the second test passes
        // 0.
        server = NebulaServer.fromSettings(NebulaServer.settings(), Integer.parseInt(NebulaServer.settings().getProperty("nebula.port")));
        server.start();
        // Only println(String) is overridden, so just those lines are forwarded to the real stdout
        // and kept for matching.
        System.setOut(new PrintStream(stdout, true) {
            @Override
            public void println(String line) {
                stdout.println(line);
                printed.append(line).append('\n');
            }
        });
        // On a fresh install the first start shows a dialog, and confirming it starts
        // SmsCheckActivity.
        Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();

        // The screen's own checks, then a wrong and the right code
        SmsCheckActivity sms = open(SmsCheckActivity.class, nextStarted(SmsCheckActivity.class));
        // With no phone number entered, the code button only toasts.
        sms.findViewById(R.id.check_num).performClick();
        toast("请输入手机号码");
        ((EditText) sms.findViewById(R.id.et_user_name)).setText(PHONE);
        sms.findViewById(R.id.btn_login).performClick();
        toast("请输入验证码");
        // Neither check above reached the server, since nothing was printed for an SMS.
        assertFalse(printed.toString().contains("[sms]"));
        sms.findViewById(R.id.check_num).performClick();
        // Captures the six-digit code from the line the server prints when it sends an SMS.
        Pattern sent = Pattern.compile("\\[sms] " + PHONE + " code (\\d{6})");
        idleUntil(() -> sent.matcher(printed.toString()).find());
        Matcher m = sent.matcher(printed.toString());
        assertTrue(m.find());
        String code = m.group(1);
        ((EditText) sms.findViewById(R.id.et_psw)).setText(code.equals("000000") ? "000001" : "000000");
        sms.findViewById(R.id.btn_login).performClick();
        toast("验证码有误");
        // A wrong code starts no screen.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        ((EditText) sms.findViewById(R.id.et_psw)).setText(code);
        sms.findViewById(R.id.btn_login).performClick();
        toast("认证成功");
        Intent setInfoIntent = nextStarted(SetInfoActivity.class);
        byte[] me = StarContext.getInstance().getMyNode().getId();
        CompletableFuture<Object> realName = new CompletableFuture<>();
        // Asks the service directly, for this node's id, whether the real-name check has passed,
        // waiting up to 10 seconds.
        SpringUtil.getBean(ISmsService.class).checkRealName(Collections.singletonList(me), r -> realName.complete(((Response<?>) r).getData()));
        assertEquals(true, realName.get(10, TimeUnit.SECONDS));

        // Name, avatar, profession, city and sex through SetInfo's screens
        SetInfoActivity setInfo = open(SetInfoActivity.class, setInfoIntent);
        // SetInfo first shows the default name before any edit.
        idleUntil(() -> "X星人".equals(((TextView) setInfo.findViewById(R.id.name_edit)).getText().toString()));
        setInfo.findViewById(R.id.name_edit).performClick();
        NameActivity name = open(NameActivity.class, nextStarted(NameActivity.class));
        loaded(name);
        assertEquals("X星人", ((TextView) name.findViewById(R.id.nameText)).getText().toString());
        ((EditText) name.findViewById(R.id.nameText)).setText("Ann");
        name.findViewById(R.id.saveText).performClick();
        toast("名称修改成功");
        assertTrue(name.isFinishing());
        setInfo.findViewById(R.id.head_imgae).performClick();
        HeadImageActivity head = open(HeadImageActivity.class, nextStarted(HeadImageActivity.class));
        loaded(head);
        ((ViewGroup) head.findViewById(R.id.addimage_layout)).getChildAt(0).findViewById(R.id.choose_two).performClick();
        toast("头像修改成功");
        assertTrue(head.isFinishing());

        setInfo.findViewById(R.id.profession_edit).performClick();
        Intent started = nextStarted(ChooseProfessionActivity.class);
        ChooseProfessionActivity profession = open(ChooseProfessionActivity.class, started);
        // The first item of the rv_student list is selected and its label kept to compare with
        // SetInfo's profession field.
        RecyclerView second = profession.findViewById(R.id.rv_student);
        idleUntil(() -> second.findViewHolderForAdapterPosition(0) != null);
        second.findViewHolderForAdapterPosition(0).itemView.performClick();
        String job = ((TextView) second.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.second_name)).getText().toString();
        profession.findViewById(R.id.sumbit).performClick();
        // Delivers the profession screen's result to SetInfo, which fills its profession field
        // from it.
        returnResult(profession, setInfo, started);
        setInfo.findViewById(R.id.city_layout).performClick();
        started = nextStarted(SelectCityActivity.class);
        SelectCityActivity city = open(SelectCityActivity.class, started);
        // Picks the item at index 1 of the city dialog, the city expected in SetInfo's city field
        // below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        returnResult(city, setInfo, started);
        setInfo.findViewById(R.id.sex_layout).performClick();
        // The sex choice shows in a dialog; its options may appear later, hence the wait before
        // clicking by text.
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idleUntil(() -> find(sheet, "女") != null);
        click(sheet, "女");
        assertEquals(job, ((TextView) setInfo.findViewById(R.id.profession_edit)).getText().toString());
        assertEquals("上海", ((TextView) setInfo.findViewById(R.id.city_text)).getText().toString());
        assertEquals("女", ((TextView) setInfo.findViewById(R.id.sex_text)).getText().toString());
        // With the profile complete, next starts the tab host.
        setInfo.findViewById(R.id.next_text).performClick();
        nextStarted(NavActivity.class);

        // a new start goes straight to the tab host and finds the profile again
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent navIntent = nextStarted(NavActivity.class);
        ShadowChoreographer.setPaused(true); // frames only as the clock moves: the planet tab turns without end
        NavActivity nav = open(NavActivity.class, navIntent);
        IAccountService accounts = SpringUtil.getBean(IAccountService.class);
        // Reads this node's star tags from the nebula; the expected order is profession, city,
        // sex.
        List<String> tags = SmsProfileTest.<ListTagProto>call(cb -> accounts.findTags(tag("star", me, null, null), null, cb)).getProtoList()
                .stream().map(t -> t.getTagName() + "=" + t.getData()).collect(Collectors.toList());
        assertEquals(Arrays.asList("profession=" + job, "city=上海", "sex=女"), tags);

        // the "me" tab shows the name and avatar from the nebula; its buttons open the edits and the keys
        nav.findViewById(R.id.navigation_me).performClick();
        // The title and avatar load asynchronously, so frames() moves the clock until both match.
        frames(() -> nav.findViewById(R.id.collapsingToolbar) != null
                && "Ann".equals(String.valueOf(((CollapsingToolbarLayout) nav.findViewById(R.id.collapsingToolbar)).getTitle())));
        ImageView avatar = nav.findViewById(R.id.head_image);
        frames(() -> avatar.getDrawable() != null && shadowOf(avatar.getDrawable()).getCreatedFromResId() == R.drawable.ic_head_cat);
        nav.findViewById(R.id.change_name).performClick();
        // The rename screen receives the current name as its "name" extra.
        assertEquals("Ann", nextStarted(NameActivity.class).getStringExtra("name"));
        avatar.performClick();
        nextStarted(HeadImageActivity.class);
        nav.findViewById(R.id.floatbtn).performClick();
        ShowKeysInfoActivity keys = open(ShowKeysInfoActivity.class, nextStarted(ShowKeysInfoActivity.class));
        String publicKey = StarContext.getInstance().getMyNode().getHexId();
        assertEquals(publicKey, ((TextView) keys.findViewById(R.id.publicKeyText)).getText().toString());
        // Clicking the public-key row copies the key to the clipboard.
        keys.findViewById(R.id.publicKeyLayout).performClick();
        ClipboardManager clip = (ClipboardManager) keys.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(publicKey, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // the private key is copied too, but marked sensitive: kept out of clipboard previews and history
        keys.findViewById(R.id.privateKeyLayout).performClick();
        assertEquals(((TextView) keys.findViewById(R.id.private_key_textView)).getText().toString(), clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(clip.getPrimaryClip().getDescription().getExtras().getBoolean(ClipDescription.EXTRA_IS_SENSITIVE));
    }

    private static <T> T call(Consumer<CallBack<Response<T>>> rpc) throws Exception {
        // Turns a callback-style RPC into a future, waits at most 10 seconds, asserts the success
        // code and returns the payload typed as the caller's T.
        CompletableFuture<Response<T>> reply = new CompletableFuture<>();
        rpc.accept(reply::complete);
        Response<T> r = reply.get(10, TimeUnit.SECONDS);
        assertEquals(Response.SUCCESS, r.getCode());
        return r.getData();
    }

    private static TagProto tag(String type, byte[] id, String name, String data) {
        // Builds a TagProto with the given fields; null arguments are stored as null, as in the
        // city query with no data.
        TagProto tag = new TagProto();
        tag.setType(type);
        tag.setId(id);
        tag.setTagName(name);
        tag.setData(data);
        return tag;
    }

    @Test
    public void foreignSignaturesAreRefusedStarTagsReplaceAndDeletedTagsAreGone() throws Exception {
        // Unlike the first test, port 0 is passed and the started node is used as the target of
        // every call.
        server = NebulaServer.fromSettings(NebulaServer.settings(), 0);
        Node nebula = server.start();
        // This process's node id from the default RLPx settings, the node every call acts for.
        byte[] me = RlpxProperties.getDefault().nodeId();
        // Logs this node in with the nebula first; only the success code is checked.
        SmsProfileTest.<LoginCountProto>call(cb -> client.notifyLogin2(nebula, me, nebula, cb));
        ECKey other = new ECKey();
        // An SMS request signed by another key is refused, and checking a code for it then fails.
        assertFalse(SmsProfileTest.<Boolean>call(cb -> client.sendPhoneSms(nebula, me, "13800000000", sign(other, "13800000000"), cb)));
        assertFalse(SmsProfileTest.<Boolean>call(cb -> client.checkPhoneSms(nebula, me, "13800000000", "000000", cb)));
        // A rename signed over the current name by another key is refused; the same request signed
        // by this node's own key passes, and the new name reads back.
        assertEquals(false, call(cb -> client.updateStarName(nebula, me, sign(other, "X星人"), "Eve", (CallBack) cb)));
        assertEquals(true, call(cb -> client.updateStarName(nebula, me, sign(RlpxProperties.getDefault().getMyKey(), "X星人"), "Ann", (CallBack) cb)));
        assertEquals("Ann", SmsProfileTest.<ListStarNodeProto>call(cb -> client.findStarNodeListByIds(nebula, Collections.singletonList(me), cb)).getStartNodeList().get(0).getName());

        // Two city tags for the same star: the second replaces the first, so the later lookup
        // finds one tag holding the second value.
        List<TagProto> saved = Arrays.asList(tag("star", me, "city", "北京"), tag("star", me, "city", "上海"),
                tag("topic", null, "cat", null), tag("topic", null, "car", null), tag("topic", null, "dog", null));
        assertTrue(SmsProfileTest.<Boolean>call(cb -> client.saveTags(nebula, saved, cb)));
        TagProto city = tag("star", me, "city", null);
        List<TagProto> found = SmsProfileTest.<ListTagProto>call(cb -> client.findTags(nebula, city, null, cb)).getProtoList();
        assertEquals(1, found.size());
        assertEquals("上海", found.get(0).getData());
        // Searching "ca" one result at a time gives "cat"; its last index continues the search,
        // and the next page of up to 5 holds only "car".
        LuceneTagsProto first = call(cb -> client.searchTags(nebula, tag("topic", null, "ca", null), null, 1, cb));
        assertEquals("cat", first.getTagProtoList().get(0).getTagName());
        QueryScoreDoc next = first.getLastIndex();
        LuceneTagsProto second = call(cb -> client.searchTags(nebula, tag("topic", null, "ca", null), next, 5, cb));
        assertEquals(Collections.singletonList("car"), second.getTagProtoList().stream().map(TagProto::getTagName).collect(Collectors.toList()));
        // Deleting by the found tag's key leaves the city lookup empty.
        assertTrue(SmsProfileTest.<Boolean>call(cb -> client.deleteTag(nebula, found.get(0).getKey(), cb)));
        assertTrue(SmsProfileTest.<ListTagProto>call(cb -> client.findTags(nebula, city, null, cb)).getProtoList().isEmpty());
    }

    private static byte[] sign(ECKey key, String data) {
        // Wraps the signing IOException as unchecked, so it can be called inside the RPC lambdas.
        try {
            return Utils.signatureByECKey(key, data);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
