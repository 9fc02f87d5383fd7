/*
 * Shows a centred window that cannot be dismissed by the back key or by outside taps, and loops a
 * Lottie animation whose file a subclass supplies through getAnimationFile; tapping the close view
 * finishes it. onCreate sets the layout, sizes the window, then binds the views and starts
 * playback, and onDestroy resets the same animation view.
 */
package com.privevia.assemble.permission.guide;

import android.app.Activity;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.util.Logger;
import app.util.LottieHelper;

import com.airbnb.lottie.LottieAnimationView;

import res.LayoutIds;
import res.ResId;

public abstract class BaseGuideActivity extends Activity {

    private View guideContainer;
    private LottieAnimationView lottieView;
    private View closeView;

    private void initViews() {
        guideContainer = findViewById(ResId.guide_root);
        lottieView = (LottieAnimationView) findViewById(ResId.lottie_view);
        closeView = findViewById(ResId.btn_guide);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseGuideActivity.this.finish();
            }
        });

        // Any exception thrown while starting playback is only logged, so the guide still opens,
        // just without the animation.
        try {
            LottieHelper.playAnimation(lottieView,getAnimationFile(),true);

        } catch (Exception e) {
            Logger.debug("lottieAnimationView Exception："+e.getMessage());
            e.printStackTrace();
        }

    }

    private void setupWindow() {
        Window window = getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams lp = window.getAttributes();
        // On a 1080x2340 display the window becomes 756x1638; the int casts drop any fraction.
        lp.width = (int) (d.getWidth() * 0.7); //宽度为屏幕宽度的70%
        lp.height = (int) (d.getHeight() * 0.7); //高度为屏幕高度的70%
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);//一定要重新设置, 才能生效
        // Together with the empty onBackPressed, this leaves the close view as the only way the
        // user can dismiss the window.
        setFinishOnTouchOutside(false);
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_base_guide);
        setupWindow();

        initViews();
    }

    @Override
    protected void onDestroy() {
        LottieHelper.resetAnimation(lottieView);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Package-private, so only subclasses in this package can supply it; it is read once, in
     * initViews.
     */
    abstract String getAnimationFile();
}
