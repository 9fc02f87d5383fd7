/*
 * Chooses a maker's auto-start manager activity from Build.MANUFACTURER and launches it, falling
 * back to the app's system details page when the maker has no entry or the launch fails.
 */
package setting;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import java.util.Locale;

/** Opens the phone maker's auto-start manager, or the app's details page where there is none. */
public class AutoStartHelper {
    public static void openAutoStartSettings(Activity activity) {
        // Root locale keeps lowercasing independent of the device language when matching maker
        // names.
        String brand = Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        ComponentName manager = brand.equals("xiaomi")
                ? new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity")
                : brand.equals("huawei")
                ? new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity")
                : null;
        try {
            // With no match, this throw sends control into the same fallback as a failed launch.
            if (manager == null) throw new ActivityNotFoundException();
            activity.startActivity(new Intent().setComponent(manager));
        } catch (ActivityNotFoundException | SecurityException e) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
