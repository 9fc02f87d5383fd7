/*
 * Exercises device discovery and control against two StandInTv instances on free local ports. The
 * @Before method starts both and stores their addresses in the test.targets property; searchWith
 * points the SSDP search at a comma-separated target list through upnp.ssdp.search, starts
 * UpnpHelper and opens SearchDeviceActivity with a refresh. UpnpHelper is a singleton, so tests
 * reach the found devices and the selection through getInstance(), and since discovery is
 * asynchronous, each test polls the device count before acting.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.HomeProActivity;
import com.jallavio.tvprojector.ui.IntroduceActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.media.WifiUtils;
import device.DeviceInfo;
import tv.StandInTv;
import upnp.UpnpHelper;

import static com.jallavio.tvprojector.TvFixture.freePort;
import static com.jallavio.tvprojector.TvFixture.waitFor;

@RunWith(RobolectricTestRunner.class)
public class DeviceControlTest {
    private StandInTv livingRoom;
    private StandInTv bedroom;

    /**
     * The search targets are set before UpnpHelper is started and the screen opened; onRefresh
     * then sends a search.
     */
    private SearchDeviceActivity searchWith(String targets) {
        System.setProperty("upnp.ssdp.search", targets);
        UpnpHelper.getInstance().start(RuntimeEnvironment.getApplication());
        SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        screen.onRefresh();
        return screen;
    }

    @Before
    public void tvs() throws Exception {
        // Both ports are taken before either TV starts, one for each, and joined as
        // host:port,host:port for searchWith.
        int p1 = freePort(), p2 = freePort();
        livingRoom = new StandInTv("客厅电视", p1);
        bedroom = new StandInTv("卧室电视", p2);
        System.setProperty("test.targets", "127.0.0.1:" + p1 + ",127.0.0.1:" + p2);
    }

    @After
    public void stop() throws Exception {
        TvFixture.release(livingRoom);
        TvFixture.release(bedroom);
    }

    @Test
    public void searchListsBothTvsAndATapSelectsOne() throws Exception {
        SearchDeviceActivity screen = searchWith(System.getProperty("test.targets"));
        RecyclerView list = screen.findViewById(R.id.rv_devices);
        // Discovery runs off the main thread, so the count is polled; the main looper is then
        // idled so the adapter is updated before the list is laid out.
        waitFor("two devices", () -> UpnpHelper.getInstance().getDevices().size() == 2);
        ShadowLooper.idleMainLooper();
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.getChildAt(0).findViewById(R.id.tv_device_name);
        String name = first.getText().toString();
        // Discovery order is not fixed, so either name may come first.
        assertTrue(name.equals("客厅电视") || name.equals("卧室电视"));

        // Tapping a row should toast 已连接 plus the name, return RESULT_OK, finish the screen and
        // make that device the selection; a new HomeProActivity then shows the same text in its
        // hint.
        list.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("已连接 " + name, ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
        assertEquals(name, UpnpHelper.getInstance().getSelectedDevice().getName());

        HomeProActivity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
        assertEquals("已连接 " + name, ((TextView) home.findViewById(R.id.tv_device_hint)).getText().toString());
    }

    @Test
    public void commandsReachTheSelectedTv() throws Exception {
        searchWith(System.getProperty("test.targets"));
        waitFor("two devices", () -> UpnpHelper.getInstance().getDevices().size() == 2);
        UpnpHelper upnp = UpnpHelper.getInstance();
        DeviceInfo target = upnp.getDevices().get(0);
        upnp.setSelectedDevice(target);
        // The TV whose name matches the chosen device is the one whose recorded actions are
        // checked.
        StandInTv tv = target.getName().equals("客厅电视") ? livingRoom : bedroom;
        List<String> got = tv.actions();

        upnp.castVideoUrl("http://127.0.0.1:9/movie.mp4");
        waitFor("cast", () -> got.contains("Play"));
        // The URI is set first, before Play, and the TV's transport state then reads PLAYING.
        assertEquals("SetAVTransportURI http://127.0.0.1:9/movie.mp4", got.get(0));
        assertEquals("PLAYING", tv.state);
        // Pause and resume are checked through the TV's transport state strings, each polled until
        // it changes.
        upnp.pause();
        waitFor("pause", () -> "PAUSED_PLAYBACK".equals(tv.state));
        upnp.resume();
        waitFor("resume", () -> "PLAYING".equals(tv.state));
        // Stop is expected to send Stop and an empty SetAVTransportURI; the wait looks for the
        // latter.
        upnp.stopCasting();
        waitFor("stop", () -> got.contains("SetAVTransportURI "));
        assertTrue(got.contains("Stop"));

        // One step up is expected to reach 55; with the TV set to 98, a step up stops at 100
        // rather than 103, and a step down from 100 gives 95, so a step is 5 and the level is
        // capped at 100. GetVolume reads the level and SetVolume carries the new one last.
        upnp.volumeUp();
        waitFor("volume up", () -> tv.volume == 55);
        tv.volume = 98;
        upnp.volumeUp();
        waitFor("volume capped", () -> tv.volume == 100);
        upnp.volumeDown();
        waitFor("volume down", () -> tv.volume == 95);
        assertTrue(got.contains("GetVolume"));
        assertEquals("SetVolume 95", got.get(got.size() - 1));
    }

    @Test
    public void byebyeRemovesTheTvAndClearsTheSelection() throws Exception {
        searchWith(System.getProperty("test.targets"));
        waitFor("two devices", () -> UpnpHelper.getInstance().getDevices().size() == 2);
        UpnpHelper upnp = UpnpHelper.getInstance();
        DeviceInfo chosen = upnp.getDevices().get(0);
        upnp.setSelectedDevice(chosen);
        StandInTv tv = chosen.getName().equals("客厅电视") ? livingRoom : bedroom;
        // notice(false, ...) announces the TV leaving to the port the app listens on, read from
        // upnp.ssdp.listen; the app should drop that device and, since it was selected, clear the
        // selection.
        tv.notice(false, "127.0.0.1", Integer.getInteger("upnp.ssdp.listen"));
        waitFor("one left", () -> upnp.getDevices().size() == 1);
        assertNull(upnp.getSelectedDevice());
    }

    @Test
    public void withNoTvTheHintShowsAndTheThirdRefreshOffersARestart() throws Exception {
        // Nothing listens on a freshly freed port, so no device answers and the refresh hint
        // shows; two more refreshes make three, which should bring up the restart dialog titled
        // 重要提示.
        SearchDeviceActivity screen = searchWith("127.0.0.1:" + freePort());
        assertTrue(screen.findViewById(R.id.rl_refresh_hint).isShown());
        screen.onRefresh();
        screen.onRefresh();
        ShadowLooper.idleMainLooper();
        Dialog restart = ShadowDialog.getLatestDialog();
        assertTrue(restart != null && restart.isShowing());
        assertEquals("重要提示", ((TextView) restart.findViewById(R.id.tv_title)).getText().toString());

        // ensureWifiConnected returns false here and shows a dialog whose btn_double opens
        // SearchDeviceActivity.
        assertFalse(WifiUtils.ensureWifiConnected(screen));
        Dialog gate = ShadowDialog.getLatestDialog();
        gate.findViewById(R.id.btn_double).performClick();
        assertEquals(SearchDeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGuideOpensTheHelpPage() {
        SearchDeviceActivity screen = Robolectric.buildActivity(SearchDeviceActivity.class).setup().get();
        // The guide starts a screen whose intent is passed on to IntroduceActivity, so the help
        // page URL it carries reaches the WebView load.
        screen.findViewById(R.id.tv_guide).performClick();
        Intent help = shadowOf(screen).getNextStartedActivity();
        IntroduceActivity intro = Robolectric.buildActivity(IntroduceActivity.class, help).setup().get();
        WebView web = intro.findViewById(R.id.progressWebView);
        assertEquals("http://appdata.example/AppData/Matrix/tvproject/tvproject-help.html", shadowOf(web).getLastLoadedUrl());
    }
}
