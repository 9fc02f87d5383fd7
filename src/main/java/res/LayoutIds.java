package res;

import com.finger_playing.tvprojector.R;

/** Layouts under the names the shared screens use. */
public final class LayoutIds {
    public static final int activity_h5_webview = R.layout.activity_h5_webview;
    public static final int permissionDialog = R.layout.dialog_permission;
}
