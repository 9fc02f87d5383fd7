/*
 * Wraps WebSearchFragment so the activity can use a public webView field, a loadUrl method and a
 * four-method SearchCallback in place of the fragment's own listener.
 */
package mirror;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.jallavio.tvprojector.ui.fragment.WebSearchFragment;

/** The browser of WebSearchActivity: WebSearchFragment under the names the activity calls. */
public class SearchController extends WebSearchFragment {
    public WebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // webView is set only here, so it is null until the view has been created.
        webView = progressWebView;
        return view;
    }

    /**
     * Each call replaces the fragment's listener with a new adapter around this callback.
     */
    public void setCallback(SearchCallback callback) {
        // Both a finished page and a play click map to onSearchFinished. Nothing in this class
        // calls onSearchStarted.
        setSearchListener(new SrearchListener() {
            @Override
            public void onFindVideoUrl(String url) {
                callback.onVideoUrlFound(url);
            }

            @Override
            public void onPageFinish() {
                callback.onSearchFinished();
            }

            @Override
            public void onClickClose() {
                callback.onClose();
            }

            @Override
            public void onClickPlay() {
                callback.onSearchFinished();
            }
        });
    }

    public void loadUrl(String url) {
        load(url);
    }

    public interface SearchCallback {
        void onSearchStarted();

        void onVideoUrlFound(String url);

        void onSearchFinished();

        void onClose();
    }
}
