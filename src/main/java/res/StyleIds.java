package res;

import com.finger_playing.tvprojector.R;

/** Styles under the names the shared screens use. */
public final class StyleIds {
    public static final int dialog = R.style.dialog;
}
