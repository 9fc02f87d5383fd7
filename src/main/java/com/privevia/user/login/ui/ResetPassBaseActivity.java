/*
 * Base for the password reset steps. Each step adds itself to a static list before its own setup
 * and removes itself on destroy, so any step can finish the whole chain at once. The keys for
 * values passed between steps and a static callback slot for the end of the reset also live here.
 */
package com.privevia.user.login.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class ResetPassBaseActivity extends AppCompatActivity {
    public static final String EXTRA_PHONE = "extra_phone";
    public static final String EXTRA_ANSWER = "extra_answer";
    public static final String EXTRA_QUESTIONID = "extra_questionid";
    public static final String EXTRA_QUESTION = "extra_question";

    /**
     * Shared by all reset steps, and kept separate from the registration list.
     */
    static List<Activity> listActivitys = new ArrayList<>();
    public static Callback mResetCallback;

    public interface Callback {
        void onResetPassFinish();
    }

    protected ResetPassBaseActivity mContext;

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
     * Finishes every reset step not yet destroyed, including the caller.
     */
    protected void finishAllRegPage() {
        for (Activity activity : listActivitys) {
            activity.finish();
        }
    }

    public static void setCallback(Callback callback) {
        mResetCallback = callback;
    }
}
