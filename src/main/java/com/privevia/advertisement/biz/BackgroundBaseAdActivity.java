/*
 * Base activity for background ads. Creating any instance stamps lastAlertTime and posts an event
 * asking the home screen to exit. The static checks measure the time since that stamp against the
 * limits below to decide whether another ad may be shown.
 */
package com.privevia.advertisement.biz;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.privevia.assemble.eventbus.BasicEvent;
import com.privevia.assemble.eventbus.EventBusUtil;
import app.util.Logger;

public class BackgroundBaseAdActivity extends AppCompatActivity {

    public static final String EVENTTYPE_EXIT_HOMEACTIVITY = "eventtype_exit_homeactivity";

    protected static long lastAlertTime = 0;

    /**
     * 时间周期(该间隔内的进入只弹一次) 0-无限制
     */
    protected static final int TIME_LIMIT = 0;

    /**
     * 关闭周期后 多少毫秒就可以重新弹
     */
    protected static final int LOCK_TIME_LIMIT = 8 * 60 * 60 * 1000;

    protected static boolean isAlerted = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both checks measure from this stamp. Until the first onCreate it stays 0, so the elapsed
        // time equals the current epoch time and the time tests pass.
        lastAlertTime = System.currentTimeMillis();
        // 通知关闭首页
        EventBusUtil.send(new BasicEvent(EVENTTYPE_EXIT_HOMEACTIVITY));
    }

    /**
     * 检查时间率 短时间内不弹第二次
     */
    public static boolean check() {
        long duration = System.currentTimeMillis() - lastAlertTime;
        // With TIME_LIMIT at 0, this only fails if the clock reads earlier than lastAlertTime.
        if (duration < TIME_LIMIT) {
            Logger.debug(TIME_LIMIT + "毫秒之内只能弹出一次 不允许连续弹 ：" + duration);
            return false;
        }
        if (isAlerted) {
            Logger.debug("已经弹过了");
            return false;
        }
        return true;
    }

    /**
     * 关闭广告后 多少毫秒就可以重新弹
     */
    public static boolean checkLockCondition() {
        long duration = System.currentTimeMillis() - lastAlertTime;
        // LOCK_TIME_LIMIT is 8*60*60*1000 = 28,800,000 ms, so an entry at 09:00 keeps this
        // returning false until 17:00.
        if (duration < LOCK_TIME_LIMIT) {
            Logger.debug("默认8小时弹出一次");
            Logger.debug(LOCK_TIME_LIMIT + "毫秒之内只能弹出一次 不允许连续弹 ：" + duration);
            return false;
        }
        return true;
    }
}
