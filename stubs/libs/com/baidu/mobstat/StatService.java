// Stand-in for Baidu Mobile Statistics (com.baidu.mobstat), which cannot be reached here:
// a started session is counted locally instead of being reported.
package com.baidu.mobstat;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class StatService {

    public static void start(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("baidu_mobstat", Context.MODE_PRIVATE);
        int starts = prefs.getInt("starts", 0) + 1;
        prefs.edit().putInt("starts", starts).putLong("last_start", System.currentTimeMillis()).apply();
        Log.d("StatService", "session " + starts + " started");
    }
}
