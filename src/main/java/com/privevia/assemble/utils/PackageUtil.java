/*
 * Thin wrappers over PackageManager. isAppInstalled reports whether package info can be found for
 * a package name, and startApp opens that package's launch activity when it has one.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/** Installed apps: this app's package, whether one is installed, and starting it. */
public class PackageUtil {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static boolean isAppInstalled(Context context, String pkg) {
        try {
            // Flags 0 asks for no extra details. The lookup throws NameNotFoundException when the
            // package is absent, and that becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void startApp(Context context, String pkg) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(pkg);
        if (intent != null) {
            // NEW_TASK lets a non-Activity context, such as the application, start the app; a
            // package with no launch activity gives a null intent, and nothing happens.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
