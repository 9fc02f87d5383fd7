/*
 * First registration step: collects a nickname and opens the phone step with it. The next button
 * requires a non-empty nickname, while the skip link moves on with an empty one; the back icon
 * closes only this step.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtils;
import com.privevia.user.R;

/**
 * 类描述：输入用户昵称
 */
public class RegNicknameActivity extends RegBaseActivity {
    private View iv_back;
    private View tv_skip;
    private EditText et_nickname;
    private View btn_next;

    public static void start(Context context) {
        Intent intent = new Intent(context, RegNicknameActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_nickname);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        tv_skip = findViewById(R.id.tv_skip);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
        // Skipping hands on an empty string. The later register call in RegQuestionActivity checks
        // the phone, password and answer but not the nickname.
        tv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nickname = "";
                RegPhoneActivity.start(RegNicknameActivity.this, nickname);
            }
        });
    }

    /**
     * Each tap starts a new phone step; this screen stays in the back stack and in the shared
     * registration list.
     */
    private void next() {
        String nickname = et_nickname.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            ToastUtils.showCenteredLongToast("请输入昵称");
            return;
        }
        RegPhoneActivity.start(this, nickname);
    }
}
