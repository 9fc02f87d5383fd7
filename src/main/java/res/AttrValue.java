/*
 * Exposes one drawable resource id under the short name a.
 */
package res;

import com.finger_playing.tvprojector.R;

public final class AttrValue {
    public static final int a = R.drawable.attr_value_a;
}
