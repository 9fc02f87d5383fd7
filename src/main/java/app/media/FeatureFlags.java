/*
 * The flag is on only when the remote config value is exactly "1". Null or any other value means
 * off.
 */
package app.media;

import config.RemoteConfig;

public class FeatureFlags {

  public static boolean isLeControlEnabled() {
    String flag = "le_control";
    String v = RemoteConfig.getConfig(flag);
    return "1".equals(v);
  }
}
