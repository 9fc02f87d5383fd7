/*
 * Builds a reminder form in code and, on save, turns the inputs into a calendar event through
 * CalendarReminderUtils.addCalendarEvent. onCreate creates the fields and spinners in order and
 * keeps references to them. save() checks the title and start time, reads the lead time, and maps
 * each spinner position to the value passed on. A failed check leaves the form open with a toast;
 * the activity closes after the event call.
 */
package com.privevia.assemble.reminder.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import app.calendar.reminder.CalendarReminderUtils;
import app.util.ToastUtils;

/** Adds a reminder: title, note, start time, repeat, importance and how early to remind. */
public class CalendarAddActivity extends Activity {
    /**
     * REPEATS and RULES are parallel: the repeat spinner's position indexes RULES, so position 0
     * gives a null rule, 1 gives FREQ=DAILY and 2 gives FREQ=WEEKLY. Both arrays must keep the
     * same length and order.
     */
    private static final String[] REPEATS = {"不重复", "每天", "每周"};
    private static final String[] RULES = {null, "FREQ=DAILY", "FREQ=WEEKLY"};
    private EditText title;
    private EditText description;
    private EditText start;
    private EditText minutes;
    private Spinner repeat;
    private Spinner importance;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CalendarAddActivity.class));
    }

    /**
     * Creates an EditText with the given hint and input type and appends it to root, so the order
     * of calls sets the on-screen order.
     */
    private EditText field(LinearLayout root, String hint, int inputType) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(inputType);
        root.addView(field);
        return field;
    }

    private Spinner choice(LinearLayout root, String[] options) {
        Spinner spinner = new Spinner(this);
        spinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, options));
        root.addView(spinner);
        return spinner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = field(root, "标题", InputType.TYPE_CLASS_TEXT);
        description = field(root, "备注", InputType.TYPE_CLASS_TEXT);
        start = field(root, "开始时间 yyyy-MM-dd HH:mm", InputType.TYPE_CLASS_DATETIME);
        minutes = field(root, "提前几分钟提醒", InputType.TYPE_CLASS_NUMBER);
        repeat = choice(root, REPEATS);
        // The importance spinner's position, 0 to 2, is what save() passes on; the labels equal
        // their positions.
        importance = choice(root, new String[]{"0", "1", "2"});
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        if (TextUtils.isEmpty(title.getText())) {
            ToastUtils.showCenteredLongToast("请输入标题");
            return;
        }
        long startMillis;
        try {
            // Text that does not match yyyy-MM-dd HH:mm throws ParseException and is reported.
            // SimpleDateFormat is lenient by default, so out-of-range parts such as minute 75 roll
            // over into the next hour instead of failing. The time is read in the device's default
            // time zone.
            startMillis = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(start.getText().toString()).getTime();
        } catch (ParseException e) {
            ToastUtils.showCenteredLongToast("请按 yyyy-MM-dd HH:mm 输入开始时间");
            return;
        }
        // An empty field means 0 minutes early, that is, remind at the start time.
        int early = TextUtils.isEmpty(minutes.getText()) ? 0 : Integer.parseInt(minutes.getText().toString());
        // The event is given a fixed length of five minutes: end = start + 5 × 60 × 1000 = start +
        // 300000 ms.
        CalendarReminderUtils.addCalendarEvent(this, title.getText().toString(), description.getText().toString(),
                startMillis, startMillis + 5 * 60 * 1000, early, RULES[repeat.getSelectedItemPosition()],
                importance.getSelectedItemPosition());
        // Closes the form once the event call returns.
        finish();
    }
}
