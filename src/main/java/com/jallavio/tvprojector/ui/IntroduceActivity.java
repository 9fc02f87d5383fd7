/*
 * Shows a help page in a ProgressWebView under a toolbar, loading helpUrl when created.
 */
package com.jallavio.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.privevia.assemble.base.BaseActivity;
import com.privevia.assemble.webview.ProgressWebView;
import com.finger_playing.tvprojector.R;

public class IntroduceActivity extends BaseActivity {
    private ProgressWebView webView;
    private String helpUrl = "http://appdata.example/AppData/Matrix/tvproject/tvproject-help.html";

    private FrameLayout adLayout;


    public static void start(Context context) {
        Intent starter = new Intent(context, IntroduceActivity.class);
        context.startActivity(starter);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the web view's own history: after following two links it takes
        // two presses to return to the help page and a third to leave the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);
        initToolbar("使用说明");
        adLayout = (FrameLayout) findViewById(R.id.ad_layout);

        webView = findViewById(R.id.progressWebView);
        webView.loadUrl(helpUrl);
    }
}
