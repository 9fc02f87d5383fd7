package res;

import com.finger_playing.tvprojector.R;

/** Styles under the names the shared screens use. */
public final class StyleIds {
    public static final int dialog = R.style.dialog;
    public static final int custom_dialog = R.style.custom_dialog;
}
