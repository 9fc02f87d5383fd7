package com.taltazo.permission;

import android.content.Context;

import base.AppContext;

/** The application context, for the permission module. */
public class AppGlobal {
    public static Context getAppContext() {
        return AppContext.getContext();
    }
}
