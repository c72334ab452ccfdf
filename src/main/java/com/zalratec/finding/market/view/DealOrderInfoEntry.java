/*
 * Inflates a title and subtitle row into this LinearLayout and offers chainable setters, so a
 * caller such as DealOrderInfoEntryGroup.addEntry can write entry.title(a).subTitle(b).click(l) in
 * one expression.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DealOrderInfoEntry extends LinearLayout {

    @ViewInject(R.id.tv_entry_title)
    protected TextView mTitle;

    @ViewInject(R.id.tv_entry_sub_title)
    protected TextView mSubTitle;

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
     * Each constructor calls this, so the children and the injected fields exist as soon as the
     * object is built; a subclass override changes what every constructor inflates.
     */
    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(
                R.layout.deal_detail_pay_info_entry, this);

        ViewUtils.inject(this, this);

    }

    public DealOrderInfoEntry title(String text) {
        // A blank title hides the title view, but a later non-blank call only sets its text and
        // never makes it visible again.
        if (StringUtil.isBlank(text)) {
            mTitle.setVisibility(GONE);
        } else {
            mTitle.setText(text);
        }
        return this;
    }


    public DealOrderInfoEntry subTitle(String text) {
        // The subtitle is set with no blank check, so an empty string leaves the view visible but
        // empty.
        mSubTitle.setText(text);
        return this;
    }

    public DealOrderInfoEntry click(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

}
