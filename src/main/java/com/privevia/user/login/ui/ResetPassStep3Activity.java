/*
 * Last reset step: the user types a new password, and the screen submits it to resetPassByQa
 * together with the phone, question id, question text and answer carried in from step two. A
 * checkbox beside the field switches between masked and plain display and is shown only while the
 * field has text. After a successful reset it calls finishAllRegPage, then hands control to the
 * inherited mResetCallback if it is set, and otherwise starts LoginActivity.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.privevia.user.api.domain.ResetPassDO;

public class ResetPassStep3Activity extends ResetPassBaseActivity {


    public static void start(Context context, String phone, String questionid, String question, String answer){
        Intent intent = new Intent(context, ResetPassStep3Activity.class);
        intent.putExtra("extra_phone", phone);
        intent.putExtra("extra_questionid", questionid);
        intent.putExtra("extra_question", question);
        intent.putExtra("extra_answer", answer);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_step3);
        // Any missing extra comes back as null; setPass checks the phone, question id and answer
        // before calling the server.
        Intent extras = getIntent();
        phone = extras.getStringExtra("extra_phone");
        questionid = extras.getStringExtra("extra_questionid");
        question = extras.getStringExtra("extra_question");
        answer = extras.getStringExtra("extra_answer");
        initView();
    }

    private EditText et_password;
    private CheckBox cb_visiable;
    private View btn_next;
    private String phone;
    private String questionid;
    private String question;
    private String answer;
    private String password;
    private void initView(){
        et_password = findViewById(R.id.et_password);
        btn_next = findViewById(R.id.btn_next);
        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPass();
            }
        });
        // The watcher uses cb_visiable, which is assigned later in initView; the watcher only runs
        // on later edits, after initView has finished.
        et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing the first character shows the checkbox, and deleting the last one hides
                // it again.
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
        cb_visiable = findViewById(R.id.cb_visiable);
        // Hidden at the start to match the empty field; the watcher shows it once text appears.
        cb_visiable.setVisibility(View.GONE);
        cb_visiable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                if(isChecked){
                    et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }else{
                    et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
    }

    private void setPass(){
        password = et_password.getText().toString();
        if(TextUtils.isEmpty(password)){
            ToastUtils.showCenteredLongToast("请输入密码");
            return;
        }
        // The length must be exactly 6: 123456 (length 6) passes, while 12345 (length 5) and
        // 1234567 (length 7) are rejected.
        if (password.length() != 6) {
            ToastUtils.showCenteredLongToast("密码长度必须为6位数字");
            return;
        }
        // Covers reaching this screen without the step-two extras; in that case nothing is sent
        // and a generic error toast is shown.
        if(TextUtils.isEmpty(phone) || TextUtils.isEmpty(questionid) || TextUtils.isEmpty(answer)){
            ToastUtils.showCenteredLongToast("未知错误");
        }else{
            new UserApi().resetPassByQa(phone, password, questionid, question, answer, new UserApi.Callback<ResetPassDO>() {
                @Override
                public void onSuccess(ResetPassDO result) {
                    // A false isSuccess only shows a toast and leaves the screen open so the user
                    // can try again.
                    if(result.isSuccess()){
                        ToastUtils.showCenteredLongToast("密码重置成功");
                        // finishAllRegPage runs before the routing below, whichever branch is
                        // taken.
                        finishAllRegPage();
                        if(mResetCallback != null){
                            mResetCallback.onResetPassFinish();
                        }else{
                            LoginActivity.start(mContext);
                        }
                    }else{
                        ToastUtils.showLongToast("密码重置失败");
                    }
                }

                @Override
                public void onError(int errorCode, String msg) {
                    ToastUtils.showCenteredLongToast(msg);
                }
            });
        }
    }
}
