/*
 * Bottom-anchored picker for a service date and time within the current or the next year; the user
 * can also decline with a fixed text. The views are inflated in show, after super.show, so each
 * show rebuilds them and seeds CustomDatePicker from currentDate. The overridden setContentView
 * then stretches the window to the full screen width. Both buttons pass a string to
 * OnDateSelectedListener and dismiss.
 */
package com.zalratec.finding.order.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.CustomDatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ServiceTimeDialog extends Dialog {

    OnDateSelectedListener listener;
    private Context context;
    TextView yearOneView, yearTwoView, closeView, sureView;
    private CustomDatePicker datePicker;
    String currentDate;

    public ServiceTimeDialog(Context context,String currentDate, OnDateSelectedListener listener) {
       // Anchors the dialog at the bottom of the screen unless another gravity is given.
       this(context,Gravity.BOTTOM,currentDate ,listener);
    }

    /**
     * context must be an Activity, because setContentView casts it to reach the window manager.
     */
    public ServiceTimeDialog(Context context, int gravity,String currentDate, OnDateSelectedListener listener) {
        super(context, R.style.bottom_dialog);
        Window window = getWindow();
        window.setGravity(gravity);
        this.setCanceledOnTouchOutside(true);
        this.context = context;
        this.listener = listener;
        this.currentDate = currentDate;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setContentView(View view) {
        // The width comes from the Activity's display metrics and the height wraps the content, so
        // the sheet spans the full screen width.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay()
                .getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.width = mScreenWidth;
        getWindow().setAttributes(params);
        super.setContentView(view, params);
    }

    @Override
    public void show() {
        super.show();
        // Views are built after super.show, so a second show inflates a fresh layout and binds all
        // listeners again.
        View contentView = getLayoutInflater().inflate(
                R.layout.service_time_dialog, null);
        initViews(contentView);
        setContentView(contentView);
    }

    private void initViews(View contentView) {
        yearOneView = (TextView) contentView.findViewById(R.id.year_01_tv);
        yearTwoView = (TextView) contentView.findViewById(R.id.year_02_tv);
        sureView = (TextView) contentView.findViewById(R.id.tv_sure);
        closeView = (TextView) contentView.findViewById(R.id.tv_close);
        // The two labels show only the current year and the next year. Those are the only years
        // the buttons below can pick.
        yearOneView.setText(Calendar.getInstance().get(Calendar.YEAR) + "年");
        yearTwoView.setText(Calendar.getInstance().get(Calendar.YEAR) + 1 + "年");
        datePicker = (CustomDatePicker) contentView.findViewById(R.id.timePicker);
        Date date;
        Calendar calendar = Calendar.getInstance();
        // A null or empty currentDate leaves the calendar at the current moment.
        if (currentDate == null || currentDate.length() == 0){
        }else {
            // Parses with the pattern "yyyy-MM-dd hh:mm". If the text cannot be parsed, the
            // calendar falls back to the current moment.
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd hh:mm");
            try {
                date =  sf.parse(currentDate);
            }catch (Exception e) {
                date = new Date();
            }
            calendar.setTime(date);
        }
        boolean isTwelve = false;
        // Takes the two characters just before ":mm", which is the hour field. A value ending in
        // "12:30" yields "12", which sets isTwelve; the flag is passed to the picker.
        if (currentDate !=null && currentDate.length()>=5
                && currentDate.substring(currentDate.length()-5, currentDate.length()-3).equals("12")){
            isTwelve = true;
        }

        int year = calendar.get(Calendar.YEAR);
        // Any year other than the current one, earlier years included, highlights the second
        // label.
        if (year == Calendar.getInstance().get(Calendar.YEAR)){
            yearOneView.setSelected(true);
        }else {
            yearTwoView.setSelected(true);
        }

        datePicker.setCalendar(calendar, isTwelve);
        yearOneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The year buttons change only the picker's year and leave the other fields as
                // they are.
                datePicker.setYear(Calendar.getInstance().get(Calendar.YEAR));
                yearOneView.setSelected(true);
                yearTwoView.setSelected(false);
            }
        });
        yearTwoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePicker.setYear(Calendar.getInstance().get(Calendar.YEAR) + 1);
                yearOneView.setSelected(false);
                yearTwoView.setSelected(true);
            }
        });

        sureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker formats the date string it returns; this dialog passes it on
                // unchanged.
                String date = datePicker.getDate();
                if (listener != null) {
                    listener.onDateSelected(date);
                }
                dismiss();
            }
        });

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Sends the text of a string resource instead of a date, so the listener must
                    // accept a string that is not a date.
                    listener.onDateSelected(context.getApplicationContext().getString(R.string.deal_agree_with_oppo_user));
                }
                dismiss();
            }
        });

    }

    public interface OnDateSelectedListener {
        void onDateSelected(String time);

    }

}
