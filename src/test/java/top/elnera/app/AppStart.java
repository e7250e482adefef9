/*
 * Runs the app end to end inside one Robolectric test. It starts a NebulaServer on the port named
 * by the nebula.port setting and launches the package's launch activity. It then polls the main
 * looper, handling one event per pass in a fixed order: an unanswered clause dialog first, then a
 * newly started activity, then a new toast. Each handled event resets the quiet timer, and the
 * loop ends after SETTLE_MS with no event once the screen is no longer MainActivity or a toast has
 * shown, or when LIMIT_MS runs out. The last screen's decor view is then drawn to a PNG, and the
 * finally block stops the server whatever happened.
 */
package top.elnera.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import top.elnera.core.data.Node;
import top.elnera.stub.nebula.NebulaServer;

/**
 * The start command (README): starts the nebula stand-in on its configured port, then, under
 * Robolectric (the app's host), launches the app's launcher activity as Android would, agrees to
 * the clauses when asked, waits for the launcher's login to end (next screen or toast), follows the screens it opens, prints the one showing and saves a PNG of
 * it (-Dstart.png, default target/start.png). Its name matches no surefire include: run with -Dtest=AppStart.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    /**
     * SETTLE_MS is how long the loop must see no event before it may stop; LIMIT_MS caps the whole
     * wait, so a login that never ends still leaves the loop after 60 s and saves whatever is
     * showing.
     */
    private static final long SETTLE_MS = 3000, LIMIT_MS = 60000;

    private static void say(String line) {
        System.out.println("[start] " + line);
    }

    @Test
    public void start() throws Exception {
        Properties settings = NebulaServer.settings();
        // Integer.parseInt throws NumberFormatException if nebula.port is missing or not a number;
        // that happens before the server starts, so nothing needs stopping then.
        NebulaServer server = NebulaServer.fromSettings(settings, Integer.parseInt(settings.getProperty("nebula.port")));
        Node nebula = server.start();
        say("nebula stand-in listening on " + nebula.getHost() + ":" + nebula.getPort() + " node id " + nebula.getHexId());
        try {
            Application app = RuntimeEnvironment.getApplication();
            say("application " + app.getClass().getName());
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity showing = launch(launch);
            Dialog answered = null;
            long deadline = System.currentTimeMillis() + LIMIT_MS, quietSince = System.currentTimeMillis();
            CharSequence toast = null;
            // Stays while the launcher is still showing with no toast seen, or while the last
            // event is under SETTLE_MS old; either way it leaves at the deadline. Example: a toast
            // at time t with MainActivity still showing and nothing after it ends the loop at
            // about t + 3000 ms.
            while ((showing instanceof MainActivity && toast == null || System.currentTimeMillis() - quietSince < SETTLE_MS)
                    && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Dialog dialog = ShadowDialog.getLatestDialog();
                Intent next = shadowOf(app).getNextStartedActivity();
                // answered keeps one dialog from being clicked twice, since getLatestDialog goes
                // on returning the same dialog; only dialogs holding confirmBtn are treated as
                // clause dialogs.
                if (dialog != null && dialog != answered && dialog.isShowing() && dialog.findViewById(R.id.confirmBtn) != null) {
                    answered = dialog;
                    say("clause dialog: \"" + ((TextView) dialog.findViewById(R.id.titleText)).getText() + "\" -> agree");
                    dialog.findViewById(R.id.confirmBtn).performClick();
                } else if (next != null) {
                    showing = launch(next);
                } else if (ShadowToast.getLatestToast() != null && !ShadowToast.getTextOfLatestToast().equals(toast)) {
                    toast = ShadowToast.getTextOfLatestToast();
                    say("toast: " + toast);
                } else {
                    // With no event this pass, the loop skips the quietSince reset, so the settle
                    // time keeps running.
                    Thread.sleep(50);
                    continue;
                }
                quietSince = System.currentTimeMillis();
            }
            say("screen showing: " + showing.getClass().getName() + (showing.isFinishing() ? " (finishing)" : ""));
            // getAbsoluteFile gives the relative default path a parent directory, which save needs
            // for mkdirs.
            File png = new File(System.getProperty("start.png", "target/start.png")).getAbsoluteFile();
            save(showing.getWindow().getDecorView(), png);
            say("png: " + png);
        } finally {
            server.stop();
        }
    }

    /** Creates, starts and resumes the activity the intent names, as the system would. */
    private static Activity launch(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component; the class is loaded by that name, and
        // asSubclass throws ClassCastException if it is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        say("opening " + type.getName());
        // setup drives the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void save(View root, File png) throws Exception {
        // The bitmap takes the decor view's current laid-out size, so a view with zero width or
        // height makes createBitmap throw; the NATIVE graphics mode lets draw put real pixels into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
