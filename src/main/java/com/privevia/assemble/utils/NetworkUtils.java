/*
 * Returns true only for an active, connected network that is Wi-Fi, or a mobile link whose subtype
 * is LTE or NR. A missing ConnectivityManager, no active network or a disconnected one all give
 * false.
 */
package com.privevia.assemble.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/** Whether the device is on Wi-Fi or a 4G (or newer) mobile network. */
public class NetworkUtils {
    public static boolean isWifiOr4G(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) return false;
        if (info.getType() == ConnectivityManager.TYPE_WIFI) return true;
        // Every connected non-Wi-Fi network reaches here, so its subtype decides; a 3G subtype
        // such as HSPA returns false.
        int subtype = info.getSubtype();
        return subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR;
    }
}
