package special;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/** Permissions that only a settings page grants, and opening those pages. */
public class SpecialPermissionHelper {
    public static boolean isOverlayGranted(Context context) {
        return Settings.canDrawOverlays(context);
    }

    private static void open(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void openOverlaySettings(Context context) {
        open(context, new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName())));
    }

    public static void openAccessibilitySettings(Context context) {
        open(context, new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS));
    }

    /** Automatic call recording sits in the phone's own settings, found by searching for it. */
    public static void openAutoRecordSettings(Context context) {
        open(context, new Intent(Settings.ACTION_SETTINGS));
    }
}
