package permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.privevia.assemble.permission.PermissionRequestActivity;

public class PermissionHelper {
    public PermissionHelper(Activity activity) {
    }

    /**
     * Results that reach an activity of the app go to the waiting callback, as in
     * PermissionRequestActivity.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null) return;
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) granted &= result == PackageManager.PERMISSION_GRANTED;
        PermissionCallback waiting = callback;
        callback = null;
        if (granted) waiting.onGranted();
        else waiting.onDenied();
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        int checkSelfPermission = ContextCompat.checkSelfPermission(context, permission);
        return checkSelfPermission == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * With no permissions passed, or a null array, nothing is missing and the result is true.
     */
    public static boolean isAllPermissionsGranted(Context context, String... permissions) {
        if (permissions == null) return true;
        for (String permission : permissions) {
            boolean result = isPermissionGranted(context, permission);
            if (!result) return false;
        }
        return true;
    }

    public static void requestPermissions(Activity activity, int requestCode, String... permissions) {
        if (!isAllPermissionsGranted(activity, permissions)) {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * 检查权限，同时处理权限结果
     */
    public static PermissionCallback callback;

    public static void checkPermissions(Context context, PermissionCallback permissionCallback, String... permissions) {
        // The callback is kept in a static field so the result can be delivered later; a second
        // call replaces the first caller's callback.
        callback = permissionCallback;
        // When everything is already granted, onGranted runs at once on the caller's thread and no
        // request is made.
        if (isAllPermissionsGranted(context, permissions)) callback.onGranted();
        else PermissionRequestActivity.requestPermissions(context, permissions);

    }

    /**
     * The permissions that reading these kinds of media needs: from Android 13 the legacy storage
     * permissions are never granted, and only the media's own permissions apply.
     */
    public static String[] mediaPermissions(String... mediaPermissions) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? mediaPermissions
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }


}
