/*
 * First step of a password reset by security question: the user enters or confirms a phone number,
 * the server is asked through checkPhone whether that number exists, and only an existing number
 * moves on to ResetPassStep2Activity with the phone passed along. The optional phone extra from
 * start prefills the field, and the button runs next, which reads the field again so any edit
 * replaces the prefill.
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
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.CheckDO;

public class ResetPassStep1Activity extends ResetPassBaseActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, ResetPassStep1Activity.class));
    }

    /**
     * Passes the phone under extra_phone, the same key onCreate reads, so a caller that already
     * knows the number spares the user retyping it.
     */
    public static void start(Context context, String phone) {
        Intent intent = new Intent(context, ResetPassStep1Activity.class);
        intent.putExtra("extra_phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_step1);
        phone = getIntent().getStringExtra("extra_phone");
        initView();
    }

    private EditText et_phone;
    private View btn_next;
    private String phone;
    private void initView(){
        et_phone = findViewById(R.id.et_phone);
        if(!TextUtils.isEmpty(phone)){
            et_phone.setText(phone);
        }
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                next();
            }
        });
    }

    private void next(){
        // The field text is sent as it is, including an empty string; the only check on it here is
        // the server's exists flag.
        phone = et_phone.getText().toString();
        UserApi api = new UserApi();
        api.checkPhone(phone, new UserApi.Callback<CheckDO>() {
            @Override
            public void onSuccess(CheckDO result) {
                if(result.isExist()){ //存在的
                    ResetPassStep2Activity.start(ResetPassStep1Activity.this, phone);
                }else{ //不存在
                    ToastUtils.showCenteredLongToast("该手机号不存在");
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                ToastUtils.showCenteredLongToast(msg);
            }
        });
    }
}
