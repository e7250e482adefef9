/*
 * Wraps an AlertDialog and shows it centred at 80% of the screen width, skipping a null or
 * finishing activity.
 */
package top.elnera.app.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;

/**
 * Shows an AlertDialog in the middle of the screen, 80% of the screen wide.
 */
public class CenterDialog {

    private final AlertDialog dialog;

    public CenterDialog(AlertDialog dialog) {
        this.dialog = dialog;
    }

    public void show(Activity activity) {
        if (activity == null || activity.isFinishing()) return;
        // Window attributes are changed only after show; a 1080-pixel-wide screen gives a width of
        // 864. With no window the dialog keeps its default size.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) return;
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = (int) (activity.getResources().getDisplayMetrics().widthPixels * 0.8);
        window.setAttributes(params);
    }
}
