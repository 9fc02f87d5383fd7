/*
 * Re-exports one generated string resource id under a short constant.
 */
package res;

import com.finger_playing.tvprojector.R;

public final class StringRes {
    public static final int i = R.string.string_res_i;
}
