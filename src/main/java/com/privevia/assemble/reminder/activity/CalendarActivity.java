/*
 * Lists calendar reminder events in two RecyclerViews: upcoming ones, which are recurring or start
 * after now, and past one-off ones. Each list is ordered by date or by importance according to a
 * spinner. Both lists are reloaded from CalendarReminderUtils on create, on every resume and on
 * each spinner selection. refreshPastList also stores the past events in calendarers, which
 * deleteExpired later walks. Clicks on back, on the add button and on the clear-expired text all
 * go through the activity's onClick, and clearing asks for confirmation in a dialog first.
 */
package com.privevia.assemble.reminder.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calendar.reminder.CalendarReminderUtils;

import com.privevia.assemble.reminder.bean.Calendarer;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

import res.DrawableIds;
import res.LayoutIds;
import res.ResId;
import res.StyleIds;
import adapter.CalendarAdapter;
import adapter.CalendarListAdapter;

public class CalendarActivity extends AppCompatActivity implements View.OnClickListener {

    private RecyclerView upcomingRecycler;
    private RecyclerView expiredRecycler;
    /**
     * Holds the past events from the most recent refreshPastList. deleteExpired deletes exactly
     * these, so they match what the past list shows.
     */
    private List<Calendarer> calendarers;
    private TextView clearExpiredText;

    /**
     * Deletes each cached past event by its event id. Before the first refreshPastList the field
     * is null and nothing happens.
     */
    private void deleteExpired() {
        if (calendarers != null) {
            for (Calendarer calendarer : calendarers)
                CalendarReminderUtils.deleteCalendarEvent(this, calendarer.getEventId());
        }
    }

    private void initViews() {
        clearExpiredText = (TextView) findViewById(ResId.tv_clear_expired);
        clearExpiredText.setOnClickListener(this);
        headerLayout= (RelativeLayout) findViewById(ResId.rl_header);
        sortIcon = (ImageView) findViewById(ResId.iv_sort);
        backButton=(ImageView)findViewById(ResId.iv_back);
        backButton.setOnClickListener(this);
        upcomingRecycler = (RecyclerView) findViewById(ResId.rv_upcoming);
        expiredRecycler = (RecyclerView) findViewById(ResId.rv_expired);
        // sortByImportance is still false here, so the first load is in date order.
        refreshUpcomingList();
        refreshPastList();
        addButton = (FloatingActionButton) findViewById(ResId.fab_add);
        addButton.setOnClickListener(this);

    }

    private void refreshUpcomingList() {
        // Each refresh clears the old rows, then attaches a fresh LinearLayoutManager and adapter
        // rather than updating the existing adapter.
        upcomingRecycler.removeAllViews();
        List events;
        if (sortByImportance) {
            events = getUpcomingByImportance();
        }else {
            events = getUpcomingByDate();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        upcomingRecycler.setLayoutManager(layoutManager);
        final CalendarAdapter adapter = new CalendarAdapter(this, this, events);
        upcomingRecycler.setAdapter(adapter);
    }

    private void refreshPastList() {
        expiredRecycler.removeAllViews();
        if (sortByImportance) {
            calendarers=getPastByImportance();
        } else {
            calendarers=getPastByDate();
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        expiredRecycler.setLayoutManager(layoutManager);
        final CalendarListAdapter adapter = new CalendarListAdapter(this, calendarers);
        expiredRecycler.setAdapter(adapter);
    }


    /**
     * Keeps every event that has a recurrence rule, whatever its start time, plus one-off events
     * that start after now. A one-off event whose start equals the current millisecond at the
     * check fails both this filter and the past filter.
     */
    private List getUpcomingByDate() {
        List<Calendarer> list = CalendarReminderUtils.getAllCalendarEvents(this);
        List<Calendarer> upcoming = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String rruel = list.get(i).getRruel();
            long startTimeLong = list.get(i).getStartTimeLong();
            // The two conditions exclude each other on rruel, so each event is added at most once.
            if (rruel != null) {
                upcoming.add(list.get(i));
            }
            if (rruel == null && startTimeLong > System.currentTimeMillis()) {
                upcoming.add(list.get(i));
            }
        }
        return upcoming;
    }

    /**
     * Only one-off events can be past; recurring events always count as upcoming.
     */
    private List getPastByDate() {
        List<Calendarer> list = CalendarReminderUtils.getAllCalendarEvents(this);
        List<Calendarer> past = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String rruel = list.get(i).getRruel();
            long startTimeLong = list.get(i).getStartTimeLong();
            if (rruel == null && startTimeLong < System.currentTimeMillis()) {
                past.add(list.get(i));
            }
        }
        return past;
    }

    private Spinner sortSpinner;
    /**
     * False means date order. Only the spinner listener changes it.
     */
    private boolean sortByImportance = false;
    private ImageView backButton;
    private ImageView sortIcon;

    private void initSortSpinner() {
        sortSpinner = (Spinner) findViewById(ResId.spinner_sort);
        List<String> sortType = new ArrayList<>();
        // Position 0 is date order and position 1 is importance order, matching the switch cases
        // in the listener below.
        sortType.add("按截至日期排序");
        sortType.add("按重要程度排序");
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, sortType);
        sortSpinner.setAdapter(adapter);
        sortSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        sortByImportance = false;
                        sortIcon.setBackgroundResource(DrawableIds.ic_sort_date);
                        // Both lists are reloaded so they use the new ordering, and calendarers is
                        // rebuilt in that order as well.
                        refreshUpcomingList();
                        refreshPastList();
                        break;
                    case 1:
                        sortByImportance = true;
                        sortIcon.setBackgroundResource(DrawableIds.ic_sort_importance);
                        refreshUpcomingList();
                        refreshPastList();
                        break;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Uses the same filter as getUpcomingByDate, but over getSortedCalendarEvents. The loop keeps
     * the order that call returns, so the importance ordering comes from it.
     */
    private List getUpcomingByImportance() {
        List<Calendarer> list = CalendarReminderUtils.getSortedCalendarEvents(this);
        List<Calendarer> upcoming = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String rruel = list.get(i).getRruel();
            long startTimeLong = list.get(i).getStartTimeLong();
            if (rruel != null) {
                upcoming.add(list.get(i));
            }
            if (rruel == null && startTimeLong > System.currentTimeMillis()) {
                upcoming.add(list.get(i));
            }
        }
        return upcoming;
    }

    /**
     * Uses the same one-off, already-started filter as getPastByDate, over the importance-sorted
     * events.
     */
    private List getPastByImportance() {
        List<Calendarer> list = CalendarReminderUtils.getSortedCalendarEvents(this);
        List<Calendarer> past = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            String rruel = list.get(i).getRruel();
            long startTimeLong = list.get(i).getStartTimeLong();
            if (rruel == null && startTimeLong < System.currentTimeMillis()) {
                past.add(list.get(i));
            }
        }
        return past;
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, CalendarActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
    }

    private FloatingActionButton addButton;
    private RelativeLayout headerLayout;

    @Override
    public void onClick(View view) {
        if (view.getId() == ResId.iv_back) {
            this.finish();
        } else if (view.getId() == ResId.fab_add) {
            CalendarAddActivity.start(this);

        } else if (view.getId() == ResId.tv_clear_expired) {
            // Checks a fresh date-ordered query rather than the cached list, so the dialog opens
            // only if at least one past one-off event exists at the moment of the tap.
            if (getPastByDate().size() == 0) {
                return;
            } else {
                final Dialog dialog = new Dialog(this, StyleIds.custom_dialog);
                dialog.setContentView(View.inflate(this, LayoutIds.dialog_clear_expired, null));
                dialog.getWindow().setGravity(Gravity.CENTER);
                dialog.show();
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                Button sure = (Button) dialog.findViewById(ResId.btn_sure);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the events cached by the last refresh, then reloads the past
                        // list so it reflects the deletion. The upcoming list is left as it is.
                        deleteExpired();
                        refreshPastList();
                        dialog.dismiss();
                    }
                });
                Button cancel = (Button) dialog.findViewById(ResId.btn_cancel);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });


            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_calendar);
        initViews();
        initSortSpinner();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up events added in CalendarAddActivity when the user
        // comes back.
        refreshUpcomingList();
        refreshPastList();
    }
}
