/*
 * A year, month and day picker whose selected date is capped at fourteen years before today.
 * selectedCalendar holds the selection: each wheel's listener writes its value into it, or the
 * capped value, and then refreshPickers copies the calendar back onto all three wheels and resets
 * the day range to the month's real length. The caps chain: the year listener sets yearClamped,
 * the month is capped only while yearClamped is true, and the day only while both flags are true.
 * Months are 0-based in the wheel and in the calendar.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomBirthdayPicker extends FrameLayout {

    private NumberPicker dayPicker;

    private NumberPicker monthPicker;

    private NumberPicker yearPicker;

    private List<String> monthNames;

    /**
     * Starts at the current date and is the source for getDay, getMonth and getYear.
     */
    private Calendar selectedCalendar;

    /**
     * Read once at construction, so every cap refers to that moment.
     */
    private Calendar today;

    private Context context;

    private boolean yearClamped;

    private boolean monthClamped;

    public CustomBirthdayPicker(Context context) {
        this(context, null);
    }

    public CustomBirthdayPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        selectedCalendar = Calendar.getInstance();
        today = Calendar.getInstance();
        initMonthNames();

        LayoutInflater inflater = (LayoutInflater) this.context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.layout_birthday_picker, this, true);

        dayPicker = (NumberPicker) findViewById(R.id.date_day);
        monthPicker = (NumberPicker) findViewById(R.id.date_month);
        yearPicker = (NumberPicker) findViewById(R.id.date_year);

        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        // The wheels start on today's date without the fourteen-year cap, so until the year wheel
        // is moved getYear returns the current year.
        dayPicker.setValue(selectedCalendar.get(Calendar.DATE));
        dayPicker.setFormatter(NumberPicker.DEFAULT_FORMATTER);

        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(11);
        monthPicker.setDisplayedValues(monthNames);
        monthPicker.setValue(selectedCalendar.get(Calendar.MONTH));

        // The wheel allows years up to 2100, but the year listener pulls any value from the
        // current year minus 14 upward back to that year.
        yearPicker.setMinValue(1950);
        yearPicker.setMaxValue(2100);
        yearPicker.setValue(selectedCalendar.get(Calendar.YEAR));

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Both values are 0-based months; landing on or after the current month in the
                // capped year snaps to the current month and sets monthClamped.
                if (yearClamped && newVal >= today.get(Calendar.MONTH)) {
                    monthClamped = true;
                    // 不能超出当前时间
                    monthPicker.setValue(today.get((Calendar.MONTH)));
                    selectedCalendar.set(Calendar.MONTH, today.get((Calendar.MONTH)));
                } else {
                    monthClamped = false;
                    selectedCalendar.set(Calendar.MONTH, newVal);
                }
                refreshPickers();
            }
        });

        dayPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // The day is capped only when year and month are both at their caps, so a late day
                // in an earlier month stays as chosen.
                if (yearClamped && monthClamped && newVal >= today.get(Calendar.DATE)) {
                    selectedCalendar.set(Calendar.DATE, today.get((Calendar.DATE)));
                    dayPicker.setValue(today.get((Calendar.DATE)));
                } else {

                    // Calendar's default lenient mode normalises impossible dates, so day 31 in a
                    // 30-day month rolls into the next month, and refreshPickers then shows that
                    // normalised date.
                    selectedCalendar.set(Calendar.DATE, newVal);
                }
                refreshPickers();
            }
        });

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Picking the current year minus 14 or any later one snaps to the current year minus
                // 14 and sets yearClamped.
                if (newVal >= today.get(Calendar.YEAR) - 14) {
                    yearClamped = true;
                    yearPicker.setValue(today.get((Calendar.YEAR)) - 14);
                    selectedCalendar.set(Calendar.YEAR, today.get((Calendar.YEAR)) - 14);
                } else {
                    yearClamped = false;
                    selectedCalendar.set(Calendar.YEAR, newVal);
                }
                refreshPickers();
            }
        });
        refreshPickers();
    }

    private void initMonthNames() {
        monthNames = new ArrayList<String>();
        monthNames.add("一月");
        monthNames.add("二月");
        monthNames.add("三月");
        monthNames.add("四月");
        monthNames.add("五月");
        monthNames.add("六月");
        monthNames.add("七月");
        monthNames.add("八月");
        monthNames.add("九月");
        monthNames.add("十月");
        monthNames.add("十一月");
        monthNames.add("十二月");
    }


    private void refreshPickers() {
        // The day range follows the selected month's real length, 28 to 31, and is set before the
        // value so the value falls within it.
        dayPicker.setMinValue(selectedCalendar.getActualMinimum(Calendar.DATE));
        dayPicker.setMaxValue(selectedCalendar.getActualMaximum(Calendar.DATE));
        dayPicker.setValue(selectedCalendar.get(Calendar.DATE));
        monthPicker.setValue(selectedCalendar.get(Calendar.MONTH));
        yearPicker.setValue(selectedCalendar.get(Calendar.YEAR));
    }


    public String getDate() {
        // Reads the wheels rather than the calendar, adds 1 to the month and does no zero padding,
        // so the fifth of March 1990 gives "1990-3-5".
        return yearPicker.getValue() + "-" +  (monthPicker.getValue() + 1) + "-" + dayPicker.getValue();
    }

    public int getDay() {
        return selectedCalendar.get(Calendar.DATE);
    }


    public int getMonth() {
        // 0-based, so January is 0; getDate adds 1 but this getter does not.
        return selectedCalendar.get(Calendar.MONTH);
    }


    public int getYear() {
        return selectedCalendar.get(Calendar.YEAR);
    }

    public void setCalendar(Calendar calendar) {
        // Stores the given Calendar object itself, so later wheel changes also change the caller's
        // Calendar; no cap is applied and the clamp flags keep their old values.
        selectedCalendar = calendar;
        refreshPickers();
    }
}
