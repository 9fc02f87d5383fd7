/*
 * Walks the pending permissions one at a time. The first onResume finds nothing current and calls
 * next(), which opens the settings of the first pending item. Each later onResume, when the user
 * comes back, asks whether the current item is on: yes marks it done, no leaves it unmarked, and
 * both move on through next(). Closing the dialog ends the screen.
 */
package com.taltazo.permission;

import android.app.Activity;
import android.app.DialogFragment;
import android.os.Bundle;

import com.taltazo.permission.permissionlist.PermissionListUtil;
import com.taltazo.permission.utils.callershow.CallerShowUtils;
import com.taltazo.permission.widget.HalfAutoPermissionCheckDialog;

import java.util.Collections;
import java.util.List;

/**
 * The half-automatic guide: opens the settings page of each permission not set yet, one after
 * the other, and on return asks whether it was turned on, marking it done when it was.
 */
public class PermissionGuideHalfAutoActivity extends Activity {
    private IPermissionGuideStrategy mStrategy;
    /**
     * Comes from getPermissionList(), a fresh ArrayList, so next() may remove from it.
     */
    private List<String> mPending;
    private String mCurrent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mStrategy = PermissionGuideGenerator.generateGuideStratagy(this, false);
        mPending = mStrategy.getPermissionList();
        // Handed over before the first onResume reads the list.
        CallerShowUtils.checkAllPermissonHalfAutoToShow(mPending);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mCurrent == null) {
            next();
            return;
        }
        // Maps the one name to its row model to get the title; a name that PermissionListUtil does
        // not know throws here.
        String title = PermissionListUtil.mapPermissionNames2modelList(Collections.singletonList(mCurrent)).get(0).getTitle();
        CallerShowUtils.createHalfAutoTwoBtnDialog(getFragmentManager(), "「" + title + "」开启了吗？", mCurrent,
                new HalfAutoPermissionCheckDialog.DialogEventListener() {
                    @Override
                    public void onLeftButtonClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        next();
                    }

                    @Override
                    public void onRightButtonClick(DialogFragment dialogFragment) {
                        CallerShowUtils.setHalfAutoPermissionDoneTag(mCurrent);
                        dialogFragment.dismiss();
                        next();
                    }

                    @Override
                    public void onCloseButtonClick(DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        finish();
                    }
                });
    }

    private void next() {
        // Drops the item just handled; on the first call mCurrent is null, so no name is removed.
        mPending.remove(mCurrent);
        if (mPending.isEmpty()) {
            finish();
            return;
        }
        mCurrent = mPending.get(0);
        mStrategy.generateButtonFunction(mCurrent);
    }
}
