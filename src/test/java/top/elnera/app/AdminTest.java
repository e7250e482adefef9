/*
 * Drives the app's screens under Robolectric against a local NebulaServer. Each test starts from a
 * fresh install and a newly started server. start launches MainActivity and confirms the clause
 * dialog if it appears, follow and open turn a click's started intent into a built activity, me
 * hosts MeFragmentTwo inside Host, and switchAccount walks through LoginActivity. The shadow
 * application's queue of started intents links these helpers: each one clears it before acting and
 * takes the intent that results. Most tests log in first with start(null), and manager then
 * switches to the key whose successor is the server's key.
 */
package top.elnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static top.elnera.app.FirstStartTest.idleUntil;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;

import java.io.File;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.spongycastle.util.encoders.Hex;

import top.elnera.app.ui.view.ClauseDetailActivity;
import top.elnera.app.ui.view.LoginActivity;
import top.elnera.app.ui.view.content.detail2.ContentDetailActivity;
import top.elnera.app.ui.view.content.upload.NewUploadActivity;
import top.elnera.app.ui.view.content.ContentText;
import top.elnera.app.ui.view.me.MeFragmentTwo;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.view.navigation.NavigationActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.app.ui.viewmodel.CrashViewModel;
import top.elnera.app.ui.viewmodel.LoginViewModel;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.core.rpc.proto.protoentity.ContentProto;
import top.elnera.core.rpc.proto.protoentity.FileBlockKeyProto;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;

/** Administration, settings and account switching through the app's screens on the nebula stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminTest {
    /**
     * Every helper reads its queue of started intents and clears it first, so an earlier screen's
     * intent isn't taken by mistake.
     */
    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private NebulaServer server;
    /**
     * The server's private key minus one, as 64 hex digits. Utils.signatureByAddOne adds the one
     * back when it signs.
     */
    private String managerKey;
    /**
     * Set by start to whether the clause dialog appeared during that launch.
     */
    private boolean clauseShown;

    /** Hosts the "me" tab; the exit that ends the process after deregistering stops here instead. */
    public static class Host extends AppCompatActivity {
        /**
         * Throws instead of starting an intent whose host extra is "exit", with the message "exit
         * " plus the target class, so that the deregistering test can catch it.
         */
        @Override
        public void startActivity(Intent intent) {
            if ("exit".equals(intent.getStringExtra("host"))) throw new IllegalStateException("exit " + intent.getComponent().getClassName());
            super.startActivity(intent);
        }
    }

    @Before
    public void freshInstallAndNebula() throws Exception {
        new FirstStartTest().freshInstall();
        // One settings file gives both the server's key and its port.
        Properties settings = NebulaServer.settings();
        // the manager's key + 1 is the nebula's key
        managerKey = String.format("%064x", new BigInteger(settings.getProperty("nebula.privateKey"), 16).subtract(BigInteger.ONE));
        server = NebulaServer.fromSettings(settings, Integer.parseInt(settings.getProperty("nebula.port")));
        server.start();
    }

    @After
    public void stop() throws Exception {
        Thread.sleep(300); // the app's last calls answered, and their callbacks run, before the nebula goes
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Starts the app (from the launcher, or as a switch of account sends it), agreeing to the clauses if asked; returns the screen it goes on to. */
    private Intent start(Intent launch) throws Exception {
        // Clears dialogs and queued intents so that the waits below see only what this launch
        // produces.
        ShadowDialog.reset();
        app.clearNextStartedActivities();
        Robolectric.buildActivity(MainActivity.class, launch).setup();
        // Waits for whichever comes first: the clause dialog or a started screen.
        idleUntil(() -> ShadowDialog.getLatestDialog() != null || app.peekNextStartedActivity() != null);
        clauseShown = ShadowDialog.getLatestDialog() != null;
        // Confirming the clause lets the app go on to its next screen.
        if (clauseShown) ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        idleUntil(() -> app.peekNextStartedActivity() != null);
        // Pops the intent, so a later peek sees only newer ones.
        return app.getNextStartedActivity();
    }

    /** Clicks the view and opens the screen that the click starts. */
    private Activity follow(Activity from, int id) throws Exception {
        app.clearNextStartedActivities();
        // The click may only post work, so the looper is idled before the started intent is read.
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return open(app.getNextStartedActivity());
    }

    private static Activity open(Intent intent) throws Exception {
        // Builds whatever activity class the intent names. A class that isn't an Activity fails
        // asSubclass with ClassCastException.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** The "me" tab of the tab host. */
    private Host me() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        Fragment me = new MeFragmentTwo();
        // commitNow attaches the fragment at once, and the idle then runs the work it posted to
        // the main looper.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return host;
    }

    /** me → switch account → LoginActivity: picks the item, typing the key in for "手动输入". */
    private LoginActivity switchAccount(String item, String typed) throws Exception {
        LoginActivity login = (LoginActivity) follow(me(), R.id.me_change_account);
        ListView list = login.findViewById(R.id.accountList);
        // The item is looked up only once more than two rows are listed.
        idleUntil(() -> list.getCount() > 2);
        // getPosition gives -1 for an item that isn't listed, and getView below then fails.
        int pos = ((ArrayAdapter<String>) list.getAdapter()).getPosition(item);
        app.clearNextStartedActivities();
        // Clicked through the list so that its item-click listener runs as it would from a touch.
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        if (typed != null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            // No id is used to reach the dialog's field, so the first EditText in its view tree is
            // filled.
            editText(dialog.getWindow().getDecorView()).setText(typed);
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        // The intent the login starts stays queued for the caller to pass to start.
        shadowOf(Looper.getMainLooper()).idle();
        return login;
    }

    private static EditText editText(View v) {
        // Searches depth-first in child order, and returns null when the tree holds no EditText.
        if (v instanceof EditText) return (EditText) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    private static List<AccountEntity> accounts() throws Exception {
        // Queries ILoginService on another thread and blocks for the list. A failure arrives as
        // ExecutionException.
        return Executors.newSingleThreadExecutor().submit(() -> SpringUtil.getBean(ILoginService.class).findList()).get();
    }

    private static String toast() throws InterruptedException {
        // Reset after reading so that the next call waits for a new toast instead of returning
        // this one.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        String text = ShadowToast.getTextOfLatestToast();
        ShadowToast.reset();
        return text;
    }

    private static String myId() {
        // Hex id of the node currently logged in, which changes with each account switch.
        return StarContext.getInstance().getMyNode().getHexId();
    }

    @Test
    public void switchingToATypedKeyLogsInAsThatStarAndAMalformedKeyIsRefused() throws Exception {
        // Launches from the launcher so that a node is logged in before any switch.
        start(null);
        String first = myId();
        // Five hex digits is not a valid private key, so the login refuses it with a toast.
        switchAccount(LoginViewModel.OPTION_MANUAL, "12345");
        assertEquals("私钥不符合规范", toast());
        // A refused key starts no screen.
        assertNull(app.getNextStartedActivity());

        // Private key 7 padded to 64 hex digits, i.e. 63 zeros and then 7.
        String key = String.format("%064x", BigInteger.valueOf(7));
        switchAccount(LoginViewModel.OPTION_MANUAL, key);
        // The intent the login queued is launched as a fresh start of the app.
        Intent next = start(app.getNextStartedActivity());
        assertTrue(clauseShown); // a new account agrees first
        // A new account goes on to SMS verification.
        assertEquals(SmsCheckActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(first.equals(myId()));
        // The stored account pairs the typed private key with the node id now in use.
        assertTrue(accounts().stream().anyMatch(a -> key.equals(a.getPrivateKey()) && myId().equals(a.getPublicKey())));
    }

    @Test
    public void darkModeIsStoredAndAppliedOnTheNextStart() throws Exception {
        start(null);
        Activity settings = follow(me(), R.id.me_setting);
        Switch mode = settings.findViewById(R.id.settingModeSwitch);
        idleUntil(mode::isChecked); // dark by default
        mode.setPressed(true);
        mode.performClick();
        // Waits until the first account's stored mode reads 0 after the switch turns dark mode
        // off.
        idleUntil(() -> {
            try {
                // A failed query surfaces as an AssertionError, which ends the wait.
                return accounts().get(0).getMode() == 0;
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_UNSPECIFIED); // a new process
        // The next launch reaches NavActivity and applies the stored light mode as the default
        // night mode.
        assertEquals(NavActivity.class.getName(), start(null).getComponent().getClassName());
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode());
        // back to a fresh install's mode while this test's screens have their account: a change in the next test recreates them
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deregisteringDeletesTheAccountThenExits() throws Exception {
        start(null);
        Host me = me();
        // The deregister entry on the me tab asks for confirmation in a dialog.
        me.findViewById(R.id.me_out_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        try {
            // Never true, so the looper keeps running until Host.startActivity throws for the exit
            // intent.
            idleUntil(() -> false);
        } catch (IllegalStateException exit) {
            // The exit targets NavigationActivity.
            assertEquals("exit " + NavigationActivity.class.getName(), exit.getMessage());
        }
        // Deregistering left no stored account.
        assertTrue(accounts().isEmpty());
    }

    /** A star switches to the manager's key; "me" then offers the manager's screen, which this opens. */
    private Activity manager() throws Exception {
        // Switches to the manager's key and starts the app with the intent the login queued.
        switchAccount(LoginViewModel.OPTION_MANUAL, managerKey);
        start(app.getNextStartedActivity());
        Host me = me();
        // The manager entry shows once the app is logged in with the manager key.
        assertEquals(View.VISIBLE, me.findViewById(R.id.me_manager).getVisibility());
        return follow(me, R.id.me_manager);
    }

    /** The view offset places after v in its parent (form fields the layout names by binding only). */
    private static View sibling(View v, int offset) {
        ViewGroup parent = (ViewGroup) v.getParent();
        // An offset of -1 gives the previous view. For example, a field at index 2 with offset 1
        // gives index 3.
        return parent.getChildAt(parent.indexOfChild(v) + offset);
    }

    @Test
    public void theManagerWhitelistsAStarWhichThenSeesTheUploadButton() throws Exception {
        start(null);
        String star = myId();
        // Kept before leaving the account, so that the test can switch back to it later by its
        // list item.
        String starKey = accounts().get(0).getPrivateKey();
        // The manager's handle_content screen, where a node id is saved together with its
        // whitelist choice.
        Activity black = follow(manager(), R.id.handle_content);
        EditText key = black.findViewById(R.id.node_id);
        View save = black.findViewById(R.id.handle_btn);
        // Saving with no key, and then with one that isn't a key, each gives its own error toast.
        save.performClick();
        assertEquals("公钥不能为空", toast());
        key.setText("not a key");
        save.performClick();
        assertEquals("公钥不合法，请重新输入！", toast());
        key.setText(star);
        ((Switch) black.findViewById(R.id.handle_choose)).setChecked(true);
        // Turning the switch on has already given its toast, before any save.
        assertEquals("已设置为白名单", toast());
        // Saves the star's id as whitelisted.
        save.performClick();
        assertEquals("保存成功", toast());

        switchAccount(starKey, null); // back to the saved star, no clause dialog
        start(app.getNextStartedActivity());
        assertFalse(clauseShown);
        // Back with the same node id it had before the switch.
        assertEquals(star, myId());
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        // ContentText is hosted alone in Host, where the upload button's visibility is checked.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ContentText()).commitNow();
        View upload = host.findViewById(R.id.addImg);
        // Waits for the upload button to show for the whitelisted star.
        idleUntil(() -> upload.getVisibility() == View.VISIBLE);
    }

    /** The whitelisted manager uploads a file (or a text typed in) in NewUploadActivity; returns the content's key. */
    private String upload(File file, String text) throws Exception {
        // Whitelists the current node in the server's store directly, skipping the manager screen.
        server.getStore().setWhite(myId(), true);
        NewUploadActivity up = Robolectric.buildActivity(NewUploadActivity.class).setup().get();
        if (text != null) {
            up.findViewById(R.id.id_new_upload_add_text).performClick();
            ((EditText) up.findViewById(R.id.id_new_upload_text_edit_text)).setText(text);
        } else {
            up.findViewById(R.id.id_new_upload_add_file).performClick();
            // Answers the file picker's request with the file's URI, as choosing a file would.
            shadowOf(up).receiveResult(shadowOf(up).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }
        up.findViewById(R.id.id_new_upload_upload).performClick();
        // The upload screen finishes once the upload has gone through.
        idleUntil(up::isFinishing);
        assertEquals("内容上传完成", toast());
        // Takes the first content with upload status, which assumes it is the only one in the
        // store.
        return Hex.toHexString(server.getStore().contentsIn(ContentProto.CONTENT_STATUS_UPLOAD, null).get(0).getKey());
    }

    @Test
    public void aForcedNewerVersionOpensItsContentOnTheNextStartAndOthersDoNot() throws Exception {
        start(null);
        Activity manager = manager();
        File apk = new File(Files.createTempDirectory("apk").toFile(), "app-2.0.apk");
        // 5000 zero bytes as the package file's content.
        Files.write(apk.toPath(), new byte[5000]);
        String content = upload(apk, null);
        Activity version = follow(manager, R.id.versionBtn);
        EditText name = version.findViewById(R.id.versionName);
        EditText key = (EditText) sibling(name, 1);
        Switch force = version.findViewById(R.id.forceSwitch);
        View submit = version.findViewById(R.id.summitBtn);
        // With an empty form, the content key is checked before the version name.
        submit.performClick();
        assertEquals("内容key不能为空！", toast());
        key.setText(content);
        submit.performClick();
        assertEquals("版本号不能为空！", toast());
        // A key that isn't hex is refused once a name is given.
        key.setText("not hex");
        name.setText("2.0");
        submit.performClick();
        assertEquals("内容key格式不正确！", toast());
        key.setText(content);
        // newer but not forced; forced but not newer; forced and newer
        for (String[] v : new String[][]{{"2.0", "false"}, {"1.0", "true"}, {"1.0.1", "true"}}) {
            name.setText(v[0]);
            force.setChecked(Boolean.parseBoolean(v[1]));
            submit.performClick();
            assertEquals("提交成功", toast());
            // Each submission is checked by a fresh launch and the screen that launch goes to.
            Intent next = start(null);
            if (v[0].equals("1.0.1")) {
                // Only the forced and newer version opens its content at launch.
                assertEquals(ContentDetailActivity.class.getName(), next.getComponent().getClassName());
                // The detail screen receives the uploaded file's key in its contentBlockKeyProto
                // extra.
                assertEquals(content, Hex.toHexString(((FileBlockKeyProto) next.getSerializableExtra("contentBlockKeyProto")).getKey()));
            } else {
                // Otherwise the launch goes on to NavActivity.
                assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
            }
        }
    }

    @Test
    public void aNewServiceClauseBringsTheDialogBackAndTheAboutPageShowsIt() throws Exception {
        start(null);
        Activity manager = manager();
        // A text content whose key becomes the service clause.
        String content = upload(null, "服务条款：第一条");
        Activity clauses = follow(manager, R.id.clauseBtn);
        View save = clauses.findViewById(R.id.serviceBtn);
        ((EditText) sibling(save, -1)).setText(content);
        save.performClick();
        assertEquals("服务条款保存成功", toast());
        // Saving the same key again reports no change.
        save.performClick();
        assertEquals("服务条款未发生变化", toast());
        start(null); // finds the new clause once logged in
        assertFalse(clauseShown);
        start(null);
        // The second launch asks the user to agree to the new clause.
        assertTrue(clauseShown);

        Activity about = follow(me(), R.id.me_about);
        // The about page's service entry shows once the clause has loaded.
        idleUntil(() -> about.findViewById(R.id.serviceText).getVisibility() == View.VISIBLE);
        LinearLayout clause = follow(about, R.id.serviceText).findViewById(R.id.clauseLayout);
        // The clause screen's first text view shows the uploaded clause text.
        idleUntil(() -> clause.getChildCount() > 0 && ((TextView) clause.getChildAt(0)).getText().toString().contains("服务条款：第一条"));

        app.clearNextStartedActivities();
        // start only queues the intent here. open then builds it, and the screen answers this
        // unknown key with a toast.
        ClauseDetailActivity.start(about, Hex.toHexString(new byte[8]));
        open(app.getNextStartedActivity());
        assertEquals("条款不存在", toast());
    }

    @Test
    public void anAddedCrashIsInTheLogFile() throws Exception {
        // Sets the application context on StarContext before the crash is saved.
        StarContext.getInstance().setContext(RuntimeEnvironment.getApplication());
        new CrashViewModel().saveCrash("java.lang.IllegalStateException: boom");
        File[] logs = new File(StarContext.LOG_FILE_PATH).listFiles();
        // Exactly one file holds the log, and it is named with .log and contains only the crash
        // text.
        assertEquals(1, logs.length);
        assertTrue(logs[0].getName().endsWith(".log"));
        assertEquals("java.lang.IllegalStateException: boom", new String(Files.readAllBytes(logs[0].toPath())));
    }
}
