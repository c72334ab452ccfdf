/*
 * Builds one labelled row of the order detail screen: an icon, a title prefix, a first line of
 * text and an optional second line. init inflates the row layout into this view and then injects
 * the annotated fields, and every setter depends on that having run in the constructor. Each
 * setter returns this, so callers can set icon, title and text in one chained statement.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 订单详情用来呈现信息的实体（用文字描述）
 */
public class DealDetailEntry extends LinearLayout {
    @ViewInject(R.id.iv_entry_icon)
    protected ImageView icon;
    @ViewInject(R.id.tv_entry_sub_title)
    protected TextView subTitle; // 第一行文字信息
    @ViewInject(R.id.tv_entry_sub_title2)
    protected TextView subTitle2; // 第二行信息
    @ViewInject(R.id.tv_entry_title)
    protected TextView title; // 文字信息前缀的标题信息

    public DealDetailEntry(Context context) {
        super(context);
        init(context);
    }

    public DealDetailEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DealDetailEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /** 设置信息实体Icon */
    public DealDetailEntry setIconResource(int res) {
        icon.setImageResource(res);
        return this;
    }

    /** 初始化View */
    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.deal_detail_entry, this);

        // Injection has to come after inflation, because the annotated ids exist only once the
        // layout has been added as children of this view.
        ViewUtils.inject(this, this);

        // The second line starts hidden, so a row that never calls setSubTitle2 shows a single
        // line of text.
        if (subTitle2 != null) {
            subTitle2.setVisibility(GONE);
        }
    }

    /** 设置第一行文字信息 */
    public DealDetailEntry setSubTitle(String text) {
        subTitle.setText(text);
        return this;
    }

    /** 设置第二行文字信息 */
    public DealDetailEntry setSubTitle2(String text) {
        if (subTitle2 != null) {
            // Text that StringUtil treats as blank hides the line instead of leaving an empty gap.
            // Any other text shows and fills the line, so one call both sets and reveals it.
            if (StringUtil.isBlank(text)) {
                subTitle2.setVisibility(GONE);
            } else {
                subTitle2.setVisibility(VISIBLE);
                subTitle2.setText(text);
            }
        }
        return this;
    }

    /** 设置第一行的标题 */
    public DealDetailEntry setTitle(String text) {
        title.setText(text);
        return this;
    }
}
