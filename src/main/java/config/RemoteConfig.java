package config;

import android.content.Context;

import base.AppContext;

/**
 * Feature switches. No config server is named, so the values live in the app's own preferences
 * file "remote_config", where a run can set them.
 */
public class RemoteConfig {
    public static String getConfig(String key) {
        return AppContext.getContext().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .getString(key, null);
    }
}
