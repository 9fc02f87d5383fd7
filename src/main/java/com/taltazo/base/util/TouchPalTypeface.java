package com.taltazo.base.util;

import android.graphics.Typeface;

import com.taltazo.permission.AppGlobal;

/** The icon font the permission screens draw their glyphs with. */
public class TouchPalTypeface {
    public static final Typeface ICON1_V6 =
            Typeface.createFromAsset(AppGlobal.getAppContext().getAssets(), "fonts/icon1_v6.ttf");
}
