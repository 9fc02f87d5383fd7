package com.taltazo.permission.views;

import android.content.Context;
import android.view.View;

/** Interfaces of the permission screens' views. */
public class Interfaces {
    /** A view shown in a guide container: either a drawable, or a view of its own. */
    public interface IPermissionWrapperView {
        boolean isUseRawResource();

        int getRawId();

        View getWrapperView(Context context);
    }
}
