/*
 * Full-screen page for a small-video detail URL passed in the Intent, with close, refresh, forward
 * and back buttons. init attaches a logging WebViewClient before loading the address, then wires
 * up the buttons. onResume reloads the current page every time the activity comes to the
 * foreground, including the first resume right after onCreate. Back, from the button or the system
 * key, walks the page history before finishing. Closing through these controls notifies the static
 * OnBackFinishListener.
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

public class SmallVideoWebViewActivity extends BaseActivity {
    /**
     * Intent key for the address; the same string as NewsWebViewActivity.EXTRA_URL.
     */
    public static final String EXTRA_URL = "extra_url";
    /**
     * Static, so all instances share it until setOnBackListener replaces it.
     */
    private static OnBackFinishListener mOnBackFinishListener;
    private ProgressWebView progressWebview;
    private View btn_back,btn_forward,btn_refresh,btn_close;
    String url = "";

    /**
     * NewsWebSmallVideoFragment uses this when it has no callback set for a detail URL.
     */
    public static void start(Context context, String url) {
        Intent intent = new Intent(context, SmallVideoWebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_small_video_web_view);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, for example after returning from another activity or app, so the
        // page is fetched again rather than kept as it was.
        progressWebview.reload();
    }

    protected void init() {
        progressWebview = findViewById(R.id.progressWebview);
        // Set before loadUrl, so the first page load already reports through the logging client.
        setWebViewClient();
        Intent intent = getIntent();
        // Without an Intent nothing loads, but the buttons are still wired.
        if (intent != null) {
            url = intent.getStringExtra(EXTRA_URL);
            progressWebview.loadUrl(url);
        }

        btn_close = findViewById(R.id.btn_close);
        btn_refresh = findViewById(R.id.btn_refresh);
        btn_forward = findViewById(R.id.btn_forward);
        btn_back = findViewById(R.id.btn_back);

        //关闭页面
        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish only schedules the close, so the listener call below still runs.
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
                // This handler also serves the system back key, through onBackPressed.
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
        // Every override defers to the default behavior, so links the page opens stay inside this
        // WebView.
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
                // The only override here that does not log.
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                Logger.debug("onLoadResource:" + url);
                super.onLoadResource(view, url);
            }
        });
    }

    /**
     * super.onBackPressed is not called here; the activity closes only through finish in the back
     * button handler.
     */
    @Override
    public void onBackPressed() {
        // The back key does what the on-screen back button does: page history first, then close
        // and tell the listener.
        btn_back.performClick();
    }

    /**
     * Notified when the activity closes through the back or close controls.
     */
    public interface OnBackFinishListener{
        public void onBackFinish();
    }

    /**
     * Static: one listener for all instances of this activity.
     */
    public static void setOnBackListener(OnBackFinishListener onBackFinishListener) {
        SmallVideoWebViewActivity.mOnBackFinishListener = onBackFinishListener;
    }

}
