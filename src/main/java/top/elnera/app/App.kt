/*
 * Application subclass that sets up process-wide state once the app starts. It publishes itself
 * through the companion object, registers two activity lifecycle listeners and sets the default
 * refresh header and footer for every SmartRefreshLayout. It then configures and installs the
 * crash screen, which is enabled only in debug builds.
 */
package top.elnera.app

import android.app.Application
import android.util.DisplayMetrics
import android.util.Log

import cat.ereza.customactivityoncrash.CustomActivityOnCrash
import cat.ereza.customactivityoncrash.activity.DefaultErrorActivity
import cat.ereza.customactivityoncrash.config.CaocConfig

import com.base.app.tools.ViewTools
import com.scwang.smart.refresh.footer.ClassicsFooter
import com.scwang.smart.refresh.header.ClassicsHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import top.elnera.app.lifecycle.ActivityLifecycleForRxLifecycle
import top.elnera.app.util.NotificationUtil
import top.elnera.app.util.listener.ActivityLifeListener
import top.elnera.consumerstar.config.StarContext
import top.elnera.core.rpc.datatransfer.TcpClient

class App : Application() {

    companion object {
        /**
         * Assigned in onCreate. Reading it earlier throws, and so does the first read of the lazy
         * values below, which depend on it.
         */
        lateinit var app: App
        val statusHeight: Int by lazy { ViewTools.getStatusBarHeight(app) }
        val displayMetrics: DisplayMetrics by lazy { app.resources.displayMetrics }
        var token = ""
    }

    private val activityRxLifeCallback = ActivityLifecycleForRxLifecycle()

    /**
     * These three fields start as null and are not set here, so callers must handle null.
     */
    var tcpClient: TcpClient? = null
    var starContext: StarContext? = null
    var notificationUtil: NotificationUtil? = null

    override fun onCreate() {
        // Set before super.onCreate so that code running during startup already sees the instance.
        app = this
        super.onCreate()

        //监听生命周期回调
        registerActivityLifecycleCallbacks(ActivityLifeListener())
        registerActivityLifecycleCallbacks(activityRxLifeCallback)

        // 所有列表的下拉刷新头和上拉加载尾
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ -> ClassicsHeader(context) }
        // Layouts that set no header or footer of their own get the classic ones, and the layout
        // argument is ignored.
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ -> ClassicsFooter(context) }

        // The configuration is applied before install so the installed handler uses it. The 2000
        // ms value sets the minimum gap between crashes that the library handles.
        CaocConfig.Builder.create()
            .enabled(BuildConfig.DEBUG)
            .showErrorDetails(true)
            .showRestartButton(true)
            .trackActivities(true)
            .minTimeBetweenCrashesMs(2000)
            .errorActivity(DefaultErrorActivity::class.java)
            .restartActivity(MainActivity::class.java)
            .apply()

        CustomActivityOnCrash.install(this)
    }

    /**
     * 自定义佳程序崩溃回调事件监听器
     */
    private class CustomEventListener : CustomActivityOnCrash.EventListener {

        private val TAG = CustomEventListener::class.java.simpleName

        /**
         * Each callback only writes a debug log under TAG.
         */
        override fun onLaunchErrorActivity() {
            Log.d(TAG, "程序崩溃回调")
        }

        override fun onRestartAppFromErrorActivity() {
            Log.d(TAG, "重启程序时回调")
        }

        override fun onCloseAppFromErrorActivity() {
            Log.d(TAG, "在崩溃提示页面关闭程序时回调")
        }
    }
}
