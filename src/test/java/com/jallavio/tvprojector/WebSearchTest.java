package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.HomeProActivity;
import com.jallavio.tvprojector.ui.SearchActivity;
import com.jallavio.tvprojector.ui.WebSearchActivity;
import com.jallavio.tvprojector.ui.entity.ScreenRecordEntity;
import com.jallavio.tvprojector.ui.entity.SearchHistoryEntity;
import com.privevia.assemble.cache.serializable.SerialCacheList;
import com.privevia.assemble.views.FlowLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import tv.StandInTv;

@RunWith(RobolectricTestRunner.class)
public class WebSearchTest {

    /**
     * Runs pending main-thread work so adapter updates land, then measures with unspecified specs
     * (0) and lays the view out at 320×480 so the list builds row views that getChildAt can
     * return.
     */
    private static void layout(View view) {
        ShadowLooper.idleMainLooper();
        view.measure(0, 0);
        view.layout(0, 0, 320, 480);
    }

    @Test
    public void keywordsAreKeptNewestFirstAndATagSearchesAgain() {
        // Starts from an empty keyword history so the counts below do not depend on earlier tests.
        SerialCacheList.getInst(SearchHistoryEntity.class).clear();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity screen = controller.get();
        EditText input = screen.findViewById(R.id.et_web_search);
        input.setText("");
        screen.findViewById(R.id.tv_search).performClick();
        // Null means the click started no activity.
        assertNull("an empty keyword does not search", shadowOf(screen).getNextStartedActivity());

        for (int i = 1; i <= 11; i++) {
            input.setText("电影" + i);
            // The Enter key on the field searches just as the search button does; each search
            // opens one activity carrying the keyword.
            input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
            Intent opened = shadowOf(screen).getNextStartedActivity();
            assertEquals("电影" + i, opened.getStringExtra("extra_words"));
        }
        controller.pause().resume();
        FlowLayout tags = screen.findViewById(R.id.flowlayout_history);
        // Eleven keywords were entered but only ten tags are expected, newest first: 电影11 sits at
        // index 0 and 电影2 at index 9, so 电影1 was dropped.
        assertEquals(10, tags.getChildCount());
        assertEquals("电影11", ((TextView) tags.getChildAt(0)).getText().toString());
        assertEquals("电影2", ((TextView) tags.getChildAt(9)).getText().toString());

        tags.getChildAt(9).performClick();
        assertEquals("电影2", shadowOf(screen).getNextStartedActivity().getStringExtra("extra_words"));
    }

    @Test
    public void aVideoFoundOnThePageIsCastAndThenListedInTheHistory() throws Exception {
        // Empties the cast history so the home screen's first row below is the video cast here.
        SerialCacheList.getInst(ScreenRecordEntity.class).clear();
        StandInTv tv = TvFixture.connectedTv();
        try {
            WebSearchActivity screen = Robolectric.buildActivity(WebSearchActivity.class,
                    new Intent().putExtra("extra_words", "猫")).setup().get();
            // Moves the main looper's clock on by one second and runs what falls due before the
            // loaded address is checked.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            WebView web = screen.findViewById(R.id.progressWebView);
            // %E7%8C%AB is the UTF-8 percent-encoding of the keyword 猫.
            assertEquals("http://www.baidu.com/s?word=%E7%8C%AB", shadowOf(web).getLastLoadedUrl());

            String video = "http://127.0.0.1:9/cat.mp4";
            // Of the two loaded resources, only the .mp4 address is expected to be listed (one
            // item below), not the image.
            shadowOf(web).getWebViewClient().onLoadResource(web, "http://127.0.0.1:9/logo.png");
            shadowOf(web).getWebViewClient().onLoadResource(web, video);
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://www.baidu.com/s?word=猫");
            RecyclerView found = screen.findViewById(R.id.recyclerView);
            layout(found);
            assertTrue(screen.findViewById(R.id.rl_projector_list).isShown());
            assertEquals(1, found.getAdapter().getItemCount());
            found.getChildAt(0).findViewById(R.id.iv_play).performClick();
            // Casting reaches the TV on another thread, so the check polls for up to about five
            // seconds.
            waitFor("cast", () -> tv.actions().contains("SetAVTransportURI " + video));
            screen.findViewById(R.id.btn_stop).performClick();
            waitFor("stop", () -> tv.actions().contains("Stop"));

            HomeProActivity home = Robolectric.buildActivity(HomeProActivity.class).setup().get();
            RecyclerView history = home.findViewById(R.id.recycleview_record);
            layout(history);
            assertEquals(video, ((TextView) history.getChildAt(0).findViewById(R.id.tv_url)).getText().toString());
            history.getChildAt(0).findViewById(R.id.btn_play).performClick();
            // Passes only when some Play comes after the first Stop; with no Play at all,
            // lastIndexOf gives -1, which never exceeds the Stop's index.
            waitFor("cast again", () -> tv.actions().lastIndexOf("Play") > tv.actions().indexOf("Stop"));

            home.findViewById(R.id.tv_clear_history).performClick();
            // Confirms the clear dialog through its btn_double button, then runs the main-thread
            // work that removes the rows and shows the toast.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_double).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
            assertEquals(0, history.getAdapter().getItemCount());
        } finally {
            // Sends the TV's byebye and stops it even when an assertion failed, and waits until
            // the app has dropped it, so the next test starts without it.
            TvFixture.release(tv);
        }
    }
}
