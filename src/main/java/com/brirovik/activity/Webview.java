/*
 * Screen that shows the page title and the page URL passed in as intent extras. Back finishes it
 * with the same zoom animation used by the other screens.
 */
package com.brirovik.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brirovik.R;

import d.f.a.BaseActivity;

/**
 * Shows the intent extra "title" and loads the extra "url" (user agreement, privacy policy).
 */
public class Webview extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.webview_title)).setText(getIntent().getStringExtra("title"));
        webView = findViewById(R.id.webview);
        // Having a WebViewClient set keeps link clicks inside this view instead of passing them to
        // a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    public void back(View v) {
        finish();
        overridePendingTransition(R.anim.zoominleft, R.anim.zoomoutright);
    }
}
