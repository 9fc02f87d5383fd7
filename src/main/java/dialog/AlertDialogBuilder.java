/*
 * Adds wrappers over AlertDialog.Builder's message and button setters. They return this class, so
 * chains started with them keep the subclass type.
 */
package dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/** AlertDialog.Builder under the name the screens use, with the other names some screens call. */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }

    public AlertDialogBuilder setMessageText(String message) {
        setMessage(message);
        return this;
    }

    /**
     * The listener is called with the dialog and BUTTON_POSITIVE, as with setPositiveButton.
     */
    public AlertDialogBuilder setPositiveAction(String text, DialogInterface.OnClickListener listener) {
        setPositiveButton(text, listener);
        return this;
    }

    public AlertDialogBuilder setNegativeAction(String text, DialogInterface.OnClickListener listener) {
        setNegativeButton(text, listener);
        return this;
    }
}
