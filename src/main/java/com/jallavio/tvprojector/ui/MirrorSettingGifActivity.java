/*
 * Screen that shows the casting tutorial layout under a titled toolbar. Other screens open it
 * through start.
 */
package com.jallavio.tvprojector.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.finger_playing.tvprojector.R;
import com.privevia.assemble.base.BaseActivity;

/** Tutorial: how to turn on the system's screen casting. */
public class MirrorSettingGifActivity extends BaseActivity {
    /**
     * Starts the screen with whatever context the caller passes.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, MirrorSettingGifActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror_setting_gif);
        initToolbarWithOptions("投屏教程", null, null, true);
    }
}
