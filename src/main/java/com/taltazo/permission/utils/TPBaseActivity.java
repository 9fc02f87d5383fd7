/*
 * Base activity for the permission screens. It applies status bar styling on creation and records
 * a start time in seconds on each resume. On pause it builds a map of the page class name and the
 * seconds since that resume. addView2Container places a guide in a container, either as a new
 * ImageView of a raw image or as a shared wrapper view.
 */
package com.taltazo.permission.utils;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.util.StatusBarWrapper;

import com.taltazo.permission.views.Interfaces.IPermissionWrapperView;

import java.util.HashMap;

public abstract class TPBaseActivity extends Activity {

    /**
     * 开始时间戳（秒）
     */
    private int mStartSeconds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarWrapper.applyStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mStartSeconds = (int) (System.currentTimeMillis() / 1000);
    }

    @Override
    protected void onPause() {
        super.onPause();
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_name", this.getClass().getName());
        int endSeconds = (int) (System.currentTimeMillis() / 1000);
        // For example, a resume at 1000 s and a pause at 1042 s give 42; this relies on onResume
        // having set mStartSeconds first.
        map.put("second", endSeconds - mStartSeconds);
    }

    /**
     * 设置content view并加入到container中，container为空时不处理
     */
    protected void addView2Container(ViewGroup container, IPermissionWrapperView wrapperView) {
        if (null != container) {
            if (wrapperView.isUseRawResource()) {
                // A new ImageView is made on every call, so repeated calls add further images to
                // the same container.
                ImageView img = new ImageView(this);
                img.setImageResource(wrapperView.getRawId());
                container.addView(img);
            } else {
                // 由于多个地方都要用到同一个View,做了复用，需要先把原先绑定的移动了，才能正常工作。
                container.removeView(wrapperView.getWrapperView(this));
                container.addView(wrapperView.getWrapperView(this));
            }
        }
    }
}
