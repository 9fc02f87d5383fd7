/*
 * Registration step that takes a six-character password for the phone and nickname passed in. A
 * checkbox beside the field appears once text is entered and switches the field between plain and
 * masked display. On next, the length is checked locally, and then UserApi is asked whether the
 * phone and password pair already exists. Only a "no" answer leads on to the question step, which
 * receives the nickname, phone and password.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import app.util.ToastUtils;
import com.privevia.user.R;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.CheckDO;

/**
 * 类描述：设置登录密码
 */
public class RegPasswordActivity extends RegBaseActivity {
    private View iv_back;
    private EditText et_password;
    private String nickname;
    private String password;
    private CheckBox cb_visiable;
    private View btn_next;
    /**
     * Carried from the intent to the server pre-check and on to the question step.
     */
    private String phone;

    public static void start(Context context, String nickname, String phone) {
        Intent intent = new Intent(context, RegPasswordActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_PHONE, phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_password);

        Intent intent = getIntent();
        nickname = intent.getStringExtra(EXTRA_NICKNAME);
        phone = intent.getStringExtra(EXTRA_PHONE);

        initView();
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_password = (EditText) findViewById(R.id.et_password);
        // The watcher uses cb_visiable, which is assigned just below. The watcher only runs on
        // later text changes, and by then the field is set.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 当输入框有输入时显示小眼睛
                if (s.length() > 0) {
                    cb_visiable.setVisibility(View.VISIBLE);
                } else {
                    cb_visiable.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        cb_visiable = (CheckBox) findViewById(R.id.cb_visiable);
        // Hidden at start because the field begins empty; the watcher above shows it from the
        // first character.
        cb_visiable.setVisibility(View.GONE);
        cb_visiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 通过截取的checkBox的状态，选择false与true切换
                if (isChecked) {
                    //设置显示文本
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    //设置隐藏文本
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next() {
        password = et_password.getText().toString();
        // Counts characters only: "12345" is refused, while "123456" and "abcdef" both pass.
        if (password.length() != 6) {
            ToastUtils.showCenteredLongToast("请输入一个6位密码");
            return;
        }
        UserApi api = new UserApi();
        // The field value is kept in password so that realNext, run from this async callback,
        // sends the same value that was checked.
        api.checkPhoneAndPassExist(phone, password, new UserApi.Callback<CheckDO>() {
            @Override
            public void onSuccess(CheckDO checkDO) {
                // A pair already on record is reported as a too-simple password, and the user
                // stays on this step.
                if (checkDO.isExist()) {
                    ToastUtils.showCenteredLongToast("密码过于简单，请重新设置一个");
                } else {
                    realNext();
                }
            }

            @Override
            public void onError(int errorCode, String errorText) {
                ToastUtils.showCenteredLongToast(errorText);
            }
        });
    }

    private void realNext() {
        // Applies the same length rule as next again, to the stored value, before leaving.
        if (password.length() != 6) {
            ToastUtils.showCenteredLongToast("请输入一个6位数密码");
            return;
        }
        RegQuestionActivity.start(this, nickname, phone, password);
    }
}
