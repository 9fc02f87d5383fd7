/*
 * Wraps AlertDialog.Builder so callers set only whether the dialog can be cancelled, the message
 * and one button. Each setter forwards to the platform builder and returns this for chaining, and
 * create returns the dialog without showing it.
 */
package com.privevia.assemble.views.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/** A message with one button. */
public class TipsDialog {
    public static class Builder {
        private final AlertDialog.Builder builder;

        public Builder(Context context) {
            builder = new AlertDialog.Builder(context);
        }

        public Builder setCancelable(boolean cancelable) {
            builder.setCancelable(cancelable);
            return this;
        }

        public Builder setMessage(String message) {
            builder.setMessage(message);
            return this;
        }

        public Builder setButton(String text, DialogInterface.OnClickListener listener) {
            // The single button is the positive button; clicking it also closes the dialog.
            builder.setPositiveButton(text, listener);
            return this;
        }

        public Dialog create() {
            return builder.create();
        }
    }
}
