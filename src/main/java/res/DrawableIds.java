/*
 * Copies the app's R.drawable ids. Two of them use camel-case names that differ from their
 * resource file names.
 */
package res;

import com.finger_playing.tvprojector.R;

/** Drawables under the names the shared screens use. */
public final class DrawableIds {
    public static final int ic_sort_date = R.drawable.ic_sort_date;
    public static final int ic_sort_importance = R.drawable.ic_sort_importance;
    public static final int hint_background = R.drawable.hint_background;
    public static final int openButtonBg = R.drawable.open_button_bg;
    public static final int openedButtonBg = R.drawable.opened_button_bg;
}
