package com.jallavio.tvprojector.ui.fragment;

import android.net.Uri;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import app.util.KeyboardHelper;
import app.util.Logger;
import com.privevia.assemble.webview.ProgressWebView;
import com.jallavio.tvprojector.R;

import java.util.ArrayList;
import java.util.List;

public class WebSearchFragment extends Fragment implements View.OnClickListener {
    private View fragmentView;
    public ProgressWebView progressWebView;

    private View btn_back;
    private View btn_forward;
    private View btn_refresh;
    private View btn_close;
    private View btn_play;
    private EditText et_search;
    private TextView tv_search;
    private View iv_clear_url;

    /**
     * Video URLs already reported since the last load or search. Resources that load again are not
     * reported twice. Links followed inside a page do not clear this list.
     */
    private final List<String> listVideo = new ArrayList<String>();

    /**
     * May stay null. Every place that reads it checks for null first, so events and detections are
     * simply not delivered without a listener.
     */
    private SrearchListener mSrearchListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Same guard as in WebFragment: the view is inflated and wired once for each instance.
        if (fragmentView == null) {
            fragmentView = inflater.inflate(R.layout.fragment_web_search, container, false);
            initView();
        }
        return fragmentView;
    }

    private void initView() {
        progressWebView = fragmentView.findViewById(R.id.progressWebView);
        // The client is set before any page can load, so detection and the address-box updates
        // apply from the first page.
        progressWebView.setWebViewClient(new MyWebViewClient());
        btn_play = fragmentView.findViewById(R.id.btn_play);
        btn_play.setOnClickListener(this);
        btn_back = fragmentView.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        btn_forward = fragmentView.findViewById(R.id.btn_forward);
        btn_forward.setOnClickListener(this);
        btn_refresh = fragmentView.findViewById(R.id.btn_refresh);
        btn_refresh.setOnClickListener(this);
        btn_close = fragmentView.findViewById(R.id.btn_close);
        btn_close.setOnClickListener(this);

        iv_clear_url = fragmentView.findViewById(R.id.iv_clear_url);
        iv_clear_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_search.setText("");
            }
        });
        et_search = fragmentView.findViewById(R.id.et_search);
        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key down, so one Enter press loads once. Returning false still lets
                // the EditText process the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    KeyboardHelper.hideKeyboard(getActivity());
                    tv_search.performClick();
                }
                return false;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon shows while the box holds any text.
                if (et_search != null && iv_clear_url != null) {
                    if (s.length() > 0) {
                        iv_clear_url.setVisibility(View.VISIBLE);
                    } else {
                        iv_clear_url.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_search = fragmentView.findViewById(R.id.tv_search);
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is treated as an address and passed to load, not to search.
                String key = et_search.getText().toString();
                load(key);
            }
        });
    }

    public void load(String url) {
        if (TextUtils.isEmpty(url)) return;
        listVideo.clear();
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }
        progressWebView.loadUrl(url);
    }

    /**
     * Uri.encode percent-escapes the keywords so spaces and non-ASCII text stay inside one query
     * parameter: "cat video" becomes word=cat%20video. Unlike load, there is no empty check here,
     * so an empty string loads a query with an empty word.
     */
    public void search(String url) {
        listVideo.clear();
        url = String.format("http://www.baidu.com/s?word=%s", Uri.encode(url));
        progressWebView.loadUrl(url);
    }

    void onFindUrl(String url) {
        Logger.debug("onFindUrl:" + url);
        if (TextUtils.isEmpty(url)) return;

        if (listVideo.contains(url)) return;

        if (url.toLowerCase().contains(VideoType.mp4) || url.toLowerCase().contains(VideoType.avi) || url.toLowerCase().contains(VideoType.flv) || url.toLowerCase().contains(VideoType.mov) || url.toLowerCase().contains(VideoType.rmvb) || url.toLowerCase().contains(VideoType.mkv)) {
            Logger.debug("real onFindUrl:" + url);
            listVideo.add(url);

            if (mSrearchListener != null) {
                mSrearchListener.onFindVideoUrl(url);
            }
        }
    }

    /**
     * Extensions matched anywhere inside the URL. Fields in an interface are implicitly public,
     * static and final.
     */
    interface VideoType {
        String mp4 = ".mp4";
        String avi = ".avi";
        String flv = ".flv";
        String mov = ".mov";
        String rmvb = ".rmvb";
        String mkv = ".mkv";
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            progressWebView.goBack();
        } else if (v.getId() == R.id.btn_forward) {
            progressWebView.goForward();
        } else if (v.getId() == R.id.btn_refresh) {
            progressWebView.reload();
        } else if (v.getId() == R.id.btn_close) {
            if (mSrearchListener != null) {
                mSrearchListener.onClickClose();
            }
        } else if (v.getId() == R.id.btn_play) {
            if (mSrearchListener != null) {
                mSrearchListener.onClickPlay();
            }
        }
    }

    private class MyWebViewClient extends WebViewClient {

        /**
         * Both overloads handle links the same way. An http or https link is loaded in this
         * WebView and true is returned. Any other scheme also returns true without loading, so the
         * link is dropped. If an exception is thrown, false is returned and the WebView handles
         * the URL itself.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
            String url = webResourceRequest.getUrl().toString();
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                }
                return true;
            } catch (Exception e) { //防止crash
                return false;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    webView.loadUrl(url);
                }
                return true;
            } catch (Exception e) { //防止crash
                return false;
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();  // 证书无效时不继续加载
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Called for each subresource, such as scripts, images and media, so videos the page
            // requests are found even when they are never opened as a page.
            onFindUrl(url);
            super.onLoadResource(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            // Both intercept overloads return the default result, so requests load unchanged.
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view,
                                                          WebResourceRequest request) {
            String url = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                url = request.getUrl().toString();
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Writing the URL here fires the TextWatcher, which shows the clear icon.
            // onPageFinished writes the URL again, so after a redirect the box ends on the final
            // address.
            et_search.setText(url);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            et_search.setText(url);
            // The host is told about the finished page only after the address box has been
            // updated.
            if (mSrearchListener != null) {
                mSrearchListener.onPageFinish();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // onCreateView may never have run, so the WebView can be null here.
        if (progressWebView != null) {
            progressWebView.destroy();
        }
    }

    public interface SrearchListener {
        void onFindVideoUrl(String url);

        void onPageFinish();

        void onClickClose();

        void onClickPlay();
    }

    /**
     * The listener is read only when an event happens, so it can be set before or after the view
     * exists.
     */
    public void setSearchListener(SrearchListener srearchListener) {
        this.mSrearchListener = srearchListener;
    }
}
