/*
 * Builds a seven-day sign-in window running from three days ago to three days ahead. Days already
 * in the cache are reused, matched by exactDate, and missing days are created and persisted. The
 * cached list is read once in init and indexed into a map. show7Day and update write changes back
 * through SerialCacheList. Clicks reach the caller through setOnSignClickListener. The caller then
 * invokes realSign or realPreSign, which change the status, redraw the grid and persist the
 * record. showAllSignDay switches the grid to the full sorted cached list.
 */
package com.privevia.user.sign;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privevia.assemble.cache.serializable.SerialCacheList;
import com.privevia.user.R;
import com.privevia.user.util.DateUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Shows a seven-day sign-in strip. SignEntity records are persisted through SerialCacheList and
 * matched to days by exactDate.
 */
public class SignView extends LinearLayout {
    /**
     * An exactDate-to-record index built once in init. Records created later in show7Day are not
     * added to it.
     */
    private HashMap<String, SignEntity> localSignHashMap;
    private List<SignEntity> signList;
    private RecyclerView recyclerview_sign;
    private SignAdapter mSignAdapter;
    /**
     * The list obtained from the cache in init. showAllSignDay sorts this same list in place.
     */
    private List<SignEntity> localSignList;

    public SignView(Context context) {
        super(context);
        init();
    }

    public SignView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public SignView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_sign_view, this);
        recyclerview_sign = findViewById(R.id.recyclerview_sign);
        // Seven columns, so the seven-day window fills exactly one row.
        recyclerview_sign.setLayoutManager(new GridLayoutManager(getContext(), 7));
        mSignAdapter = new SignAdapter(getContext());
        recyclerview_sign.setAdapter(mSignAdapter);

        localSignList = SerialCacheList.getInst(SignEntity.class).getList();
        localSignHashMap = new HashMap<>();

        // If two cached records share an exactDate, the later one in the list wins.
        for (SignEntity entity : localSignList
        ) {
            localSignHashMap.put(entity.exactDate, entity);
        }

        show7Day();

    }
     //控制日期和状态是否显示
    public void setHintTextVisiable(boolean hintTextVisible) {
        mSignAdapter.setHintTextVisiable(hintTextVisible);
    }

    public void show7Day() {

        signList = new ArrayList<>();
        // Offsets run from -3 to 3 inclusive, giving seven days with today at index 3.
        for (int i = -3; i < 4; i++) {
            // A fresh Calendar on each pass makes each offset count from now rather than from the
            // previous day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DATE, i);
            String week_Of_Day = getWeek(calendar);
            Date date = calendar.getTime();
            String exactDate = DateUtil.getDate(date);

            SignEntity signEntity = localSignHashMap.get(exactDate);

            if (signEntity != null) {//本地历史存在
                signList.add(signEntity);
            } else {//本地历史无，则创建新的一天
                SignEntity signEntity1 = new SignEntity();
                signEntity1.exactDate = DateUtil.getDate(date);
                signEntity1.date = DateUtil.getShortDate(date);
                signEntity1.weekDay = week_Of_Day;
                if (i < 0) {//过去3天，认为是补签,金币为30
                    signEntity1.gold = 30;
                    signEntity1.status = SignEntity.Status.RESIGN;//可补签
                } else if (i >= 0) {

                    // The loop always adds the three past days first, so signList is never empty
                    // here. Today's gold is the previous day's gold plus 30. For example, if none
                    // of the days are cached, the three past days get 30 each, then today 60,
                    // tomorrow 90 and the last day 120. A cached yesterday with 60 would make
                    // today 90.
                    signEntity1.gold = signList.get(signList.size() - 1).gold + 30;//金币以递加规则计算
                    signEntity1.status = SignEntity.Status.UNSIGN;
                }
                // Each new day is persisted at once, so a later start finds it in the cache.
                SerialCacheList.getInst(SignEntity.class).add(signEntity1);
                signList.add(signEntity1);

            }

        }

        // Indexes 0 to 2 are the past days. A record cached as UNSIGN while its day was still
        // today or in the future becomes RESIGN once that day has passed, and the change is
        // persisted.
        for (int i = 0; i < 7; i++) {
            SignEntity signEntity = signList.get(i);

            if (i < 3 && signEntity.status == SignEntity.Status.UNSIGN) {//过去3天未签到，改为可补签
                signEntity.status = SignEntity.Status.RESIGN;//可补签
                update(signEntity);
            }
        }
        mSignAdapter.setDataList(signList);
    }


    public void setOnSignClickListener(SignAdapter.OnSignClickListener onSignClickListener) {
        mSignAdapter.setOnSignClickListener(onSignClickListener);
    }

    /**
     * Turns today's UNSIGN entry or any RESIGN entry into SIGNED, redraws every cell and persists
     * the record. A future UNSIGN day or an already SIGNED entry is left unchanged.
     */
    public void realSign(SignEntity signEntity) {//签到只能签当天
        if (signEntity.status == SignEntity.Status.UNSIGN && signEntity.isToday()) {
            signEntity.status = SignEntity.Status.SIGNED;
            mSignAdapter.notifyDataSetChanged();
            update(signEntity);


        } else if (signEntity.status == SignEntity.Status.RESIGN) {//补签
            signEntity.status = SignEntity.Status.SIGNED;
            mSignAdapter.notifyDataSetChanged();
            update(signEntity);
        }
    }

    /**
     * Unlike realSign, this accepts any UNSIGN entry, including future days, and leaves RESIGN
     * entries unchanged.
     */
    public void realPreSign(SignEntity signEntity) {
        if (signEntity.status == SignEntity.Status.UNSIGN) {
            signEntity.status = SignEntity.Status.SIGNED;
            mSignAdapter.notifyDataSetChanged();
            update(signEntity);
        }
    }

    /**
     * Called after every status change so the cache matches what the grid shows.
     */
    void update(SignEntity signEntity) {
        SerialCacheList.getInst(SignEntity.class).replce(signEntity);
    }

    /**
     * Sorts with SignEntity's own ordering. The list may hold more than seven days, and the grid
     * wraps it into rows of seven.
     */
    public void showAllSignDay() {
        Collections.sort(localSignList);
        mSignAdapter.setDataList(localSignList);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK from 1 (Sunday) to 7 (Saturday) onto a weekday label and logs it;
     * for example, 2 (Monday) gives "周一".
     */
    String getWeek(Calendar calendar) {

        String week_Of_Day = "";
        int n = calendar.get(Calendar.DAY_OF_WEEK);
        switch (n) {
            case 1:
                Log.i("signdev", "周日");
                week_Of_Day = "周日";
                break;
            case 2:
                Log.i("signdev", "周一");
                week_Of_Day = "周一";
                break;
            case 3:
                Log.i("signdev", "周二");
                week_Of_Day = "周二";
                break;
            case 4:
                Log.i("signdev", "周三");
                week_Of_Day = "周三";
                break;
            case 5:
                Log.i("signdev", "周四");
                week_Of_Day = "周四";
                break;
            case 6:
                Log.i("signdev", "周五");
                week_Of_Day = "周五";
                break;
            case 7:
                Log.i("signdev", "周六");
                week_Of_Day = "周六";
                break;
        }
        return week_Of_Day;
    }

}
