/*
 * Sends the user to the system screen-cast settings. The button calls tryOpenCastSettings, which
 * tries a fixed list of settings intents in order and stops at the first one that starts. If none
 * of them starts, a dialog offers either the general settings screen or a tutorial activity, and
 * the search word 投屏 is copied to the clipboard so it can be pasted into the settings search box.
 */
package mirror;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.util.ClipboardHelper;

import com.finger_playing.tvprojector.R;
import com.jallavio.tvprojector.ui.MirrorSettingGifActivity;

public class MirrorGuideFragment extends Fragment {
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept so that onViewCreated can find the button inside it.
        rootView = inflater.inflate(R.layout.fragment_mirror_screen, container, false);
        return rootView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView.findViewById(R.id.btn_mirror).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tryOpenCastSettings();
            }
        });
    }

    public void tryOpenCastSettings() {
        // 依次尝试各厂商的投屏设置入口，"|" 后为 category
        String[] castSetting = {"android.intent.action.MAIN|android.intent.category.CATEGORY_WIFI_DISPLAY",
                "com.huawei.settings.action.WIRELESS_PROJECTION",
                "com.huawei.settings.action.MULTI_SCREEN_INTERACTION",
                "com.huawei.settings.action.DEVICE_CONNECTION",
                "com.miui.settings.action.CAST_SETTINGS",
                "com.oppo.settings.action.MULTI_SCREEN_INTERACTION",
                "com.vivo.settings.action.SCREEN_CAST",
                "android.settings.WIFI_DISPLAY_SETTINGS"
        };

        // Stays false only if every entry in the list failed to start.
        boolean openSuccess = false;
        for (String action : castSetting) {
            Intent tempIntent;
            try {
                // The split takes a regex, so the "|" is escaped. The first entry becomes action
                // android.intent.action.MAIN with category
                // android.intent.category.CATEGORY_WIFI_DISPLAY.
                if (action.contains("|")) {
                    final String[] strings = action.split("\\|");
                    tempIntent = new Intent(strings[0]);
                    tempIntent.addCategory(strings[1]);
                } else {
                    tempIntent = new Intent(action);
                }
                // NEW_TASK launches the settings screen in its own task.
                tempIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // When no activity matches, startActivity throws ActivityNotFoundException. That
                // is caught and the loop moves to the next entry; any other exception is not
                // caught here.
                startActivity(tempIntent);
                openSuccess = true;
                break;
            } catch (ActivityNotFoundException e) {
            }
        }
        // The fallback runs only after the whole list has been tried with no success.
        if (!openSuccess) {
            new AlertDialog.Builder(getContext())
                    .setTitle("提示")
                    .setMessage("打开投屏权限：请手动进入设置 在页面上方搜索框内输入 “投屏” 二个字")
                    .setPositiveButton("去设置", (DialogInterface dialog, int which) -> {
                        openSettings(dialog, which);
                    })
                    .setNegativeButton("看教程", (DialogInterface dialog, int which) -> {
                        openTutorial(dialog, which);
                    })
                    .show();
            // The copy runs as soon as the dialog is shown, not on a button press, so the word is
            // already on the clipboard whichever button is chosen.
            ClipboardHelper.copyToClipboard(getContext(), "投屏");
        }
    }
    /**
     * Both parameters are ignored; this only opens the top-level settings screen.
     */
    private void openSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent(Settings.ACTION_SETTINGS);
        startActivity(intent);
    }
    private void openTutorial(DialogInterface dialog, int which) {
        MirrorSettingGifActivity.start(getContext());
    }
}
