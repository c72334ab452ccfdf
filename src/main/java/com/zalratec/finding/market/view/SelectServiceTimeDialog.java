/*
 * A bottom-anchored dialog for choosing a service date and time, with a choice of this year or
 * next over a custom date picker. The constructor only stores the context, the listener and the
 * starting date text. The picker layout is inflated and wired on every show(), then installed at
 * screen width by the overridden setContentView. Confirm reports the picker's date string to the
 * listener, close reports a fixed resource string instead, and both then dismiss the dialog.
 */
package com.zalratec.finding.market.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.finding.MainActivity;
import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectServiceTimeDialog extends Dialog {
    Context mContext;
    private CustomDatePicker mDatePicker;
    ResultLinstener linstener;
    String currentDate;
    TextView year01, year02, tv_sure, tv_close;

    public interface ResultLinstener {
        public void onReslut(String date);

    }

    public SelectServiceTimeDialog(Context context, String date, ResultLinstener listener) {
        this(context, Gravity.BOTTOM, date, listener);

    }

    /**
     * Gravity decides where the window sits, and the shorter constructor passes Gravity.BOTTOM.
     * The date may be null or empty, in which case the picker starts at the current time.
     */
    public SelectServiceTimeDialog(Context context, int gravity, String date, ResultLinstener listener) {
        super(context, R.style.bottom_dialog);
        Window window = this.getWindow();
        window.setGravity(gravity);
        setCanceledOnTouchOutside(true);
        mContext = context;
        linstener = listener;
        currentDate = date;
    }

    @Override
    public void setContentView(View view) {
        // The context is cast to Activity to read the screen size, so the dialog must be built
        // with an Activity context. The content spans the full screen width and wraps its height.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = mScreenWidth;//设置屏幕宽度
        getWindow().setAttributes(params);
        super.setContentView(view, params);
    }
    private void setFullContentView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        ((MainActivity)mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        int mScreenHeight = dm.heightPixels;

        android.view.WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = mScreenHeight;
        params.width = mScreenWidth;

        getWindow().setAttributes(params);
        super.setContentView(view, params);
    }

    @Override
    public void show() {
        super.show();
        // The layout is rebuilt on each show, so state from an earlier display is dropped. The
        // picker restarts from the constructor's date, which nothing here updates.
        View p = getLayoutInflater().inflate(R.layout.service_time_dialog, null);
        initContentView(p);
        setContentView(p);
    }

    private void initContentView(View p) {
        year01 = (TextView) p.findViewById(R.id.year_01_tv);
        year02 = (TextView) p.findViewById(R.id.year_02_tv);
        tv_sure = (TextView) p.findViewById(R.id.tv_sure);
        tv_close = (TextView) p.findViewById(R.id.tv_close);
        year01.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        year02.setText((Calendar.getInstance().get(Calendar.YEAR) + 1) + "年");
        mDatePicker = (CustomDatePicker) p.findViewById(R.id.timePicker);
        Calendar calendar = Calendar.getInstance();
        if (currentDate != null && currentDate.length() != 0) {
            // The hh pattern is the 12-hour clock, so text ending in "12:30" parses to hour 0.
            // Text that cannot be parsed falls back to now instead of failing.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            Date date;
            try {
                date = sf.parse(currentDate);
            } catch (Exception e) {
                date = new Date();
            }
            calendar.setTime(date);
        }
        boolean isTwelve = false;
        if (currentDate != null && currentDate.length() >= 5) {
            // Takes the two hour characters of the trailing "hh:mm"; for text ending in "12:30"
            // this gives "12". The flag tells the picker that hour 12 was meant, since the parsed
            // calendar holds 0 for it.
            String tmp = currentDate.substring(currentDate.length() - 5, currentDate.length() - 3);
            if (tmp.equals("12")) {
                isTwelve = true;
            }

        }

        int year = calendar.get(calendar.YEAR);

        // Any year other than the current one, including a past one, highlights the next-year tab.
        if (year == Calendar.getInstance().get(Calendar.YEAR)) {
            year01.setSelected(true);
        } else {
            year02.setSelected(true);
        }

        mDatePicker.setCalendar(calendar, isTwelve);

        year01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDatePicker.updateDate(Calendar.getInstance().get(Calendar.YEAR));
                year01.setSelected(true);
                year02.setSelected(false);
            }
        });
        year02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDatePicker.updateDate(Calendar.getInstance().get(Calendar.YEAR) + 1);
                year01.setSelected(false);
                year02.setSelected(true);
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String time = mDatePicker.getDate();

                if (linstener != null) {
                    linstener.onReslut(time);
                }
                dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (linstener != null) {
                    // Closing still calls the listener, passing the deal_agree_with_seller string
                    // instead of a date, so listeners must accept that text as a result.
                    linstener.onReslut( mContext.getApplicationContext().getString(R.string.deal_agree_with_seller));
                }
                dismiss();
            }
        });

    }
    /**
     * show() first installs the normal picker content, and then the given view replaces it at full
     * screen size.
     */
    public void showFullScreen(View view){
        show();
        setFullContentView(view);
    }

}
