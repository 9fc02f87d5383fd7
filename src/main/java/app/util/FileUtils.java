/*
 * Creates the directory, parents included, when it is missing, then reports whether it exists
 * afterwards. Any exception is printed and yields false.
 */
package app.util;

import java.io.File;

public class FileUtils {

  public static boolean ensureDirExists(String outputDirPath) {
    boolean isOutputDirExist;
    try {
      File file = new File(outputDirPath);
      if (!file.exists()) {
        file.mkdirs();
      }

      isOutputDirExist = file.exists();
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
    if (isOutputDirExist) {
      return true;
    }
    return false;
  }
}
