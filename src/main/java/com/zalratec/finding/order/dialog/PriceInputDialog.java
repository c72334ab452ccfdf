/*
 * Shows a centered dialog with a price field and a confirm button. The field is cleaned up as the
 * user types: at most two decimals are kept, a leading dot becomes 0., and a leading zero cannot
 * be followed by another digit. On tap, the text is checked with OrderActionHelper.isValidPrice.
 * An accepted price goes to PriceConfirmListener and the dialog closes; a rejected one shows a
 * toast and the dialog stays open.
 */
package com.zalratec.finding.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.order.OrderActionHelper;

public class PriceInputDialog extends Dialog implements View.OnClickListener {
    private Context context;
    /**
     * Label for the confirm button, applied in show only when it is non-blank.
     */
    private String buttonText;
    private PriceConfirmListener listener;
    
    private EditText priceInput;
    private TextView sureButton;

    public PriceInputDialog(Context context) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
    }
    
    public void setListener(PriceConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initView();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wl);
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(getLayoutId(), null);
        // 获取屏幕宽、高用
        final int cFullFillWidth = context.getResources().getDisplayMetrics().widthPixels;

        int width = (int) context.getResources().getFraction(
                R.fraction.common_dialog_width, cFullFillWidth, cFullFillWidth);
        int height = Math.round(0.9f * width);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        // Calling findViewById on the dialog works here only because setContentView has just run.
        priceInput = (EditText) findViewById(R.id.et_price);
        sureButton = (TextView) findViewById(R.id.tv_sure);
        sureButton.setOnClickListener(this);
        priceInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // 最多保留两位小数，并规范开头的0和小数点
                if (s.toString().contains(".")) {
                    // Digits beyond two after the dot are cut: 12.345 has three, so it becomes
                    // 12.34 with the cursor at the end. setText re-enters this method with the
                    // shorter text, which then passes through unchanged.
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        priceInput.setText(s);
                        priceInput.setSelection(s.length());
                    }
                }
                // A lone dot becomes 0. with the cursor placed after it.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    priceInput.setText(s);
                    priceInput.setSelection(2);
                }

                // A leading 0 not followed by a dot is cut back to 0 alone, so 05 becomes 0 and
                // whole-number prices cannot start with zero.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        priceInput.setText(s.subSequence(0, 1));
                        priceInput.setSelection(1);
                        return;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    
    private int getLayoutId() {
        return R.layout.dialog_deal_input_price;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // With no listener the dialog closes without checking the price; a rejected price
                // breaks out before dismiss, keeping the dialog open.
                if (listener != null && priceInput != null) {
                    String price = priceInput.getText().toString();
                    if (OrderActionHelper.isValidPrice(price)) {
                        listener.onPriceConfirmed(price);
                    } else {
                        ToastUtil.showLong(App.getAppContext().getString(R.string.deal_pay_price_not_zero));
                        break;
                    }
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Runs after super.show, so onCreate has already created sureButton on the first show.
        if (!StringUtil.isBlank(buttonText)) {
            sureButton.setText(buttonText);
        }
    }

    public interface PriceConfirmListener {
        void onPriceConfirmed(String price);
    }
}
