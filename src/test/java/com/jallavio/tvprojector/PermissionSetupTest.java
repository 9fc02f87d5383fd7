/*
 * Drives the permission setup screen under Robolectric from start to finish. A manufacturer and a
 * system-manager package are installed so the screen lists four permissions, and write-settings is
 * marked as not granted. The test then checks the agreement checkbox gate, runs the half-auto
 * guide loop and clicks a single row, using pause and resume each time the screen is returned to
 * so its row states refresh. The second test checks that a done tag written through one helper can
 * be read back through the preference helper under a prefixed key. It also checks that the mapped
 * permission models have distinct ids and icons that load.
 */
package com.jallavio.tvprojector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.privevia.assemble.base.H5WebviewActivity;
import com.taltazo.permission.PermissionGuideHalfAutoActivity;
import com.taltazo.permission.R;
import com.taltazo.permission.accessibilitypermission.PermissionAccessActivity;
import com.taltazo.permission.accessibilitypermission.model.IAccessibilityPermission;
import com.taltazo.permission.permissionlist.PermissionListUtil;
import com.taltazo.permission.utils.PrefUtil;
import com.taltazo.permission.utils.callershow.CallerShowUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PermissionSetupTest {

    /**
     * Collects one text per attached child of the permission list, read from the view with the
     * given id inside each row. Every row must contain a TextView with that id, or the cast or
     * dereference fails.
     */
    private static List<String> rows(Activity screen, int viewId) {
        ViewGroup list = screen.findViewById(R.id.permission_list);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(viewId)).getText().toString());
        }
        return texts;
    }

    /** Runs the half-auto guide, answering "turned on" for the first {@code granted} pages. */
    private static void runGuide(Intent intent, List<String> openedActions, int granted) {
        // Each pass records the settings action the guide just launched, then uses pause and
        // resume to mimic coming back from that page, which makes the guide ask through its
        // dialog. Idling the looper lets the dialog fragment attach before it is looked up by the
        // tag spelled as shown.
        ActivityController<PermissionGuideHalfAutoActivity> guide =
                Robolectric.buildActivity(PermissionGuideHalfAutoActivity.class, intent).setup();
        // The loop stops only when the guide finishes itself, so a guide that never finishes hangs
        // the test. With granted 1, page 0 gets the confirm button and every later page gets the
        // close button.
        for (int answered = 0; !guide.get().isFinishing(); answered++) {
            // getNextStartedActivity removes the intent from the queue, so each launch is read
            // exactly once.
            openedActions.add(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
            guide.pause().resume();
            ShadowLooper.idleMainLooper();
            DialogFragment ask = (DialogFragment) guide.get().getFragmentManager().findFragmentByTag("halfAutoDailog");
            ask.getView().findViewById(answered < granted ? R.id.dialog_right : R.id.dialog_close).performClick();
        }
    }

    @Test
    public void theBrandsPermissionsAreListedSetThroughTheGuideAndTheAgreementOpens() {
        // The manufacturer and the installed system-manager package select the brand's permission
        // list. The write-settings op set to errored makes that row read as not granted.
        ShadowBuild.setManufacturer("HUAWEI");
        PackageInfo systemManager = new PackageInfo();
        systemManager.packageName = "com.huawei.systemmanager";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(systemManager);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(AppOpsManager.class)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), RuntimeEnvironment.getApplication().getPackageName(),
                AppOpsManager.MODE_ERRORED);
        // start needs an activity to launch from, and the intent it queues is then fed to
        // buildActivity, so the screen receives whatever extras start put in.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionAccessActivity.start(host);
        ActivityController<PermissionAccessActivity> controller =
                Robolectric.buildActivity(PermissionAccessActivity.class, shadowOf(host).getNextStartedActivity()).setup();
        PermissionAccessActivity screen = controller.get();
        assertEquals(List.of("悬浮窗", "通知使用权", "修改系统设置", "后台保护"), rows(screen, R.id.permission_title));
        assertEquals(List.of("去开启", "去开启", "去开启", "去开启"), rows(screen, R.id.permission_state));
        TextView button = screen.findViewById(R.id.optimizeBtn);
        assertEquals("立即设置", button.getText().toString());

        // With the agreement unchecked, the click only raises a toast and starts nothing, which
        // the next two assertions check.
        button.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        ((CheckBox) screen.findViewById(R.id.cb_agreement)).setChecked(true);
        button.performClick();
        Intent guide = shadowOf(screen).getNextStartedActivity();
        assertEquals(PermissionGuideHalfAutoActivity.class.getName(), guide.getComponent().getClassName());
        List<String> opened = new ArrayList<>();
        // Granting one page means overlay is confirmed and the notification listener page is
        // closed, after which the guide finishes, so exactly two actions are recorded.
        runGuide(guide, opened, 1);
        assertEquals(List.of(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS), opened);
        // Pausing and resuming makes the screen re-read the states, and only the confirmed overlay
        // row flips.
        controller.pause().resume();
        assertEquals(List.of("已开启", "去开启", "去开启", "去开启"), rows(screen, R.id.permission_state));

        ((ViewGroup) screen.findViewById(R.id.permission_list)).getChildAt(1).performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());

        // The second guide run starts at notification listener because overlay is already on, and
        // granting three confirms all three remaining pages.
        button.performClick();
        opened.clear();
        runGuide(shadowOf(screen).getNextStartedActivity(), opened, 3);
        assertEquals(List.of(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, Settings.ACTION_MANAGE_WRITE_SETTINGS,
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS), opened);
        // With all four rows on, the screen switches to its success title, the success banner
        // drawable and a different button label.
        controller.pause().resume();
        assertEquals(List.of("已开启", "已开启", "已开启", "已开启"), rows(screen, R.id.permission_state));
        assertEquals("权限已全部开启", ((TextView) screen.findViewById(R.id.title)).getText().toString());
        assertEquals(R.drawable.permission_setting_success_hai,
                shadowOf(((ImageView) screen.findViewById(R.id.banner_icon)).getDrawable()).getCreatedFromResId());
        assertEquals("完成", button.getText().toString());

        // The agreement link opens the web activity with an http URL passed in the web_url extra.
        screen.findViewById(R.id.tv_agreement).performClick();
        Intent agreement = shadowOf(screen).getNextStartedActivity();
        assertEquals(H5WebviewActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("web_url").startsWith("http"));
    }

    @Test
    public void aFlagSetThroughOneStoreIsReadThroughTheOtherAndEveryRowHasItsOwnId() {
        // The tag is stored under the shown prefix joined directly to the permission name with no
        // separator, so the preference read uses the concatenated key.
        CallerShowUtils.setHalfAutoPermissionDoneTag("background_protect_permission_lock");
        assertTrue(PrefUtil.getKeyBoolean("done_setted_half_autobackground_protect_permission_lock", false));
        Set<Integer> ids = new HashSet<>();
        // HashSet.add returns false on a repeat, so any two models sharing an id fail the
        // assertion. Each model's done icon must also resolve to a drawable.
        for (IAccessibilityPermission model : PermissionListUtil.mapPermissionNames2modelList(List.of(
                "background_protect_permission_lock", "background_frozen_permission", "system_dialing_permission"))) {
            assertTrue(ids.add(model.getId()));
            assertNotNull(RuntimeEnvironment.getApplication().getDrawable(model.getPermissionDoneBigIconRes()));
        }
    }
}
