/*
 * A WebView that adds a horizontal ProgressBar as its own child and drives it from
 * WebChromeClient.onProgressChanged. Every constructor ends in the two-argument one, which also
 * turns on JavaScript and DOM storage. Setting another WebChromeClient later replaces the one that
 * updates the bar.
 */
package com.privevia.assemble.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

/** WebView with a thin progress bar along its top while a page loads. */
public class ProgressWebView extends WebView {
    private final ProgressBar progressBar;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is dropped; the view is built just as with the two-argument constructor.
        this(context, attrs);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        // WebView's own LayoutParams: full width, 8 px high, placed at x 0, y 0.
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8, 0, 0));
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Hidden at 100 and shown again for any lower value, so the next page load brings
                // it back.
                progressBar.setVisibility(newProgress >= 100 ? GONE : VISIBLE);
            }
        });
    }

    /** Lets the page's script call object's @JavascriptInterface methods under name. */
    public void addJsInterface(Object object, String name) {
        addJavascriptInterface(object, name);
    }

    public void setUserAgent(String userAgent) {
        getSettings().setUserAgentString(userAgent);
    }
}
