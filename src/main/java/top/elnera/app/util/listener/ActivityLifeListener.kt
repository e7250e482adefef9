/*
 * Tracks how many activities are currently started and logs when that count leaves or returns to
 * zero.
 */
package top.elnera.app.util.listener

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log

/**
 * Counts the started activities and logs when the app goes to the foreground or the background.
 */
class ActivityLifeListener : Application.ActivityLifecycleCallbacks {
    private val TAG = "ActivityLifeListener"
    /**
     * Number of activities between onStart and onStop.
     */
    private var started = 0

    override fun onActivityStarted(activity: Activity) {
        // When switching screens, the new activity starts before the old one stops, so the count
        // goes 1, 2, 1 and nothing is logged.
        if (started++ == 0) Log.d(TAG, "应用进入前台-->" + activity.javaClass.simpleName)
    }

    override fun onActivityStopped(activity: Activity) {
        if (--started == 0) Log.d(TAG, "应用进入后台-->" + activity.javaClass.simpleName)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
