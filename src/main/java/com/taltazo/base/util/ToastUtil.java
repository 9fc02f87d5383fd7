package com.taltazo.base.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
