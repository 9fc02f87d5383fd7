package com.privevia.user.login.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.privevia.user.api.domain.UserDO;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for the registration steps. Each step adds itself on create and leaves on destroy, so the
 * last step can close the whole chain at once.
 */
public class RegBaseActivity extends AppCompatActivity {
    public static final String EXTRA_NICKNAME = "extra_nickname";
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_PASSWORD = "extra_password";
    static List<Activity> listActivitys = new ArrayList<>();
    public static Callback mRegCallback;

    public interface Callback {
        void onRegFinish(UserDO userDO);
    }

    private RegBaseActivity mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        listActivitys.add(this);
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    protected void onDestroy() {
        listActivitys.remove(this);
        super.onDestroy();
    }

    /**
     * Finishes every step still in the shared list, including the one calling it.
     */
    protected void finishAllRegPage() {
        for (Activity activity : listActivitys) {
            activity.finish();
        }
    }

    public static void setCallback(Callback callback) {
        mRegCallback = callback;
    }
}
