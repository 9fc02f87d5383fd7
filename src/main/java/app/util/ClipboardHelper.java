/*
 * Puts the text on the system clipboard as an unlabeled plain-text clip, replacing the current
 * primary clip.
 */
package app.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardHelper {

  public static void copyToClipboard(Context context, String text) {
    ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clipData = ClipData.newPlainText(null, text);
    cm.setPrimaryClip(clipData);
  }
}
