/*
 * Shows a prompt with a message and two buttons before asking for a set of permissions, and
 * reports the outcome through a PermissionListener. The setters return the dialog so they can be
 * chained. They must run before show, because onCreate reads the message and the confirm button
 * reads the permissions. Cancel reports a denial at once. Confirm hands the permissions to
 * PermissionHelper.checkPermissions and relays its result to the listener.
 */
package permission;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import res.LayoutIds;
import res.ResId;
import res.StyleIds;

public class PermissionDialog extends Dialog {
    private PermissionListener listener;
    private String message;
    private String[] permissions;

    public PermissionDialog(Context context) {
        this(context, StyleIds.dialog);
    }

    public PermissionDialog setListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public PermissionDialog setMessage(String message) {
        this.message = message;
        return this;
    }

    public PermissionDialog setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public PermissionDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.permissionDialog);
        // Back and outside taps cannot close the dialog, so the only ways out are the two buttons.
        setCancelable(false);

        TextView tv = (TextView) findViewById(ResId.message);
        tv.setText(message);

        Button btn1 = (Button) findViewById(ResId.cancel);
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != listener)
                    listener.onDenied();
            }
        });

        Button btn2 = (Button) findViewById(ResId.confirm);
        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the request is made, so it is gone whether the system
                // then asks or the permissions are already held.
                dismiss();
                // 去请求
                PermissionHelper.checkPermissions(getContext(), new PermissionCallback() {
                    @Override
                    public void onDenied() {
                        if (null != listener)
                            listener.onDenied();
                    }

                    @Override
                    public void onGranted() {
                        if (null != listener)
                            listener.onGranted();
                    }
                }, permissions);
            }
        });

    }

    @Override
    public void show() {
        // If every listed permission is already held, the dialog never appears and onGranted fires
        // at once. A null or empty array falls through and shows the dialog.
        if (null != permissions && permissions.length > 0
                && PermissionHelper.isAllPermissionsGranted(getContext(), permissions)) {
            if (null != listener)
                listener.onGranted();
            return;
        }
        super.show();
    }

    public interface PermissionListener {
        void onGranted();

        void onDenied();
    }
}
