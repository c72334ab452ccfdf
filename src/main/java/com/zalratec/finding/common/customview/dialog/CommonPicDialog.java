/*
 * Shows a centered dialog with an image and one or two buttons, laid out like CommonDialog but
 * with an image resource in place of message text. Setters store values that show() applies once
 * the views exist; the views are made in onCreate, which runs inside the first super.show(). Both
 * buttons dismiss the dialog and then call the shared CommonDialog.ConfirmListener, if one is set.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;

public class CommonPicDialog extends Dialog implements View.OnClickListener {

    private CommonDialog.ConfirmListener listener;

    private ImageView imageView;
    private TextView okButton;
    private TextView cancelButton;
    private View divider;

    private String okText;
    private String cancelText;

    /**
     * 0, the default, leaves the layout's own image; 0 is never a valid resource ID.
     */
    private int imageRes;
    /**
     * Read in show(): 0 shows both buttons, any other value hides the confirm button and its
     * divider.
     */
    private int buttonMode = 0;

    private Context context;

    public CommonPicDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }

    public void setImageRes(int res){
        this.imageRes = res;
    }

    public void setOkText(String btnOkText) {
        this.okText = btnOkText;
    }

    public void setButtonMode(int visible) {
        this.buttonMode = visible;
    }

    public void setCancelText(String btnCancelText) {
        this.cancelText = btnCancelText;
    }

    public void setListener(CommonDialog.ConfirmListener listener) {
        this.listener = listener;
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

        // The width is the common_dialog_width fraction of the screen width, e.g. 80% of 1080
        // pixels gives 864; the null-parent inflate leaves the root without layout params, hence
        // the explicit ones here.
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int dlgWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, screenWidth, screenWidth);
        setContentView(view, new ViewGroup.LayoutParams(dlgWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

        imageView = (ImageView) findViewById(R.id.img_dialog);
        cancelButton = (TextView) findViewById(R.id.tv_cancel);
        okButton = (TextView) findViewById(R.id.tv_sure);
        divider = findViewById(R.id.v_divider);

        cancelButton.setOnClickListener(this);
        okButton.setOnClickListener(this);
    }

    private int getLayoutRes() {
        return R.layout.dialog_common_pic;
    }

    @Override
    public void onClick(View v) {
        // dismiss() runs before the listener call, so callbacks see a closed dialog.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss();

                if (listener != null) {
                    listener.onCancel();
                }
                break;
            case R.id.tv_sure:
                dismiss();

                if (listener != null) {
                    listener.onConfirm();
                }
                break;
        }
    }

    @Override
    public void show() {
        // If showing throws, the method returns before touching any view, since onCreate may never
        // have run and the view fields would still be null.
        try {
            super.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        if (imageRes != 0) {
            imageView.setImageResource(imageRes);
        }

        if (buttonMode == 0) {
            if (!StringUtil.isBlank(okText)) {
                okButton.setText(okText);
            }
        } else {
            // These views are never made visible again here, so a later show() with mode 0 still
            // lacks the confirm button.
            divider.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        }

        // A lone cancel button swaps to the single-button background.
        if (okButton.getVisibility() == View.GONE && cancelButton.getVisibility() == View.VISIBLE) {
            cancelButton.setBackgroundResource(R.drawable.dialog_white_single_btn_selector);
        }

        // Blank labels keep the layout's text.
        if (!StringUtil.isBlank(cancelText)) {
            cancelButton.setText(cancelText);
        }

    }
}
