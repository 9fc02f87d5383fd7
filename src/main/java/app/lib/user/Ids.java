package app.lib.user;

import com.finger_playing.tvprojector.R;

/** View ids of the shop page under the names it uses. */
public final class Ids {
    public static final int layout_swipe_refresh = R.id.layout_swipe_refresh;
    public static final int tv_title = R.id.tv_title;
    public static final int shopWebview = R.id.shopWebview;
    public static final int iv_back = R.id.iv_back;
    public static final int iv_person = R.id.iv_person;
}
