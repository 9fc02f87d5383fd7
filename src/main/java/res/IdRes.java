/*
 * Exposes three view ids; a and A are distinct constants.
 */
package res;

import com.finger_playing.tvprojector.R;

public final class IdRes {
    public static final int a = R.id.id_res_a;
    public static final int A = R.id.id_res_A;
    public static final int m = R.id.id_res_m;
}
