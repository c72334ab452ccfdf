/*
 * Gives a row of six group buttons, bound by id after inflation, single-choice behaviour. A tap
 * reports the button's index, 0 to 5, to the callback, and then marks only that button as
 * selected. setCallback must be called before the first tap, because each click handler calls the
 * callback with no null check.
 */
package com.dortefen.wbsdkwrapper.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dortefen.wbsdkwrapper.R;

public class FilterGroupBarListView extends LinearLayout {
    private TextView mButton0;
    private TextView mButton1;
    private TextView mButton2;
    private TextView mButton3;
    private TextView mButton4;
    private TextView mButton5;

    /**
     * Receives the tapped group's index.
     */
    private IFilterGroupBarListViewCallback mCallback;

    public FilterGroupBarListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(IFilterGroupBarListViewCallback callback) {
        mCallback = callback;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Each of these ids must be in the inflated layout, or adding the click listeners below
        // fails on a null view.
        mButton0 = (TextView) findViewById(R.id.group0);
        mButton1 = (TextView) findViewById(R.id.group1);
        mButton2 = (TextView) findViewById(R.id.group2);
        mButton3 = (TextView) findViewById(R.id.group3);
        mButton4 = (TextView) findViewById(R.id.group4);
        mButton5 = (TextView) findViewById(R.id.group5);

        mButton0.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The callback runs before the selection moves, so during it the previously
                // selected button is still marked.
                mCallback.onGroupSelected(0);
                setSelectedGroupId(0);
            }
        });

        mButton1.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onGroupSelected(1);
                setSelectedGroupId(1);
            }
        });

        mButton2.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onGroupSelected(2);
                setSelectedGroupId(2);
            }
        });

        mButton3.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onGroupSelected(3);
                setSelectedGroupId(3);
            }
        });

        mButton4.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onGroupSelected(4);
                setSelectedGroupId(4);
            }
        });

        mButton5.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mCallback.onGroupSelected(5);
                setSelectedGroupId(5);
            }
        });
    }

    /**
     * Clears all six buttons and then selects one. Any id outside 0 to 5, such as -1 or 6, selects
     * button 0.
     */
    public void setSelectedGroupId(int id) {
        mButton0.setSelected(false);
        mButton1.setSelected(false);
        mButton2.setSelected(false);
        mButton3.setSelected(false);
        mButton4.setSelected(false);
        mButton5.setSelected(false);
        switch (id) {
            case 0:
                mButton0.setSelected(true);
                break;
            case 1:
                mButton1.setSelected(true);
                break;
            case 2:
                mButton2.setSelected(true);
                break;
            case 3:
                mButton3.setSelected(true);
                break;
            case 4:
                mButton4.setSelected(true);
                break;
            case 5:
                mButton5.setSelected(true);
                break;
            default:
                mButton0.setSelected(true);
                break;
        }
    }

    /**
     * The ids passed match button order, group0 through group5.
     */
    public static interface IFilterGroupBarListViewCallback {
        void onGroupSelected(int id);
    }
}
