/*
 * Covers three library screens as the app configures them: the permission guide, the permission
 * checklist, and the shop web page with its JavaScript bridge. Each test drives one screen by
 * clicking its views and reading started intents from the activity or application shadow. The shop
 * test saves a logged-in user first, since the bridge is expected to report that user to the page.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.finger_playing.tvprojector.R;
import com.privevia.assemble.permission.PermissionOpenDialogActivity;
import com.privevia.assemble.permission.PermissionRequestActivity;
import com.privevia.assemble.permission.PermissionType;
import com.privevia.assemble.permission.guide.DefaultGuideActivity;
import com.privevia.user.api.domain.UserDO;
import com.privevia.user.login.util.LoginUtil;
import com.privevia.user.shop.ShopWebActivity;
import com.privevia.user.shop.ShopWebview;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GuideChecklistShopTest {

    @Test
    public void theGuideShowsTheAppAndOpensTheVendorSecurityApp() {
        // The guide is expected to choose the security app by manufacturer, so the manufacturer is
        // set before the activity is built.
        ShadowBuild.setManufacturer("Xiaomi");
        Activity guide = Robolectric.buildActivity(DefaultGuideActivity.class).setup().get();
        // The guide shows the app's name, icon and a description naming the app, and finishes
        // after starting the security app.
        assertEquals("TV Projector", ((TextView) guide.findViewById(R.id.tv_app_name)).getText().toString());
        assertNotNull(((ImageView) guide.findViewById(R.id.iv_app_icon)).getDrawable());
        assertTrue(((TextView) guide.findViewById(R.id.tv_guide_description)).getText().toString().contains("TV Projector"));
        guide.findViewById(R.id.btn_guide).performClick();
        assertEquals("com.miui.securitycenter", shadowOf(guide).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void theChecklistAsksForAPermissionMarksItOpenedAndKeepsDontShow() {
        Context app = RuntimeEnvironment.getApplication();
        // start launches through the application context, so the intent is taken from the
        // application shadow; the controller is kept so the checklist can be paused and resumed
        // later.
        PermissionOpenDialogActivity.start(app, "开启权限", List.of(
                new PermissionOpenDialogActivity.PermissionEntity(PermissionType.CALL_LOG),
                new PermissionOpenDialogActivity.PermissionEntity(PermissionType.STORAGE)));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        org.robolectric.android.controller.ActivityController<PermissionOpenDialogActivity> controller =
                Robolectric.buildActivity(PermissionOpenDialogActivity.class, intent).setup();
        Activity list = controller.get();
        assertEquals("开启权限", ((TextView) list.findViewById(R.id.titleText)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        // Layout gives the list its rows; the first is the call-log entry, whose button reads 开启
        // while the permission is not granted.
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 800);
        Button callLog = rows.getChildAt(0).findViewById(R.id.openButton);
        assertEquals("开启", callLog.getText().toString());
        // The button starts PermissionRequestActivity, and the grant is set in the shadow before
        // the result callback arrives.
        callLog.performClick();
        Intent ask = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        PermissionRequestActivity prompt = Robolectric.buildActivity(PermissionRequestActivity.class, ask).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALL_LOG);
        prompt.onRequestPermissionsResult(33, new String[]{Manifest.permission.READ_CALL_LOG},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // Pausing and resuming the checklist is expected to re-read the permission state; the list
        // is laid out again so the row shows 已开启.
        controller.pause().resume();
        rows.measure(0, 0);
        rows.layout(0, 0, 600, 800);
        assertEquals("已开启", ((Button) rows.getChildAt(0).findViewById(R.id.openButton)).getText().toString());

        ((CheckBox) list.findViewById(R.id.dontShowCheck)).setChecked(true);
        // Checking don't-show stores false under permission_show in the sp_name_permission_show
        // preferences.
        assertTrue(!app.getSharedPreferences("sp_name_permission_show", Context.MODE_PRIVATE).getBoolean("permission_show", true));
    }

    @Test
    public void theShopPageTellsTheUserJumpsToastsAndPaymentIsNotMade() throws Exception {
        // The bridge's user info is expected to come from this stored user, so it is saved before
        // the shop opens.
        UserDO user = new UserDO();
        user.id = 7;
        user.nickname = "小明";
        user.token = "t";
        LoginUtil.saveUserInfo(user);
        // A plain host activity launches the shop so the started intent can be read from its
        // shadow.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShopWebActivity.launch(host, "商城", ShopWebActivity.shopUrl);
        Intent intent = shadowOf(host).getNextStartedActivity();
        Activity shop = Robolectric.buildActivity(ShopWebActivity.class, intent).setup().get();
        ShopWebview web = shop.findViewById(R.id.shopWebview);
        assertEquals(ShopWebActivity.shopUrl, shadowOf(web).getLastLoadedUrl());
        // js_call is the name under which the bridge object is added to the WebView.
        ShopWebview.JsBridge bridge = (ShopWebview.JsBridge) shadowOf(web).getJavascriptInterface("js_call");
        String info = bridge.getUserInfo();
        // The user info is JSON, with the id given as a string.
        assertTrue(info, info.contains("\"nickname\":\"小明\"") && info.contains("\"userid\":\"7\""));
        // A jump to the first URL starts a screen carrying it as extra_url, while the jump to a
        // page on another host starts nothing.
        bridge.jump("详情", "https://cms.example/H5/shop/item.html");
        assertEquals("https://cms.example/H5/shop/item.html",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("extra_url"));
        bridge.jump("广告", "https://other.example/page.html");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        SwipeRefreshLayout pull = shop.findViewById(R.id.layout_swipe_refresh);
        pull.setRefreshing(true);
        // The refresh listener is a private field, so it is read by reflection and called
        // directly; it should end the refreshing state.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        assertFalse(pull.isRefreshing());
        // Payment does not complete here, which is reported with the 支付未完成 toast once the main
        // looper runs.
        bridge.pay(100, "order-1", "http://cms.example/notify");
        ShadowLooper.idleMainLooper();
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
    }
}
