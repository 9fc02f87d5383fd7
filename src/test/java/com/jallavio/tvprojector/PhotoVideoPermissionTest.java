/*
 * Exercises three screens, each in its own test. The first is a photo pager fed image URLs served
 * from a temporary folder. The second is a video screen whose loading dialog must close once the
 * player reports it is prepared. The third is a permission list whose rows either request a
 * runtime permission through a separate prompt activity or open a system settings page. The photo
 * test starts its own local server and stops it in a finally block, so a failed assertion does not
 * leave it running.
 */
package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.privevia.assemble.permission.PermissionRequestActivity;
import com.privevia.biz_base.R;
import com.privevia.biz_base.ui.PermissionManageActivity;
import com.privevia.biz_base.ui.PhotoBigShowActivity;
import com.privevia.biz_base.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import jsonserver.StandInJsonServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoVideoPermissionTest {

    /**
     * Writes a 4x4 solid-color PNG. PNG is lossless, so the quality argument has no effect, and
     * the file only needs to decode into a drawable.
     */
    private static void writePng(File file, int color) throws Exception {
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    @Test
    public void photosAreDownloadedShownSwipedAndClosed() throws Exception {
        File folder = Files.createTempDirectory("photos").toFile();
        writePng(new File(folder, "a.png"), 0xFFFF0000);
        writePng(new File(folder, "b.png"), 0xFF00FF00);
        // URLs are built from address() after construction rather than from a fixed port.
        StandInJsonServer server = new StandInJsonServer(folder, 0);
        try {
            ArrayList<String> urls = new ArrayList<>();
            urls.add(server.address() + "/a.png");
            urls.add(server.address() + "/b.png");
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoBigShowActivity.class)
                    .putStringArrayListExtra("extra_urls", urls).putExtra("extra_position", 1);
            Activity photos = Robolectric.buildActivity(PhotoBigShowActivity.class, intent).setup().get();
            ViewPager pager = photos.findViewById(R.id.viewPager);
            assertEquals(1, pager.getCurrentItem());
            // Images load asynchronously, so the check polls until the pager has two children and
            // each of them holds a drawable. The count is tested after the loop so that an empty
            // pager is never accepted.
            waitFor("shown", () -> {
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (((ImageView) pager.getChildAt(i)).getDrawable() == null) return false;
                }
                return pager.getChildCount() == 2;
            });
            pager.setCurrentItem(0);
            assertEquals(0, pager.getCurrentItem());
            // The close button must finish the activity.
            photos.findViewById(R.id.closeButton).performClick();
            assertTrue(photos.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theVideoScreenWaitsWithTheLoadingDialogThenPlays() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class)
                .putExtra("extra_url", "http://127.0.0.1:9/clip.mp4");
        Activity player = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        // The loading dialog must already be showing right after setup, before the player reports
        // it is prepared.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        VideoView video = player.findViewById(R.id.videoView);
        assertEquals("http://127.0.0.1:9/clip.mp4", shadowOf(video).getVideoPath());
        // Calling the stored prepared listener with a null player simulates preparation, and this
        // passes only if the listener does not use its argument.
        shadowOf(video).getOnPreparedListener().onPrepared(null);
        assertFalse(loading.isShowing());
    }

    /**
     * Finds a row by its title text among the attached children only. Rows that were never laid
     * out cannot be found, so callers lay out a tall list before each lookup.
     */
    private static View row(RecyclerView rows, String title) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (((TextView) rows.getChildAt(i).findViewById(R.id.title)).getText().toString().equals(title)) {
                return rows.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void permissionRowsAskAndTurnGrantedOrOpenTheirSettings() {
        // Registers an external storage directory before the screen builds its rows.
        ShadowEnvironment.addExternalDir("sdcard");
        Activity screen = Robolectric.buildActivity(PermissionManageActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerView);
        // RecyclerView creates children only after measure and layout, and the 5000-pixel height
        // leaves room for the rows looked up below.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 5000);
        assertEquals(15, rows.getAdapter().getItemCount());
        View camera = row(rows, "拍照权限");
        TextView action = camera.findViewById(R.id.action);
        assertEquals("申请权限", action.getText().toString());
        action.performClick();
        // The request is started from the application context, so its intent is read from the
        // application queue and then run as its own activity.
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionRequestActivity prompt = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        // Granting in the shadow before delivering the result means any later permission check
        // also sees the camera as granted. The request code is passed as given.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        prompt.onRequestPermissionsResult(33, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling and laying out again rebinds the row, so it shows the granted label.
        ShadowLooper.idleMainLooper();
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 5000);
        assertEquals("已赋权", ((TextView) row(rows, "拍照权限").findViewById(R.id.action)).getText().toString());

        ((TextView) row(rows, "悬浮窗权限").findViewById(R.id.action)).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
