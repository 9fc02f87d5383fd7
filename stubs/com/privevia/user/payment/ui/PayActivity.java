/*
 * Stand-in for the payment service (billing is not rebuilt): every payment answers unpaid.
 */
package com.privevia.user.payment.ui;

import android.content.Context;

import com.privevia.user.shop.PayResultCallback;

public class PayActivity {
    public static void launch(Context context, int fee, String id, PayResultCallback callback) {
        callback.onResult(false);
    }
}
