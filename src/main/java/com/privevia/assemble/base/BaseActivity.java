/*
 * Base activity that creates a PermissionHelper in onCreate and forwards every permission result
 * to it. It also offers helpers that set up the toolbar with id ResId.toolbar through
 * ToolbarBuilder, and one that hides the status bar.
 */
package com.privevia.assemble.base;

import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import res.ResId;

public class BaseActivity extends AppCompatActivity {

    protected BaseActivity hostActivity;
    public permission.PermissionHelper permissionHelper;


    /**
     * findViewById finds nothing until the content view is set. Subclasses therefore call this
     * after setContentView, with a layout that holds ResId.toolbar. This variant always hides the
     * back arrow.
     */
    protected void initToolbar(String title) {
        new toolbar.ToolbarBuilder()
                .setToolbar(findViewById(ResId.toolbar))
                .setTitle(title)
                .setShowBack(false)
                .apply(this);
    }

    protected void initToolbarWithOptions(String title, String rightMenuStr, String rightText, boolean showBack) {
        new toolbar.ToolbarBuilder()
                .setToolbar(findViewById(ResId.toolbar))
                .setTitle(title)
                .setRightMenu(rightMenuStr)
                .setRightText(rightText)
                .setShowBack(showBack)
                .apply(this);
    }

    /** Hides the status bar: the screen uses the whole display. */
    protected void setFullScreen() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        // Created here because it needs the activity instance. onRequestPermissionsResult
        // dereferences it, so it must exist before any permission result arrives.
        permissionHelper = new permission.PermissionHelper(this);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
