/*
 * Second reset step: loads the security questions into a spinner, lets the user pick one and type
 * an answer, then asks the server through checkQa whether the answer matches for the phone
 * received from step one. A correct answer starts ResetPassStep3Activity with the phone, question
 * id, question text and answer, which step three needs to submit the new password. The chosen
 * question is held in mQuestionDO, which the spinner listener sets and next reads.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.ToastUtils;
import com.privevia.user.R;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.CheckAnswerDO;
import com.privevia.user.api.domain.QuestionDO;

import java.util.List;

public class ResetPassStep2Activity extends ResetPassBaseActivity {

    public static void start(Context context, String phone){
        Intent intent = new Intent(context, ResetPassStep2Activity.class);
        intent.putExtra("extra_phone", phone);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_pass_step2);
        phone = getIntent().getStringExtra("extra_phone");
        // initView must run first because the loadQuestions callback fills mSpinnerAdapter, and
        // initView is where that adapter is created.
        initView();
        loadQuestions();
    }

    private String phone;
    private RegQuestionActivity.SpinnerAdapter mSpinnerAdapter;
    private void loadQuestions(){
        new UserApi().getQuestions(new UserApi.Callback<List<QuestionDO>>() {
            @Override
            public void onSuccess(List<QuestionDO> result) {
                mQuestions = result;
                // A placeholder with id -1 is put at index 0 so the spinner opens on a prompt
                // rather than a real question, and next treats id -1 as no choice. The list is
                // changed in place, so mQuestions holds the placeholder too.
                QuestionDO do1 = new QuestionDO();
                do1.id = -1;
                do1.question = "请选择你的安全问题";
                result.add(0, do1);
                mSpinnerAdapter.setData(result);
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }

    private View iv_back;
    private Spinner spinner_questions;
    private EditText et_answer;
    private TextView tv_question;
    private View btn_next;

    private List<QuestionDO> mQuestions;
    private QuestionDO mQuestionDO;
    private String answer;
    private void initView(){
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        et_answer = findViewById(R.id.et_answer);

        spinner_questions = findViewById(R.id.spinner_questions);
        mSpinnerAdapter = new RegQuestionActivity.SpinnerAdapter(this);
        spinner_questions.setAdapter(mSpinnerAdapter);

        spinner_questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // This also runs for the placeholder, so mQuestionDO can hold id -1 until the user
                // picks a real question.
                mQuestionDO = mSpinnerAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ToastUtils.showCenteredLongToast("未选择");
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

    private void next(){
        answer = et_answer.getText().toString();
        // Null covers the case where no selection has been reported yet; the placeholder at
        // position 0 has id -1 and also stops here with a prompt.
        if(mQuestionDO == null || mQuestionDO.id == -1){
            ToastUtils.showCenteredLongToast("请选择您的安全问题");
            return;
        }
        if(TextUtils.isEmpty(answer)){
            ToastUtils.showCenteredLongToast("请填写答案");
            return;
        }
        // The id is sent as a string together with the question text, and these same values are
        // passed on to step three.
        new UserApi().checkQa(phone, String.valueOf(mQuestionDO.id), mQuestionDO.question, answer, new UserApi.Callback<CheckAnswerDO>() {
            @Override
            public void onSuccess(CheckAnswerDO result) {
                // A null result or a wrong answer keeps the user on this screen; only isSuccess
                // true moves on.
                if(result != null){
                    if(result.isSuccess()){
                        ToastUtils.showCenteredLongToast("安全问题回答正确");
                        ResetPassStep3Activity.start(mContext, phone, String.valueOf(mQuestionDO.id), mQuestionDO.question, answer);
                    }else{
                        ToastUtils.showCenteredLongToast("安全问题回答错误");
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {

            }
        });
    }
}
