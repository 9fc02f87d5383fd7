/*
 * Keeps at most one ProgressDialog in a static field. show dismisses any earlier dialog before
 * creating a new indeterminate one that cannot be cancelled; dismiss closes the dialog and clears
 * the reference.
 */
package com.privevia.assemble.views.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/** The one loading dialog shown while a request runs. */
public class LoadingDialogUtils {
    private static ProgressDialog dialog;

    public static void show(Context context) {
        dismiss();
        dialog = ProgressDialog.show(context, null, "请稍候…", true, false);
    }

    public static void dismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        dialog = null;
    }
}
