/*
 * Shows a centered dialog when a deal's service is done. It tells the buyer how much is still to
 * pay and, when something is owed, lets them choose online or cash payment. onCreate runs
 * configureWindow, buildViews and bindData in that order. buildViews sets the content height from
 * the same DealServiceDoneMsgBean that bindData reads, so the height matches the sections bindData
 * shows. bindPayOptions fills the list, onItemClick stores the tapped option in selectedPayOption,
 * and confirm passes its type to OnPayTypeSelectedListener. The cancel icon, confirm and reset all
 * close through dismiss, which first cancels requests registered under this dialog.
 */
package com.zalratec.finding.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.common.listener.Selector2;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.adapter.PayMethodAdapter;
import com.zalratec.finding.order.bean.DealServiceDoneMsgBean;
import com.zalratec.finding.order.bean.DescribedNameBean;

import java.util.ArrayList;

/**
 * Implements HttpCommonInterface so RequestManager can tie requests to this dialog, and the dialog
 * cancels them in dismiss.
 */
public class ServiceDoneDialog extends Dialog implements AdapterView.OnItemClickListener, HttpCommonInterface {

    public interface OnPayTypeSelectedListener{
        /**
         * Receives the type of the chosen option: 4 for online, 3 for cash. It receives -1 when no
         * payment list was shown.
         */
        void onPayTypeSelected(int payType);
    }

    protected TextView priceView;// 价格
    protected TextView prePayView;// 预付款价格

    /**
     * May stay null; confirm checks it before calling and still dismisses.
     */
    private OnPayTypeSelectedListener listener;
    private Context context;
    private TextView titleView;
    private TextView confirmView;
    private ImageView cancelView;

    private View sketchView; // 服务的简单介绍
    private View lineAbovePriceView;
    private TextView serviceNameView;// 服务名称

    private TextView payPriceView; // 待付款金额
    private TextView payDescView; // 待付款金额的简单描述
    private View lineAboveSelectPayView;
    private TextView selectPayTagView;
    private ListView payTypeList;
    private PayMethodAdapter payOptionAdapter;

    private ArrayList<DescribedNameBean> payOptions;
    /**
     * Stays null until a row is tapped. The adapter compares it with each row by name, not by
     * identity.
     */
    private DescribedNameBean selectedPayOption;// 选中的支付方式
    //服务完成的消息详情
    private DealServiceDoneMsgBean serviceDoneBean;


    /**
     * serviceDoneDetail may be null. bindData then leaves the layout unchanged and
     * calcDialogHeight keeps its default ratio of 1.6.
     */
    public ServiceDoneDialog(Context context, DealServiceDoneMsgBean serviceDoneDetail) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
        this.serviceDoneBean = serviceDoneDetail;
    }


    /**
     * Can be set any time before the confirm button is pressed, because confirm reads the field
     * only then.
     */
    public void setListener(OnPayTypeSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window wraps its content, so the explicit width and height passed to setContentView
        // in buildViews decide the dialog's size.
        configureWindow();
        buildViews();
        bindData();
    }

    private void configureWindow() {
        Window dialogWindow = getWindow();
        // show in the center of screen
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.height =  WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width =   WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(lp);
    }

    private void buildViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.deal_service_done_dialog, null);
        int windowsWidth = context.getResources().getDisplayMetrics().widthPixels;
        // getFraction scales the screen width by the common_dialog_width fraction resource, so the
        // dialog width is a share of the screen width.
        int dialogWidth = (int) context.getResources().getFraction(R.fraction.common_dialog_width, windowsWidth, windowsWidth);
        // The height is derived from the width rather than measured. If a section is added or
        // removed in bindData, the ratios in calcDialogHeight must change to match.
        int dialogHeight = calcDialogHeight(dialogWidth);
        setContentView(view, new ViewGroup.LayoutParams(dialogWidth, dialogHeight));

        sketchView = view.findViewById(R.id.rl_service_sketch);
        lineAbovePriceView = view.findViewById(R.id.v_line_above_price);
        serviceNameView = (TextView) view.findViewById(R.id.tv_service_name);
        priceView = (TextView) view.findViewById(R.id.tv_price);
        prePayView = (TextView) view.findViewById(R.id.tv_pre_pay);

        payPriceView = (TextView) view.findViewById(R.id.tv_pay_price); // 待付款金额
        payDescView = (TextView) view.findViewById(R.id.tv_pay_desc); // 待付款金额的简单描述
        lineAboveSelectPayView = view.findViewById(R.id.v_line_above_select_pay);
        selectPayTagView = (TextView) view.findViewById(R.id.tv_select_pay_tag);
        payTypeList = (ListView) view.findViewById(R.id.list);
        titleView = (TextView) view.findViewById(R.id.tv_title);

        cancelView = (ImageView) view.findViewById(R.id.iv_title_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        confirmView = (TextView) view.findViewById(R.id.tv_confirm);
        confirmView.setVisibility(View.VISIBLE);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
    }


    /**
     * 绑定数据
     */
    private void bindData(){
        // With a null bean nothing is bound, and the views keep whatever the layout defines.
        if (serviceDoneBean != null){
            String payPriceDesc;
            // Three cases follow: a prepay with a remainder still owed, a prepay that covers the
            // whole price, and no prepay at all. Only the first and last show the payment list.
            if (OrderActionHelper.isValidPrice(serviceDoneBean.getPrePayPrice())){// 说明有预付款, 那么就要显示下面的服务信息说明
                sketchView.setVisibility(View.VISIBLE);
                lineAbovePriceView.setVisibility(View.VISIBLE);
                serviceNameView.setText(serviceDoneBean.getServiceTitle());// 设置服务标题
                String servicePrice = App.getAppContext().getString(R.string.rmb_sign)+ serviceDoneBean.getServicePrice();
                SpannableStringBuilder priceSpannableBuilder = new SpannableStringBuilder(servicePrice);
                priceSpannableBuilder.setSpan(new StyleSpan(Typeface.BOLD),0,servicePrice.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceView.setText(priceSpannableBuilder);

                prePayView.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_normal));
                // Replaces the literal token "%s" rather than calling String.format, so the
                // resource must contain exactly that token; any other format markers stay as
                // written.
                String prepayString = App.getAppContext().getString(R.string.deal_prepay_postfix).replace("%s",serviceDoneBean.getPrePayPrice());// 设置预付款

                SpannableStringBuilder prePaySpannableBuilder = new SpannableStringBuilder( prepayString);
                ForegroundColorSpan redColorSpan = new ForegroundColorSpan(App.getAppContext().getResources().getColor(R.color.red));

                // The red span runs from the first currency sign to the end of the string, so only
                // the amount is colored. If the string has no currency sign, the text stays plain.
                int targetIndex = prepayString.indexOf(App.getAppContext().getString(R.string.rmb_sign));
                if (targetIndex > -1){
                    prePaySpannableBuilder.setSpan( redColorSpan, targetIndex, prepayString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                prePayView.setText(prePaySpannableBuilder);

                // The buyer still owes a remainder, so the amount shown is the remainder, not the
                // full service price, and a payment type must be picked for it.
                if (OrderActionHelper.isValidPrice(serviceDoneBean.getRemainPrice())){// 有尾款需要支付
                    payPriceDesc = App.getAppContext().getString(R.string.deal_service_buyer_should_residual_pay_prefix).replace("%s", serviceDoneBean.getRemainPrice());// 待支付的尾款
                    payDescView.setText(App.getAppContext().getString(R.string.deal_service_done_desc_less_prepay));//设置对于服务者的描述

                    lineAboveSelectPayView.setVisibility(View.VISIBLE);
                    selectPayTagView.setVisibility(View.VISIBLE);
                    selectPayTagView.setText(App.getAppContext().getString(R.string.deal_service_done_assign_prepay_type));
                    payTypeList.setVisibility(View.VISIBLE);
                    bindPayOptions();
                }else{
                    // The prepay covers everything, so the full price is shown and the list is
                    // hidden. Because the list is hidden, confirm skips its selection check and
                    // reports -1.
                    payPriceDesc = App.getAppContext().getString(R.string.deal_service_buyer_should_pay_prefix).replace("%s", serviceDoneBean.getServicePrice());// 没有尾款
                    payDescView.setText(App.getAppContext().getString(R.string.deal_service_done_desc_enough_prepay));//设置对于服务者的描述
                    lineAboveSelectPayView.setVisibility(View.GONE);
                    selectPayTagView.setVisibility(View.GONE);
                    payTypeList.setVisibility(View.GONE);
                }
            } else{// 没有预付款
                sketchView.setVisibility(View.GONE);
                lineAbovePriceView.setVisibility(View.GONE);
                payPriceDesc = App.getAppContext().getString(R.string.deal_service_buyer_should_pay_prefix).replace("%s", serviceDoneBean.getServicePrice());// 待支付的服务价格
                payDescView.setText(App.getAppContext().getString(R.string.deal_service_done_desc_no_prepay));//设置对于服务者的描述
                lineAboveSelectPayView.setVisibility(View.VISIBLE);
                selectPayTagView.setVisibility(View.VISIBLE);
                selectPayTagView.setText(App.getAppContext().getString(R.string.deal_service_done_assign_pay_type));
                payTypeList.setVisibility(View.VISIBLE);
                bindPayOptions();
            }


            // Colors the amount red, as done for the prepay line, and also makes it bold.
            SpannableStringBuilder priceSpannableBuilder = new SpannableStringBuilder(payPriceDesc);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(App.getAppContext().getResources().getColor(R.color.red));

            int targetIndex = payPriceDesc.indexOf(App.getAppContext().getString(R.string.rmb_sign));
            if (targetIndex > -1){
                priceSpannableBuilder.setSpan( colorSpan, targetIndex, payPriceDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                priceSpannableBuilder.setSpan(new StyleSpan(Typeface.BOLD), targetIndex, payPriceDesc.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            payPriceView.setText(priceSpannableBuilder);
        }
    }

    /**
     * 计算对话框的高度
     */
    private int calcDialogHeight(int dialogWidth){
        // The default of 1.6 applies only when the bean is null. For a dialog width of 600 px the
        // height is 960 with a remainder, 660 with a fully covering prepay, and 900 with no
        // prepay.
        int dialogHeight =  Math.round(dialogWidth * 1.6f);
        if (serviceDoneBean != null){
            if (OrderActionHelper.isValidPrice(serviceDoneBean.getPrePayPrice())){// 有预付款
                if (OrderActionHelper.isValidPrice(serviceDoneBean.getRemainPrice())){ // 有尾款
                    dialogHeight = Math.round(dialogWidth * 1.6f);
                }else{
                    dialogHeight = Math.round(dialogWidth * 1.1f);
                }
            }else{// 没有预付款
                dialogHeight = Math.round(dialogWidth * 1.5f);
            }
        }
        return dialogHeight;
    }


    private void bindPayOptions() {
        if (serviceDoneBean != null)
        {
            // The list is rebuilt on every call with exactly two entries, online first and cash
            // second, which sets the row order the adapter shows.
            payOptions = new ArrayList<DescribedNameBean>();

            DescribedNameBean payOnline = new DescribedNameBean();
            payOnline.setType(4);
            payOnline.setName(App.getAppContext().getString(R.string.deal_pay_type_online));
            payOnline.setDescription(App.getAppContext().getString(R.string.deal_service_done_online_pay_desc));

            DescribedNameBean payCash = new DescribedNameBean();
            payCash.setType(3);
            payCash.setName(App.getAppContext().getString(R.string.deal_pay_type_cash));
            // The cash text mentions the remainder only when there was a prepay and a remainder is
            // still owed. Otherwise it uses the text without a payment reminder.
            if (!OrderActionHelper.isValidPrice(serviceDoneBean.getPrePayPrice())){// 如果一分钱预付之都没有给，那么就不需要进行提示了
                payCash.setDescription(App.getAppContext().getString(R.string.deal_service_done_offline_pay_desc_no_remindPay));
            }else{
                if (OrderActionHelper.isValidPrice(serviceDoneBean.getRemainPrice())){ // 还有尾款需要支付
                    String offlinePayDesc = App.getAppContext().getString(R.string.deal_service_done_offline_pay_desc).replace("%s", serviceDoneBean.getRemainPrice());
                    payCash.setDescription(offlinePayDesc);
                }else{
                    payCash.setDescription(App.getAppContext().getString(R.string.deal_service_done_offline_pay_desc_no_remindPay));
                }
            }
            payOptions.add(payOnline);
            payOptions.add(payCash);

            // Reuses an existing adapter so that a repeat call replaces its items instead of
            // creating a second adapter.
            if (payOptionAdapter != null)
            {
                payOptionAdapter.setItems(payOptions);
            } else
            {
                payOptionAdapter = new PayMethodAdapter(context, payOptions);
            }

            // Selector2 tells the adapter which row counts as checked and what label to draw.
            payOptionAdapter.setListener(new Selector2() {
                @Override
                public boolean matches(Object obj) {
                    return isSelected((DescribedNameBean) obj);
                }

                @Override
                public String toLabel(Object obj) {
                    return nameOf((DescribedNameBean) obj);
                }

                public String nameOf(DescribedNameBean payType) {
                    return payType != null ? payType.getName() : "";
                }

                public boolean isSelected(DescribedNameBean payType) {
                    // A row with a blank or missing name never shows as selected. Two rows with
                    // the same name would both show as selected once either is chosen.
                    return  payType != null && !StringUtil.isBlank(nameOf(payType))
                            && selectedPayOption != null && nameOf(payType).equals(nameOf(selectedPayOption));
                }
            });
            payTypeList.setAdapter(payOptionAdapter);
            payTypeList.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Reads the item back from the adapter, then refreshes the adapter so the check mark moves
        // to the tapped row.
        selectedPayOption = (DescribedNameBean) parent.getAdapter().getItem(position);
        payOptionAdapter.notifyDataSetChanged();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public boolean isValid() {
        // Reports the dialog as valid only while it is showing.
        return this != null && isShowing();
    }

    @Override
    public void reset() {
        // Resetting closes the dialog, which also cancels its pending requests through dismiss.
        dismiss();
    }

    @Override
    public void dismiss() {
        // Requests registered under this dialog are cancelled before the window closes. The cancel
        // icon, confirm and reset all reach this method.
        RequestManager.cancelRequests(this);
        super.dismiss();
    }
    

    private void confirm() {
        // A visible list is what marks a choice as required. Without a choice the dialog shows a
        // toast and stays open.
        if (payTypeList.getVisibility() == View.VISIBLE && selectedPayOption == null) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.deal_service_done_pay_type_error_no_select));
            return;
        }
        if (listener != null)
        {
            listener.onPayTypeSelected(selectedPayOption != null ? selectedPayOption.getType() : -1);
        }
        dismiss();
    }

}
