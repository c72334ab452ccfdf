/*
 * Shows a centered waiting dialog with a message and a frame animation. onCreate, run inside the
 * first super.show(), inflates the layout and takes the AnimationDrawable from the progress image;
 * show() then applies the message and starts the animation, and dismiss() stops it before closing.
 * The message must be set before show() to appear.
 */
package com.zalratec.finding.common.customview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class WaitingDialog extends Dialog {

    private TextView messageText;
    private ImageView progressImage;
    private AnimationDrawable animation;

    /**
     * Blank or null keeps the layout's own text.
     */
    private String message;

    private Context context;

    public WaitingDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }

    public void setMessage(String content) {
        this.message = content;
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
        View view = inflater.inflate(getLayoutRes(), null);

        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        messageText = (TextView) findViewById(R.id.tv_wait_content);
        progressImage = (ImageView) findViewById(R.id.iv_wait_process);
        // The cast fails if the image drawable is not an AnimationDrawable; a null drawable leaves
        // animation null, which show() and dismiss() both allow.
        animation = (AnimationDrawable) progressImage.getDrawable();
    }

    private int getLayoutRes() {
        return R.layout.dialog_common_waiting;
    }

    @Override
    public void show() {
        super.show();

        if (!StringUtil.isBlank(message)) {
            messageText.setText(message);
        }

        // Starting only when not running means a repeated show() leaves a running animation alone.
        if (animation != null) {
            if (!animation.isRunning()) {
                animation.start();
            }
        }

    }

    @Override
    public void dismiss() {
        // animation is still null if dismiss() comes before any show(); a failure while stopping
        // it is printed and does not block closing the dialog.
        try {
            if (animation != null) {
                animation.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.dismiss();
    }
}
