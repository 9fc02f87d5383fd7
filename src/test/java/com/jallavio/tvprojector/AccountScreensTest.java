/*
 * Robolectric tests of the user module's account screens: registration across four chained
 * activities, password reset by security question, and profile edits that need a login. Helpers
 * start whichever activity a screen launched, type into EditTexts and press the next button, then
 * read the latest toast after draining the main looper. Assertions rely on UserApi callbacks
 * having run once the main looper is idle.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.privevia.user.R;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.login.ui.LoginActivity;
import com.privevia.user.login.ui.PersonalInfoModActivity;
import com.privevia.user.login.ui.RegNicknameActivity;
import com.privevia.user.login.util.LoginUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    @Before
    public void setUp() throws Exception {
        // Resets the click throttle before every test, since the tests press buttons in quick
        // succession.
        TvFixture.resetClickThrottle();
    }

    /**
     * Builds and sets up the activity for the next unconsumed intent that from started; with none
     * started, getNextStartedActivity returns null and this throws.
     */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
                    intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Drains the main looper so work posted by the click runs before the toast is read; a press
     * that shows no toast returns the previous toast's text.
     */
    private static String pressNext(Activity screen) {
        screen.findViewById(R.id.btn_next).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Creates an account through UserApi without the screens; outcomes are ignored, so a failed
     * registration only shows in later assertions.
     */
    private static void register(String phone, String password, String answer) {
        new UserApi().regisiterPhonePass("老用户", phone, password, 2, "您的出生地是？", answer, new UserApi.Callback<UserDO>() {
            public void onSuccess(UserDO result) { }
            public void onError(int errorCode, String msg) { }
        });
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void aNewUserRegistersStepByStepAndIsLoggedIn() {
        Activity nickname = Robolectric.buildActivity(RegNicknameActivity.class).setup().get();
        // Pressing next before typing checks the empty-nickname prompt.
        assertEquals("请输入昵称", pressNext(nickname));
        type(nickname, R.id.et_nickname, "小红");
        pressNext(nickname);
        Activity phone = next(nickname);
        type(phone, R.id.et_phone, "13900000000");
        pressNext(phone);
        Activity password = next(phone);
        type(password, R.id.et_password, "123");
        // A three-digit password is refused; the six-digit one below moves on.
        assertEquals("请输入一个6位密码", pressNext(password));
        type(password, R.id.et_password, "246810");
        pressNext(password);
        Activity question = next(password);
        // Idling first lets the spinner's questions load before an item is chosen.
        ShadowLooper.idleMainLooper();
        ((Spinner) question.findViewById(R.id.spinner_questions)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("请填写答案", pressNext(question));
        type(question, R.id.et_answer, "上海");
        // Runs main-looper tasks due within the next second before the final press.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals("注册成功", pressNext(question));
        // Success must log the new user in and finish all four screens of the chain.
        assertEquals("小红", LoginUtil.getUserInfo().getNickname());
        assertTrue(nickname.isFinishing() && phone.isFinishing() && password.isFinishing() && question.isFinishing());
    }

    @Test
    public void aPasswordIsResetThroughTheSecurityQuestion() {
        // The account registers with question index 2; step 2 below selects spinner position 2
        // before answering.
        register("13700000000", "111111", "北京");
        Activity step1 = Robolectric.buildActivity(com.privevia.user.login.ui.ResetPassStep1Activity.class).setup().get();
        type(step1, R.id.et_phone, "13600000000");
        // A number with no account must be refused by toast.
        assertEquals("该手机号不存在", pressNext(step1));
        type(step1, R.id.et_phone, "13700000000");
        pressNext(step1);
        Activity step2 = next(step1);
        ShadowLooper.idleMainLooper();
        ((Spinner) step2.findViewById(R.id.spinner_questions)).setSelection(2);
        ShadowLooper.idleMainLooper();
        type(step2, R.id.et_answer, "南京");
        // A wrong answer is refused; the right one then leads to step 3.
        assertEquals("安全问题回答错误", pressNext(step2));
        type(step2, R.id.et_answer, "北京");
        pressNext(step2);
        Activity step3 = next(step2);
        type(step3, R.id.et_password, "222222");
        assertEquals("密码重置成功", pressNext(step3));
        assertEquals(LoginActivity.class.getName(), shadowOf(step3).getNextStartedActivity().getComponent().getClassName());

        boolean[] loggedIn = new boolean[1];
        // Logging in with the new password checks that the reset was stored, not only toasted.
        new UserApi().login("13700000000", "222222", new UserApi.Callback<UserDO>() {
            public void onSuccess(UserDO result) { loggedIn[0] = true; }
            public void onError(int errorCode, String msg) { }
        });
        ShadowLooper.idleMainLooper();
        assertTrue(loggedIn[0]);
    }

    @Test
    public void theProfileEditorNeedsALoginAndKeepsAChangedNickname() {
        // With no user logged in, the editor must toast and finish at once.
        Activity loggedOut = Robolectric.buildActivity(PersonalInfoModActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertTrue(loggedOut.isFinishing());

        register("13500000000", "333333", "广州");
        new UserApi().login("13500000000", "333333", new UserApi.Callback<UserDO>() {
            // Saving the login result is what lets the editor below treat the user as logged in.
            public void onSuccess(UserDO result) { LoginUtil.saveUserInfo(result); }
            public void onError(int errorCode, String msg) { }
        });
        ShadowLooper.idleMainLooper();
        // Starts the editor from the finished activity; next then picks up the intent it recorded.
        PersonalInfoModActivity.mod(loggedOut, "修改昵称", PersonalInfoModActivity.ModType.type_nickname, "老用户");
        Activity editor = next(loggedOut);
        type(editor, R.id.et_modvalue, "");
        editor.findViewById(R.id.btn_mod).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("修改内容不能为空", ShadowToast.getTextOfLatestToast());
        type(editor, R.id.et_modvalue, "新名字");
        editor.findViewById(R.id.btn_mod).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The changed nickname must reach the locally stored user info.
        assertEquals("新名字", LoginUtil.getUserInfo().getNickname());

        String[][] edits = {{PersonalInfoModActivity.ModType.type_wechat, "wx_new"},
                {PersonalInfoModActivity.ModType.type_address, "天河路1号"}};
        // Each pair is a field type and its new value, opened from the previous editor, typed and
        // saved.
        for (String[] edit : edits) {
            PersonalInfoModActivity.mod(editor, "修改", edit[0], "");
            Activity field = next(editor);
            type(field, R.id.et_modvalue, edit[1]);
            field.findViewById(R.id.btn_mod).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        }
        UserDO[] kept = new UserDO[1];
        // A fresh login reads the account back, so the wechat and address checks test what was
        // stored.
        new UserApi().login("13500000000", "333333", new UserApi.Callback<UserDO>() {
            public void onSuccess(UserDO result) { kept[0] = result; }
            public void onError(int errorCode, String msg) { }
        });
        ShadowLooper.idleMainLooper();
        assertEquals("wx_new", kept[0].wechat);
        assertEquals("天河路1号", kept[0].address);
    }
}
