package com.jallavio.tvprojector.application;

import android.app.Application;
import android.content.Context;

import app.http.HttpConfig;
import app.http.HttpRequest;
import base.AppContext;

/** The app's Application: makes the application context available to the helpers. */
public class TvprojectApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        AppContext.init(this);
        HttpRequest.init(HttpConfig.getInstance().setContext(this));
    }

    public static Context getAppContext() {
        return AppContext.getContext();
    }
}
