/*
 * Exposes three color resource ids under one-letter names matching their resource names.
 */
package res;

import com.finger_playing.tvprojector.R;

public final class ColorValue {
    public static final int d = R.color.color_value_d;
    public static final int e = R.color.color_value_e;
    public static final int h = R.color.color_value_h;
}
