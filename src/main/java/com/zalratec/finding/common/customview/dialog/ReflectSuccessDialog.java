/*
 * Centred confirmation dialog that shows a message with one amount highlighted and can offer a
 * rating action. Whether rating is offered is decided once in the constructor. onCreate then sizes
 * the window, and initView inflates the layout at a fraction of screen width, fills the text
 * through buildContentText and, when rating is allowed, reveals the cancel button and divider and
 * restyles the confirm button. Both buttons forward to a CommonDialog.ConfirmListener set through
 * setListener, and neither click dismisses the dialog on its own.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.finding.AppPrefs;
import com.zalratec.finding.R;

public class ReflectSuccessDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView cancelView;
    private TextView contentView;
    private View lineView;
    private TextView sureView;
    private String reflectContent;
    private CommonDialog.ConfirmListener listener;
    private boolean shouldShowRate;

    public ReflectSuccessDialog(Context context, String reflectContent) {
        super(context,R.style.DialogWithOutAnim);
        this.context = context;
        this.reflectContent = reflectContent;
        // Read once at construction, so a preference change after this point does not affect this
        // instance.
        shouldShowRate = AppPrefs.canShowCancelComment();
    }
    public void setListener(CommonDialog.ConfirmListener listener){
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setupWindow();
        initView();
    }

    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }


    protected void initView(){
        LayoutInflater inflater = LayoutInflater.from(context);
        final View root_view = inflater.inflate(getLayoutId(), null);
        int width = context.getResources().getDisplayMetrics().widthPixels;
        // The screen width is scaled by the common_dialog_width fraction; for example, 80% on a
        // 1080-pixel-wide screen gives 864 pixels.
        int dialogWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, width, width);
        setContentView(root_view, new ViewGroup.LayoutParams(dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        cancelView = (TextView) findViewById(R.id.tv_cancel);
        lineView = findViewById(R.id.line_view);
        sureView = (TextView) findViewById(R.id.tv_sure);
        contentView = (TextView) findViewById(R.id.tv_content_meaasge);
        contentView.setText(buildContentText());
        // When rating is not allowed, the cancel button, divider and confirm button keep their
        // appearance from the layout file.
        if (shouldShowRate) {
            cancelView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            sureView.setBackgroundResource(R.drawable.dialog_blue_right_btn_selector);
            sureView.setText(R.string.give_well_rate);
        }
        // Both listeners are attached whether or not the cancel button is visible.
        cancelView.setOnClickListener(this);
        sureView.setOnClickListener(this);

    }

    private SpannableString buildContentText() {
        SpannableString ss = new SpannableString(reflectContent);
        // The styled range runs from just after the last "账" up to, but not including, the first
        // "元". If the marker is at index 4 and "元" at index 10, characters 5 to 9 turn red and
        // bold. With no "账", lastIndexOf gives -1 and the range starts at 0. With no "元", end is
        // -1 and setSpan throws.
        int start = reflectContent.lastIndexOf("账")+1;
        int end = reflectContent.indexOf("元");
        ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.red)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss;
    }
    private int getLayoutId(){
        return R.layout.reflect_success_dialog_layout;
    }
    @Override
    public void onClick(View v) {
        // Only forwards the click; closing the dialog is left to the listener.
        switch (v.getId()) {
            case R.id.tv_cancel:
                if (null != listener){
                    listener.onCancel();
                }
                break;
            case R.id.tv_sure:
                if (null != listener){
                    listener.onConfirm();
                }
                break;

        }
    }

    @Override
    public void show() {
        // Any exception from showing the window is printed and swallowed, so the caller gets no
        // signal that the dialog did not appear.
        try {
            super.show();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }
}
