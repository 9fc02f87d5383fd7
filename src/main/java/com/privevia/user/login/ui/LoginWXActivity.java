package com.privevia.user.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * WeChat login. The WeChat sign-in service is not part of this build, so the screen says so and
 * offers the phone login, which hands the same callback on.
 */
public class LoginWXActivity extends Activity {
    private static LoginActivity.Callback pending;

    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, LoginActivity.Callback callback) {
        pending = callback;
        context.startActivity(new Intent(context, LoginWXActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView note = new TextView(this);
        note.setText("微信登录暂不可用");
        Button phone = new Button(this);
        phone.setText("手机号登录");
        phone.setOnClickListener(v -> {
            LoginActivity.start(this, pending);
            finish();
        });
        root.addView(note);
        root.addView(phone);
        setContentView(root);
    }
}
