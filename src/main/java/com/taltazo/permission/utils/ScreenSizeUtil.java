/*
 * Measures the display for the permission module. getScreenSize computes width, height and
 * diagonal in inches once and caches them. getAvailScreenHeight subtracts status and navigation
 * bar heights, which are read from the framework's dimen resources. A second group of methods
 * takes an explicit Context, reads the real display height through reflection, and lets
 * getBottomStatusHeight report how much it exceeds the usable height.
 */
package com.taltazo.permission.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;

import com.taltazo.base.tplog.TLog;
import com.taltazo.permission.adapter.PermissionAdapter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ScreenSizeUtil {
    private final static String TAG = "ScreenSizeUtil";
    /**
     * Set by the first getScreenSize call and never reassigned, so later rotation or display
     * changes are not reflected.
     */
    private static ScreenSize sScreenSize;
    /**
     * -1 marks not yet computed; getAvailScreenHeight recomputes whenever the cached value is
     * below 800.
     */
    private static int sAvailScreenHeight = -1;

    public static ScreenSize getScreenSize() {
        if (sScreenSize == null) {
            WindowManager windowManager = (WindowManager) PermissionAdapter.getInst().getAppContext().getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            DisplayMetrics metrics = new DisplayMetrics();
            display.getMetrics(metrics);
            int widthPixels = metrics.widthPixels;
            int heightPixels = metrics.heightPixels;
            DisplayMetrics dm = PermissionAdapter.getInst().getAppContext().getResources().getDisplayMetrics();
            // x and y are height and width in inches (pixels over dots per inch), so the stored
            // size is the diagonal in inches. For example, 1080x1920 at 480 dpi gives 2.25 and
            // 4.0, for a diagonal of about 4.59.
            double x = (double) heightPixels / dm.densityDpi;
            double y = (double) widthPixels / dm.densityDpi;
            double diagonalPixels = Math.sqrt(x * x + y * y);
            sScreenSize = new ScreenSize(diagonalPixels, widthPixels, heightPixels);
        }
        return sScreenSize;
    }

    public static class ScreenSize {
        public final double size;
        public final int widthPixels;
        public final int heightPixels;

        private ScreenSize(double size, int widthPixels, int heightPixels) {
            this.size = size;
            this.widthPixels = widthPixels;
            this.heightPixels = heightPixels;
        }

        /**
         * Two sizes are equal when width and height in pixels match; the diagonal is not compared.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof ScreenSize) {
                ScreenSize screenSize = (ScreenSize) obj;
                if (screenSize.widthPixels == widthPixels
                        && screenSize.heightPixels == heightPixels) {
                    return true;
                }
            }
            return false;
        }
    }

    public static int getAvailScreenHeight() {
        // Any value under 800, including the initial -1, triggers a recomputation, so a small
        // result is recalculated on every call. For example, 1920 - 72 - 144 = 1704 is kept.
        if (sAvailScreenHeight < 800) {
            sAvailScreenHeight = getScreenSize().heightPixels - getStatusBarHeight() - getNavBarHeight();
        }
        return sAvailScreenHeight;
    }

    static public int getStatusBarHeight() {
        Resources res = PermissionAdapter.getInst().getAppContext().getResources();
        int result = 0;
        // Looks the framework dimen up by name; an identifier of 0 means not found, and the height
        // stays 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public static int getNavBarHeight() {
        Resources res = PermissionAdapter.getInst().getAppContext().getResources();

        int result = 0;
        // 含 Back key 或实体 Menu key 时, 认为就是没虚拟导航的
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        boolean hasNavKey = hasPermanentMenuKey();
        // An on-screen navigation bar is assumed only when there is neither a back key nor a menu
        // key; otherwise the height is 0.
        if (!hasBackKey && !hasNavKey) {

            int resourceId = 0;
            //竖方向获取虚拟按键的高度
            switch (res.getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    resourceId = res.getIdentifier("navigation_bar_height", "dimen", "android");
                    break;
                //横方向获取虚拟按键的宽度
                case Configuration.ORIENTATION_LANDSCAPE:
                    resourceId = res.getIdentifier("navigation_bar_height_landscape", "dimen", "android");
                    break;
                // Undefined or square orientation leaves resourceId at 0, so the result stays 0.
                default:
                    break;
            }
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
        }
        TLog.d(TAG, "SDK_VERSION = "+Build.VERSION.SDK_INT);
        return result;
    }

    public static boolean hasPermanentMenuKey(){
        ViewConfiguration configuration = ViewConfiguration.get(PermissionAdapter.getInst().getAppContext());
        boolean hasMenuKey = false;
        // Below API 14 a menu key is assumed present, which makes getNavBarHeight return 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            try {
                // Calls ViewConfiguration.hasPermanentMenuKey reflectively, so any of the caught
                // failures leaves hasMenuKey false.
                Method menuKeyMethod = configuration.getClass().getMethod(
                        "hasPermanentMenuKey");
                hasMenuKey = ((Boolean) menuKeyMethod.invoke(configuration))
                        .booleanValue();

            } catch (NoSuchMethodException e) {
                // 反射失败时视为没有实体菜单键
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
            }
        } else {
            hasMenuKey = true;
        }
        return hasMenuKey;
    }


    /**
     * Reads the full display height in pixels through a reflective Display.getRealMetrics call and
     * returns 0 if reflection fails.
     */
    public static int getDpi(Context context) //此方法会把全面屏手机状态栏和虚拟按键高度算进去
    {
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

    public static int getBottomStatusHeight(Context context) {
        // For example, a real height of 2340 and a usable height of 2208 give 132. If getDpi fails
        // and returns 0, the result is negative.
        int totalHeight = getDpi(context);

        int contentHeight = getScreenHeight(context);

        return totalHeight - contentHeight;
    }

    public static int getTitleHeight(Activity activity) {
        // Top offset of the content view inside the window; it reads 0 before layout has run.
        return activity.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
    }

    //获取通知栏高度
    public static int getStatusHeight(Context context) {
        // Returns -1 when reflection on the internal dimen class fails, whereas getStatusBarHeight
        // returns 0 when the identifier is missing.
        int statusHeight = -1;
        try {
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            // The field read is static, so this instance only serves as the get target; the
            // field's value is the resource id passed to getDimensionPixelSize.
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height")
                    .get(object).toString());
            statusHeight = context.getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusHeight;
    }

    //获取内容区域高度
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        // Height from getMetrics, which getBottomStatusHeight subtracts from the real height given
        // by getDpi.
        return outMetrics.heightPixels;
    }
}
