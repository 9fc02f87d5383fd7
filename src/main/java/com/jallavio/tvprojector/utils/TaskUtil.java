package com.jallavio.tvprojector.utils;

import com.privevia.assemble.utils.PrefUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Today's status of the daily tasks (cast once, sign in): 33 not started, 34 done, 35 reward
 * collected. Each day starts again at 33.
 */
public class TaskUtil {
    public static final int NOT_STARTED = 33;
    public static final int DONE = 34;
    public static final int COLLECTED = 35;
    private static final String SP_NAME = "sp_today_task";

    private static String today(String task) {
        return task + "_" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date());
    }

    public static int getTodayScreenStatus() {
        return PrefUtil.read(SP_NAME, today("screen"), NOT_STARTED);
    }

    public static void setTodayScreenStatus(int status) {
        PrefUtil.write(SP_NAME, today("screen"), status);
    }

    public static int getTodaySignStatus() {
        return PrefUtil.read(SP_NAME, today("sign"), NOT_STARTED);
    }

    public static void setTodaySignStatus(int status) {
        PrefUtil.write(SP_NAME, today("sign"), status);
    }

    /** Marks today's cast done, unless its reward was already collected. */
    public static void completeTodayScreen() {
        if (getTodayScreenStatus() == NOT_STARTED) setTodayScreenStatus(DONE);
    }

    /** Marks today's sign-in done, unless its reward was already collected. */
    public static void completeTodaySign() {
        if (getTodaySignStatus() == NOT_STARTED) setTodaySignStatus(DONE);
    }
}
