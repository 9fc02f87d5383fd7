package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.jallavio.tvprojector.ui.MineActivity;
import com.jaren.lib.view.LikeView;
import com.privevia.biz_feednews.R;
import com.privevia.biz_feednews.news.NewsWebSmallVideoFragment;
import com.privevia.biz_feednews.news.NewsWebViewActivity;
import com.privevia.biz_feednews.news.SmallVideoWebViewActivity;
import com.privevia.biz_feednews.svideo.api.HotVideoDO;
import com.privevia.biz_feednews.svideo.ui.HotVideoFragment;
import com.privevia.biz_feednews.svideo.ui.adapter.HotVideoRecyclerAdapter;
import com.privevia.biz_feednews.svideo.ui.VideosPageBrowseActivity;
import com.privevia.biz_feednews.svideo.ui.views.RefreshRecyclerView;
import com.privevia.biz_feednews.ui.FeedNewsFragment;
import com.privevia.biz_feednews.ui.LockScreenNewsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import jsonserver.StandInJsonServer;

@RunWith(RobolectricTestRunner.class)
public class NewsAndVideosTest {

    /**
     * Commits synchronously with commitNow, then drains the main looper so work posted while the
     * view was built, such as the first web load, has run before the caller inspects it.
     */
    private static Fragment show(MineActivity host, Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction()
                .replace(com.jallavio.tvprojector.R.id.fl_mine_wrapper, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * Down time and event time are the same instant, with meta state 0; a gesture needs separate
     * calls for DOWN, any MOVE and UP, in that order.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void newsTabsLoadTheirChannelsAndALinkOpensTheArticleScreen() {
        MineActivity host = Robolectric.buildActivity(MineActivity.class).setup().get();
        Fragment feed = show(host, new FeedNewsFragment());
        TabLayout tabs = feed.getView().findViewById(R.id.feedsTabLayout);
        // The tab labels are fixed text, and the last of the seven, at index 6, is checked by its
        // title.
        assertEquals(7, tabs.getTabCount());
        assertEquals("娱乐", tabs.getTabAt(6).getText().toString());
        WebView channel = host.findViewById(com.privevia.assemble.R.id.progressWebview);
        assertTrue(shadowOf(channel).getLastLoadedUrl().startsWith("https://cpu.baidu.com/1022/"));

        // Advances the main looper clock three seconds so delayed work posted by the fragment has
        // run before the link is tried.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Returning true means the web view does not load the link itself; an activity start is
        // recorded instead.
        assertTrue(shadowOf(channel).getWebViewClient().shouldOverrideUrlLoading(channel, "https://cpu.baidu.com/news/1"));
        Intent article = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsWebViewActivity.class.getName(), article.getComponent().getClassName());
        // Building the article screen from the recorded intent passes along the extras the
        // fragment put in it.
        Activity page = Robolectric.buildActivity(NewsWebViewActivity.class, article).setup().get();
        WebView web = page.findViewById(R.id.progressWebview);
        assertEquals("https://cpu.baidu.com/news/1", shadowOf(web).getLastLoadedUrl());
        // With history available, the back button must call goBack once instead of finishing,
        // which getGoBackInvocations counts.
        shadowOf(web).setCanGoBack(true);
        page.findViewById(R.id.btn_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // The close button finishes the page whatever the history state.
        page.findViewById(R.id.btn_close).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void aSmallVideoDetailOpensItsScreenAndTheListReloads() {
        MineActivity host = Robolectric.buildActivity(MineActivity.class).setup().get();
        Fragment list = show(host, new NewsWebSmallVideoFragment());
        WebView web = list.getView().findViewById(R.id.progress_webview);
        // Remembers the list page URL so the reload can be checked after the detail request.
        String listUrl = shadowOf(web).getLastLoadedUrl();
        String detail = "https://cpu.baidu.com/1085/YOUR_APP_ID/detail/9";
        // Loading about:blank first means the later equality check proves the list URL was loaded
        // again, not just left in place.
        web.loadUrl("about:blank");
        // The request is a main-frame GET with a user gesture, built with only the methods the
        // interface requires.
        shadowOf(web).getWebViewClient().shouldInterceptRequest(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(detail); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        });
        // The screen start is posted, so the looper must run before it is recorded.
        ShadowLooper.idleMainLooper();
        // The detail screen is started from the application context, so the application's shadow
        // records it rather than the host's.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmallVideoWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(listUrl, shadowOf(web).getLastLoadedUrl());
        Activity video = Robolectric.buildActivity(SmallVideoWebViewActivity.class, opened).setup().get();
        boolean[] told = new boolean[1];
        // The listener is set on the class, after setup, and must fire when back is pressed.
        SmallVideoWebViewActivity.setOnBackListener(() -> told[0] = true);
        video.onBackPressed();
        assertTrue("the back key closes the page as its back button does", video.isFinishing() && told[0]);
    }

    @Test
    public void lockScreenNewsShowsOnWifiWhenSwitchedOnAndSlidingUnlocks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Before the remote-config flag is set, start() launches nothing.
        LockScreenNewsActivity.start(app);
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // commit() writes synchronously, so the next start() already sees the flag.
        app.getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit().putString("screen_lock_news", "1").commit();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected Wi-Fi one, the other condition for showing the
        // screen.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LockScreenNewsActivity.start(app);
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LockScreenNewsActivity> locked = Robolectric.buildActivity(LockScreenNewsActivity.class, shown).setup();
        Activity lock = locked.get();
        assertTrue(!lock.isFinishing());
        View slider = lock.findViewById(R.id.lockview);
        // Gives the slider a 500x60 box so the touch coordinates below fall inside it.
        slider.layout(0, 0, 500, 60);
        // A tap at the far right end with no drag must not unlock.
        touch(slider, MotionEvent.ACTION_DOWN, 490, 30);
        touch(slider, MotionEvent.ACTION_UP, 490, 30);
        assertFalse(lock.isFinishing());
        // A drag from x=10 across to x=490 unlocks and finishes the screen.
        touch(slider, MotionEvent.ACTION_DOWN, 10, 30);
        touch(slider, MotionEvent.ACTION_MOVE, 490, 30);
        touch(slider, MotionEvent.ACTION_UP, 490, 30);
        assertTrue(lock.isFinishing());
        // Reads the private field holding the Wi-Fi lock by reflection, as the activity offers no
        // getter.
        Field wifi = LockScreenNewsActivity.class.getDeclaredField("wakeLock");
        wifi.setAccessible(true);
        WifiManager.WifiLock held = (WifiManager.WifiLock) wifi.get(lock);
        assertTrue(held.isHeld());
        // Destroying the activity must release the lock it held while shown.
        locked.destroy();
        assertFalse("the Wi-Fi lock ends with the screen", held.isHeld());
    }

    @Test
    public void hotVideosListRefreshAndOpenInThePagerThatPlaysLikesAndCloses() throws Exception {
        // The server picks its own port and serves whatever paths are put into it.
        StandInJsonServer server = new StandInJsonServer(null, 0);
        // Pages 1 to 21 each hold two items, 猫n then 狗n; page 22 is absent, so a request for it
        // fails.
        for (int page = 1; page <= 21; page++) {
            server.put("/AppData/FeedNews/json/" + page + ".json", "{\"body\":[{\"title\":\"猫" + page
                    + "\",\"url\":\"http://127.0.0.1:9/" + page + ".mp4\",\"imgurl\":\"\",\"views\":12,\"nickname\":\"a\"},"
                    + "{\"title\":\"狗" + page + "\",\"url\":\"http://127.0.0.1:9/d" + page + ".mp4\",\"imgurl\":\"\",\"views\":0}]}");
        }
        // The app reads its HTTP base from this property, so the change has to come before the
        // fragment is created.
        System.setProperty("app.http.host", server.address());
        try {
            MineActivity host = Robolectric.buildActivity(MineActivity.class).setup().get();
            Fragment hot = show(host, new HotVideoFragment());
            RecyclerView grid = hot.getView().findViewById(R.id.layout_recyclerview);
            RefreshRecyclerView refresh = hot.getView().findViewById(R.id.layout_refresh_recyclerview);
            // The bottom-refresh listener is taken by reflection so paging can be driven without
            // scrolling.
            Field listener = RefreshRecyclerView.class.getDeclaredField("mOnRefreshListener");
            listener.setAccessible(true);
            RefreshRecyclerView.OnRefreshListener listEnd = (RefreshRecyclerView.OnRefreshListener) listener.get(refresh);
            // The list hears every scroll event at its end: three at a time here.
            BooleanSupplier atTheEnd = () -> {
                for (int i = 0; i < 3; i++) listEnd.onBottomRefresh();
                List<HotVideoDO> list = ((HotVideoRecyclerAdapter) grid.getAdapter()).getDataList();
                // The list is complete once its last item is 狗21, the second item of page 21.
                return !list.isEmpty() && list.get(list.size() - 1).title.equals("狗21");
            };
            // waitFor polls the condition until it holds.
            waitFor("the last page", atTheEnd);
            // Waits briefly, then drains the main looper so pending responses are applied before
            // the pull-to-refresh.
            Thread.sleep(300);
            ShadowLooper.idleMainLooper();
            // A refresh restarts the list from some page first, then paging runs to page 21 again.
            refresh.onRefresh();
            waitFor("pulled and paged to the end", atTheEnd);
            List<HotVideoDO> shown = ((HotVideoRecyclerAdapter) grid.getAdapter()).getDataList();
            // A title such as 猫7 gives 7 once its first character is dropped.
            int first = Integer.parseInt(shown.get(0).title.substring(1));
            // Pages first..21 are 22-first pages of two items each: first=7 gives 15 pages and 30
            // items.
            assertEquals(2 * (22 - first), shown.size());
            for (int i = 0; i < shown.size(); i++) {
                // Items alternate by index: i=0 is 猫first, i=1 狗first, i=2 猫(first+1), and so on.
                assertEquals((i % 2 == 0 ? "猫" : "狗") + (first + i / 2), shown.get(i).title);
            }
            // Page 22 failed; once it is there, it is asked for again.
            server.put("/AppData/FeedNews/json/22.json", "{\"body\":[{\"title\":\"狗22\",\"url\":\"\",\"imgurl\":\"\"}]}");
            waitFor("the failed page", () -> {
                // One bottom event per poll, so the missing page is asked for again until it
                // arrives.
                listEnd.onBottomRefresh();
                List<HotVideoDO> list = ((HotVideoRecyclerAdapter) grid.getAdapter()).getDataList();
                return list.get(list.size() - 1).title.equals("狗22");
            });
            // Back on the tab, a fresh random page takes the old list's place.
            host.getSupportFragmentManager().beginTransaction().detach(hot).commitNow();
            host.getSupportFragmentManager().beginTransaction().attach(hot).commitNow();
            waitFor("fresh pages alone", () -> {
                // Responses are delivered on the main thread, so each poll drains the looper
                // before reading the list.
                ShadowLooper.idleMainLooper();
                List<HotVideoDO> list = ((HotVideoRecyclerAdapter) grid.getAdapter()).getDataList();
                return !list.isEmpty() && list.stream().noneMatch(item -> item.title.equals("狗22"));
            });
            // An exact 600x4000 measure and layout make the grid create its child views; without
            // them getChildAt returns null.
            grid.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            grid.layout(0, 0, 600, 4000);
            View second = grid.getChildAt(1);
            assertEquals("1k", ((TextView) second.findViewById(R.id.tv_views)).getText().toString());
            // Clicking a grid item starts the pager screen, recorded as the host's next started
            // activity.
            second.performClick();

            Intent pager = shadowOf(host).getNextStartedActivity();
            // Building the pager from that intent carries over the list and position the grid put
            // in it.
            Activity browse = Robolectric.buildActivity(VideosPageBrowseActivity.class, pager).setup().get();
            ShadowLooper.idleMainLooper();
            RecyclerView pages = browse.findViewById(R.id.layout_recyclerview);
            View current = pages.getChildAt(0);
            String title = ((TextView) current.findViewById(R.id.tv_title)).getText().toString();
            // The clicked child is at index 1, which is odd, so the page shown first is a 狗 item.
            assertTrue(title.startsWith("狗"));
            VideoView video = current.findViewById(R.id.ijkVideoView);
            assertTrue(shadowOf(video).getVideoURIString().endsWith(".mp4"));

            View surface = current.findViewById(R.id.rl_video);
            // Two quick taps on the video surface count as a double tap and set the like.
            touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
            touch(surface, MotionEvent.ACTION_UP, 100, 100);
            touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
            touch(surface, MotionEvent.ACTION_UP, 100, 100);
            assertTrue(((LikeView) current.findViewById(R.id.checked_likeView)).isChecked());
            // A press at (100,100) released at (110,500) is a 400-pixel downward drag, which
            // closes the pager.
            touch(surface, MotionEvent.ACTION_DOWN, 100, 100);
            touch(surface, MotionEvent.ACTION_UP, 110, 500);
            assertTrue(browse.isFinishing());
        } finally {
            // Stops the server and points the host property away from it so later tests do not use
            // the stopped server.
            server.stop();
            System.setProperty("app.http.host", "http://127.0.0.1:9");
        }
    }
}
