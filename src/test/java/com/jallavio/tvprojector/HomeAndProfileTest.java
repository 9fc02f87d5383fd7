/*
 * Checks the home and profile tabs: sign-in gold, served recommendations and bookmarks, and the
 * logged-in profile with its entries. setUp starts a StandInJsonServer, points app.http.host at
 * it, turns on the recommend, bookmark and rating switches in the remote_config preferences,
 * initialises the ad manager and opens a MineActivity that hosts each fragment through show().
 * Gold is read from the GoldManager singleton's today count, so tests take a before value and
 * assert differences from it. tearDown stops the server and resets app.http.host.
 */
package com.jallavio.tvprojector;

import static com.jallavio.tvprojector.TvFixture.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jallavio.tvprojector.ui.MineActivity;
import com.jallavio.tvprojector.ui.WebSearchActivity;
import com.jallavio.tvprojector.ui.fragment.IndexFragment;
import com.jallavio.tvprojector.ui.fragment.MineFragment;
import com.privevia.advertisement.base.LionAdManager;
import com.privevia.user.api.UserApi;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.cash.ui.CashActivity;
import com.privevia.user.invite.InviteActivity;
import com.privevia.user.login.util.GoldManager;
import com.privevia.user.login.util.LoginUtil;
import com.privevia.user.util.DateUtil;
import com.privevia.assemble.utils.PrefUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

import jsonserver.StandInJsonServer;

@RunWith(RobolectricTestRunner.class)
public class HomeAndProfileTest {
    private StandInJsonServer server;
    private MineActivity host;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server pick a free port; address() then gives the base URL the app is
        // pointed at.
        server = new StandInJsonServer(null, 0);
        System.setProperty("app.http.host", server.address());
        // commit() writes the switches synchronously, so they are stored before the activity and
        // fragments start.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_config", Context.MODE_PRIVATE).edit()
                .putString("recommend_view", "1").putString("bookmark", "1").putString("haoping", "1").commit();
        LionAdManager.init(RuntimeEnvironment.getApplication(), "tt-id", "gdt-id");
        host = Robolectric.buildActivity(MineActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        System.setProperty("app.http.host", "http://127.0.0.1:9");
    }

    /**
     * commitNow completes the replace before returning, so callers can use the fragment's
     * getView() at once.
     */
    private Fragment show(Fragment fragment) {
        host.getSupportFragmentManager().beginTransaction()
                .replace(com.jallavio.tvprojector.R.id.fl_mine_wrapper, fragment).commitNow();
        return fragment;
    }

    /**
     * Width is exact at 700 and height unspecified, then the list is laid out at 700x1600, which
     * is tall enough for the rows the tests read.
     */
    private static RecyclerView laidOut(View root, int id) {
        ShadowLooper.idleMainLooper();
        RecyclerView list = root.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY), 0);
        list.layout(0, 0, 700, 1600);
        return list;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void signingTodayPaysGoldCompletesTheTaskAndTheVideoDoublesIt() throws Exception {
        int before = GoldManager.getInst().getTodayGoldcoin();
        View root = show(new IndexFragment()).getView();
        // The sign row holds seven days with today at index 3, worth +60.
        RecyclerView days = laidOut(root, com.privevia.user.R.id.recyclerview_sign);
        assertEquals(7, days.getAdapter().getItemCount());
        View today = days.getChildAt(3);
        assertEquals("今天", text(today, com.privevia.user.R.id.tv_date));
        assertEquals("+60", text(today, com.privevia.user.R.id.tv_gold));

        // Clicking a later day pays nothing.
        days.getChildAt(4).performClick();
        assertEquals(before, GoldManager.getInst().getTodayGoldcoin());

        // Signing today adds 60; the sign task, second in the task list, then offers 领金币, and the
        // doubling dialog's btn_double adds another 60 asynchronously, hence the wait for
        // before+120.
        today.performClick();
        assertEquals(before + 60, GoldManager.getInst().getTodayGoldcoin());
        RecyclerView tasks = laidOut(root, com.jallavio.tvprojector.R.id.recyclerview_task);
        View signTask = tasks.getChildAt(1);
        assertEquals("领金币", text(signTask, com.jallavio.tvprojector.R.id.tv_button));
        ShadowDialog.getLatestDialog().findViewById(com.jallavio.tvprojector.R.id.btn_double).performClick();
        waitFor("doubled", () -> GoldManager.getInst().getTodayGoldcoin() == before + 120);

        // Claiming the task adds a further 60 (before+180), the row's button reads 已领取金币 after a
        // new layout, and a 领取奖励 dialog shows.
        signTask.findViewById(com.jallavio.tvprojector.R.id.tv_button).performClick();
        assertEquals(before + 180, GoldManager.getInst().getTodayGoldcoin());
        assertEquals("已领取金币", text(laidOut(root, com.jallavio.tvprojector.R.id.recyclerview_task).getChildAt(1),
                com.jallavio.tvprojector.R.id.tv_button));
        assertEquals("领取奖励", ((TextView) ShadowDialog.getLatestDialog().findViewById(com.jallavio.tvprojector.R.id.tv_title)).getText().toString());
    }

    @Test
    public void servedRecommendationsAndBookmarksShowAndOpen() throws Exception {
        // The server answers two JSON paths: one recommended app worth 50 gold and one bookmark
        // group holding a single site.
        server.put("/AppData/Matrix/recommend/recommend.json",
                "{\"msg\":\"ok\",\"data\":[{\"pkg\":\"com.example.a\",\"name\":\"应用A\",\"desc\":\"好用\",\"gold\":50}]}");
        server.put("/AppData/Matrix/bookmark/bookmark.json",
                "{\"data\":{\"title\":\"常用网站\",\"list\":[{\"title\":\"视频站\",\"url\":\"http://127.0.0.1:9/v\",\"icon\":\"\"}]}}");
        int before = GoldManager.getInst().getTodayGoldcoin();
        View root = show(new IndexFragment()).getView();
        // Loading is asynchronous, so each poll lays the list out again until it holds the served
        // row.
        waitFor("recommend loaded", () -> laidOut(root, com.privevia.user.R.id.recyclerView).getAdapter().getItemCount() == 1);
        View app = laidOut(root, com.privevia.user.R.id.recyclerView).getChildAt(0);
        assertEquals("+50", text(app, com.privevia.user.R.id.tv_gold));
        // The action pays the app's 50 gold and opens its market page by package name.
        app.findViewById(com.privevia.user.R.id.btn_action).performClick();
        assertEquals(before + 50, GoldManager.getInst().getTodayGoldcoin());
        assertEquals("market://details?id=com.example.a",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());

        waitFor("bookmarks loaded", () -> laidOut(root, com.jallavio.tvprojector.R.id.recyclerview_bookmark).getAdapter().getItemCount() == 1);
        assertEquals("常用网站", text(root, com.jallavio.tvprojector.R.id.tv_bookmark_title));
        // A bookmark opens WebSearchActivity with its URL as extra_url.
        laidOut(root, com.jallavio.tvprojector.R.id.recyclerview_bookmark).getChildAt(0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1:9/v", web.getStringExtra("extra_url"));

        // With the server stopped, a fresh fragment cannot load bookmarks and is expected to hide
        // that section.
        server.stop();
        View again = show(new IndexFragment()).getView();
        waitFor("bookmarks hidden", () -> again.findViewById(com.jallavio.tvprojector.R.id.bookMarkView).getVisibility() == View.GONE);
    }

    @Test
    public void profileShowsTheLoggedInUserAndItsEntriesOpenTheirScreens() throws Exception {
        // No user is stored yet, so the name field asks the user to log in.
        View loggedOut = show(new MineFragment()).getView();
        assertEquals("点击头像登录", text(loggedOut, com.jallavio.tvprojector.R.id.tv_name));

        // made keeps the user from each callback; the main looper is idled after each call so the
        // callback has run before made[0] is read.
        UserDO[] made = new UserDO[1];
        UserApi.Callback<UserDO> kept = new UserApi.Callback<UserDO>() {
            public void onSuccess(UserDO result) { made[0] = result; }
            public void onError(int errorCode, String msg) { }
        };
        // The user is registered, its gold set to 20000, then stored as logged in; 20000 coins
        // show as ¥ 2.0 on the profile.
        new UserApi().regisiterPhonePass("小明", "13800000000", "123456", 1, "q", "a", kept);
        ShadowLooper.idleMainLooper();
        new UserApi().updateGold(made[0].id, 20000, kept);
        ShadowLooper.idleMainLooper();
        LoginUtil.saveUserInfo(made[0]);
        View root = show(new MineFragment()).getView();
        assertEquals("小明", text(root, com.jallavio.tvprojector.R.id.tv_name));
        assertEquals("20000", text(root, com.jallavio.tvprojector.R.id.tv_gold_coin));
        assertEquals("¥ 2.0", text(root, com.jallavio.tvprojector.R.id.tv_cash));

        // Each entry starts its screen from the host; the agreement link passes URL_AGREEMENT as
        // web_url.
        root.findViewById(com.jallavio.tvprojector.R.id.tv_phone_cash).performClick();
        assertEquals(CashActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        root.findViewById(com.jallavio.tvprojector.R.id.iv_invite).performClick();
        Intent invite = shadowOf(host).getNextStartedActivity();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        root.findViewById(com.jallavio.tvprojector.R.id.tv_user_agreement).performClick();
        assertEquals(MineFragment.URL_AGREEMENT, shadowOf(host).getNextStartedActivity().getStringExtra("web_url"));

        // As after a restart: the new GoldManager knows only the stored user and today's stored count.
        PrefUtil.write("sp_name_today_gold_coin", "sp_key_today_gold_coin_" + DateUtil.getToday(), 30);
        // The singleton field is replaced with a new instance made through the private
        // constructor, so the next getInst() starts from the stored user and count.
        Constructor<GoldManager> restart = GoldManager.class.getDeclaredConstructor();
        restart.setAccessible(true);
        Field instance = GoldManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, restart.newInstance());
        // Rating pays 100: today's count goes from the stored 30 to 130 and the user's gold from
        // 20000 to 20100, while a second rating from a new fragment leaves 130.
        root.findViewById(com.jallavio.tvprojector.R.id.tv_user_haoping).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(130, GoldManager.getInst().getTodayGoldcoin());
        assertEquals(20100, LoginUtil.getUserInfo().gold);
        View again = show(new MineFragment()).getView();
        again.findViewById(com.jallavio.tvprojector.R.id.tv_user_haoping).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("the rating pays once", 130, GoldManager.getInst().getTodayGoldcoin());

        // The provider is registered here because this class has no setup for it; the picked
        // image's row URI is passed to onActivityResult, and after onResume the stored head path
        // equals that row's file path.
        Robolectric.setupContentProvider(FakeMediaStore.class, "media");
        Uri face = FakeMediaStore.add("images", "face", new byte[]{1});
        MineFragment mine = (MineFragment) show(new MineFragment());
        mine.onActivityResult(0x81, Activity.RESULT_OK, new Intent().setData(face));
        mine.onResume();
        assertEquals(FakeMediaStore.rows.get(FakeMediaStore.rows.size() - 1)[2], LoginUtil.getHeadPath());
        LoginUtil.clearLoginData();
        GoldManager.getInst().addGoldCoin(10);
        new UserApi().login("13800000000", "123456", kept);
        ShadowLooper.idleMainLooper();
        assertEquals(20100, made[0].gold);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString().startsWith("market://"));
    }
}
