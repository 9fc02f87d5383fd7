/*
 * Re-exports one generated layout resource id under a short constant.
 */
package res;

import com.finger_playing.tvprojector.R;

public final class LayoutRes {
    public static final int e = R.layout.layout_res_e;
}
