/*
 * Shows a centered payment summary dialog built from a DealPayDoneMsgBean. When the bean has a
 * valid prepay price, it lists the service name, the bold full price and the red prepay amount,
 * then asks the buyer for the remaining or full price. Otherwise it hides that block and asks for
 * the full service price. onCreate sets up the window, inflates the content at a height that
 * depends on the bean, then binds the bean's text. Confirming reports to a
 * ServiceDoneDialog.OnPayTypeSelectedListener and closes the dialog.
 */
package com.zalratec.finding.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.bean.DealPayDoneMsgBean;

public class PayDoneDialog extends Dialog implements HttpCommonInterface {
    private Context context;
    private TextView confirmButton;
    private ImageView cancelButton;
    private View serviceSketchLayout;
    private View priceLine;
    private TextView serviceNameText;
    protected TextView priceText;
    protected TextView prePayText;
    private TextView payPriceText;
    private TextView payDescText;
    private TextView titleText;

    /**
     * Listener type is borrowed from ServiceDoneDialog; only onPayTypeSelected is called, from
     * onConfirm.
     */
    private ServiceDoneDialog.OnPayTypeSelectedListener listener;
    /**
     * Source of every displayed value; if null, bindData sets nothing and calcDialogHeight keeps
     * the 1.6 ratio.
     */
    private DealPayDoneMsgBean bean;

    public PayDoneDialog(Context context, DealPayDoneMsgBean bean) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
        this.bean = bean;
    }

    public void setListener(ServiceDoneDialog.OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        bindData();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wl);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.deal_pay_done_dialog, null);
        // 获取屏幕宽、高用
        final int cFullFillWidth = context.getResources().getDisplayMetrics().widthPixels;

        // Width is the common_dialog_width fraction of the screen width; the height ratio comes
        // from calcDialogHeight.
        int width = (int) context.getResources().getFraction(
                R.fraction.common_dialog_width, cFullFillWidth, cFullFillWidth);
        int height = calcDialogHeight(width);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        serviceSketchLayout = view.findViewById(R.id.rl_service_sketch);
        priceLine = view.findViewById(R.id.v_line_above_price);
        serviceNameText = (TextView) view.findViewById(R.id.tv_service_name);
        priceText = (TextView) view.findViewById(R.id.tv_price);
        prePayText = (TextView) view.findViewById(R.id.tv_pre_pay);
        payPriceText = (TextView) view.findViewById(R.id.tv_pay_price);
        payDescText = (TextView) view.findViewById(R.id.tv_pay_desc);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        cancelButton = (ImageView) view.findViewById(R.id.iv_title_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = ((TextView) view.findViewById(R.id.tv_confirm));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
    }

    private void bindData() {
        if (bean == null) {
            return;
        }
        String payDescString;
        // A valid prepay price switches on the service sketch block and the divider above the
        // price.
        if (OrderActionHelper.isValidPrice(bean.getPrePayPrice())) {
            serviceSketchLayout.setVisibility(View.VISIBLE);
            priceLine.setVisibility(View.VISIBLE);
            serviceNameText.setText(bean.getServiceTitle());
            // Full service price is the currency sign followed by the bean value, all in bold.
            String dispServicePrice = App.getAppContext().getString(R.string.rmb_sign)
                    + bean.getServicePrice();
            SpannableStringBuilder style = new SpannableStringBuilder(dispServicePrice);
            style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                    dispServicePrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            priceText.setText(style);
            prePayText.setTextColor(App.getAppContext().getResources()
                    .getColor(R.color.gray_normal));
            // Only the text from the first currency sign to the end is red; unlike the amount line
            // below, it is not bold.
            String prepayString = App.getAppContext().getString(R.string.deal_prepay_postfix)
                    .replace("%s", bean.getPrePayPrice());
            SpannableStringBuilder preSpan = new SpannableStringBuilder(prepayString);
            ForegroundColorSpan span = new ForegroundColorSpan(App.getAppContext().getResources()
                    .getColor(R.color.red));
            int rmbStart = prepayString.indexOf(App.getAppContext().getString(R.string.rmb_sign));
            if (rmbStart > -1) {
                preSpan.setSpan(span, rmbStart, prepayString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            prePayText.setText(preSpan);
            // With a valid remaining price the buyer is asked for the remainder; otherwise for the
            // full service price.
            if (OrderActionHelper.isValidPrice(bean.getRemainPrice())) {
                payDescString = App.getAppContext()
                        .getString(R.string.deal_service_buyer_should_residual_pay_prefix)
                        .replace("%s", bean.getRemainPrice());
            } else {
                payDescString = App.getAppContext()
                        .getString(R.string.deal_service_buyer_should_pay_prefix)
                        .replace("%s", bean.getServicePrice());
            }
        } else {
            // Without a prepay, the sketch and divider are hidden and the buyer is asked for the
            // full service price.
            serviceSketchLayout.setVisibility(View.GONE);
            priceLine.setVisibility(View.GONE);
            payDescString = App.getAppContext()
                    .getString(R.string.deal_service_buyer_should_pay_prefix)
                    .replace("%s", bean.getServicePrice());
        }

        // The description is a fixed string; the computed amount goes into payPriceText instead.
        payDescText.setText(App.getAppContext()
                .getString(R.string.deal_pay_done_desc_confirmed));
        SpannableStringBuilder style1 = new SpannableStringBuilder(payDescString);
        ForegroundColorSpan span1 = new ForegroundColorSpan(App.getAppContext().getResources()
                .getColor(R.color.red));
        // Red and bold run from the first currency sign to the end; with no sign, the amount text
        // stays plain.
        int priceStart1 = payDescString.indexOf(App.getAppContext().getString(
                R.string.rmb_sign));
        if (priceStart1 > -1) {
            style1.setSpan(span1, priceStart1, payDescString.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            style1.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), priceStart1,
                    payDescString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        payPriceText.setText(style1);
    }

    /**
     * Height ratio is 1.6 without a bean, 1.1 with a valid prepay and 0.9 otherwise; for example,
     * a width of 800 gives 880 or 720.
     */
    private int calcDialogHeight(int dialogWidth) {
        int height = Math.round(1.6f * dialogWidth);
        if (bean != null) {
            if (OrderActionHelper.isValidPrice(bean.getPrePayPrice())) {
                height = Math.round(1.1f * dialogWidth);
            } else {
                height = Math.round(0.9f * dialogWidth);
            }
        }
        return height;
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean isValid() {
        return this != null && this.isShowing();
    }

    @Override
    public void reset() {
        dismiss();
    }

    @Override
    public void dismiss() {
        // Every dismissal, whether from the close icon, confirm or reset, first passes this dialog
        // to RequestManager.cancelRequests.
        RequestManager.cancelRequests(this);
        super.dismiss();
    }

    private void onConfirm() {
        if (listener != null) {
            // Reports the fixed value 3 to the listener, then closes even if no listener is set.
            listener.onPayTypeSelected(3);
        }
        dismiss();
    }
}
