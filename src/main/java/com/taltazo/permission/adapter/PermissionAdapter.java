package com.taltazo.permission.adapter;

import android.content.Context;

import base.AppContext;
import config.RemoteConfig;

/** What the permission module asks of the app: its context and its experiment switches. */
public class PermissionAdapter {
    private static final PermissionAdapter INSTANCE = new PermissionAdapter();

    public static PermissionAdapter getInst() {
        return INSTANCE;
    }

    public Context getAppContext() {
        return AppContext.getContext();
    }

    /** An experiment's value, kept with the app's config values; "" when unset. */
    public String touchLifeControllerGetExperimentResult(String experiment) {
        String value = RemoteConfig.getConfig(experiment);
        return value == null ? "" : value;
    }
}
