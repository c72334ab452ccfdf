/*
 * A row of the demand editor with a left icon, a title, a subtitle, a hidden second subtitle and a
 * right icon. Every constructor inflates the layout and injects the views, so the fluent setters
 * can be called at once on a row built in code. Each setter returns the row for chaining.
 */
package com.zalratec.finding.order.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 择业要求 - Entry单项
 * 
 *
 */
public class DemandEditEntry extends LinearLayout {

    @ViewInject(R.id.iv_entry_icon)
    protected ImageView iconView;

    @ViewInject(R.id.tv_entry_title)
    protected TextView titleView;

    @ViewInject(R.id.tv_entry_sub_title)
    protected TextView subTitleView;
    @ViewInject(R.id.tv_entry_sub_title2)
    protected TextView subTitle2View;

    @ViewInject(R.id.iv_right_icon)
    protected ImageView rightIconView;

    public DemandEditEntry(Context context) {
        super(context);
        initView(context);
    }

    public DemandEditEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DemandEditEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The listener goes on the whole row, so a tap anywhere on the entry triggers it.
     */
    public DemandEditEntry setEntryClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public DemandEditEntry setIconResource(int resId) {
        iconView.setImageResource(resId);
        return this;
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.demand_eidt_entry, this);
        ViewUtils.inject(this, this);
        // The second subtitle starts hidden, and no method in this class shows it again.
        if (subTitle2View != null) {
            subTitle2View.setVisibility(View.GONE);
        }
    }

    public DemandEditEntry setSubTitle(String text) {
        subTitleView.setText(text);
        return this;
    }

    /**
     * This colours the subtitle view, not the title. resId is first looked up as a colour
     * resource. If that lookup throws, the value itself is used as an ARGB colour, so both R.color
     * ids and raw colour ints work.
     */
    public DemandEditEntry setTitleColor(int resId) {
        if(subTitleView != null){
            try{
                subTitleView.setTextColor(App.getAppContext().getResources().getColor(resId));
            }catch(Exception e){
                // not a color resource id, use the value as a color
                try{
                    subTitleView.setTextColor(resId);
                }catch(Exception e1){
                    e1.printStackTrace();
                }
            }
        }
        return this;
    }

    public DemandEditEntry setTitle(String text) {
        titleView.setText(text);
        return this;
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE. If the layout has no right icon view, the call does
     * nothing.
     */
    public DemandEditEntry setRightIconVisibility(int visibility) {
        if(rightIconView != null){
            rightIconView.setVisibility(visibility);
        }

        return this;
    }

}
