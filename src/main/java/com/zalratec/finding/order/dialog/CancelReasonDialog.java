/*
 * Shows a centered dialog where the user picks an order-cancellation reason from a string-array
 * resource and may type a free-text reason. It also shows a prepay line and a refund tip, both
 * chosen by whether prepay is a valid price and by loginRole. onCreate sets up the window, then
 * the views, then the reason list. The tapped item is held in selectedReason: onItemClick updates
 * it and the adapter's Selector2 reads it to draw the check marks. confirm validates the
 * selection, reports the reason type and the input text through ReasonListener, then dismisses.
 */
package com.zalratec.finding.order.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.http.HttpCommonInterface;
import com.zalratec.finding.common.http.RequestManager;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.common.util.ToastUtil;
import com.zalratec.finding.common.listener.Selector2;
import com.zalratec.finding.net.wrapper.CancelOrderParams;
import com.zalratec.finding.order.OrderActionHelper;
import com.zalratec.finding.order.adapter.CheckItemAdapter;
import com.zalratec.finding.order.bean.TypedNameBean;

import java.util.ArrayList;

public class CancelReasonDialog extends Dialog implements AdapterView.OnItemClickListener,
        HttpCommonInterface {
    private Context context;
    private ImageView cancelButton;
    private TextView confirmButton;
    private TextView titleView;
    private ListView reasonList;
    private TextView prepayText;
    private TextView refundDescText;
    private View otherReasonLayout;
    private EditText otherReasonInput;
    private TextView editCountText;

    /**
     * Position of the last list item, the one that reveals the free-text box; set by initReasons.
     */
    private int otherReasonIndex;

    private CheckItemAdapter adapter;
    private ArrayList<TypedNameBean> reasons;
    /**
     * Reason the user last tapped; null until the first tap, and confirm refuses to proceed while
     * it is null.
     */
    private TypedNameBean selectedReason;
    private String prepay;
    /**
     * Compared against 1 to choose which prepay refund tip is shown.
     */
    private int  loginRole;
    private ReasonListener listener;

    /**
     * Nothing is inflated here; the views exist only after onCreate runs on the first show, so
     * setListener may be called before or after showing.
     */
    public CancelReasonDialog(Context context, String prepay, int loginRole) {
        super(context, R.style.DialogWithOutAnim);
        this.context = context;
        this.prepay = prepay;
        this.loginRole = loginRole;
    }
    
    public void setListener(ReasonListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        initViews();
        initReasons();
    }

    private void initWindow() {
        Window dialogWindow = this.getWindow();
        dialogWindow.setGravity(Gravity.CENTER);

        WindowManager.LayoutParams wl = dialogWindow.getAttributes();
        // ADJUST_PAN keeps the window size and pans it, so the soft keyboard does not cover the
        // other-reason input.
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(wl);
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.deal_cancel_dialog, null);
        // 获取屏幕宽、高用
        final int cFullFillWidth = context.getResources().getDisplayMetrics().widthPixels;
        final int cFullFillHeight = context.getResources().getDisplayMetrics().heightPixels;
        
        // Width is the common_dialog_width fraction of the screen width, and height is fixed at
        // 1.6 times that; for example, a 0.8 fraction on a 1080-pixel screen gives 864 by 1382.
        int width = (int)context.getResources().getFraction(
                R.fraction.common_dialog_width, cFullFillWidth, cFullFillWidth);
        int height = Math.round(1.6f * width);
        setContentView(view, new ViewGroup.LayoutParams(width, height));
        reasonList = (ListView) view.findViewById(R.id.list);
        titleView = (TextView)view.findViewById(R.id.tv_title);
        cancelButton = (ImageView)view.findViewById(R.id.iv_title_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        confirmButton = ((TextView)view.findViewById(R.id.tv_confirm));
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        
        prepayText = (TextView)view.findViewById(R.id.tv_prepay);
        refundDescText = (TextView)view.findViewById(R.id.tv_refund_desc);
        otherReasonLayout = view.findViewById(R.id.rl_other_reason);
        editCountText = (TextView)view.findViewById(R.id.tv_edit_count);
        otherReasonInput = (EditText) view.findViewById(R.id.et_other_reason);
        // Caps the typed reason at 128 characters, the same limit the counter below displays.
        otherReasonInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(128)});
        otherReasonInput.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows current length over the cap, for example 17/128, and is updated
                // only when the text is edited.
                int len = s.length();
                editCountText.setText(len + "/"
                        + 128);
            }
        });
        
        // Without a valid prepay price, the prepay line is hidden and only the no-prepay tip is
        // shown.
        if (!OrderActionHelper.isValidPrice(prepay)) {
            prepayText.setVisibility(View.GONE);
            //未支付预付款
            refundDescText
                    .setText(App.getAppContext().getString(R.string.deal_cancel_tip_no_prepay));
        } else {
            prepayText.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_dark));
            // The prepay amount replaces %s in the template; text from the first currency sign to
            // the end is drawn red and bold, and if the template has no sign it stays plain.
            String prepayString = App.getAppContext().getString(R.string.deal_prepay_prefix)
                    .replace("%s", prepay);
            SpannableStringBuilder style = new SpannableStringBuilder(prepayString);
            ForegroundColorSpan span = new ForegroundColorSpan(App.getAppContext().getResources()
                    .getColor(R.color.red));
            int topStart = prepayString.indexOf(App.getAppContext().getString(R.string.rmb_sign));
            if (topStart > -1) {
                style.setSpan(span, topStart, prepayString.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), topStart,
                        prepayString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            prepayText.setText(style);
            prepayText.setVisibility(View.VISIBLE);
            // Role 1 gets the has-prepay tip; every other role gets the _oppo variant.
            if (loginRole == 1) {
                refundDescText.setText(App.getAppContext().getString(
                        R.string.deal_cancel_tip_has_prepay));
            } else {
                refundDescText.setText(App.getAppContext().getString(
                        R.string.deal_cancel_tip_has_prepay_oppo));
            }
        }
        // The free-text box stays hidden until the last reason is tapped.
        otherReasonLayout.setVisibility(View.GONE);
    }

    private void initReasons() {
        String[] reasonTexts = App.getAppContext().getResources()
                .getStringArray(R.array.deal_cancel_reason_list);
        // With no reason strings, the list gets no adapter and otherReasonIndex stays 0.
        if (reasonTexts == null || reasonTexts.length == 0) {
            return;
        }
        reasons = new ArrayList<TypedNameBean>();
        // Types are consecutive from TYPE_DEFAULT in array order, so each item's type equals its
        // index plus TYPE_DEFAULT.
        int startIndex = CancelOrderParams.TYPE_DEFAULT;
        for (String r : reasonTexts) {
            reasons.add(new TypedNameBean(r, startIndex));
            startIndex++;
        }
        // 最后一项为“其他”原因，选中后显示输入框
        otherReasonIndex = reasonTexts.length - 1;
        // Reuses an existing adapter if there is one, otherwise creates one; either way the
        // selector below is attached afresh.
        if (adapter != null) {
            adapter.setItems(reasons);
        } else {
            adapter = new CheckItemAdapter(context, reasons);
        }
        adapter.setListener(new Selector2() {

            @Override
            public boolean matches(Object item) {
                return isSelected((TypedNameBean)item);
            }

            @Override
            public String toLabel(Object item) {
                return getLabel((TypedNameBean)item);
            }

            public String getLabel(TypedNameBean item) {
                return item != null ? item.getName() : "";
            }

            public boolean isSelected(TypedNameBean items) {
                // An item counts as checked when its non-blank name equals the selected reason's
                // name, so two reasons with the same name would both show as checked.
                return (items != null && !StringUtil.isBlank(getLabel(items))
                        && selectedReason != null && getLabel(items).equals(
                            getLabel(   selectedReason)));
            }
        });
        reasonList.setAdapter(adapter);
        reasonList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedReason = (TypedNameBean)parent.getAdapter().getItem(position);
        // Refreshing the adapter makes the selector redraw the check marks against the new
        // selection.
        adapter.notifyDataSetChanged();
        // Only the last position shows the free-text box; tapping any other reason hides it again
        // but keeps its text.
        if (position == otherReasonIndex) {
            otherReasonLayout.setVisibility(View.VISIBLE);
        } else {
            otherReasonLayout.setVisibility(View.GONE);
        }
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

    private void confirm() {
        if (selectedReason == null) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.deal_cancel_reason_no_select));
            return;
        }
        String otherReson = otherReasonInput.getText().toString();
        // The last reason's type is otherReasonIndex + TYPE_DEFAULT. With four reasons, types run
        // from TYPE_DEFAULT to TYPE_DEFAULT+3 and otherReasonIndex is 3, so only the fourth reason
        // requires non-blank text.
        if (selectedReason.getType() == otherReasonIndex
                + CancelOrderParams.TYPE_DEFAULT
                && StringUtil.isBlank(otherReson)
                ) {
            ToastUtil.showLong(App.getAppContext().getString(R.string.deal_cancel_reason_other_empty));
            return;
        }
        // The typed text is passed for every reason, even when the box is hidden; the dialog
        // closes whether or not a listener is set.
        if (listener != null) {
            listener.onReasonConfirmed(selectedReason.getType(), otherReson);
        }
        dismiss();
    }

    /**
     * Receives the chosen reason type and the free-text input when the user confirms.
     */
    public interface ReasonListener {
        void onReasonConfirmed(int type, String msg);
    }
}
