package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.tvprojector.dlan.DlanManager;
import com.jallavio.tvprojector.ui.MineActivity;
import com.jallavio.tvprojector.ui.fragment.LocalFragment;
import com.jallavio.tvprojector.ui.fragment.MirrorScreenFragment;
import com.jallavio.tvprojector.ui.fragment.RemoteControlFragment;
import com.jallavio.tvprojector.ui.fragment.ScreenFragment;
import com.jallavio.tvprojector.ui.fragment.WebFragment;
import com.jallavio.tvprojector.ui.entity.ScreenRecordEntity;
import com.privevia.assemble.cache.serializable.SerialCacheList;
import com.jallavio.tvprojector.ui.fragment.VideoResFragment;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class OlderCastScreensTest {

    /**
     * Commits synchronously but does not drain the looper; callers idle it where rows must be
     * built.
     */
    private static Fragment show(MineActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction()
                .replace(com.jallavio.tvprojector.R.id.fl_mine_wrapper, fragment).commitNow();
        return fragment;
    }

    @Test
    public void olderScreensCastThroughDlanManager() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        int ssdp = TvFixture.freePort();
        StandInTv tv = new StandInTv("旧版电视", ssdp);
        // The original listen value is saved so finally can put it back.
        String listen = System.getProperty("upnp.ssdp.listen");
        // The SSDP properties are set before the UPnP service is built below.
        System.setProperty("upnp.ssdp.search", "127.0.0.1:" + ssdp);
        System.setProperty("upnp.ssdp.listen", "0");
        Intent bind = new Intent(app, AndroidUpnpServiceImpl.class);
        // Calls onBind on the built service directly and uses the returned binder as the service
        // interface.
        AndroidUpnpService upnp = (AndroidUpnpService) Robolectric.buildService(AndroidUpnpServiceImpl.class).create().get().onBind(bind);
        // Registers that binder so any bindService with an equal intent connects to this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                bind, new ComponentName(app, AndroidUpnpServiceImpl.class), (android.os.IBinder) upnp);
        DlanManager dlan = DlanManager.getInst();
        StandInTv second = null;
        try {
            // The server is started before the connection is made, matching the order the manager
            // is used in.
            dlan.initServer();
            dlan.initConnection(app);
            // Runs the main looper so the service-connected callback reaches the manager.
            ShadowLooper.idleMainLooper();
            waitFor("renderer found", () -> !dlan.getDeviceList().isEmpty());
            List<String> types = new ArrayList<>();
            // Records the type of each device the registry reports to this listener.
            upnp.getRegistry().addListener(new DefaultRegistryListener() {
                @Override
                public void deviceAdded(Registry registry, Device device) {
                    types.add(device.getType().getType());
                }
            });
            assertTrue("the phone's media server is a local device", types.contains("MediaServer"));
            Device renderer = dlan.getDeviceList().get(0);
            assertEquals("旧版电视", renderer.getDetails().getFriendlyName());
            // The selected device is the one the fragments below cast to.
            dlan.setSelectedDevice(renderer);

            MineActivity host = Robolectric.buildActivity(MineActivity.class).setup().get();
            Fragment videoRes = show(host, new VideoResFragment());
            ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
            // The paste button reads this clip into the URL field.
            clipboard.setPrimaryClip(ClipData.newPlainText("url", "http://127.0.0.1:9/show.mp4"));
            videoRes.getView().findViewById(com.jallavio.tvprojector.R.id.btn_paste).performClick();
            assertEquals("http://127.0.0.1:9/show.mp4",
                    ((EditText) videoRes.getView().findViewById(com.jallavio.tvprojector.R.id.et_video_url)).getText().toString());
            videoRes.getView().findViewById(com.jallavio.tvprojector.R.id.tv_play).performClick();
            waitFor("played", () -> "PLAYING".equals(tv.state) && tv.uri.equals("http://127.0.0.1:9/show.mp4"));
            videoRes.getView().findViewById(com.jallavio.tvprojector.R.id.tv_pause).performClick();
            waitFor("paused", () -> "PAUSED_PLAYBACK".equals(tv.state));
            videoRes.getView().findViewById(com.jallavio.tvprojector.R.id.tv_increase).performClick();
            waitFor("louder", () -> tv.volume == 55);
            videoRes.getView().findViewById(com.jallavio.tvprojector.R.id.tv_stop).performClick();
            waitFor("stopped", () -> "STOPPED".equals(tv.state));

            // Four known bytes are registered as the video, so the served file can be compared
            // byte for byte.
            byte[] clip = {4, 2, 4, 2};
            Uri picked = FakeMediaStore.add("video", "clip", clip);
            // Registers FakeMediaStore under the authority "media" so lookups of the picked URI
            // reach it.
            Robolectric.setupContentProvider(FakeMediaStore.class, "media");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
            Fragment local = show(host, new LocalFragment());
        // Resets the click throttle so this tap is not ignored as coming too soon after the
        // earlier clicks.
        TvFixture.resetClickThrottle();
            local.getView().findViewById(com.jallavio.tvprojector.R.id.btn_video).performClick();
            Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
            assertEquals("video/*", pick.getType());
            // Feeds the picked URI back as if the system picker had returned it.
            shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
            RecyclerView grid = local.getView().findViewById(com.jallavio.tvprojector.R.id.recyclerView);
            ShadowLooper.idleMainLooper();
            // Measure and layout make the grid create its first row so it can be clicked.
            grid.measure(0, 0);
            grid.layout(0, 0, 320, 480);
            grid.getChildAt(0).performClick();
            // The cast URI must point at the phone's media server on port 9094 under /video/ with
            // the picked item's id.
            waitFor("local file cast", () -> tv.uri.endsWith(":9094" + "/video/" + picked.getLastPathSegment()) && "PLAYING".equals(tv.state));
            // Fetching that URL proves the phone serves exactly the bytes stored in the fake media
            // store.
            try (InputStream in = new URL("http://127.0.0.1:9094/video/" + picked.getLastPathSegment()).openStream()) {
                assertArrayEquals(clip, in.readAllBytes());
            }

            // Clearing the history first leaves the one added record as row 0.
            SerialCacheList.getInst(ScreenRecordEntity.class).clear();
            SerialCacheList.getInst(ScreenRecordEntity.class).add(new ScreenRecordEntity("http://127.0.0.1:9/old.mp4", 0x52));
            Fragment screen = show(host, new ScreenFragment());
            RecyclerView history = screen.getView().findViewById(com.jallavio.tvprojector.R.id.recycleview_record);
            ShadowLooper.idleMainLooper();
            history.measure(0, 0);
            history.layout(0, 0, 320, 480);
            history.getChildAt(0).findViewById(com.jallavio.tvprojector.R.id.btn_play).performClick();
            waitFor("replayed", () -> tv.uri.equals("http://127.0.0.1:9/old.mp4"));
            screen.getView().findViewById(com.jallavio.tvprojector.R.id.tv_clear_history).performClick();
            // The dialog's confirm button does the clearing; afterwards the list is empty.
            ShadowDialog.getLatestDialog().findViewById(com.jallavio.tvprojector.R.id.btn_double).performClick();
            assertEquals(0, history.getAdapter().getItemCount());

            // The static list is seeded before the fragment is created so its record list shows
            // this URL.
            WebFragment.listVideoUrlRecords.add("http://127.0.0.1:9/found.mp4");
            Fragment web = show(host, new WebFragment());
            EditText box = web.getView().findViewById(com.jallavio.tvprojector.R.id.et_search);
            box.setText("猫");
            // Drains already recorded starts so the next one read is the search started by Enter.
            while (shadowOf(host).getNextStartedActivity() != null) { }
            // Enter is sent as a down then an up; the null check below proves the pair searches
            // only once.
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
            assertEquals("猫", shadowOf(host).getNextStartedActivity().getStringExtra("extra_words"));
            assertNull("one Enter searches once", shadowOf(host).getNextStartedActivity());
            // The searched word is shown first in the search history.
            assertEquals("猫", ((TextView) web.getView().findViewById(com.jallavio.tvprojector.R.id.tv_history_1)).getText().toString());
            RecyclerView records = web.getView().findViewById(com.jallavio.tvprojector.R.id.recordRecyclerView);
            ShadowLooper.idleMainLooper();
            records.measure(0, 0);
            records.layout(0, 0, 320, 480);
            records.getChildAt(0).findViewById(com.jallavio.tvprojector.R.id.iv_play).performClick();
            waitFor("record cast", () -> tv.uri.equals("http://127.0.0.1:9/found.mp4"));

            // These two screens are only checked to build their views.
            assertNotNull(show(host, new MirrorScreenFragment()).getView());
            assertNotNull(show(host, new RemoteControlFragment()).getView());

            // The second TV gets its own free port, and the search property is redirected to it
            // before search() runs.
            int ssdp2 = TvFixture.freePort();
            second = new StandInTv("卧室电视", ssdp2);
            System.setProperty("upnp.ssdp.search", "127.0.0.1:" + ssdp2);
            dlan.search(1);
            waitFor("second renderer found", () -> dlan.getDeviceList().size() == 2);
            // The test takes index 1 as the second renderer found, after the first.
            dlan.setSelectedDevice(dlan.getDeviceList().get(1));
            assertEquals("卧室电视", dlan.getSelectedDeviceName());
            dlan.playNew("http://127.0.0.1:9/second.mp4", 0x52);
            // second is assigned more than once, so the lambda below needs this single-assignment
            // copy.
            StandInTv bedroom = second;
            waitFor("second tv plays", () -> "PLAYING".equals(bedroom.state) && bedroom.uri.equals("http://127.0.0.1:9/second.mp4"));
            dlan.pause();
            waitFor("second tv paused", () -> "PAUSED_PLAYBACK".equals(bedroom.state));
        } finally {
            dlan.shutdownServer();
            tv.shutdown();
            if (second != null) second.shutdown();
            System.setProperty("upnp.ssdp.listen", listen);
        }
    }
}
