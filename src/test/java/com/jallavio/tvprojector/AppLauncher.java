package com.jallavio.tvprojector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app as a user does: the manifest's launcher activity, under Robolectric, and prints
 * what the screen shows. With the argument "agree" (or -Dlauncher.agree=true) it then presses 同意 and shows the next screen.
 * Run by the README's start command; not part of the test run.
 */
public class AppLauncher {
    public static void main(String[] args) {
        // A system property, since the test class runs in Robolectric's own class loader.
        if (args.length > 0 && "agree".equals(args[0])) System.setProperty("launcher.agree", "true");
        System.setProperty("upnp.ssdp.search", System.getProperty("upnp.ssdp.search", "127.0.0.1:1900"));
        System.setProperty("upnp.ssdp.listen", System.getProperty("upnp.ssdp.listen", "0"));
        Result result = JUnitCore.runClasses(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** Texts of the visible views under a view, one a line. */
    public static void print(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), out);
        }
    }

    public static String screen(Activity activity) {
        ShadowLooper.idleMainLooper();
        StringBuilder out = new StringBuilder("== " + activity.getClass().getSimpleName() + "\n");
        print(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            out.append("== dialog\n");
            print(dialog.getWindow().getDecorView(), out);
        }
        return out.toString();
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Start {
        @Test
        public void start() throws Exception {
            Activity splash = Robolectric.buildActivity(
                    Class.forName("com.jallavio.tvprojector.ui.SplashActivity").asSubclass(Activity.class)).setup().get();
            System.out.print(screen(splash));
            if (!Boolean.getBoolean("launcher.agree")) return;
            ShadowDialog.getLatestDialog().findViewById(com.finger_playing.tvprojector.R.id.btn_agree).performClick();
            Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
            Activity home = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            System.out.print(screen(home));
        }
    }
}
