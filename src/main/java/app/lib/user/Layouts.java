package app.lib.user;

import com.finger_playing.tvprojector.R;

/** Layouts of the shop page under the names it uses. */
public final class Layouts {
    public static final int activity_shop_web = R.layout.activity_shop_web;
}
