/*
 * Shows month, day and half-hour time wheels inflated from a layout, with a Calendar field as the
 * single source for month and day. The month and day listeners write each change into that
 * Calendar. syncPickers then reads it back to resize the day wheel to the month's real length and
 * to realign both wheels. A delayed handler message repeats that sync and redraws the day wheel
 * one second after the last change. Year lives in pickerYear and is pushed into the Calendar on
 * every sync, and getDate formats the wheels' current values.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.zalratec.finding.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class CustomDatePicker extends FrameLayout {
	private NumberPicker hourPicker;
	private NumberPicker dayPicker;
	private NumberPicker monthPicker;
	/**
	 * When set, a month at or past the current month, and after such a clamp a day at or past
	 * today's date, is pulled back to today's value.
	 */
	private boolean limitToToday=false;
	/**
	 * Set only by the month listener when it clamped to the current month; the day listener clamps
	 * days only while this is true.
	 */
	private boolean dayClamped = false;
	/**
	 * Holds the selected month and day, and syncPickers copies it into the wheels. setCalendar
	 * puts the caller's object here without copying it, so later wheel changes mutate that object.
	 */
	private Calendar calendar;
	/**
	 * Year used by getDate and forced into calendar on every sync; set by the constructor, setYear
	 * and setCalendar.
	 */
	private int pickerYear;
	private List<String> monthItems;
	private List<String> dayItems;
	private List<String> hourItems;

	private Context context;

	/**
	 * Built with no Looper argument, so messages run on the thread that constructs the view.
	 * Listeners remove any pending message 0 before sending a new one with a 1000 ms delay, so a
	 * burst of wheel changes leads to one extra sync a second after the last change.
	 */
	private Handler refreshHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			syncPickers();
			invalidateDayPicker();

		}
	};
	
	/**
	 * Taken once at construction, so the clamp rules compare against this snapshot, not the live
	 * clock.
	 */
	private Calendar today;

	public CustomDatePicker(Context context) {
		this(context, null);
	}

	public CustomDatePicker(Context context, AttributeSet attribute) {
		super(context, attribute);
		this.context = context;
		
		calendar = Calendar.getInstance();
		// Every new instance resets the shared static year, month (1-based) and day to now.
		year = calendar.get(Calendar.YEAR);
		pickerYear = year;
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		
		today = Calendar.getInstance();

		// The item lists must exist before the wheels are configured, because the wheel ranges
		// come from their sizes.
		initMonths();
		initDays();
		initHours();

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.layout_date_picker, this, true);
		hourPicker = (NumberPicker) findViewById(R.id.date_hour);
		dayPicker = (NumberPicker) findViewById(R.id.date_day);
		dayPicker.setIsDay(true);
		monthPicker = (NumberPicker) findViewById(R.id.date_mouth);

		// Month values run 0 to 11, the same as Calendar.MONTH, so they map onto the calendar with
		// no offset.
		monthPicker.setMinValue(0);
		monthPicker.setMaxValue(monthItems.size() - 1);
		monthPicker.setDisplayedValues(monthItems);
		monthPicker.setValue(calendar.get(Calendar.MONTH));

		// Days start as 1 to 31; the final syncPickers narrows the maximum to the current month's
		// length.
		dayPicker.setMinValue(1);
		dayPicker.setMaxValue(dayItems.size());
		dayPicker.setDisplayedValues(dayItems);
		dayPicker.setValue(calendar.get(Calendar.DAY_OF_MONTH));
		
		dayPicker.setFormatter(NumberPicker.dayFormatter);
		
		// 48 half-hour slots, values 0 to 47. The time is never written into calendar, only read
		// back by getDate.
		hourPicker.setMinValue(0);
		hourPicker.setMaxValue(hourItems.size() - 1);
		hourPicker.setDisplayedValues(hourItems);

		monthPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// Example with the clamp on and today in May (index 4): turning to 6 snaps
						// back to 4 and arms the day clamp, while turning to 2 is kept and disarms
						// it.
						if(limitToToday&&newVal>=today.get(Calendar.MONTH)){
							dayClamped = true;
							monthPicker.setValue(today.get(Calendar.MONTH));
							calendar.set(Calendar.MONTH,today.get(Calendar.MONTH));
						}else{
							dayClamped = false;
							calendar.set(Calendar.MONTH, newVal);
						}
						// Reads the wheel rather than newVal so the static month reflects any
						// clamp, then converts to 1-based.
						month = monthPicker.getValue() + 1;
						syncPickers();
						refreshHandler.removeMessages(0);
						refreshHandler.sendEmptyMessageDelayed(0, 1000);

					}

				});
		dayPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
						// Example: day 20 picked while the month is clamped and today is the 12th
						// becomes 12 in both the calendar and the wheel.
						if(limitToToday&&dayClamped && newVal>=today.get(Calendar.DATE)){
							calendar.set(Calendar.DATE, today.get(Calendar.DATE));
							dayPicker.setValue(today.get(Calendar.DATE));
						}else{							
							calendar.set(Calendar.DATE, newVal);
						}
						day = newVal;
						syncPickers();
						refreshHandler.removeMessages(0);
						refreshHandler.sendEmptyMessageDelayed(0, 1000);

					}

				});
		// No calendar update is needed here, since getDate reads the hour wheel directly.
		hourPicker
				.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {

					@Override
					public void onValueChange(NumberPicker picker, int oldVal,
							int newVal) {
					}

				});
		
		// Trims the day range to the current month, e.g. 30 days in April.
		syncPickers();
	}

	protected void invalidateDayPicker() {
		dayPicker.invalidate();
	}

	private void initHours() {
		hourItems = new ArrayList<String>();
		hourItems.add("00:00");
		hourItems.add("00:30");
		hourItems.add("01:00");
		hourItems.add("01:30");
		hourItems.add("02:00");
		hourItems.add("02:30");
		hourItems.add("03:00");
		hourItems.add("03:30");
		hourItems.add("04:00");
		hourItems.add("04:30");
		hourItems.add("05:00");
		hourItems.add("05:30");
		hourItems.add("06:00");
		hourItems.add("06:30");
		hourItems.add("07:00");
		hourItems.add("07:30");
		hourItems.add("08:00");
		hourItems.add("08:30");
		hourItems.add("09:00");
		hourItems.add("09:30");
		hourItems.add("10:00");
		hourItems.add("10:30");
		hourItems.add("11:00");
		hourItems.add("11:30");
		hourItems.add("12:00");
		hourItems.add("12:30");
		hourItems.add("13:00");
		hourItems.add("13:30");
		hourItems.add("14:00");
		hourItems.add("14:30");
		hourItems.add("15:00");
		hourItems.add("15:30");
		hourItems.add("16:00");
		hourItems.add("16:30");
		hourItems.add("17:00");
		hourItems.add("17:30");
		hourItems.add("18:00");
		hourItems.add("18:30");
		hourItems.add("19:00");
		hourItems.add("19:30");
		hourItems.add("20:00");
		hourItems.add("20:30");
		hourItems.add("21:00");
		hourItems.add("21:30");
		hourItems.add("22:00");
		hourItems.add("22:30");
		hourItems.add("23:00");
		hourItems.add("23:30");
	}

	private void initDays() {
		dayItems = new ArrayList<String>();
		dayItems.add("1日");
		dayItems.add("2日");
		dayItems.add("3日");
		dayItems.add("4日");
		dayItems.add("5日");
		dayItems.add("6日");
		dayItems.add("7日");
		dayItems.add("8日");
		dayItems.add("9日");
		dayItems.add("10日");
		dayItems.add("11日");
		dayItems.add("12日");
		dayItems.add("13日");
		dayItems.add("14日");
		dayItems.add("15日");
		dayItems.add("16日");
		dayItems.add("17日");
		dayItems.add("18日");
		dayItems.add("19日");
		dayItems.add("20日");
		dayItems.add("21日");
		dayItems.add("22日");
		dayItems.add("23日");
		dayItems.add("24日");
		dayItems.add("25日");
		dayItems.add("26日");
		dayItems.add("27日");
		dayItems.add("28日");
		dayItems.add("29日");
		dayItems.add("30日");
		dayItems.add("31日");
	}

	private void initMonths() {
		monthItems = new ArrayList<String>();
		monthItems.add("1月");
		monthItems.add("2月");
		monthItems.add("3月");
		monthItems.add("4月");
		monthItems.add("5月");
		monthItems.add("6月");
		monthItems.add("7月");
		monthItems.add("8月");
		monthItems.add("9月");
		monthItems.add("10月");
		monthItems.add("11月");
		monthItems.add("12月");
	}
	/**
	 * Year is applied before the range is read, so February gets 29 days in 2024 and 28 in 2023.
	 * With the default lenient Calendar, a day past the new month's end rolls forward when fields
	 * are recomputed. For example, 31 January moved to February in 2023 reads back as 3 March, and
	 * both wheels follow it.
	 */
	public void syncPickers() {
		calendar.set(Calendar.YEAR, pickerYear);
		dayPicker.setMinValue(calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
		dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
		dayPicker.setValue(calendar.get(Calendar.DATE));
		monthPicker.setValue(calendar.get(Calendar.MONTH));
	}

	/**
	 * Also sets the static year, which is shared by every CustomDatePicker; this picker keeps its own copy.
	 */
	public void setYear(int year) {
		CustomDatePicker.year = year;
		this.pickerYear = year;
		syncPickers();
		invalidateDayPicker();
	}

	/**
	 * Joins year, month and day with dashes and no zero padding, then the slot text. Example: 2024
	 * with month wheel 2, day 5 and slot 19 gives 2024-3-5 09:30.
	 */
	public String getDate() {
		int index = hourPicker.getValue();
		String hour = hourItems.get(index);
		String date = String.valueOf(pickerYear) + "-"
				+ String.valueOf(monthPicker.getValue() + 1) + "-"
				+ dayPicker.getValue() + " " + hour;
		return date;
	}

	public int getYear() {
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * Returns the 0-based Calendar month, one less than the month used by getDate and the static
	 * month.
	 */
	public int getMonth() {
		return calendar.get(Calendar.MONTH);
	}

	public int getDay() {
		return calendar.get(Calendar.DATE);
	}

	/**
	 * Shared by all instances. The constructor writes all three, setYear and setCalendar write
	 * year, and the month and day listeners write month (1-based) and day.
	 */
	public static int year;
	public static int month;
	public static int day;

	/**
	 * Does nothing for null. With isTwelve the hour becomes 12 while the minutes still round, so
	 * 08:45 becomes slot 26 (13:00). The hour wheel is set before the calendar is swapped in, and
	 * the last sync shows the new calendar's month and day.
	 */
	public void setCalendar(Calendar calendar, boolean isTwelve) {
		if (calendar != null) {
			year = calendar.get(Calendar.YEAR);
			pickerYear = year;
			int hour, min;
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			min = calendar.get(Calendar.MINUTE);
			hour = isTwelve ? 12 : hour;
			int index = hourToIndex(hour, min);
			hourPicker.setValue(index);
			hourPicker.invalidate();
			this.calendar = calendar;
			syncPickers();
		}
	}
	
	// Maps a time to its half-hour slot, rounding minutes up
	public int hourToIndex(int hour,int min){
		int index = hour * 2;
		if (min != 0) {
			if (min <= 30)
				index += 1;
			else
				index += 2;
		}
		return index;
	}
}
