package com.base.app.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

/**
 * Base of screens that keep their own helpers (such as copyText): only the portrait lock of
 * top.elnera.app.ui.view.BaseActivity, whose protected copyText(TextView?) would clash with theirs.
 */
open class BaseActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }
}
