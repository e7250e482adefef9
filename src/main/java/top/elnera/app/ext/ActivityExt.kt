package top.elnera.app.ext

import android.app.Activity
import android.content.Intent

import top.elnera.app.R

/**
 * Starts cls with the app's shared transition, as BaseActivity.startActivity does.
 */
fun Activity.startWithAnim(cls: Class<out Activity>) {
    startActivity(Intent(this, cls))
    overridePendingTransition(R.anim.anim_start_in, R.anim.anim_start_out)
}
