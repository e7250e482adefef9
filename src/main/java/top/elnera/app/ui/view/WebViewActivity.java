/*
 * Shows one web page whose address comes in the launch intent under URL_KEY, set by
 * startWithParam; back steps through the page's own history before leaving the screen.
 */
package top.elnera.app.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import top.elnera.app.R;

/**
 * 网页：显示给定地址的页面（服务条款、隐私声明）
 */
public class WebViewActivity extends BaseActivity {
    private static final String URL_KEY = "url";

    private WebView webView;

    public static void startWithParam(Context context, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(URL_KEY, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        webView = findViewById(R.id.webView);
        // Links open in this view instead of an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra(URL_KEY));
    }

    @Override
    public void onBackPressed() {
        // Pages opened by links stay in this view, so back first walks that history and closes the
        // screen only when none is left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
