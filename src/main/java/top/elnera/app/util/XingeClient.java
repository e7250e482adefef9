/*
 * Registers the device with the push SDK and stores the resulting token in the app-wide App token.
 * The app must call init itself, since nothing here does.
 */
package top.elnera.app.util;

import android.content.Context;
import android.util.Log;

import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

import top.elnera.app.App;

/**
 * Registers the device with Xinge push after login; the token it yields is kept in App.token.
 */
public class XingeClient {

    private static final String TAG = "XingeClient";

    public static void init(Context context) {
        // The application context is passed on, so the asynchronous callback does not hold on to
        // the calling screen.
        XGPushManager.registerPush(context.getApplicationContext(), new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                App.Companion.setToken(String.valueOf(data));
                Log.d(TAG, "信鸽注册成功-->" + data);
            }

            @Override
            public void onFail(Object data, int errCode, String msg) {
                // A failed registration is only logged, and the stored token stays as it was.
                Log.e(TAG, "信鸽注册失败-->" + errCode + "," + msg);
            }
        });
    }
}
