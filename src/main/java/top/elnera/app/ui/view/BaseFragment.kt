package top.elnera.app.ui.view

import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import top.elnera.app.App
import top.elnera.app.R

/**
 * Base of the app's fragments: the status-bar padding BaseActivity gives an activity, for a
 * fragment's own view.
 */
open class BaseFragment : Fragment() {
    companion object {
        private const val TAG = "BaseFragment"
    }

    /**
     * 状态栏位置自动适配
     */
    protected fun autoPadding(rootView: View) {
        val titleView = rootView.findViewById<View>(R.id.content)
        if (titleView != null) {
            titleView.setPadding(0, App.statusHeight, 0, 0)
            Log.d(TAG, "autoPadding running...")
        } else {
            Log.d(TAG, "autoPadding not running...")
        }
    }
}
