/*
 * Shows a grid of 21 checkable rows, seven groups of three slots, and encodes the checked ones as
 * a string of group-slot codes such as 1-a|2-c. Clicking a row or the select-all button updates
 * checked, the icon and selectedIndexes. refreshDates then rebuilds dataSources from
 * selectedIndexes in fixed group and slot order. setDataSources works the other way: it stores the
 * given string and ticks the rows that DateIndexParser finds in it. The row, icon and state arrays
 * share one index from 0 to 20, where index / 3 + 1 is the group and index % 3 is the slot.
 */
package com.zalratec.finding.common.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.DateIndexParser;
import com.zalratec.finding.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatePickView extends LinearLayout implements View.OnClickListener {
	private LayoutInflater inflater;
	private String dataSources;
	private Button selectAllButton;
	private static Map<Integer, String> labels = new HashMap<Integer, String>();
	/**
	 * Row containers in index order; position i here, in checkIconIds and in the state arrays is
	 * the same slot.
	 */
	private int[] rowIds = { R.id.rl_check_1_a, R.id.rl_check_1_b,
			R.id.rl_check_1_c, R.id.rl_check_2_a, R.id.rl_check_2_b,
			R.id.rl_check_2_c, R.id.rl_check_3_a, R.id.rl_check_3_b,
			R.id.rl_check_3_c, R.id.rl_check_4_a, R.id.rl_check_4_b,
			R.id.rl_check_4_c, R.id.rl_check_5_a, R.id.rl_check_5_b,
			R.id.rl_check_5_c, R.id.rl_check_6_a, R.id.rl_check_6_b,
			R.id.rl_check_6_c, R.id.rl_check_7_a, R.id.rl_check_7_b,
			R.id.rl_check_7_c, };

	private int[] checkIconIds = { R.id.iv_check_1_a, R.id.iv_check_1_b,
			R.id.iv_check_1_c, R.id.iv_check_2_a, R.id.iv_check_2_b,
			R.id.iv_check_2_c, R.id.iv_check_3_a, R.id.iv_check_3_b,
			R.id.iv_check_3_c, R.id.iv_check_4_a, R.id.iv_check_4_b,
			R.id.iv_check_4_c, R.id.iv_check_5_a, R.id.iv_check_5_b,
			R.id.iv_check_5_c, R.id.iv_check_6_a, R.id.iv_check_6_b,
			R.id.iv_check_6_c, R.id.iv_check_7_a, R.id.iv_check_7_b,
			R.id.iv_check_7_c };
	/**
	 * checked drives toggling, while selectedIndexes drives the encoded output; every change
	 * updates both.
	 */
	private boolean[] checked = new boolean[checkIconIds.length];
	private RelativeLayout[] rows = new RelativeLayout[checkIconIds.length];
	private ImageView[] checkIcons = new ImageView[checkIconIds.length];
	/**
	 * Holds indexes as strings, so remove(index + "") removes by value instead of by position.
	 */
	private List<String> selectedIndexes = new ArrayList<String>();
	private boolean editable = true;

	public DatePickView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		inflater = LayoutInflater.from(context);
		TypedArray editableTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.DatePickView);
		// Reads the first attribute of the DatePickView styleable and defaults to false when it is
		// absent, as with the one-argument constructor, which passes no attributes. It must be
		// read before initView, because bindViews uses it to decide whether rows get click
		// listeners.
		editable = editableTypedArray.getBoolean(0, false);
		Log.e("akevinDate", "isEditable:" + editable);
		editableTypedArray.recycle();
		initView();
	}

	public DatePickView(Context context) {
		this(context, null);
	}

	public DatePickView(Context context, AttributeSet attrs) {
		this(context, attrs, -1);
	}

	private void initView() {
		// Inflated with no parent, then added as a child of this layout.
		View view = inflater.inflate(getLayoutId(), null);
		bindViews(view);
		addView(view);
	}

	/**
	 * Stored as given; getDataSources returns this same string until a click rebuilds it.
	 */
	public void setDataSources(String dates) {
		this.dataSources = dates;
		selectDates(this.dataSources);
	}

	public String getDataSources() {
		return dataSources;
	}

	private boolean[] dayFlags = new boolean[7];

	private void bindViews(View v) {
		// Views are found in the inflated tree by matching positions in the two id arrays. When
		// editable is false, rows get no listener and the select-all button is hidden, though its
		// listener stays attached.
		final int length = rows.length;
		selectAllButton = (Button) v
				.findViewById(R.id.btn_all_check_datepick_view);
		selectAllButton.setOnClickListener(this);
		for (int i = 0; i < length; i++) {
			Log.e("ss", "length:" + length);
			// Copied to a final local so each listener toggles its own slot.
			final int index = i;
			rows[i] = (RelativeLayout) v.findViewById(rowIds[i]);
			checkIcons[i] = (ImageView) v.findViewById(checkIconIds[i]);
			if (editable) {
				selectAllButton.setVisibility(View.VISIBLE);
				rows[i].setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// A checked row gets the unselected icon and leaves selectedIndexes; an
						// unchecked row gets the selected icon and joins it. The flag flips
						// afterwards, then the string is rebuilt.
						if (checked[index]) {
							checkIcons[index]
									.setImageResource(R.drawable.picture_unselected);
							selectedIndexes.remove(index + "");
						} else {
							checkIcons[index]
									.setImageResource(R.drawable.date_slected);
							selectedIndexes.add(index + "");
						}
						checked[index] = !checked[index];
						refreshDates();
					}

				});
			} else {
				selectAllButton.setVisibility(View.GONE);
			}
		}
	}

	private int getLayoutId() {
		return R.layout.date_pick_view;
	}

	/**
	 * Output follows groups 1 to 7 and slots a to c, not click order. Each entry ends with a bar
	 * and the trailing one is cut: indexes 5 and 0 give 1-a|2-c| and then 1-a|2-c. With nothing
	 * selected the result is an empty string.
	 */
	private void refreshDates() {
		boolean positive = false;
		StringBuilder group1 = buildGroup1Dates(positive);
		StringBuilder group2 = buildGroup2Dates(positive);
		StringBuilder group3 = buildGroup3Dates(positive);
		StringBuilder group4 = buildGroup4Dates(positive);
		StringBuilder group5 = buildGroup5Dates(positive);
		StringBuilder group6 = buildGroup6Dates(positive);
		StringBuilder group7 = buildGroup7Dates(positive);
		dataSources = group1.toString() + group2.toString() + group3.toString()
				+ group4.toString() + group5.toString() + group6.toString()
				+ group7.toString();
		int length = dataSources.length();
		if (dataSources.length() >= 2 && dataSources.endsWith("|"))
			dataSources = dataSources.substring(0, length - 1);
		if (dataSources.length() >= 2 && dataSources.startsWith("|"))
			dataSources = dataSources.substring(1);
		if(StringUtil.isEqual(dataSources, "|"))
			dataSources="";
		Log.e("kevinwu", "dates:" + dataSources.toString());
	}

	/**
	 * i counts rows from 1 across the whole grid, so i - 1 is the slot index; group 3 covers
	 * indexes 6 to 8.
	 */
	private StringBuilder buildGroup3Dates(boolean boo) {
		StringBuilder builder = new StringBuilder();
		for (int i = 7; i <= 9; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("3-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Group 4 covers indexes 9 to 11.
	 */
	private StringBuilder buildGroup4Dates(boolean boo) {
		StringBuilder builder = new StringBuilder();
		for (int i = 10; i <= 12; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("4-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Group 5 covers indexes 12 to 14.
	 */
	private StringBuilder buildGroup5Dates(boolean boo) {

		StringBuilder builder = new StringBuilder();
		for (int i = 13; i <= 15; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("5-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Group 6 covers indexes 15 to 17.
	 */
	private StringBuilder buildGroup6Dates(boolean boo) {
		StringBuilder builder = new StringBuilder();
		for (int i = 16; i <= 18; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("6-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Group 7 covers indexes 18 to 20, the last rows.
	 */
	private StringBuilder buildGroup7Dates(boolean boo) {

		StringBuilder builder = new StringBuilder();
		for (int i = 19; i <= 21; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("7-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Group 2 covers indexes 3 to 5.
	 */
	private StringBuilder buildGroup2Dates(boolean boo) {
		StringBuilder builder = new StringBuilder();
		for (int i = 4; i <= 6; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("2-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Group 1 covers indexes 0 to 2.
	 */
	private StringBuilder buildGroup1Dates(boolean boo) {
		StringBuilder builder = new StringBuilder();
		for (int i = 1; i <= 3; i++) {
			if (selectedIndexes.contains((i - 1) + "")) {
				builder.append("1-");
				builder.append(periodCode(i - 1));
				builder.append("|");
			}
		}
		return builder;
	}

	/**
	 * Picks the letter from the index's remainder by 3: 0 gives a, 1 gives b and 2 gives c, so 13
	 * gives b. Values not listed give an empty string.
	 */
	private String periodCode(int i) {
		String msg = "";
		switch (i) {
		case 0:
		case 3:
		case 6:
		case 9:
		case 12:
		case 15:
		case 18:
		case 21:
			msg = "a";
			break;
		case 1:
		case 4:
		case 7:
		case 10:
		case 13:
		case 16:
		case 19:
			msg = "b";
			break;
		case 2:
		case 5:
		case 8:
		case 11:
		case 14:
		case 17:
		case 20:
			msg = "c";
			break;

		}
		return msg;
	}

	/**
	 * Only adds: rows already checked stay checked, and dataSources keeps the caller's string
	 * instead of being rebuilt. Each parsed index goes straight into the 21-slot arrays, so one
	 * outside 0 to 20 throws ArrayIndexOutOfBoundsException.
	 */
	private void selectDates(String msg) {
		List<Integer> indexs = DateIndexParser.parseDateIndexes(msg);
		int size = indexs.size();
		for (int i = 0; i < size; i++) {
			int id = indexs.get(i);
			checkIcons[id].setImageResource(R.drawable.date_slected);
			checked[id] = true;
			// Keeps each index in the list once, so a later click's single remove clears it
			// completely.
			if (!selectedIndexes.contains(id + ""))
				selectedIndexes.add(id + "");
		}
	}

	@Override
	public void onClick(View v) {

		// Only the select-all button is routed here; rows use their own listeners.
		switch (v.getId()) {
		case R.id.btn_all_check_datepick_view:
			selectAll();
			break;
		}
	}

	/**
	 * Checks all 21 slots without duplicating list entries, then rebuilds to 1-a|1-b|1-c|2-a
	 * through 7-c. It never unchecks, so pressing it again changes nothing.
	 */
	private void selectAll() {
		for (int i = 0; i < rowIds.length; i++) {
			checkIcons[i].setImageResource(R.drawable.date_slected);
			if (!selectedIndexes.contains(i + ""))
				selectedIndexes.add(i + "");
			checked[i] = true;
		}
		refreshDates();
	}

}
