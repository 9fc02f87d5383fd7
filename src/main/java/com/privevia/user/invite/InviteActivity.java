/*
 * Shows a link passed in through start and copies it to the clipboard on a button tap. The URL
 * travels in the launching intent under EXTRA_URL, so a recreated activity shows the same link.
 */
package com.privevia.user.invite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.ClipboardHelper;
import app.util.ToastUtils;

/** Invite friends: the app's market link, to copy and share. */
public class InviteActivity extends Activity {
    private static final String EXTRA_URL = "extra_url";

    public static void start(Context context, String marketUrl) {
        context.startActivity(new Intent(context, InviteActivity.class).putExtra(EXTRA_URL, marketUrl));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the activity was started without the extra; the TextView then shows nothing.
        String url = getIntent().getStringExtra(EXTRA_URL);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView link = new TextView(this);
        link.setText(url);
        Button copy = new Button(this);
        copy.setText("复制邀请链接");
        copy.setOnClickListener(v -> {
            // The lambda's this is the activity, which serves as the context for the clipboard.
            ClipboardHelper.copyToClipboard(this, url);
            ToastUtils.showCenteredLongToast("已复制");
        });
        root.addView(link);
        root.addView(copy);
        setContentView(root);
    }
}
