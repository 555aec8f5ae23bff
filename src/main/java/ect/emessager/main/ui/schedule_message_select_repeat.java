/*
 * Activity where the user picks the date, time and repeat pattern of a scheduled message. onCreate
 * binds the views and wires the listeners. The repeat type spinner goes to
 * RepeatTypeSelectedListener, the day grid gets a RepeatOptionAdapter over dayNames, and OK and
 * Cancel go to RepeatConfirmListener and RepeatCancelListener. The stepper buttons go to onClick
 * here. initFromIntent then restores the earlier time, repeat type and repeat days from the
 * launching intent. Most fields are package-visible so those helper classes can read and change
 * the shared state, such as selectedDays and repeatType.
 */
package ect.emessager.main.ui;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zaldevo.common.CustomDialogBuilder;
import com.zaldevo.common.MyGridView;

import ect.emessager.main.ECTActivity;
import ect.emessager.main.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TreeSet;

public class schedule_message_select_repeat extends ECTActivity implements
        View.OnClickListener {
    // 时间控制
    DatePicker datePicker;
    TimePicker timePicker;
    LinearLayout selectTimeLayout;
    LinearLayout selectDateLayout;
    LinearLayout selectMonthDayLayout;
    Date scheduleDate;
    /**
     * Milliseconds from the "scheduleTime" extra. The value is 0 when the extra is absent, and
     * then the pickers keep their defaults.
     */
    long scheduleTime;
    String[] monthNames, weekNames;
    private String[] dayNames;
    private String[] yearNames;

    private String repeatDays;
    /**
     * Used as the spinner position. onCreate sets it to 0 first, then initFromIntent replaces it
     * with the "repeat_type" extra, falling back to -1.
     */
    int repeatType = -1;
    MyGridView dayGrid;
    private Spinner repeatSpinner;
    EditText intervalEditText;
    private ImageButton plusButton;
    private ImageButton minusButton;
    private Button monthPlusButton, monthMinusButton;
    private Button dayPlusButton, dayMinusButton;
    /**
     * The owner of this index is not shown here, but since the field is package-visible, the
     * helper classes can change it.
     */
    int selectedIndex = -1;
    EditText monthPicker;
    EditText dayPicker;
    private Context activityContext = this;
    LinearLayout daysIntervalLayout;
    /**
     * The set is sorted and ignores duplicates. For example, the days "3,1,3" give {1, 3}.
     */
    TreeSet<Integer> selectedDays;

    protected GridView gridView = null;
    protected ArrayList<String> repeatItems = new ArrayList<String>(30);

    /**
     * This needs the views and selectedDays that onCreate creates, so it must run after them.
     */
    private void initFromIntent() {
        repeatType = getIntent().getIntExtra("repeat_type", -1);
        repeatDays = getIntent().getStringExtra("repeat_days");
        scheduleTime = getIntent().getLongExtra("scheduleTime", 0);
        if (scheduleTime > 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(scheduleTime);
            // Calendar months start at 0, which matches DatePicker, so the month goes in
            // unchanged. The null means no date change listener is installed.
            datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH),
                    cal.get(Calendar.DAY_OF_MONTH), null);
            timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
        }
        String[] repeatDaysValues;
        if (repeatDays != null) {
            // Every comma-separated piece must be an integer, because each one goes through
            // Integer.parseInt, which throws NumberFormatException otherwise. An empty string
            // splits into one empty piece, and parsing it throws too.
            repeatDaysValues = repeatDays.split(",");
            // This shares the same array, so the rewrite of "-1" to "6" below is also seen through
            // selectedDayValues.
            selectedDayValues = repeatDaysValues;
            // Only repeat type 2 maps "-1" to 6, in both the array and the set. For example,
            // "0,-1" becomes the array ["0","6"] and the set {0, 6}. Under other types, -1 is
            // added as it is.
            if (repeatType == 2) {
                for (int i = 0; i < repeatDaysValues.length; i++) {
                    if (repeatDaysValues[i].equals("-1")) {
                        repeatDaysValues[i] = "6";
                        selectedDays.add(6);
                    } else {
                        selectedDays.add(Integer.parseInt(repeatDaysValues[i]));
                    }
                }
            } else {
                for (int i = 0; i < repeatDaysValues.length; i++) {
                    selectedDays.add(Integer.parseInt(repeatDaysValues[i]));
                }
            }
        }
        // The spinner is only moved when a type was supplied or kept. A -1 leaves the spinner
        // where it is.
        if (repeatType > -1) {
            repeatSpinner.setSelection(repeatType);
        }
    }

    String[] selectedDayValues;

    @Override
    public void onClick(View v) {
        if (v == plusButton) {
            if (intervalEditText.getText().toString().length() > 0) {
                // The limit is checked before adding, so 100 is the highest value the plus button
                // can reach.
                if (Integer.parseInt(intervalEditText.getText().toString()) < 100) {
                    intervalEditText.setText(""
                            + (Integer.parseInt(intervalEditText.getText()
                                    .toString()) + 1));
                }
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle("间隔天数不能为空");
                builder.setMessage("间隔天数不能为空, 请重新输入!");
                builder.setNegativeButton(R.string.ok, null);
                builder.create().show();
                return;
            }

        } else if (v == minusButton) {
            if (intervalEditText.getText().toString().length() > 0) {
                // The limit is checked before subtracting, so the minus button never goes below 1.
                if (Integer.parseInt(intervalEditText.getText().toString()) > 1) {
                    intervalEditText
                            .setText(""
                                    + (Integer.parseInt(intervalEditText
                                            .getText().toString()) - 1));
                }
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle("间隔天数不能为空");
                builder.setMessage("间隔天数不能为空, 请重新输入!");
                builder.setNegativeButton(R.string.ok, null);
                builder.create().show();
                return;
            }

        }

        // v matches at most one button, so at most one of these separate ifs acts on a click.
        if (v == monthPlusButton) {
            if (monthPicker.getText().toString().length() > 0) {
                if (Integer.parseInt(monthPicker.getText().toString()) < 12) {
                    monthPicker.setText(""
                            + (Integer.parseInt(monthPicker.getText()
                                    .toString()) + 1));
                }
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle("月不能为空");
                builder.setMessage("月不能为空，请重新输入！");
                builder.setNegativeButton(R.string.ok, null);
                builder.create().show();
                return;
            }

        }
        if (v == monthMinusButton) {
            if (monthPicker.getText().toString().length() > 0) {
                if (Integer.parseInt(monthPicker.getText().toString()) > 1) {
                    monthPicker.setText(""
                            + (Integer.parseInt(monthPicker.getText()
                                    .toString()) - 1));
                }
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle("月不能为空");
                builder.setMessage("月不能为空，请重新输入！");
                builder.setNegativeButton(R.string.ok, null);
                builder.create().show();
                return;
            }

        }
        if (v == dayPlusButton) {
            if (dayPicker.getText().toString().length() > 0) {
                // The day limit is 31 whatever the month field holds.
                if (Integer.parseInt(dayPicker.getText().toString()) < 31) {
                    dayPicker.setText(""
                            + (Integer.parseInt(dayPicker.getText().toString()) + 1));
                }
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle("日不能为空");
                builder.setMessage("日不能为空, 请重新输入!");
                builder.setNegativeButton(R.string.ok, null);
                builder.create().show();
                return;
            }

        }
        if (v == dayMinusButton) {
            if (dayPicker.getText().toString().length() > 0) {
                if (Integer.parseInt(dayPicker.getText().toString()) > 1) {
                    dayPicker.setText(""
                            + (Integer.parseInt(dayPicker.getText().toString()) - 1));
                }
            } else {
                CustomDialogBuilder builder = new CustomDialogBuilder(this);
                builder.setTitle("日不能为空");
                builder.setMessage("日不能为空, 请重新输入!");
                builder.setNegativeButton(R.string.ok, null);
                builder.create().show();
                return;
            }

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title must be requested before setContentView. TitleBar.setTitle in onResume
        // depends on this.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setTheme(R.style.pref_title_bar);
        setContentView(R.layout.schedule_message_select_repeat);

        // This default is used when the intent does not supply "repeat_type". initFromIntent then
        // replaces it with -1.
        repeatType = 0;
        // Created before initFromIntent, which adds the restored days to it.
        selectedDays = new TreeSet<Integer>();
        weekNames = getResources()
                .getStringArray(R.array.schedule_message_repeat_week);
        monthNames = getResources().getStringArray(
                R.array.schedule_message_repeat_month);
        dayNames = getResources().getStringArray(
                R.array.schedule_message_repeat_day);
        yearNames = getResources().getStringArray(
                R.array.schedule_message_repeat_year);

        repeatSpinner = (Spinner) findViewById(R.id.schedule_message_repeat_spinner);
        dayGrid = (MyGridView) findViewById(R.id.schedule_message_repeat_grid);
        minusButton = (ImageButton) findViewById(R.id.minus);
        plusButton = (ImageButton) findViewById(R.id.plus);
        selectTimeLayout = (LinearLayout) findViewById(R.id.select_time);
        selectDateLayout = (LinearLayout) findViewById(R.id.select_date);
        selectMonthDayLayout = (LinearLayout) findViewById(R.id.select_month_day);
        datePicker = (DatePicker) findViewById(R.id.schedule_message_date_picker);
        timePicker = (TimePicker) findViewById(R.id.schedule_message_time_picker);
        monthPicker = (EditText) findViewById(R.id.month_picker);
        dayPicker = (EditText) findViewById(R.id.day_picker);
        repeatText = (TextView) findViewById(R.id.select_repeat_text);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        monthPlusButton = (Button) findViewById(R.id.month_picker_plus);
        monthMinusButton = (Button) findViewById(R.id.month_picker_minus);
        monthPlusButton.setOnClickListener(this);
        monthMinusButton.setOnClickListener(this);
        dayPlusButton = (Button) findViewById(R.id.day_picker_plus);
        dayMinusButton = (Button) findViewById(R.id.day_picker_minus);
        dayPlusButton.setOnClickListener(this);
        dayMinusButton.setOnClickListener(this);

        intervalEditText = (EditText) findViewById(R.id.schedule_message_select_repeat_editText);
        Button new_schedule_message_select_repeat_OK = (Button) findViewById(R.id.schedule_message_select_repeat_OK);
        daysIntervalLayout = (LinearLayout) findViewById(R.id.schedule_message_repeat_daysInterver);
        Button new_schedule_message_select_repeat_Cancel = (Button) findViewById(R.id.schedule_message_select_repeat_Cancel);
        new_schedule_message_select_repeat_OK
                .setOnClickListener(new RepeatConfirmListener(this));
        new_schedule_message_select_repeat_Cancel
                .setOnClickListener(new RepeatCancelListener(this));
        // The activity is passed twice, once as the owner whose fields the adapter uses and once
        // as its Context.
        dayGrid.setAdapter(new RepeatOptionAdapter(this, this, dayNames));
        repeatSpinner
                .setOnItemSelectedListener(new RepeatTypeSelectedListener(this));
        // This runs last, so every view and the selectedDays set already exist.
        initFromIntent();
    }

    TextView repeatText;

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so the shared TitleBar points at this activity again after
        // another screen has used it. The true flag binds the cancel image, which finishes this
        // activity unless some earlier code left a backCallback on the shared instance.
        TitleBar.getInstance(activityContext).setTitle("设置定时时间和周期", true);
    }

}
