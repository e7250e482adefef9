/*
 * Runs a callback with a given result on the activity's UI thread, so it is safe for view updates.
 */
package top.elnera.consumerstar.utils;

import android.app.Activity;

import top.elnera.core.call.CallBack;

public class AndroidExecutor {

    public static <T> void execute(final Activity activity, final CallBack<T> callBack, final T result) {
        activity.runOnUiThread(() -> {
            callBack.execute(result);
        });
    }

}
