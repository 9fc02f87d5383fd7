/*
 * Shows the small-video feed in a ProgressWebView and sends detail pages somewhere else. The
 * WebViewClient is set before the first load, and its shouldInterceptRequest checks every request.
 * When a request falls under the detail path, it hands the URL to the static callback or opens
 * SmallVideoWebViewActivity. It then reloads the feed on the main thread so this view goes back to
 * the list. The inflated view is cached, so initView runs once per fragment instance.
 */
package com.privevia.biz_feednews.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.util.Logger;
import com.privevia.assemble.webview.ProgressWebView;
import com.privevia.biz_feednews.R;

public class NewsWebSmallVideoFragment extends Fragment {
    /**
     * Same feed address as the SMALLVIDEO channel in NewsWebFragment. It is loaded at setup, on
     * each view creation, and after every detail hand-off.
     */
    private static final String URL_SMALLVIDEO = "https://cpu.baidu.com/1085/YOUR_APP_ID?scid=44855";
    private ProgressWebView progress_webview;
    private View fragmentView;

    public NewsWebSmallVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once; later onCreateView calls reuse it without running initView
        // again.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_news_web_small_video, container, false);
            initView();
        }
        return fragmentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs every time the view is created, including when the cached view is returned
        // again, so the feed reloads at that point too.
        progress_webview.loadUrl(URL_SMALLVIDEO);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initView() {
        progress_webview = fragmentView.findViewById(R.id.progress_webview);
        // The client is set before loadUrl, so requests from the very first page already go
        // through the detail check.
        setWebViewClient();
        progress_webview.loadUrl(URL_SMALLVIDEO);
    }

    /**
     * 设置WebView回调
     */
    void setWebViewClient() {
        progress_webview.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("shouldOverrideUrlLoading:" + url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                super.onReceivedClientCertRequest(view, request);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                Logger.debug("onPageCommitVisible:" + url);
                super.onPageCommitVisible(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // WebView calls this for every resource request, not only page navigations, so a
                // detail URL requested by a script or a frame also triggers the hand-off.
                String url1 = request.getUrl().toString();
                Logger.debug("shouldInterceptRequest:" + url1);
                //打开新页面
                String url = "https://cpu.baidu.com/1085/YOUR_APP_ID/detail";
                // Prefix match: any URL that starts with the detail path counts, whatever query or
                // suffix follows.
                if (url1.startsWith(url)) {//打开
                    if (mCallback != null) {
                        mCallback.target(url1);
                    } else {
                        SmallVideoWebViewActivity.start(NewsWebSmallVideoFragment.this.getContext(), url1);
                        Logger.debug("shouldInterceptRequest NewsWebViewActivity:" + url1);
                    }
                    // shouldInterceptRequest runs off the UI thread, but WebView methods must be
                    // called on it. The feed reload is therefore posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            progress_webview.loadUrl(URL_SMALLVIDEO);
                        }
                    });
                }
                // Returns the default, so the detail request still goes ahead in this WebView. The
                // posted reload then puts the feed back.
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

    public void goBack() {
        progress_webview.goBack();
    }

    /**
     * Static: the callback applies to all instances and stays in place until it is replaced.
     */
    public static void setCallback(Callback callback) {
        mCallback = callback;
    }

    private static Callback mCallback;

    public interface Callback {
        void target(String url);
    }
}
