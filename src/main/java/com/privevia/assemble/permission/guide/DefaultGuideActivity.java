/*
 * Shows a centred guide window with the app's name and icon and numbered steps for turning on
 * auto-start, where the steps depend on the device manufacturer and on a "full" flag. start()
 * opens it in a new task with that flag, and onCreate reads the flag before initViews builds the
 * text, because the text depends on it. Tapping the action button tries to open the manufacturer's
 * settings screen from a fixed ComponentName list, then finishes the activity. The four launch
 * methods share launchIndex, which moves past every component they try.
 */
package com.privevia.assemble.permission.guide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.AppInfoUtil;
import app.util.Logger;

import res.LayoutIds;
import res.ResId;

/**
 * 引导用户开启自启动权限的Activity
 */
public class DefaultGuideActivity extends Activity {

    private View actionButton;
    private TextView descriptionText;
    /**
     * Set from the "full" extra in onCreate; true selects the longer step list, which starts from
     * opening the settings app itself.
     */
    private boolean fullMode;
    private ImageView guideImage;
    private TextView titleText;



    private void initViews() {
        actionButton = findViewById(ResId.btn_guide);

        descriptionText = (TextView) findViewById(ResId.tv_guide_description);
        guideImage = (ImageView) findViewById(ResId.iv_app_icon);
        titleText = (TextView) findViewById(ResId.tv_app_name);
        String appName = AppInfoUtil.getAppName(this);
        titleText.setText(appName);
        Bitmap appIcon = AppInfoUtil.getAppIcon(this);
        guideImage.setImageBitmap(appIcon);
        StringBuilder sb = new StringBuilder();
        // MANUFACTURER is lower-cased once here so the click handler's case-sensitive equals
        // checks can match; the equalsIgnoreCase checks below would match either way.
        brand = Build.MANUFACTURER;
        Logger.debug("brand:" + brand);
        brand = brand.toLowerCase();
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("vivo".equals(brand)) {
                    launchVivoSettings();
                } else if ("oppo".equals(brand)) {
                    launchOppoSettings();
                } else if ("huawei".equals(brand)) {
                    launchHuaweiSettings();
                } else if ("xiaomi".equals(brand)) {
                    launchXiaomiSettings();
                }
                // finish runs after every tap, even when the manufacturer matched no launcher or
                // every component failed to start.
                finish();
            }
        });

        // Only five manufacturer names produce steps. On any other device sb stays empty and the
        // description is set to an empty string. Four of these five also have a settings launcher
        // in the click handler; the fifth gets text only.
        if ("huawei".equalsIgnoreCase(brand)) {
            if (fullMode) {
                sb.append("1. 打开【手机管家】\n");
                sb.append("2. 找到【应用启动管理】\n");
                sb.append("3. 找到【" + appName + "】" + "并打开\n");
            } else {
                sb.append("1. 找到【" + appName + "】" + "并打开\n");
            }
        } else if ("xiaomi".equalsIgnoreCase(brand)) {
            if (fullMode) {
                sb.append("1. 打开【手机管家】, 找到【应用管理】\n");
                sb.append("2. 找到【权限】\n");
                sb.append("3. 找到【自启动管理】\n");
                sb.append("4. 找到【" + appName + "】" + "并打开\n");
            } else {
                sb.append("1. 找到【" + appName + "】" + "并打开\n");
            }
        } else if ("vivo".equalsIgnoreCase(brand)) {
            if (fullMode) {
                sb.append("1. 打开【i管家】\n");
                sb.append("2. 找到【权限管理】\n");
                sb.append("3. 找到【自启动】\n");
                sb.append("4. 找到【" + appName + "】" + "并打开\n");
            } else {
                sb.append("1. 点击【权限】tab\n");
                sb.append("2. 找到【自启动】\n");
                sb.append("3. 找到【" + appName + "】" + "并打开\n");
            }
        } else if ("oppo".equalsIgnoreCase(brand)) {
            if (fullMode) {
                sb.append("1. 打开【手机管家】\n");
                sb.append("2. 找到【权限隐私】\n");
                sb.append("3. 找到【自启动管理】\n");
                sb.append("4. 找到【" + appName + "】" + "并打开\n");
            } else {
                sb.append("1. 找到【自启动管理】\n");
                sb.append("2. 找到【" + appName + "】" + "并打开\n");
            }
        } else if ("samsung".equalsIgnoreCase(brand)) {
            if (fullMode) {
                sb.append("1. 打开【智能管理器】\n");
                sb.append("2. 找到【自动运行应用程序】\n");
                sb.append("3. 找到【" + appName + "】" + "并打开\n");
            } else {
                sb.append("1. 找到【自动运行应用程序】\n");
                sb.append("2. 找到【" + appName + "】" + "并打开\n");
            }
        }
        // Each appended line ends in a newline, so the text also ends with one.
        descriptionText.setText(sb.toString());
    }

    private void setupWindow() {
        Window window = getWindow();
        Display d = getWindowManager().getDefaultDisplay();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (d.getWidth() * 0.7); //宽度为屏幕宽度的70%
        lp.height = (int) (d.getHeight() * 0.7); //高度为屏幕高度的70%
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);//一定要重新设置, 才能生效
        // Guide text and buttons stay reachable only through the action button, since taps outside
        // the window are ignored.
        setFinishOnTouchOutside(false);
    }


    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a non-Activity context, such as a service or
     * application context.
     */
    public static void start(Context context, boolean fullGuide) {
        Intent guideAct = new Intent(context, DefaultGuideActivity.class);
        guideAct.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        guideAct.putExtra("full", fullGuide);
        context.startActivity(guideAct);
    }

    private String brand;

    /**
     * Starts huaweiComponents[launchIndex]. The index is increased before startActivity, so if the
     * start throws (for example because the component is not installed), the recursive call tries
     * the next entry. The bounds check ends the recursion once the array is used up: with the
     * single entry here, a failed start leaves launchIndex at 1 and the retry returns at once.
     */
    private void launchHuaweiSettings() {
        Logger.debug("start index ：" + launchIndex);
        if (launchIndex >= huaweiComponents.length) {
            Logger.debug("start over index out of array：" + launchIndex);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(huaweiComponents[launchIndex]);
            launchIndex++;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Exception:" + e.getMessage());
            launchHuaweiSettings();
        }
    }

    /**
     * Shared by all four launch methods and never reset, so once an entry has been tried it is
     * skipped by any later call on this instance.
     */
    int launchIndex = 0;

    /**
     * Each array is the ordered list of settings screens to try for one manufacturer; further
     * entries act as fallbacks for the launch method that reads the array.
     */
    ComponentName[] vivoComponents = new ComponentName[]{new ComponentName("com.iqoo.secure", "com.iqoo.secure.MainActivity")};

    ComponentName[] oppoComponents = new ComponentName[]{new ComponentName("com.coloros.phonemanager", "com.coloros.phonemanager.FakeActivity")};
    ComponentName[] huaweiComponents = new ComponentName[]{new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.mainscreen.MainScreenActivity")};
    ComponentName[] xiaomiComponents = new ComponentName[]{new ComponentName("com.miui.securitycenter", "com.miui.securityscan.MainActivity")};

    /**
     * 启动oppo设置
     */
    private void launchOppoSettings() {
        Logger.debug("start index ：" + launchIndex);
        if (launchIndex >= oppoComponents.length) {
            Logger.debug("start over index out of array：" + launchIndex);
            return;
        }
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(oppoComponents[launchIndex]);
            launchIndex++;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Exception:" + e.getMessage());
            launchOppoSettings();
        }
    }

    /**
     * 启动vivo设置
     */
    private void launchVivoSettings() {
        Logger.debug("start index ：" + launchIndex);
        if (launchIndex >= vivoComponents.length) {
            Logger.debug("start over index out of array：" + launchIndex);
            return;
        }
        try {

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(vivoComponents[launchIndex]);
            launchIndex++;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Exception:" + e.getMessage());
            launchVivoSettings();
        }
    }


    /**
     * 启动xiaomi设置
     */
    private void launchXiaomiSettings() {
        Logger.debug("start index ：" + launchIndex);
        if (launchIndex >= xiaomiComponents.length) {
            Logger.debug("start over index out of array：" + launchIndex);
            return;
        }
        try {

            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(xiaomiComponents[launchIndex]);
            launchIndex++;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.debug("Exception:" + e.getMessage());
            launchXiaomiSettings();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_default_guide);
        // Without the extra this is false, which gives the short step lists.
        fullMode = getIntent().getBooleanExtra("full", false);
        setupWindow();
        initViews();
    }

}
