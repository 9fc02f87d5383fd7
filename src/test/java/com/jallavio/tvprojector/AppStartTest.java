/*
 * Drives the app's first screens under Robolectric and checks the consent flow and the home
 * screen. Each test builds an activity with setup(), then reads dialogs through
 * ShadowDialog.getLatestDialog() and started screens through getNextStartedActivity(), so each
 * assertion depends on the click made just before it. The first test also relies on the agreement
 * persisting between two SplashActivity instances in the same test, since the second launch is
 * expected to go straight to HomeProActivity.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;

import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.HomeProActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;
import com.jallavio.tvprojector.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import dialog.DisclaimerDialog;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstStartAsksForConsentAndAgreeOpensHomeThenIsRemembered() {
        // setup() runs create, start and resume, so the disclaimer dialog is already up when the
        // next line reads it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DisclaimerDialog && dialog.isShowing());
        // Back on the dialog must leave it showing, and the back key-down on the splash must be
        // consumed (true), so neither route leaves the consent unanswered.
        dialog.onBackPressed();
        assertTrue("back does not close the consent dialog", dialog.isShowing());
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));

        // Agreeing is expected to store the choice, start HomeProActivity and finish the splash;
        // each of the three assertions below checks one of these effects.
        dialog.findViewById(R.id.btn_agree).performClick();
        assertTrue(DisclaimerDialog.isAgreed());
        assertEquals(HomeProActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A second splash sees the stored agreement, so it starts home without any dialog being
        // clicked.
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(HomeProActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void disagreeClosesTheApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Disagreeing finishes the splash, stores nothing and starts no activity; the null next
        // intent shows the app closes rather than moving on.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();
        assertTrue(splash.isFinishing());
        assertFalse(DisclaimerDialog.isAgreed());
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void homeShowsThreeTabsAndTheWifiNoticeLeadsToDeviceSearch() {
        HomeProActivity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        TabHost tabs = home.findViewById(R.id.tabhost);
        // Robolectric's TabHost keeps the specs rather than indicator views.
        for (String title : new String[]{"首页", "投屏", "我的"}) {
            assertNotNull(title, shadowOf(tabs).getSpecByTag(title));
        }
        // The first tab is current on start, so its device hint is shown; after each tab switch
        // the main looper is idled before isShown() reflects the new tab.
        assertTrue(home.findViewById(R.id.tv_device_hint).isShown());
        tabs.setCurrentTabByTag("投屏");
        ShadowLooper.idleMainLooper();
        assertTrue(home.findViewById(R.id.btn_mirror).isShown());
        tabs.setCurrentTabByTag("我的");
        ShadowLooper.idleMainLooper();
        assertTrue(home.findViewById(R.id.tv_version).isShown());

        // With no TV connected the home screen is expected to show a notice dialog whose
        // btn_double button opens SearchDeviceActivity.
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        notice.findViewById(R.id.btn_double).performClick();
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchDeviceActivity.class.getName(), search.getComponent().getClassName());
    }
}
