/*
 * Final registration step: loads the question list into a spinner, takes an answer, and registers
 * with the nickname, phone and password handed over by the earlier steps. A successful register
 * stores the new user through LoginUtil and finishes every step in the shared RegBaseActivity
 * list. It then reports the user to the static mRegCallback if one is set. SpinnerAdapter, nested
 * here, is also used by PersonalInfoModActivity for the same question list.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import app.util.ClickThrottle;
import app.util.Logger;
import app.util.ToastUtils;
import com.privevia.assemble.views.dialog.LoadingDialogUtils;
import com.privevia.user.R;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.QuestionDO;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.login.util.LoginUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：注册 完善安全问题
 */
public class RegQuestionActivity extends RegBaseActivity {
    private View iv_back;
    private EditText et_answer;
    private Spinner spinner_questions;
    private View btn_next;
    private QuestionDO mQuestionDO;
    private String answer;
    private List<QuestionDO> mQuestions;
    private SpinnerAdapter mSpinnerAdapter;
    private String nickname;
    private String phone;
    private String password;

    public static void start(Context context, String nickname, String phone, String password) {
        Intent intent = new Intent(context, RegQuestionActivity.class);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_PHONE, phone);
        intent.putExtra(EXTRA_PASSWORD, password);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reg_question);

        Intent intent = getIntent();
        nickname = intent.getStringExtra(EXTRA_NICKNAME);
        phone = intent.getStringExtra(EXTRA_PHONE);
        password = intent.getStringExtra(EXTRA_PASSWORD);

        // initView must run first, because the loadQuestions callback writes into mSpinnerAdapter,
        // which initView creates.
        initView();
        loadQuestions();
    }

    private void loadQuestions() {
        UserApi userApi = new UserApi();
        userApi.getQuestions(new UserApi.Callback<List<QuestionDO>>() {
            @Override
            public void onSuccess(List<QuestionDO> questionDOS) {
                mQuestions = questionDOS;
                mSpinnerAdapter.setData(questionDOS);
            }

            @Override
            public void onError(int errorCode, String errorText) {
                ToastUtils.showCenteredLongToast(errorText);
            }
        });
    }

    private void initView() {
        iv_back = findViewById(R.id.iv_back);
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_answer = (EditText) findViewById(R.id.et_answer);
        spinner_questions = (Spinner) findViewById(R.id.spinner_questions);
        mSpinnerAdapter = new SpinnerAdapter(this);
        spinner_questions.setAdapter(mSpinnerAdapter);
        spinner_questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The picked question is kept for register, which refuses to send while it is
                // null.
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
                // A tap that ClickThrottle.isFastClick() flags is dropped, so quick repeated taps
                // do not start a second registration.
                if (ClickThrottle.isFastClick())
                    return;
                next();
            }
        });
    }

    private void next() {
        // Stored in a field because register reads answer instead of taking it as a parameter.
        answer = et_answer.getText().toString();
        if (TextUtils.isEmpty(answer)) {
            ToastUtils.showCenteredLongToast("请填写答案");
            return;
        }
        register();
    }

    private void register() {
        // The nickname is not checked here, so the empty one from the skip link is sent as it is.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)
                || TextUtils.isEmpty(answer) || mQuestionDO == null) {
            ToastUtils.showCenteredLongToast("注册失败，请稍后重试");
            return;
        }
        // The loading dialog is dismissed in both callbacks, on success and on error.
        LoadingDialogUtils.show(this);
        UserApi userApi = new UserApi();
        userApi.regisiterPhonePass(nickname, phone, password, mQuestionDO.id, mQuestionDO.question, answer, new UserApi.Callback<UserDO>() {
            @Override
            public void onSuccess(UserDO udo) {
                LoadingDialogUtils.dismiss();
                ToastUtils.showCenteredLongToast("注册成功");
                Logger.debug("UserDO:" + udo.toString());
                // Saving comes before finishing the pages and before the callback, so code run
                // from onRegFinish can already read the user from LoginUtil.
                LoginUtil.saveUserInfo(udo);
                // Closes this step too, along with every other registration step still in the
                // list.
                finishAllRegPage();
                if (mRegCallback != null) {
                    mRegCallback.onRegFinish(udo);
                }
            }

            @Override
            public void onError(int errorCode, String errorText) {
                LoadingDialogUtils.dismiss();
                ToastUtils.showCenteredLongToast(errorText);
            }
        });
    }

    /**
     * Plain adapter over a list of QuestionDO. It starts empty, so the spinner shows no rows until
     * setData is called.
     */
    public static class SpinnerAdapter extends BaseAdapter {
        private final Context context;
        private List<QuestionDO> list = new ArrayList<>();

        public SpinnerAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<QuestionDO> questionDOS) {
            // Keeps the given list reference itself, then tells the spinner to redraw.
            this.list = questionDOS;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public QuestionDO getItem(int position) {
            // Returns the row at that position; List.get throws for a position outside the list.
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; QuestionDO.id is not used here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            QuestionDO qdo = list.get(position);
            // Inflates a new row on every call without using convertView; the row shows only the
            // question text.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_question, null);
            TextView tv_question = convertView.findViewById(R.id.tv_question);
            tv_question.setText(qdo.question);
            return convertView;
        }
    }
}
