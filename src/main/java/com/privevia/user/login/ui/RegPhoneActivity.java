/*
 * Collects the phone number for registration: the nickname arrives in the launching intent, and
 * tapping next trims the typed number, refuses an empty one with a toast, and otherwise passes the
 * nickname and the number on to the password step.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.privevia.user.R;

import app.util.ToastUtils;

/** Registration, step two: the phone number, then on to the password. */
public class RegPhoneActivity extends RegBaseActivity {
    public static void start(Context context, String nickname) {
        context.startActivity(new Intent(context, RegPhoneActivity.class).putExtra(EXTRA_NICKNAME, nickname));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_phone);
        // Read once when the screen is created; null if the intent carries no such extra.
        String nickname = getIntent().getStringExtra(EXTRA_NICKNAME);
        EditText phone = findViewById(R.id.et_phone);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            // Trimmed first, so an entry of only spaces counts as empty; nothing beyond emptiness
            // is checked.
            String number = phone.getText().toString().trim();
            if (TextUtils.isEmpty(number)) {
                ToastUtils.showCenteredLongToast("请输入手机号");
                return;
            }
            RegPasswordActivity.start(this, nickname, number);
        });
    }
}
