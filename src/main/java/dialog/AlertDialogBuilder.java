package dialog;

import android.app.AlertDialog;
import android.content.Context;

/** AlertDialog.Builder under the name the screens use. */
public class AlertDialogBuilder extends AlertDialog.Builder {
    public AlertDialogBuilder(Context context) {
        super(context);
    }
}
