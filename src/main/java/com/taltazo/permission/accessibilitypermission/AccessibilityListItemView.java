package com.taltazo.permission.accessibilitypermission;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltazo.base.util.TouchPalTypeface;
import com.taltazo.permission.R;
import com.taltazo.permission.accessibilitypermission.model.IAccessibilityPermission;

/** One row of the permission list: the permission's glyph, its title and whether it is set. */
public class AccessibilityListItemView extends LinearLayout {
    private IAccessibilityPermission mModel;
    private final TextView mIcon;
    private final TextView mTitle;
    private final ImageView mDoneIcon;
    private final TextView mState;

    public AccessibilityListItemView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setMinimumHeight((int) (56 * getResources().getDisplayMetrics().density));
        LayoutInflater.from(context).inflate(R.layout.item_accessibility_permission, this);
        mIcon = findViewById(R.id.permission_icon);
        mTitle = findViewById(R.id.permission_title);
        mDoneIcon = findViewById(R.id.permission_done_icon);
        mState = findViewById(R.id.permission_state);
        mIcon.setTypeface(TouchPalTypeface.ICON1_V6);
    }

    /** The row takes the model's id, so the screen finds it again by that id. */
    public void setupModel(IAccessibilityPermission model) {
        mModel = model;
        setId(model.getId());
        mIcon.setText(model.getShownText());
        update();
    }

    public String getPermissionTitle() {
        return mModel.getTitle();
    }

    public boolean isPermissionDone() {
        return mModel.isPermissionAck();
    }

    /** A row that is not set yet can be tapped to set it again. */
    public boolean isReset() {
        return !isPermissionDone();
    }

    public void update() {
        boolean done = isPermissionDone();
        mTitle.setText(mModel.getTitle());
        if (done) {
            mDoneIcon.setImageResource(mModel.getPermissionDoneBigIconRes());
        } else {
            mDoneIcon.setImageDrawable(null);
        }
        mState.setText(done ? "已开启" : "去开启");
        mState.setTextColor(done ? Color.rgb(0x2E, 0xB8, 0x5C) : Color.rgb(0xF5, 0x8A, 0x1F));
    }
}
