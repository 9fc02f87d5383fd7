/*
 * Hides the soft keyboard for an activity's window, or shows it for an EditText, through
 * InputMethodManager.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public final class KeyboardHelper {

  public static void hideKeyboard(Activity activity) {
    InputMethodManager imm;
    imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    // peekDecorView returns null when the window has no decor view yet; in that case nothing is
    // hidden.
    final View v = activity.getWindow().peekDecorView();
    if (v != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
  }

  public static void showKeyboard(Context context, EditText editText) {
    // Focus is requested first because showSoftInput works on the view that is to receive input.
    editText.requestFocus();
    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
  }

}
