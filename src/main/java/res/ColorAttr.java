/*
 * Exposes four theme attribute resource ids under one-letter names taken from their resource
 * names.
 */
package res;

import com.finger_playing.tvprojector.R;

public final class ColorAttr {
    public static final int c = R.attr.color_attr_c;
    public static final int d = R.attr.color_attr_d;
    public static final int f = R.attr.color_attr_f;
    public static final int i = R.attr.color_attr_i;
}
