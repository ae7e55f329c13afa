/*
 * Shows the page named by the launching Intent's DonateURL extra inside a WebView with JavaScript
 * enabled, and keeps the progress dialog up until a page finishes loading. onCreate reads the
 * extra and wires the back icon, then set_url normalises the address and starts the load.
 */
package com.zaldenia.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.zaldenia.R;
import com.zaldenia.base.BaseActivity;

public class WebActivity extends BaseActivity {
    ImageView menu_back;
    WebView webview;
    String DonateURL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // getStringExtra returns null when the extra is absent, and set_url calls contains on the
        // value, so callers must supply DonateURL.
        DonateURL = getIntent().getStringExtra("DonateURL");
        webview = findViewById(R.id.web_donate);
        menu_back = findViewById(R.id.menu_back);
        menu_back.setOnClickListener(this);
        set_url();
    }

    private void set_url() {
        startProgressDialog();
        if (!DonateURL.contains("https://") && !DonateURL.contains("http://")) {
            DonateURL = "https://" + DonateURL;
        }
        Log.e("webiosyee", "--" + DonateURL);
        webview.setWebViewClient(new WebViewClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.loadUrl("" + DonateURL);

        // This client replaces the plain one set before loadUrl. Returning false lets the WebView
        // follow links itself, and onPageFinished closes the dialog opened at the start of
        // set_url.
        webview.setWebViewClient(new WebViewClient() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.e("urlurl" + "_start", view.getUrl() + "----" + request);
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Log.e("urlurl" + "_finish", view.getUrl() + "----" + url);
                stopProgressDialog();
                super.onPageFinished(view, url);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menu_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
