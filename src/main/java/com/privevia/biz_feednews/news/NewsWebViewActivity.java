/*
 * Full-screen web page for one URL passed in the Intent, with close, refresh, forward and back
 * buttons. start builds the Intent. onCreate sets the layout, and init loads the address, attaches
 * a logging WebViewClient and wires up the buttons. Back, from the button or the system key, first
 * walks the page history and finishes the activity only when the history is empty. Closing this
 * way, or with the close button, notifies the static OnBackFinishListener if one is set.
 */
package com.privevia.biz_feednews.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.privevia.assemble.base.BaseActivity;
import app.util.Logger;
import com.privevia.assemble.webview.ProgressWebView;
import com.privevia.biz_feednews.R;

public class NewsWebViewActivity extends BaseActivity {
    /**
     * Intent key for the page address. SmallVideoWebViewActivity uses the same key string.
     */
    public static final String EXTRA_URL = "extra_url";
    /**
     * Static, so all instances share it, and it is held until setOnBackListener replaces it.
     */
    private static OnBackFinishListener mOnBackFinishListener;
    private ProgressWebView progressWebview;
    private View btn_back,btn_forward,btn_refresh,btn_close;
    /**
     * Starts empty and is replaced by the Intent extra in init.
     */
    String url = "";

    /**
     * NewsWebFragment calls this with its own context when it has no target listener.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, NewsWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_web_view);
        init();
    }

    protected void init() {
        progressWebview = (ProgressWebView) findViewById(R.id.progressWebview);
        Intent intent = getIntent();
        // Without an Intent, nothing is loaded and no client is installed, but the buttons are
        // still wired.
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            progressWebview.loadUrl(url);
            setWebViewClient();
        }

        btn_close = findViewById(R.id.btn_close);
        btn_refresh = findViewById(R.id.btn_refresh);
        btn_forward = findViewById(R.id.btn_forward);
        btn_back = findViewById(R.id.btn_back);

        //关闭页面
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes first. The listener is still called afterwards because finish only
                // schedules the close.
                finish();
                if (mOnBackFinishListener!=null){
                    mOnBackFinishListener.onBackFinish();
                }
            }
        });

        //刷新页面
        btn_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressWebview.reload();
            }
        });
        //前进页面
        btn_forward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressWebview.goForward();
            }
        });
        //后退页面
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as onBackPressed: go back in the history if possible, otherwise close
                // and notify.
                if (progressWebview.canGoBack()) {//后退历史
                    progressWebview.goBack();
                } else {//后退主界面
                    finish();
                    if (mOnBackFinishListener!=null){
                        mOnBackFinishListener.onBackFinish();
                    }
                }
            }
        });
    }

    /**
     * 设置WebView回调
     */
    void setWebViewClient() {
        // Every override only logs the URL or host and keeps the default behavior. Because of
        // that, links the page opens load inside this WebView.
        progressWebview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("shouldOverrideUrlLoading:" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                Logger.debug("onReceivedHttpError:" + request.getUrl().toString());
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                Logger.debug("onReceivedError:" + request.getUrl().toString());
                super.onReceivedError(view, request, error);
            }

            // Older callback that reports a numeric error code. It sits alongside the
            // request-based version, and both only log.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                Logger.debug("onReceivedError failingUrl:" + failingUrl);

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                Logger.debug("onReceivedClientCertRequest host:" + request.getHost().toString());
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                Logger.debug("onPageCommitVisible:" + url);
                super.onPageCommitVisible(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                Logger.debug("shouldInterceptRequest:" + request.getUrl().toString());

                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Logger.debug("onPageStarted:" + url);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.debug("onPageFinished:" + url);
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.debug("onLoadResource:" + url);
                super.onLoadResource(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // On an empty history this uses the default back handling rather than finish, and then
        // calls the listener.
        if (progressWebview.canGoBack()) {//后退历史
            progressWebview.goBack();
        } else {//后退主界面
            super.onBackPressed();
            if (mOnBackFinishListener!=null){
                mOnBackFinishListener.onBackFinish();
            }
        }
    }

    /**
     * Called when the activity closes through the back button, the system back key or the close
     * button.
     */
    public interface OnBackFinishListener{
        public void onBackFinish();
    }

    /**
     * Static: one listener for all instances of this activity.
     */
    public static void setOnBackListener(OnBackFinishListener onBackFinishListener) {
        NewsWebViewActivity.mOnBackFinishListener = onBackFinishListener;
    }

}
