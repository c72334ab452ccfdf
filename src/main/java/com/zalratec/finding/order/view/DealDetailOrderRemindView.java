/*
 * Shows a single remind message for an order and hides itself when there is nothing to show. bind
 * accepts only a String: null, non-String data and blank text set the view to GONE. Non-blank text
 * makes the view VISIBLE and fills the text view that @ViewInject resolves in onFinishInflate.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.customview.ItemBindable;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/** 订单提醒信息的界面 */
public class DealDetailOrderRemindView extends LinearLayout implements
        ItemBindable {

    @ViewInject(R.id.tv_remind)
    private TextView remindText;

    private Context context;

    public DealDetailOrderRemindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.deal_detail_order_remind_info_view, this);
        this.context = context;
        setOrientation(LinearLayout.VERTICAL);
    }

    public DealDetailOrderRemindView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        ViewUtils.inject(this, this);
        if (isInEditMode()) {
        }
    }

    @Override
    public void bind(Object data, int position) {
        if (data == null) {
            this.setVisibility(GONE);
        } else if (data instanceof String) {
            // For a String argument, String.valueOf returns the same string, so this acts as a
            // plain cast.
            String remindDesc = String.valueOf(data);
            if (StringUtil.isBlank(remindDesc)) {
                this.setVisibility(GONE);
            } else {
                // Visibility is restored on each non-blank bind, which undoes a GONE set by an
                // earlier empty one.
                setVisibility(VISIBLE);
                remindText.setText(remindDesc);
            }
        } else {
            this.setVisibility(GONE);
        }
    }
}
