/*
 * Builds a dialog fragment whose title, description and two button labels come from its argument
 * Bundle, each falling back to a built-in Chinese default when its key is absent. Clicks go to a
 * single DialogEventListener set beforehand. The close button dismisses the dialog by itself only
 * when no listener is set.
 */
package com.taltazo.permission.widget;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltazo.permission.R;

/**
 * Two-button question of the permission guide. Without texts in its arguments it asks whether the
 * permission was turned on.
 */
public class HalfAutoPermissionCheckDialog extends DialogFragment {
    public interface DialogEventListener {
        void onLeftButtonClick(DialogFragment dialogFragment);

        void onRightButtonClick(DialogFragment dialogFragment);

        void onCloseButtonClick(DialogFragment dialogFragment);
    }

    /**
     * This is not saved with the fragment, so after recreation it stays null until set again, and
     * the left and right buttons then do nothing.
     */
    private DialogEventListener mListener;

    public void setDialogEventListener(DialogEventListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_half_auto_permission_check, container, false);
        // Missing arguments become an empty Bundle, so every text falls back to its default.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        // Only a stored Boolean.TRUE selects the title that asks whether all permissions were
        // turned on.
        boolean finishCheck = args.getSerializable("key_is_use_finish_check_layout") == Boolean.TRUE;
        ((TextView) view.findViewById(R.id.dialog_title)).setText(text(args, "key_title_text",
                finishCheck ? "权限都开启了吗？" : "权限开启了吗？"));
        ((TextView) view.findViewById(R.id.dialog_desc)).setText(text(args, "key_desc_text", ""));
        TextView left = view.findViewById(R.id.dialog_left);
        TextView right = view.findViewById(R.id.dialog_right);
        left.setText(text(args, "button_text_left", "没有开启"));
        right.setText(text(args, "button_text_right", "已开启"));
        left.setOnClickListener(v -> { if (mListener != null) mListener.onLeftButtonClick(this); });
        right.setOnClickListener(v -> { if (mListener != null) mListener.onRightButtonClick(this); });
        view.findViewById(R.id.dialog_close).setOnClickListener(v -> {
            if (mListener != null) mListener.onCloseButtonClick(this);
            else dismissAllowingStateLoss();
        });
        return view;
    }

    /**
     * Any serializable value is shown through toString, so a stored number shows as its digits. An
     * absent key gives the fallback.
     */
    private static String text(Bundle args, String key, String fallback) {
        Object value = args.getSerializable(key);
        return value == null ? fallback : value.toString();
    }
}
