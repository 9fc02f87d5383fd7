/*
 * Requests runtime permissions from a 1x1, untouchable window, so no visible screen is needed.
 * requestPermissions launches it with the permissions in an extra, but only when some are not yet
 * granted. onCreate asks for them with request code 33. The result goes to the callback stored on
 * PermissionHelper, which is then cleared, and the activity finishes.
 */
package com.privevia.assemble.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import app.util.Logger;

import permission.PermissionHelper;

public class PermissionRequestActivity extends Activity {

    private String[] permissions;

    private void readPermissionsFrom(Intent intent) {
        if (intent != null) {
            this.permissions = intent.getStringArrayExtra("EXTRA_PERMISSION");
        }

    }

    private void configureWindow() {
        Window window = this.getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);
        // Not touchable, so taps pass to whatever lies behind this window while the system prompt
        // is up.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);
    }

    public static void requestPermissions(Context context, String... permissions) {
        // A null or empty list, or one whose permissions are all granted, starts nothing, so no
        // callback is invoked either.
        if (permissions != null && permissions.length > 0) {
            if (!PermissionHelper.isAllPermissionsGranted(context, permissions)) {
                Intent intent = new Intent(context, PermissionRequestActivity.class);
                intent.putExtra("EXTRA_PERMISSION", permissions);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

    public boolean allGranted(int[] grantResults) {
        // An empty result array, which Android returns when the request is interrupted, counts as
        // denied.
        if (grantResults.length < 1) {
            return false;
        } else {
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.configureWindow();
        this.readPermissionsFrom(this.getIntent());
        PermissionHelper.requestPermissions(this, 33, this.permissions);
    }

    @Override
    protected void onDestroy() {
        Logger.debug("onDestroy");
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Logger.debug("onRequestPermissionsResult--- requestCode:" + requestCode);
        // The callback is cleared after one use so it can't be called again; the activity finishes
        // whatever the request code.
        if (33 == requestCode && PermissionHelper.callback != null) {
            if (this.allGranted(grantResults)) {
                PermissionHelper.callback.onGranted();
            } else {
                PermissionHelper.callback.onDenied();
            }

            PermissionHelper.callback = null;
        }

        this.finish();
    }

    @Override
    protected void onResume() {
        Logger.debug("onResume");
        super.onResume();
    }
}
