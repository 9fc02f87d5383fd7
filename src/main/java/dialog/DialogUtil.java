/*
 * Shows a single-button confirmation through MyDialog and calls the callback's onConfirm when
 * MyDialog reports the button.
 */
package dialog;

import android.content.Context;

import com.jallavio.tvprojector.ui.dialog.MyDialog;

/** Confirm dialog with one button, shown through MyDialog. */
public class DialogUtil {
    public static void showConfirmDialog(Context context, String title, String message, String buttonText,
                                         ConfirmCallback callback) {
        // The method reference captures callback at once, so a null callback throws here rather
        // than at click time.
        MyDialog.show(context, title, message, buttonText, callback::onConfirm);
    }

    public interface ConfirmCallback {
        void onConfirm();
    }
}
