/*
 * Checks the account tab, the cast guide fragment, the quick-cast screen and the mirror screen.
 * The account tab's quick-cast and mirror entries depend on the le_control string in the
 * remote_config preferences, written before a second activity is built. Quick cast wires up a
 * media provider and points the UPnP search at a local port. A TV that answers on that port is
 * created only after an empty search, then the test picks a file, selects the TV and drives play,
 * volume and stop through taps on the round menu. Mirroring uses a TV from TvFixture and checks
 * the static fields that record what mirroring started.
 */
package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.MineActivity;
import com.jallavio.tvprojector.ui.MirrorSettingGifActivity;
import com.jallavio.tvprojector.ui.le.MirrorActivity;
import com.jallavio.tvprojector.ui.le.QuickActivity;
import com.jallavio.tvprojector.ui.views.RoundMenuView;
import com.privevia.assemble.base.H5WebviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import mirror.MirrorGuideFragment;
import screenmirror.StandInMirror;
import tv.StandInTv;
import upnp.UpnpHelper;

@RunWith(RobolectricTestRunner.class)
public class TabsAndQuickCastTest {

    /**
     * Reads and removes the next intent started through the application context.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void mineShowsTheVersionLinksAndTheFlaggedEntries() {
        MineActivity plain = Robolectric.buildActivity(MineActivity.class).setup().get();
        assertEquals("版本号：V1.0", ((TextView) plain.findViewById(R.id.tv_version)).getText().toString());
        // Without the flag, the quick-cast entry is not shown.
        assertFalse(plain.findViewById(R.id.tv_kstp).isShown());
        plain.findViewById(R.id.tv_user_agreement).performClick();
        Intent page = next();
        assertEquals("http://cms.example/content/page?id=263", page.getStringExtra("web_url"));

        H5WebviewActivity web = Robolectric.buildActivity(H5WebviewActivity.class, page).setup().get();
        // Once it can go back, the back button calls goBack on the web view instead of finishing,
        // and exactly one call is recorded.
        shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).setCanGoBack(true);
        web.findViewById(R.id.back).performClick();
        assertEquals(1, shadowOf((android.webkit.WebView) web.findViewById(R.id.web_view)).getGoBackInvocations());
        web.findViewById(R.id.close).performClick();
        assertTrue(web.isFinishing());

        // commit writes the flag synchronously, so the activity built next reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE)
                .edit().putString("le_control", "1").commit();
        MineActivity flagged = Robolectric.buildActivity(MineActivity.class).setup().get();
        flagged.findViewById(R.id.tv_kstp).performClick();
        assertEquals(QuickActivity.class.getName(), next().getComponent().getClassName());
        flagged.findViewById(R.id.tv_jxtp).performClick();
        assertEquals(MirrorActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void castTabOpensTheSystemScreenOrOffersSettingsAndTheTutorial() {
        MineActivity host = Robolectric.buildActivity(MineActivity.class).setup().get();
        MirrorGuideFragment guide = new MirrorGuideFragment();
        // commitNow attaches the fragment at once, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().replace(R.id.fl_mine_wrapper, guide).commitNow();
        guide.getView().findViewById(R.id.btn_mirror).performClick();
        // The mirror button launches an intent in the wifi display category.
        assertTrue(next().hasCategory("android.intent.category.CATEGORY_WIFI_DISPLAY"));

        // With checkActivities on, startActivity throws for intents that no activity resolves. The
        // rest of the test expects tryOpenCastSettings to answer with its choice dialog.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        guide.tryOpenCastSettings();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(choice.isShowing());
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // The fallback also puts the shown text on the clipboard.
        assertEquals("投屏", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // The negative button opens the animated tutorial screen from the host activity.
        choice.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MirrorSettingGifActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void quickCastShowsATvThatAnswersARefreshAndCastsThePickedFile() throws Exception {
        byte[] bytes = {1, 2, 3};
        // The file is added before the provider is registered, and the returned Uri is later
        // handed back as the picker result.
        Uri movie = FakeMediaStore.add("video", "movie.mp4", bytes);
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_AUDIO);
        int port = TvFixture.freePort();
        // The search target is set before the helper starts so that discovery queries the local
        // port, which the TV created later binds.
        System.setProperty("upnp.ssdp.search", "127.0.0.1:" + port);
        UpnpHelper.getInstance().start(RuntimeEnvironment.getApplication());
        QuickActivity quick = Robolectric.buildActivity(QuickActivity.class).setup().get();
        // tv stays null until it is created, so the finally block releases only a TV that exists.
        StandInTv tv = null;
        try {
            quick.findViewById(R.id.btn_select_media).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            popup.getContentView().findViewById(R.id.tv_video).performClick();
            Intent pick = shadowOf(quick).getNextStartedActivityForResult().intent;
            assertEquals("video/*", pick.getType());
            shadowOf(quick).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(movie));
            assertEquals("已选择 movie.mp4", ((TextView) quick.findViewById(R.id.tv_media_select_path)).getText().toString());

            quick.findViewById(R.id.btn_search).performClick();
            Dialog devices = ShadowDialog.getLatestDialog();
            ShadowLooper.idleMainLooper();
            RecyclerView list = devices.findViewById(R.id.recycler);
            // No TV is listening yet, so the dialog shows its empty layout. The TV is created only
            // after this, so the refresh is what must find it.
            assertEquals(View.VISIBLE, devices.findViewById(R.id.layout_empty).getVisibility());
            tv = new StandInTv("快投电视", port);
            devices.findViewById(R.id.im_refresh).performClick();
            waitFor("tv shown", () -> list.getVisibility() == View.VISIBLE);
            list.measure(0, 0);
            list.layout(0, 0, 320, 480);
            assertEquals(tv.name, ((TextView) list.getChildAt(0).findViewById(R.id.tv_device_name)).getText().toString());
            list.getChildAt(0).performClick();
            assertFalse(devices.isShowing());
            assertEquals(tv.name, UpnpHelper.getInstance().getSelectedDevice().getName());

            RoundMenuView menu = quick.findViewById(R.id.roundMenuView);
            // An exact 240x240 measure, layout and draw let the menu compute its regions before
            // taps. The taps used here are (230,110) near the right edge, (120,230) near the
            // bottom and (120,120) at the center.
            menu.measure(View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY));
            menu.layout(0, 0, 240, 240);
            menu.draw(new Canvas(Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888)));
            tap(menu, 230, 110);
            assertEquals("播放", ShadowToast.getTextOfLatestToast());
            StandInTv shown = tv;
            waitFor("cast", () -> shown.actions().contains("Play"));
            // Fetching the TV's received URI must return the same three bytes, which shows the
            // picked file itself is served.
            try (InputStream in = new URL(shown.uri).openStream()) {
                assertArrayEquals(bytes, in.readAllBytes());
            }
            tap(menu, 120, 230);
            assertEquals("减小音量", ShadowToast.getTextOfLatestToast());
            waitFor("volume down", () -> shown.volume == 45);
            tap(menu, 120, 120);
            assertEquals("停止播放", ShadowToast.getTextOfLatestToast());
            waitFor("stopped", () -> shown.actions().contains("Stop"));
        } finally {
            if (tv != null) TvFixture.release(tv);
        }
    }

    /**
     * Sends down and up at the same point and time, then idles the main looper so handlers posted
     * by the click run.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void mirrorsDialogShowsTheWifiAndKnownTvsTheToggleMirrorsToTheChosenOneAndQuitLeaves() throws Exception {
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID("客厅WiFi");
        shadowOf(wifi).setConnectionInfo(info);
        StandInTv tv = TvFixture.foundTv();
        // selectedDevice in the helper singleton is cleared by reflection, so the screen starts
        // without a connected device.
        Field selected = UpnpHelper.class.getDeclaredField("selectedDevice");
        selected.setAccessible(true);
        selected.set(UpnpHelper.getInstance(), null);
        MirrorActivity mirror = Robolectric.buildActivity(MirrorActivity.class).setup().get();
        TextView status = mirror.findViewById(R.id.tv_status);
        mirror.findViewById(R.id.im_btn).performClick();
        // Confirming the toggle with no device selected leaves the status as not connected and
        // starts no mirroring.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("还未连接设备", status.getText().toString());
        assertNull(StandInMirror.tv);
        mirror.findViewById(R.id.tv_search).performClick();
        Dialog devices = ShadowDialog.getLatestDialog();
        ShadowLooper.idleMainLooper();
        // The device dialog shows the SSID set on the shadow WifiManager.
        assertEquals("当前连接WIFI：客厅WiFi", ((TextView) devices.findViewById(R.id.tv_wifi)).getText().toString());
        RecyclerView list = devices.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        list.getChildAt(0).performClick();
        assertEquals(tv.name, UpnpHelper.getInstance().getSelectedDevice().getName());
        assertEquals("已连接 " + tv.name, ((TextView) mirror.findViewById(R.id.tv_device)).getText().toString());
        // Toggling with a device and confirming with the positive button starts mirroring with
        // sound.
        mirror.findViewById(R.id.im_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("正在镜像投屏（有声音）", status.getText().toString());
        assertEquals(tv.name, StandInMirror.tv);
        assertTrue(StandInMirror.sound);
        // Toggling while mirroring stops it at once, with no dialog.
        mirror.findViewById(R.id.im_btn).performClick();
        assertEquals("已停止镜像投屏", status.getText().toString());
        assertNull(StandInMirror.tv);
        // The negative button restarts mirroring without sound.
        mirror.findViewById(R.id.im_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("正在镜像投屏（无声音）", status.getText().toString());
        assertFalse(StandInMirror.sound);
        // The dialog is shown again so its list is visible when the released TV drops out and the
        // list hides.
        devices.show();
        TvFixture.release(tv);
        waitFor("tv dropped", () -> list.getVisibility() == View.GONE);
        mirror.findViewById(R.id.tv_quit).performClick();
        // Idles one second of looper time so a delayed finish posted by quit runs.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(mirror.isFinishing());
    }
}
