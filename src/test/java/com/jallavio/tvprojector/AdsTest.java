/*
 * Robolectric tests of the advertisement module: which platform serves a banner, reward video,
 * splash and interstitial callbacks, the global ad switch, and the background ad screen's event.
 * Each test starts from a bare activity and an unattached FrameLayout that ads load into, with the
 * remote_config flag gdt_ad_platform at "1" and phone-state, location and storage permissions
 * granted. Results are read as the text of the first TextView along the container's first
 * children.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.privevia.advertisement.api.AdConfigManager;
import com.privevia.advertisement.base.LionAdManager;
import com.privevia.advertisement.base.RewardEntity;
import com.privevia.advertisement.base.RewardVideoListener;
import com.privevia.advertisement.base.SplashAdListener;
import com.privevia.advertisement.biz.BackgroundBaseAdActivity;
import com.privevia.assemble.eventbus.BasicEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Callback names are recorded in order so tests can assert the exact sequence.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // commit writes the flag synchronously, before any ad code reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .edit().putString("gdt_ad_platform", "1").commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * A fresh manager per call carrying both position ids; the shown text names whichever id
     * served the ad.
     */
    private LionAdManager ads() {
        return new LionAdManager(activity).setGdtAdPosition("GDT_POS").setTtAdPosition("TT_POS");
    }

    /**
     * An empty container reads as "", which is how a suppressed ad shows.
     */
    private String shownAd() {
        ShadowLooper.idleMainLooper();
        ShadowLooper.idleMainLooper();
        return container.getChildCount() == 0 ? "" : text(container);
    }

    /**
     * Follows only the first child at each level, so the ad text must be the first TextView on
     * that path.
     */
    private static String text(android.view.View view) {
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        return view instanceof android.view.ViewGroup && ((android.view.ViewGroup) view).getChildCount() > 0
                ? text(((android.view.ViewGroup) view).getChildAt(0)) : "";
    }

    @Test
    public void bannerComesFromTheConfiguredPlatformAndFallsBackOnce() {
        LionAdManager.init(activity, "tt-id", "gdt-id");
        ads().loadBanner(container, 640, 100);
        // With both ids and the flag at "1", GDT serves the banner.
        assertEquals("广告 GDT_POS", shownAd());

        // With an empty GDT id, the banner falls back to TT.
        LionAdManager.init(activity, "tt-id", "");
        container.removeAllViews();
        ads().loadBanner(container, 640, 100);
        assertEquals("TT 广告 TT_POS", shownAd());

        // With the flag at "0", TT serves directly.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .edit().putString("gdt_ad_platform", "0").commit();
        container.removeAllViews();
        ads().loadBanner(container, 640, 100);
        assertEquals("TT 广告 TT_POS", shownAd());
    }

    @Test
    public void rewardVideoCompletesOrReportsItsFailure() {
        RewardVideoListener listener = new RewardVideoListener() {
            public void onVideoComplete() { heard.add("complete"); }
            public void onAdClose() { heard.add("close"); }
            public void onFail(String msg) { heard.add("fail"); }
        };
        LionAdManager.init(activity, "tt-id", "gdt-id");
        ads().loadRewardVideoAd(new RewardEntity("金币加倍"), listener);
        shownAd();
        // A successful reward video reports complete, then close.
        assertEquals(List.of("complete", "close"), heard);

        heard.clear();
        // With no app ids the load fails: exactly one fail is expected, with no complete or close.
        LionAdManager.init(activity, "", "");
        ads().loadRewardVideoAd(new RewardEntity("金币加倍"), listener);
        shownAd();
        shownAd();
        assertEquals(List.of("fail"), heard);
    }

    @Test
    public void splashAndInterstitialEndInTheirCallbacks() {
        LionAdManager.init(activity, "tt-id", "gdt-id");
        ads().loadSplash(container, new SplashAdListener() {
            public void onFial(String msg) { heard.add("fail"); }
            public void onSuccess() { heard.add("shown"); }
            public void onFinish() { heard.add("finish"); }
        });
        shownAd();
        // finish must be the last callback, with shown reported before it.
        assertEquals("finish", heard.get(heard.size() - 1));
        assertTrue(heard.contains("shown"));

        // The interstitial is a Dialog; the latest one shown must stay open until dismissed.
        ads().loadInsertAd();
        ShadowLooper.idleMainLooper();
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        interstitial.dismiss();
        assertFalse(interstitial.isShowing());
    }

    @Test
    public void adsAreOffOnlyWhenTheSwitchSaysZero() {
        LionAdManager.init(activity, "tt-id", "gdt-id");
        assertTrue(AdConfigManager.isAdOpen());
        // Only a control value of "0" turns ads off, and a banner load then leaves the container
        // empty; clearing the control turns ads back on.
        AdConfigManager.setAdControl("0");
        assertFalse(AdConfigManager.isAdOpen());
        ads().loadBanner(container, 640, 100);
        assertEquals("", shownAd());
        AdConfigManager.clearAdControl();
        assertTrue(AdConfigManager.isAdOpen());
    }

    @Test
    public void backgroundAdScreenPostsTheExitHomeEvent() {
        Subscriber subscriber = new Subscriber();
        // Unregistering in finally keeps this subscriber off the shared default EventBus for later
        // tests.
        EventBus.getDefault().register(subscriber);
        try {
            Robolectric.buildActivity(BackgroundBaseAdActivity.class).setup();
            assertEquals(List.of(BackgroundBaseAdActivity.EVENTTYPE_EXIT_HOMEACTIVITY), subscriber.types);
            assertFalse("within eight hours of an ad it is not shown again", BackgroundBaseAdActivity.checkLockCondition());
        } finally {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static class Subscriber {
        final List<String> types = new ArrayList<>();

        @Subscribe
        public void on(BasicEvent event) {
            types.add(event.getType());
        }
    }
}
