package com.taltazo.permission;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.taltazo.permission.utils.callershow.CallerShowUtils;

/**
 * The automatic guide: sends the user to the accessibility settings to let the app set its
 * permissions, and records that it did, so the list screen can tell on return.
 */
public class PermissionAccessibilityGuide extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CallerShowUtils.tagOpenAccessibitySetting(true);
        startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
        finish();
    }
}
