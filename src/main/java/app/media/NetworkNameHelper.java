package app.media;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

public class NetworkNameHelper {
  /**
   * 获取当前已连接网络的名称
   *
   * @param activity The calling activity.
   * @return The SSID.
   */
  public static String getCurrentSsid(Activity activity) {
    String networkName = "";
    // On API 27 the name comes from the active network's extra info; other versions use
    // WifiManager.
    if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O_MR1) {
      ConnectivityManager conMan = (ConnectivityManager) activity.getApplicationContext()
          .getSystemService(Context.CONNECTIVITY_SERVICE);
      NetworkInfo networkInfo = conMan.getActiveNetworkInfo();
      // With no active network, or one not connected or with no extra info, the method falls
      // through to the empty string.
      if (networkInfo != null && networkInfo.isConnected() && networkInfo.getExtraInfo() != null) {
        // Surrounding quotes are removed, so "HomeNet" becomes HomeNet.
        return networkInfo.getExtraInfo().replace("\"", "");
      }
    } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.P) {
      WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE);
      return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    } else {
      WifiManager wifiManager = (WifiManager) activity.getApplicationContext()
          .getSystemService(Context.WIFI_SERVICE);
      return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
    }
    return networkName;
  }
}
