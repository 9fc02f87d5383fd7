/*
 * Builds a phone and password form and sends it to UserApi.login. On success the user is saved
 * through LoginUtil, the callback stored by start is told and cleared, and the screen closes. On
 * error the message is shown and the form stays open for another try.
 */
package com.privevia.user.login.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.login.util.LoginUtil;

import app.util.ToastUtils;

/** Phone and password login; the user is kept by LoginUtil and the waiting callback is told. */
public class LoginActivity extends Activity {
    /**
     * Static, so the callback outlives the Intent: start stores it before launching, and login()
     * clears it after a success. Starting the screen again replaces any callback still waiting.
     */
    private static Callback pending;
    private EditText phone;
    private EditText password;

    public interface Callback {
        void onLoginSuccess(UserDO user);
    }

    public static void start(Context context) {
        // With no callback, a successful login only saves the user and closes the screen.
        start(context, null);
    }

    public static void start(Context context, Callback callback) {
        pending = callback;
        context.startActivity(new Intent(context, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("登录");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        phone = new EditText(this);
        phone.setHint("手机号");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        password = new EditText(this);
        password.setHint("密码");
        // The password variation of the text class hides the typed characters.
        password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        root.addView(phone);
        root.addView(password);
        root.addView(login);
        setContentView(root);
    }

    private void login() {
        new UserApi().login(phone.getText().toString(), password.getText().toString(), new UserApi.Callback<UserDO>() {
            @Override
            public void onSuccess(UserDO user) {
                // Saved first, so whatever the callback does already finds the user stored through
                // LoginUtil.
                LoginUtil.saveUserInfo(user);
                ToastUtils.showCenteredLongToast("登录成功");
                if (pending != null) pending.onLoginSuccess(user);
                // Cleared after use so a later login started without a callback does not notify
                // the old one again.
                pending = null;
                finish();
            }

            @Override
            public void onError(int errorCode, String msg) {
                // Only msg is shown; errorCode is not used here.
                ToastUtils.showCenteredLongToast(msg);
            }
        });
    }
}
