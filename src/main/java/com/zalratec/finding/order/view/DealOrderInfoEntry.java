/*
 * One title-and-subtitle row of order information. Every constructor inflates its own layout, so
 * the row works when built in code. Each setter returns the entry, which lets
 * DealOrderInfoEntryGroup.addEntry() be chained with setTitle and setSubTitle.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 交易信息Entry单项
 * 
 *
 */
public class DealOrderInfoEntry extends LinearLayout {

    @ViewInject(R.id.tv_entry_title)
    protected TextView titleView;           //标题

    @ViewInject(R.id.tv_entry_sub_title)
    protected TextView subTitleView;        //副标题

    public DealOrderInfoEntry(Context context) {
        super(context);
        initView(context);
    }

    public DealOrderInfoEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealOrderInfoEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Injection runs right after inflating, so the fields are ready when any constructor returns,
     * without relying on onFinishInflate.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.deal_detail_pay_info_entry, this);
        ViewUtils.inject(this, this);
    }

    public DealOrderInfoEntry setSubTitle(String text) {
        subTitleView.setText(text);
        return this;
    }

    public DealOrderInfoEntry setTitle(String text) {
        // A blank title hides the title view. The other branch only sets the text and leaves
        // visibility as it was.
        if(StringUtil.isBlank(text)) {
            titleView.setVisibility(GONE);
        } else {
            titleView.setText(text);
        }
        return this;
    }
}
