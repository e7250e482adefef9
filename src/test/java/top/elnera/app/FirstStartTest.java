/*
 * Walks the first launch of MainActivity in Robolectric. freshInstall reopens the local data and
 * deletes the roomdb database. startAndAgree checks the clauses dialog, the empty account list and
 * the node in use, follows the first clause link and confirms. With a NebulaServer on the
 * configured port, the login saves an account and moves to SMS checking, and a second launch goes
 * straight to NavActivity; without a server, only the failure toast appears.
 */
package top.elnera.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import java.util.List;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.elnera.app.ui.view.WebViewActivity;
import top.elnera.app.ui.view.navigation.NavActivity;
import top.elnera.app.ui.view.sms.SmsCheckActivity;
import top.elnera.consumerstar.LocalDataTest;
import top.elnera.consumerstar.config.StarContext;
import top.elnera.consumerstar.entity.room.AccountEntity;
import top.elnera.consumerstar.service.login.ILoginService;
import top.elnera.core.config.RlpxProperties;
import top.elnera.core.util.SpringUtil;
import top.elnera.stub.nebula.NebulaServer;

/** The first start through App and MainActivity, against the nebula stand-in on its configured port. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
    /**
     * Stays null when a test starts no server, which stop checks for.
     */
    private NebulaServer server;

    /** A fresh install: no database, fresh service singletons. */
    @Before
    public void freshInstall() throws Exception {
        // ContentViewTest reuses this method as the first step of its own setup.
        LocalDataTest.reopen();
        RuntimeEnvironment.getApplication().deleteDatabase("roomdb");
    }

    private static List<AccountEntity> accounts() throws Exception {
        // Runs the account query on a separate single-thread executor and blocks for its result,
        // so the query never runs on the test's own thread.
        return Executors.newSingleThreadExecutor().submit(() -> SpringUtil.getBean(ILoginService.class).findList()).get();
    }

    @After
    public void stop() {
        if (server != null) server.stop();
    }

    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Twenty-second budget. The condition is tested before each step, so one that is already
        // true returns at once without idling.
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            // Fails with timed out once the deadline has passed, instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Running queued main-looper work lets callbacks posted from background threads take
            // effect, and the sleep gives those threads time to progress.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Launches MainActivity and agrees to the clauses; returns the activity. */
    private MainActivity startAndAgree() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("服务条款及隐私声明", ((TextView) dialog.findViewById(R.id.titleText)).getText().toString());
        assertTrue(accounts().isEmpty());
        // Before login, the app's node must be the default RlpxProperties node.
        assertEquals(StarContext.getInstance().getMyNode().getHexId(), RlpxProperties.getDefault().getNode().getHexId());
        TextView text = dialog.findViewById(R.id.alertText);
        Spanned clauses = (Spanned) text.getText();
        // Clicks the first ClickableSpan found in the text; if there is none, index 0 throws.
        clauses.getSpans(0, clauses.length(), ClickableSpan.class)[0].onClick(text); // the 《服务条款》 link
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://www.app-clauses.example/app/service.html", web.getStringExtra("url"));
        dialog.findViewById(R.id.confirmBtn).performClick();
        return main.get();
    }

    @Test
    public void freshInstallAgreesLogsInAndOpensSmsCheckThenReturnsToTheTabHost() throws Exception {
        Properties settings = NebulaServer.settings();
        server = NebulaServer.fromSettings(settings, Integer.parseInt(settings.getProperty("nebula.port")));
        server.start();
        MainActivity main = startAndAgree();
        Intent next = nextStarted();
        assertEquals(SmsCheckActivity.class.getName(), next.getComponent().getClassName());
        // The extra carries the value setinfo under the key of the same name.
        assertEquals("setinfo", next.getStringExtra("setinfo"));
        // MainActivity finishes itself after handing over.
        assertTrue(main.isFinishing());
        AccountEntity saved = accounts().get(0);
        // The saved account records clause agreement as 1 and the app's node id as its public key.
        assertEquals(1, saved.getClauseAgree());
        assertEquals(StarContext.getInstance().getMyNode().getHexId(), saved.getPublicKey());

        // a returning user: no dialog, straight to the tab host
        ShadowDialog.reset();
        // ShadowDialog.reset above cleared the first dialog, so the null check below concerns only
        // this second launch.
        Robolectric.buildActivity(MainActivity.class).setup();
        next = nextStarted();
        assertEquals(NavActivity.class.getName(), next.getComponent().getClassName());
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static Intent nextStarted() throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // peek waits without consuming the intent; get then removes it from the queue.
        idleUntil(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @Test
    public void noNebulaShowsTheFailureToastOnly() throws Exception {
        // No server was started, so the connection attempt fails.
        MainActivity main = startAndAgree();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("连接服务器失败", ShadowToast.getTextOfLatestToast());
        // Nothing was started, the screen is not finishing and no account was saved.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(main.isFinishing());
        assertTrue(accounts().isEmpty());
    }
}
