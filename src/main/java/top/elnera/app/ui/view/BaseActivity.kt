/*
 * Base activity for the app's screens. Every subclass is locked to portrait, gets status-bar text
 * coloured to match night mode, has its content view padded below the status bar, and logs each
 * lifecycle step under its own class name. onCreate runs the padding before the subclass has set a
 * layout, and onPostCreate runs it again after the layout is set, so the padding takes effect once
 * the layout contains a view with id content.
 */
package top.elnera.app.ui.view

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.Window
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import top.elnera.app.App
import top.elnera.app.R
import top.elnera.consumerstar.config.StarContext

open class BaseActivity : AppCompatActivity() {
    companion object {
        private var TAG = "BaseActivity"
    }

    private val starContext = StarContext.instance

    /**
     * Subclasses must call super.onCreate before their own setup. It sets orientation and the
     * status-bar flags and passes the application context to StarContext.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 设置竖屏
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        Log.d(TAG,"${javaClass.simpleName}-->onCreate")
        if (StarContext.instance.isNightMode(this)) {
            Log.d(TAG,"深色模式-->状态栏字体白色")
            // 深色模式-->状态栏字体白色
            changeStatusBarTextColor(window,false)
        } else {
            Log.d(TAG,"浅色模式-->状态栏字体黑色")
            // 浅色模式-->状态栏字体黑色
            changeStatusBarTextColor(window,true)
        }
        // 状态栏遮挡适配
        autoPadding()
        StarContext.instance.setContext(applicationContext)
    }

    /**
     * onPostCreate runs after the subclass's onCreate, so the view set by setContentView can be
     * found here. Repeating setPadding only writes the same top padding again.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // 状态栏遮挡适配（子类此时已设置布局）
        autoPadding()
    }

    override fun onStart() {
        super.onStart()
        Log.d(TAG,"${javaClass.simpleName}-->onStart")
    }

    override fun onResume() {
        super.onResume()
        Log.d(TAG,"${javaClass.simpleName}-->onResume")
    }

    override fun onPause() {
        super.onPause()
        Log.d(TAG,"${javaClass.simpleName}-->onPause")
    }

    override fun onStop() {
        super.onStop()
        Log.d(TAG,"${javaClass.simpleName}-->onStop")
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.d(TAG,"${javaClass.simpleName}-->onDestroy")
    }

    /**
     * 统一 ActivitySkip
     */
    override fun startActivity(intent: Intent?) {
        super.startActivity(intent)
        // The custom transition is applied after each startActivity(Intent). chooseFile calls
        // startActivityForResult directly, so it does not go through this method.
        overridePendingTransition(R.anim.anim_start_in,R.anim.anim_start_out)
    }

    /**
     * 选择文件
     */
    protected fun chooseFile(fileType: String, requestCode: Int) {
        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.type = fileType
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 复制TextView里的内容
     */
    protected fun copyText(textView: TextView?) {
        // 如果TextView不为空，又含有内容
        if (textView != null && "" != textView.text.toString()) {
            val nodeIdStr = textView.text.toString()
            val clipData = ClipData.newPlainText("", nodeIdStr)
            // 获取ClipboardManager实例对象
            val manager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // 复制
            manager.setPrimaryClip(clipData)
            // 提示信息
            Toast.makeText(this, "内容已复制到剪切板", Toast.LENGTH_SHORT).show()
        } else {
            // TextView不存在
            Toast.makeText(this, "内容不存在", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * Returns the versionName of this app's own package, or null if the lookup throws
     * NameNotFoundException. versionCode is read only for the log.
     */
    fun getVersionName(): String? {
        // 获取packagemanager的实例
        val packageManager = packageManager
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        var packInfo: PackageInfo? = null
        var version: String? = null
        try {
            packInfo = packageManager.getPackageInfo(packageName, 0)
            val versionCode = packInfo!!.versionCode
            version = packInfo.versionName
            Log.d(TAG,"versionCode=$versionCode,versionName=$version")
        } catch (e: PackageManager.NameNotFoundException) {
            Log.e(TAG,e.message.toString())
        }
        return version
    }

    /**
     * 修改状态栏文字颜色,兼容 Android6.0 及以上
     * @param window activity的Window
     * @param isBlack true 表示黑色字体,false 表示白色字体
     */
    fun changeStatusBarTextColor(window: Window, isBlack: Boolean) {
        // Below Android 6.0 nothing changes. The flag is assigned rather than combined, so the
        // white-text branch works by dropping the light-status-bar flag.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //这里6.0才用的动态修改
            val decorView = window.decorView
            if (isBlack) {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR // 黑色
            } else {
                decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE // 白色
            }
        }
    }

    /**
     * 状态栏位置自动适配
     */
    private fun autoPadding() {
        // Sets the top padding of the view with id content to App.statusHeight and zeroes its
        // other padding. Before a layout exists, the lookup returns null and only a log line is
        // written.
        val titleView = findViewById<View>(R.id.content)
        if (titleView != null) {
            titleView.setPadding(0, App.statusHeight, 0, 0)
            Log.d(TAG,"autoPadding running...")
        } else {
            Log.d(TAG,"autoPadding not running...")
        }
    }
}
