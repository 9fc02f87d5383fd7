/*
 * Shows one web page in a ProgressWebView. start() puts the URL into the web_url extra, and
 * onCreate reads it along with an optional user_agent extra. onCreate finishes at once if there is
 * no Intent or the URL is empty. The system back key and the back button step back through page
 * history before leaving, close leaves at once, and refresh reloads the page.
 */
package com.privevia.assemble.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import app.util.StatusBarWrapper;

import com.privevia.assemble.webview.ProgressWebView;

import res.LayoutIds;
import res.ResId;

public class H5WebviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Only web_url is set here, so pages opened this way keep the view's default user agent.
     */
    public static void start(Context context, String web_url) {
        Intent intent = new Intent(context, H5WebviewActivity.class);
        intent.putExtra("web_url", web_url);
        context.startActivity(intent);
    }

    private ProgressWebView webView;
    private String url;
    private String userAgent;

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResId.back) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        } else if (v.getId() == ResId.close) {
            finish();
        } else if (v.getId() == ResId.refresh) {
            webView.reload();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_h5_webview);
        StatusBarWrapper.applyStatusBar(this);
        // The view is looked up before the Intent checks, so onDestroy can still call
        // webView.destroy() when onCreate finishes early.
        webView = findViewById(ResId.web_view);

        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }
        url = intent.getStringExtra("web_url");
        userAgent = intent.getStringExtra("user_agent");
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        if (!TextUtils.isEmpty(userAgent)) {
            webView.setUserAgent(userAgent);
        }

        webView.loadUrl(url);
        findViewById(ResId.close).setOnClickListener(this);
        findViewById(ResId.refresh).setOnClickListener(this);

        findViewById(ResId.back).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }
}
