package top.elnera.app.util;

import android.content.Context;

import com.baidu.mobstat.StatService;

/**
 * Starts the Baidu statistics session after login.
 */
public class BaiduClient {

    public static void initBaidu(Context context) {
        StatService.start(context.getApplicationContext());
    }
}
