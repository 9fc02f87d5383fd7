/*
 * Gathers small connection helpers. One checks the UPnP device link and, when there is none, shows
 * a confirm dialog whose OK button opens device search. One reads the current Wi-Fi SSID, and one
 * resolves a document's name from a URI.
 */
package app.media;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.jallavio.tvprojector.ui.SearchDeviceActivity;

import upnp.UpnpHelper;
import dialog.DialogUtil;
import storage.DocumentInfo;

public class WifiUtils {

  /**
   * 是否已连接设备，未连接时提示跳转到设备搜索界面
   *
   * @return true 已连接 false 没有连接
   */
  public static boolean ensureWifiConnected(Context context) {
    if (!UpnpHelper.getInstance().isConnected()) {
      DialogUtil.showConfirmDialog(context, "提示", "您还没连接任何设备，点击确定跳转到设备搜索界面", "确定",
          new DialogUtil.ConfirmCallback() {
            @Override
            public void onConfirm() {
              SearchDeviceActivity.start(context);
            }
          });
      // Returns false straight away; the dialog only arranges navigation for later, when the user
      // confirms.
      return false;
    }

    return true;
  }


  public static String getWifiSsid(Context context) {
    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    WifiInfo wifiInfo = wifiManager.getConnectionInfo();

    Log.d("wifiInfo", wifiInfo.toString());
    Log.d("SSID", wifiInfo.getSSID());
    // Returns the SSID exactly as WifiInfo reports it, with no stripping of surrounding quotes.
    return wifiInfo.getSSID();

  }


  public static String getDocumentName(Context context, Uri uri) {
    // A null context or URI yields null, and so does a null result from DocumentInfo.fromUri.
    if (context != null && uri != null) {
      DocumentInfo df = DocumentInfo.fromUri(context, uri);
      return df == null ? null : df.getName();
    } else {
      return null;
    }
  }
}
