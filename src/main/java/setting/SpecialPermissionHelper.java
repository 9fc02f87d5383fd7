package setting;

import android.app.Activity;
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

    /** Toasts over other apps need the overlay permission on most phones. */
    public static boolean hasToastPermission(Context context) {
        return isOverlayGranted(context);
    }

    public static boolean hasSystemSettingsPermission(Context context) {
        return Settings.System.canWrite(context);
    }

    public static void openToastSettings(Activity activity) {
        openOverlaySettings(activity);
    }

    public static void openSystemSettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    public static void openNotificationListenSettings(Activity activity) {
        open(activity, new Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS));
    }

    /** Showing on the lock screen and from the background are set on the app's own details page. */
    public static void openLockScreenShowSettings(Activity activity) {
        openAppDetails(activity);
    }

    public static void openBackgroundShowSettings(Activity activity) {
        openAppDetails(activity);
    }

    private static void openAppDetails(Activity activity) {
        open(activity, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + activity.getPackageName())));
    }

    /** Automatic call recording sits in the phone's own settings, found by searching for it. */
    public static void openAutoRecordSettings(Context context) {
        open(context, new Intent(Settings.ACTION_SETTINGS));
    }
}
