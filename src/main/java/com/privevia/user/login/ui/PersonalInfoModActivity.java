/*
 * Edits one field of the logged-in user's profile, chosen by the type string passed to mod.
 * onCreate reads the title, type and current value from the intent, and leaves at once when
 * LoginUtil holds no user. initView then shows one of three input areas: the question spinner with
 * an answer field for the answer type, the radio group for the sex type, or a single text field
 * for every other type. clickMod sends the edit through UserApi; on success it stores the returned
 * user through LoginUtil and closes the screen. For the answer type, loadQuestions fills the
 * spinner and preselects the user's current question.
 */
package com.privevia.user.login.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.privevia.assemble.base.BaseActivity;
import app.util.ToastUtils;
import com.privevia.user.R;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.QuestionDO;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.login.util.LoginUtil;

import java.util.List;

public class PersonalInfoModActivity extends BaseActivity {
    private Spinner spinner_questions;
    private EditText et_answer;
    private View ll_question;
    /**
     * Reuses the adapter nested in RegQuestionActivity; it holds no rows until loadQuestions
     * delivers the list.
     */
    private RegQuestionActivity.SpinnerAdapter mSpinnerAdapter;
    private List<QuestionDO> mQuestions;
    /**
     * Question picked in the spinner; it stays null until onItemSelected fires, and clickMod
     * rejects an answer edit while it is null.
     */
    private QuestionDO mQuestionDO;

    private static final String EXTRA_MODTITLE = "extra_modtitle";
    private static final String EXTRA_MODTYPE = "extra_modtype";
    private static final String EXTRA_MODVALUE = "extra_modvalue";
    private TextView tv_toolbar_title;

    private EditText et_modvalue;
    private Button btn_mod;

    private String modTitle;
    private String modType;
    /**
     * Value sent for the sex type: 1 when radiobutton_nan is checked, 2 when radiobutton_nv is
     * checked. initView seeds it from the stored user.
     */
    private int sex;
    private String modValue;

    private RadioButton radiobutton_nan;
    private RadioButton radiobutton_nv;
    private RadioGroup radiogroup_sex;
    private UserDO userDO;
    private View ll_modvalue;

    /**
     * Values passed as modType; except for answer, the string itself is sent to modUserInfo as the
     * name of the field being changed.
     */
    public interface ModType {
        String type_nickname = "nickname";
        String type_phone = "phone";

        String type_password = "password";
        String type_question_answer = "answer";
        String type_wechat = "wechat";
        String type_address = "address";
        String type_sex = "sex";
    }

    /**
     * Starts the editor; modValue is the current value, shown prefilled in both the text field and
     * the answer field.
     */
    public static void mod(Context context, String modTitle, String modType, String modValue) {
        Intent intent = new Intent(context, PersonalInfoModActivity.class);
        intent.putExtra(EXTRA_MODTITLE, modTitle);
        intent.putExtra(EXTRA_MODTYPE, modType);
        intent.putExtra(EXTRA_MODVALUE, modValue);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_info_mod);

        modTitle = getIntent().getStringExtra(EXTRA_MODTITLE);
        modType = getIntent().getStringExtra(EXTRA_MODTYPE);
        modValue = getIntent().getStringExtra(EXTRA_MODVALUE);

        userDO = LoginUtil.getUserInfo();
        // Without a logged-in user there is nothing to edit, so the screen finishes and returns
        // before initView, which reads userDO.
        if (userDO == null) {
            finish();
            ToastUtils.showCenteredLongToast("请先登录");
            return;
        }

        initView();
    }

    private void initView() {
        tv_toolbar_title = findViewById(R.id.tv_toolbar_title);
        tv_toolbar_title.setText(modTitle);

        radiobutton_nan = (RadioButton) findViewById(R.id.radiobutton_nan);
        radiobutton_nv = (RadioButton) findViewById(R.id.radiobutton_nv);
        radiogroup_sex = (RadioGroup) findViewById(R.id.radiogroup_sex);
        radiogroup_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radiobutton_nan) {
                    sex = 1;
                } else if (checkedId == R.id.radiobutton_nv) {
                    sex = 2;
                }
            }
        });
        ll_modvalue = findViewById(R.id.ll_modvalue);
        et_modvalue = (EditText) findViewById(R.id.et_modvalue);
        et_modvalue.setText(modValue);
        btn_mod = (Button) findViewById(R.id.btn_mod);
        btn_mod.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickMod();
            }
        });
        // Only sets the hint; types without a branch here, such as sex and answer, keep the
        // layout's hint.
        if (ModType.type_address.equals(modType)) {
            et_modvalue.setHint("地址");
        } else if (ModType.type_wechat.equals(modType)) {
            et_modvalue.setHint("微信号");
        } else if (ModType.type_password.equals(modType)) {
            et_modvalue.setHint("登录密码");
        } else if (ModType.type_phone.equals(modType)) {
            et_modvalue.setHint("手机号");
        }else if (ModType.type_nickname.equals(modType)) {
            et_modvalue.setHint("昵称");
        }

        ll_question = findViewById(R.id.ll_question);
        et_answer = (EditText) findViewById(R.id.et_answer);
        et_answer.setText(modValue);
        spinner_questions = (Spinner) findViewById(R.id.spinner_questions);
        mSpinnerAdapter = new RegQuestionActivity.SpinnerAdapter(this);
        spinner_questions.setAdapter(mSpinnerAdapter);
        spinner_questions.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                mQuestionDO = PersonalInfoModActivity.this.mSpinnerAdapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                ToastUtils.showCenteredLongToast("未选择");
            }
        });

        // Exactly one input area is made visible per type; the others keep the visibility set in
        // the layout.
        if (ModType.type_question_answer.equals(modType)) {
            ll_question.setVisibility(View.VISIBLE);
            loadQuestions();
        } else if (ModType.type_sex.equals(modType)) {
            radiogroup_sex.setVisibility(View.VISIBLE);
            sex = userDO.getSex();
            // Any stored value other than 1 checks radiobutton_nv. Checking it fires the group
            // listener, so a stored 0 becomes sex 2, and 2 is what clickMod would then send.
            if (sex == 1) {
                radiobutton_nan.setChecked(true);
            } else {
                radiobutton_nv.setChecked(true);
            }
        } else {
            ll_modvalue.setVisibility(View.VISIBLE);
            et_modvalue.setVisibility(View.VISIBLE);
        }
    }

    private void clickMod() {
        // The answer edit re-reads the user from LoginUtil instead of using userDO, and it needs
        // both a picked question and a non-empty answer.
        if (ModType.type_question_answer.equals(modType)) {
            UserDO userInfo = LoginUtil.getUserInfo();
            String answer = et_answer.getText().toString();
            if (mQuestionDO == null || userInfo == null || TextUtils.isEmpty(answer)) {
                ToastUtils.showCenteredLongToast("参数错误");
                return;
            }
            UserApi userApi = new UserApi();
            // The question id goes out as a string, together with the question text and the new
            // answer.
            userApi.modUserQa(userInfo.id, String.valueOf(mQuestionDO.id), mQuestionDO.question, answer, new UserApi.Callback<UserDO>() {
                @Override
                public void onSuccess(UserDO udo) {
                    // The server's copy replaces the stored user, so screens that read LoginUtil
                    // afterwards see the updated values.
                    LoginUtil.saveUserInfo(udo);
                    ToastUtils.showCenteredLongToast("修改成功");
                    finish();
                }

                @Override
                public void onError(int errorCode, String errorText) {
                    ToastUtils.showCenteredLongToast(errorText);
                }
            });
        } else {
            String modvalue = et_modvalue.getText().toString();

            // For sex, the text field is ignored and the number is sent as text, for example "1"
            // or "2". Such a value is never empty, so the check below only stops the text-field
            // types.
            if (ModType.type_sex.equals(modType)) {
                modvalue = String.valueOf(sex);
            }
            if (TextUtils.isEmpty(modvalue)) {
                ToastUtils.showCenteredLongToast("修改内容不能为空");
                return;
            }
            // If no user is stored at this point, the tap does nothing and shows no message.
            UserDO userInfo = LoginUtil.getUserInfo();
            if (userInfo != null) {
                UserApi userApi = new UserApi();
                userApi.modUserInfo(userInfo.id, modType, modvalue, new UserApi.Callback<UserDO>() {
                    @Override
                    public void onSuccess(UserDO udo) {
                        LoginUtil.saveUserInfo(udo);
                        ToastUtils.showCenteredLongToast("修改成功");
                        finish();
                    }

                    @Override
                    public void onError(int errorCode, String errorText) {
                        ToastUtils.showCenteredLongToast(errorText);
                    }
                });
            }
        }
    }

    /**
     * Runs only for the answer type; results arrive in the callback, after initView has built the
     * adapter.
     */
    private void loadQuestions() {
        UserApi userApi = new UserApi();
        userApi.getQuestions(new UserApi.Callback<List<QuestionDO>>() {
            @Override
            public void onSuccess(List<QuestionDO> questionDOS) {
                mQuestions = questionDOS;

                mSpinnerAdapter.setData(questionDOS);

                UserDO userInfo = LoginUtil.getUserInfo();
                // Selecting the matching question fires onItemSelected, which sets mQuestionDO,
                // and the loop stops at the first match. With ids 3, 7 and 9 and a stored id of 7,
                // index 1 is selected and the answer field keeps modValue.
                for (int i = 0; i < mQuestions.size(); i++) {
                    if (userInfo.getQuestion_id() == mQuestions.get(i).id) {
                        // 选中该项
                        spinner_questions.setSelection(i);
                        return;
                    }
                }
                // 未找到对应问题时，显示用户已有的答案
                et_answer.setText(userInfo.getAnswer());
            }

            @Override
            public void onError(int errorCode, String errorText) {
                ToastUtils.showCenteredLongToast(errorText);
            }
        });
    }

}
