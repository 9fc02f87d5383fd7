/*
 * Checks that the image, video and music screens list media from FakeMediaStore and cast the
 * chosen file to a StandInTv that records the UPnP actions it receives. setUp empties
 * FakeMediaStore's static rows and registers it under the "media" authority before each test, and
 * tearDown releases any TV a test connected through TvFixture. castFile joins both sides: it waits
 * for Play, takes the last SetAVTransportURI URL the TV saw and downloads from that port to
 * compare with the bytes that were added. Clicks that closely follow another click are preceded by
 * TvFixture.resetClickThrottle.
 */
package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.ImageActivity;
import com.jallavio.tvprojector.ui.MusicActivity;
import com.jallavio.tvprojector.ui.SearchDeviceActivity;
import com.jallavio.tvprojector.ui.VideoActivity;
import com.privevia.assemble.permission.PermissionRequestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

import tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class CastMediaTest {
    /**
     * Set only by tests that connect a TV; it stays null otherwise, which tearDown checks before
     * releasing.
     */
    private StandInTv tv;

    @Before
    public void setUp() throws Exception {
        // rows is static and shared by all tests, so it is cleared first; otherwise row ids and
        // list counts would carry over from an earlier test.
        FakeMediaStore.rows.clear();
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
    }

    @After
    public void tearDown() throws Exception {
        if (tv != null) TvFixture.release(tv);
    }

    /**
     * Runs pending main-thread work so the adapter is filled, then measures and lays out the list
     * at 320x480; without a layout pass the RecyclerView has no child rows for getChildAt to
     * return.
     */
    private static RecyclerView shownList(Activity screen, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 320, 480);
        return list;
    }

    /** The stand-in TV got a SetAVTransportURI for a served file, then Play; returns the last file's bytes. */
    private byte[] castFile() throws Exception {
        List<String> got = tv.actions();
        waitFor("cast", () -> got.contains("Play"));
        // Only URIs starting with http count, which skips the empty SetAVTransportURI a stop
        // sends; reduce keeps the last match, so after a second cast the newest file is fetched.
        String url = got.stream().filter(action -> action.startsWith("SetAVTransportURI http"))
                .reduce((first, last) -> last).get().substring("SetAVTransportURI ".length());
        int port = Integer.parseInt(url.substring(url.lastIndexOf(':') + 1));
        try (InputStream in = new URL("http://127.0.0.1:" + port).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void imagesAreListedAfterConsentAndATapCastsTheFile() throws Exception {
        // Two images are added so a second row exists to cast after the first is stopped.
        byte[] photo = {1, 2, 3, 4};
        FakeMediaStore.add("images", "photo", photo);
        FakeMediaStore.add("images", "other", new byte[]{9});
        tv = TvFixture.connectedTv();
        ImageActivity screen = Robolectric.buildActivity(ImageActivity.class).setup().get();

        // Without the image permission the screen first shows a rationale dialog; confirm starts
        // PermissionRequestActivity through the application context, so the intent is read from
        // the application shadow.
        Dialog rationale = ShadowDialog.getLatestDialog();
        assertTrue(rationale.isShowing());
        rationale.findViewById(R.id.confirm).performClick();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PermissionRequestActivity.class.getName(), ask.getComponent().getClassName());
        PermissionRequestActivity prompt = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        // The permission is granted in the shadow before the result callback is delivered, so
        // anything that checks it after the callback sees it granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        prompt.onRequestPermissionsResult(33, new String[]{Manifest.permission.READ_MEDIA_IMAGES},
                new int[]{PackageManager.PERMISSION_GRANTED});

        // After the grant both rows are listed, and tapping the first row's content casts its
        // file.
        RecyclerView list = shownList(screen, R.id.recyclerview_image);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();
        assertArrayEquals(photo, castFile());

        screen.findViewById(R.id.btn_pause).performClick();
        waitFor("pause", () -> tv.actions().contains("Pause"));

        // Stop, then at once cast the other image: the stop ends only the first file's server.
        screen.findViewById(R.id.btn_stop).performClick();
        // The stop click was just made, so the throttle is reset before the next tap.
        TvFixture.resetClickThrottle();
        list.getChildAt(1).findViewById(R.id.layout_content).performClick();
        // The empty SetAVTransportURI comes from the stop and the second Play from the new cast;
        // the pause afterwards gives time before castFile fetches the newest URL.
        waitFor("stop and cast", () -> tv.actions().contains("SetAVTransportURI ")
                && tv.actions().stream().filter("Play"::equals).count() == 2);
        Thread.sleep(300);
        assertArrayEquals(new byte[]{9}, castFile());
    }

    @Test
    public void aVideoPickedWithSelectIsCast() throws Exception {
        // Granting up front means no rationale dialog appears, unlike in the image test.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        byte[] movie = {7, 7, 7};
        Uri picked = FakeMediaStore.add("video", "movie", movie);
        tv = TvFixture.connectedTv();
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();

        TvFixture.resetClickThrottle();
        screen.findViewById(R.id.tv_select).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("video/*", pick.getType());
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        RecyclerView list = shownList(screen, R.id.recyclerview_video);
        assertEquals(1, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.layout_content).performClick();
        assertArrayEquals(movie, castFile());
    }

    @Test
    public void musicListsTitlesAndDeclinedConsentClosesTheScreen() throws Exception {
        // The permission is granted before the screen starts, so the song is listed at once and
        // its title is read from the first row.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        FakeMediaStore.add("audio", "song one", new byte[]{5});
        MusicActivity music = Robolectric.buildActivity(MusicActivity.class).setup().get();
        RecyclerView list = shownList(music, R.id.recyclerview_audio);
        assertEquals("song one", ((TextView) list.getChildAt(0).findViewById(R.id.tv_music)).getText().toString());
        TvFixture.resetClickThrottle();
        // Music select starts ACTION_PICK rather than the GET_CONTENT used for video.
        music.findViewById(R.id.tv_select).performClick();
        assertEquals(Intent.ACTION_PICK, shadowOf(music).getNextStartedActivityForResult().intent.getAction());

        // With the permission denied, a new screen shows the rationale dialog, and cancelling it
        // finishes that screen.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        MusicActivity declined = Robolectric.buildActivity(MusicActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        assertTrue(declined.isFinishing());
    }

    @Test
    public void withoutATvTheControlsLeadToDeviceSearch() {
        // No TV is connected here, so pausing shows the notice dialog whose btn_double opens
        // SearchDeviceActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);
        VideoActivity screen = Robolectric.buildActivity(VideoActivity.class).setup().get();
        screen.findViewById(R.id.btn_pause).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_double).performClick();
        assertEquals(SearchDeviceActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }
}
