/*
 * Shows one news feed channel in a ProgressWebView inside a fragment, and sends links the page
 * opens either to a listener or to NewsWebViewActivity. The caller picks the channel with setType
 * and the link policy with setTargetBlank before the view is created. onCreateView inflates the
 * layout once; init then maps the type to a feed address through parseUrl, loads it, and three
 * seconds later installs the WebViewClient that applies the link rules. The target listener is
 * static, so every instance shares it and the last one set wins. goBack and canGoBack let a host
 * step back through the page history.
 */
package com.privevia.biz_feednews.news;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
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

public class NewsWebFragment extends Fragment {
    /**
     * Static, so one listener serves every fragment of this class. When it is null, links open
     * NewsWebViewActivity instead.
     */
    private static OnTargetUrlListener mOnTargetUrlListener;
    private static boolean mIsVisibleToUser;
    private ProgressWebView progressWebview;
    private View fragmentView;

    /**
     * Feed address for each NewsType; parseUrl copies the matching one into URL.
     */
    private static final String URL_JUHE = "https://cpu.baidu.com/1032/YOUR_APP_ID?scid=44844";
    private static final String URL_TUIJIAN = "https://cpu.baidu.com/1022/YOUR_APP_ID?scid=44851";
    private static final String URL_VIDEO = "https://cpu.baidu.com/1033/YOUR_APP_ID?scid=44853";
    private static final String URL_HOT = "https://cpu.baidu.com/1033/YOUR_APP_ID?scid=44854";
    private static final String URL_SMALLVIDEO = "https://cpu.baidu.com/1085/YOUR_APP_ID?scid=44855";
    private static final String URL_MEINV = "https://cpu.baidu.com/1024/YOUR_APP_ID?scid=44856";
    private static final String URL_HEALTH = "https://cpu.baidu.com/1043/YOUR_APP_ID?scid=44858";
    private static final String URL_GAOXIAO = "https://cpu.baidu.com/1025/YOUR_APP_ID?scid=44857";
    private static final String URL_YULE = "https://cpu.baidu.com/1001/YOUR_APP_ID?scid=44860";

    /**
     * Address that init loads. It stays the TUIJIAN feed unless parseUrl maps another type.
     */
    private String URL = URL_TUIJIAN;

    /**
     * When true, http links the page navigates to are taken out of this WebView and handed on;
     * when false they load in place. It is read on every navigation, so changing it later still
     * takes effect.
     */
    private boolean isTargetBlank = true;
    private NewsType newsType = NewsType.TUIJIAN;

    public NewsWebFragment() {
    }

    /**
     * Returns this for chaining. It only matters if called before onCreateView first runs, because
     * parseUrl reads the type once, inside init.
     */
    public NewsWebFragment setType(NewsType newsType) {
        this.newsType = newsType;
        return this;
    }

    public NewsWebFragment setTargetBlank(boolean targetBlank) {
        isTargetBlank = targetBlank;
        return this;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.mIsVisibleToUser = isVisibleToUser;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in a field, so inflation and the first page load happen once
        // per fragment instance. Later calls return the same view with its page already loaded.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_news, container, false);
            init();
        }
        return fragmentView;
    }

    private void init() {
        progressWebview = fragmentView.findViewById(com.privevia.assemble.R.id.progressWebview);
        // parseUrl must run before loadUrl so that URL holds the address for the current newsType.
        parseUrl();
        progressWebview.loadUrl(URL);
        // The client with the link rules is installed three seconds after the load starts. Until
        // then, navigations do not pass through the shouldOverrideUrlLoading below. The Handler is
        // bound to the thread that calls onCreateView.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setWebViewClient();
            }
        }, 3000);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * 设置WebView回调
     */
    void setWebViewClient() {
        // This replaces whatever client the ProgressWebView had. Apart from the link policy in
        // shouldOverrideUrlLoading, each callback only logs and defers to the default behavior.
        progressWebview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.debug("shouldOverrideUrlLoading:" + url);
                // This prefix is the path of URL_JUHE (1032). In JUHE mode only links under that
                // path load in place.
                boolean isLoadJuHeUrl = url.startsWith("https://cpu.baidu.com/1032/YOUR_APP_ID");
                //直接加载本页url
                if (newsType == NewsType.JUHE && isLoadJuHeUrl) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                //打开新页面
                if (isTargetBlank && url.startsWith("http")) {//打开
                    if (mOnTargetUrlListener != null) {
                        mOnTargetUrlListener.onTarget(url);
                    } else {
                        NewsWebViewActivity.start(NewsWebFragment.this.getContext(), url);
                    }
                    return true;
                }
                // Reached when targetBlank is false or the URL does not start with http. The
                // default lets the WebView load the link itself.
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

    private void parseUrl() {
        // Each of the nine NewsType values has its own case, and there is no default branch.
        switch (newsType) {
            case JUHE:
                URL = URL_JUHE;
                break;
            case TUIJIAN:
                URL = URL_TUIJIAN;
                break;
            case VIDEO:
                URL = URL_VIDEO;
                break;
            case HOT:
                URL = URL_HOT;
                break;
            case SMALLVIDEO:
                URL = URL_SMALLVIDEO;
                break;
            case MEINV:
                URL = URL_MEINV;
                break;
            case HEALTH:
                URL = URL_HEALTH;
                break;
            case GAOXIAO:
                URL = URL_GAOXIAO;
                break;
            case YULE:
                URL = URL_YULE;
                break;
        }
    }

    /**
     * Does nothing when the view has not been created yet or when the page has no history to go
     * back to.
     */
    public void goBack() {
        if (progressWebview == null) {
            return;
        }
        if (progressWebview.canGoBack()) {
            progressWebview.goBack();
        }
    }

    /**
     * Returns false until onCreateView has created the WebView, so a host can check this before
     * passing back presses to goBack.
     */
    public boolean canGoBack() {
        if (progressWebview == null) {
            return false;
        }
        return progressWebview.canGoBack();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Static setter: it affects every NewsWebFragment, including ones already on screen.
     */
    public static void setOnTargetUrlListener(OnTargetUrlListener onTargetUrlListener) {
        NewsWebFragment.mOnTargetUrlListener = onTargetUrlListener;
    }

    /**
     * This class calls only onTarget, passing the full URL of the link to open.
     */
    public interface OnTargetUrlListener {
        void onTarget(String url);

        void onLoadResource();
    }

    /**
     * Feed channels. parseUrl maps each one to a URL constant, and JUHE also changes which links
     * load in place.
     */
    public enum NewsType {
        JUHE,
        TUIJIAN,
        VIDEO,
        HOT,
        SMALLVIDEO,
        MEINV,
        HEALTH,
        GAOXIAO,
        YULE,
    }
}
