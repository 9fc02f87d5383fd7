package com.taltazo.permission.utils;

import android.content.Context;
import android.content.Intent;

import com.jallavio.tvprojector.ui.SplashActivity;

/** Intents into the app. */
public class IntentUtil {
    /** The app's start screen, over any of its screens still open. */
    public static Intent getStartupIntentClearTop(Context context) {
        return new Intent(context, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }
}
