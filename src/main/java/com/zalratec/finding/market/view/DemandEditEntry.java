/*
 * A compound row widget that inflates its own layout and offers chainable setters for an icon, a
 * title, two subtitles and their colours, a right-hand icon and a click listener. All three
 * constructors end in initView, so the injected child fields are bound before any setter runs, and
 * each setter returns this so that calls can be strung together.
 */
package com.zalratec.finding.market.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class DemandEditEntry extends LinearLayout{
    @ViewInject(R.id.iv_entry_icon)
    protected ImageView mIcon;

    @ViewInject(R.id.tv_entry_title)
    protected TextView mTitle;

    @ViewInject(R.id.tv_entry_sub_title)
    protected TextView mSubTitle;

    @ViewInject(R.id.tv_entry_sub_title2)
    protected TextView mSubTitle2;

    @ViewInject(R.id.iv_right_icon)
    protected ImageView iv_right_icon;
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

    public DemandEditEntry click(View.OnClickListener listener){
        setOnClickListener(listener);
        return this;
    }

    public DemandEditEntry icon(int resId){
        mIcon.setImageResource(resId);
        return this;
    }

    protected void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.demand_eidt_entry,this);
        ViewUtils.inject(this,this);
        if(mSubTitle2!=null){
            mSubTitle2.setVisibility(GONE);
        }
    }

    public DemandEditEntry subTitle(String text){
        mSubTitle.setText(text);
        return this;
    }

    public DemandEditEntry subTitleColor(int colorId){
        if(mSubTitle!=null){
            // colorId is a color resource id, resolved through the application's resources, not a
            // raw ARGB value.
            mSubTitle.setTextColor(App.getAppContext().getResources().getColor(colorId));
        }
        return this;
    }

    public DemandEditEntry subTitle2(String text){
        if(mSubTitle2!=null){
            // Blank text collapses the line with GONE instead of leaving an empty gap, and any
            // other text makes the line visible and sets it.
            if(StringUtil.isBlank(text)){
                mSubTitle2.setVisibility(GONE);
            }else{
                mSubTitle2.setVisibility(VISIBLE);
                mSubTitle2.setText(text);
            }
        }
        return this;
    }

    public DemandEditEntry subTitleColor2(int colorId){
        if(mSubTitle2!=null){
            mSubTitle2.setTextColor(App.getAppContext().getResources().getColor(colorId));
        }
        return this;
    }

    public DemandEditEntry title(String text){
        mTitle.setText(text);
        return this;
    }

    /**
     * Expects a View visibility constant such as VISIBLE or GONE, which is passed through
     * unchanged.
     */
    public DemandEditEntry setRightIconVisible(int visibillity){
        if(iv_right_icon!=null){
            iv_right_icon.setVisibility(visibillity);
        }
        return this;
    }
}
