/*
 * Shows a centered dialog with one message and a single button that only dismisses it. The message
 * comes from the two-argument constructor and is written into the view in show(), after onCreate
 * has built the views.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class MessageDialog extends Dialog {

    private TextView contentView;
    private TextView confirmButton;
    private Context context;
    /**
     * Empty by default, which show() treats as blank and so keeps the layout's text.
     */
    private String message = "";

    public MessageDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }

    public MessageDialog(Context context, String message) {
        this(context);
        this.context = context;
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setWindowLayout();
        initViews();
    }

    private void setWindowLayout() {
        Window dialogWindow = getWindow();

        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is inflated with no parent, so setContentView below supplies the size, a
        // common_dialog_width fraction of the screen width.
        View view = inflater.inflate(R.layout.real_auth_successed_dialog, null);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentView = (TextView) findViewById(R.id.tv_content);
        confirmButton = (TextView) findViewById(R.id.tv_sure);
        // No listener is offered; the button's click only closes the dialog.
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show() because contentView is null until onCreate.
        if (!StringUtil.isBlank(message)) {
            contentView.setText(message);
        }
    }


}
