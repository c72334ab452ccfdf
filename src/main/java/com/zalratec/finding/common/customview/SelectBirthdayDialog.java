/*
 * Bottom-anchored date dialog for choosing a birthday. Each show() inflates a layout holding a
 * CustomBirthdayPicker, seeds the picker from the birth string given to the constructor, and sizes
 * the window to full screen width with wrapped height. Tapping sure passes the picker's date
 * string to the ResultLinstener and closes the dialog, while close only dismisses it.
 * showFullScreen swaps in the caller's view at full screen size after that content is built.
 */
package com.zalratec.finding.common.customview;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class SelectBirthdayDialog extends Dialog {
    private Context mContext;
    private CustomBirthdayPicker mDatePicker;
    TextView tv_sure, tv_close;

    public SelectBirthdayDialog(Context context, String birth, ResultLinstener linstener) {

        this(context, Gravity.BOTTOM, birth, linstener);

    }

    public SelectBirthdayDialog(Context context, int gravity, String birth, ResultLinstener linstener) {
        super(context, R.style.bottom_dialog);

        Window w = getWindow();//对话框窗口
        w.setGravity(gravity);
        setCanceledOnTouchOutside(true);
        mContext = context;
        this.linstener = linstener;
        this.birth = birth;
    }


    @Override
    public void setContentView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        // 屏幕的宽度，像素点
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
        wl.width = mScreenWidth;
        getWindow().setAttributes(wl);
        super.setContentView(view, wl);
    }

    private void setFullContentView(View view) {
        DisplayMetrics dm = new DisplayMetrics();
        // 屏幕的宽度，像素点
        ((MainActivity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int mScreenWidth = dm.widthPixels;
        // 屏幕的高度，像素点
        int mScreenHeight = dm.heightPixels;

        WindowManager.LayoutParams wl = getWindow().getAttributes();
        wl.height = mScreenHeight;
        wl.width = mScreenWidth;
        getWindow().setAttributes(wl);
        super.setContentView(view, wl);
    }


    @Override
    public void show() {
        super.show();
        View contentView = getLayoutInflater().inflate(R.layout.selected_birthday_dialog, null);
        initContentView(contentView);
        setContentView(contentView);
    }

    /**
     * Seeds the picker on each show; apart from the default below, only the constructor sets it.
     */
    String birth;

    private void initContentView(View contentView) {

        tv_sure = (TextView) contentView.findViewById(R.id.tv_sure);
        tv_close = (TextView) contentView.findViewById(R.id.tv_close);
        mDatePicker = (CustomBirthdayPicker) contentView.findViewById(R.id.timePicker);

        // A null or empty birth is replaced in the field itself, so later shows also start from
        // the default 1985-01-01.
        if (birth == null || birth.length() == 0) {
            birth = "1985-01-01";
        }
        // The default SimpleDateFormat is lenient, so "1990-13-05" parses and rolls over to 5
        // January 1991. Text that does not match the pattern, such as "abc", throws, and the
        // picker then falls back to today.
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = sf.parse(birth);
        } catch (Exception e) {
            date = new Date();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        mDatePicker.setCalendar(calendar);

        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String date = mDatePicker.getDate();
                if (linstener != null) {
                    linstener.onReslut(date);
                }
                // Dismisses whether or not a listener is set, unlike the bank dialog's item click.
                dismiss();
            }
        });
        tv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    public void showFullScreen(View contentView) {
        show();
        setFullContentView(contentView);
    }

    public interface ResultLinstener {
        void onReslut(String result);
    }

    //事件监听回调
    ResultLinstener linstener;


}
