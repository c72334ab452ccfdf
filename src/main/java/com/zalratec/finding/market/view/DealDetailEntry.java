/*
 * A compound row view that inflates its own layout holding a title, two subtitle lines, a left
 * icon and a right icon. It exposes chainable setters that each return the row, so callers
 * configure it in one expression such as entry.icon(...).title(...).subTitle(...). Each
 * constructor runs initView, which inflates the layout into this LinearLayout, binds the annotated
 * fields through xUtils injection, and starts with the second subtitle hidden. The title and
 * first-subtitle setters use their views without a check. The second-line setters, the subtitle
 * colour setter and the right-icon setter do nothing when their view is missing from the layout.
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

public class DealDetailEntry extends LinearLayout{

    @ViewInject(R.id.tv_entry_title)
    protected TextView mTitle;

    @ViewInject(R.id.tv_entry_sub_title)
    protected TextView mSubTitle;

    @ViewInject(R.id.tv_entry_sub_title2)
    protected TextView mSubTitle2;

    @ViewInject(R.id.iv_entry_icon)
    protected ImageView mIcon;
    
    @ViewInject(R.id.iv_right_icon)
    protected ImageView iv_right_icon;

    public DealDetailEntry(Context context) {
        super(context);
        initView(context);
    }

    public DealDetailEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public DealDetailEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public DealDetailEntry click(View.OnClickListener l) {
        this.setOnClickListener(l);
        return this;
    }

    public DealDetailEntry icon(int r) {
        mIcon.setImageResource(r);
        return this;
    }

    protected void initView(Context context) {
        // Inflating with this as the root attaches the layout's children to this row, and it must
        // come before injection so the ids can be found among them.
        LayoutInflater.from(context).inflate(R.layout.deal_detail_entry, this);
        ViewUtils.inject(this, this);
        // The null check lets a layout without the second-line view still build; when present, the
        // line stays hidden until subTitle2 gets non-blank text.
        if(mSubTitle2!=null){
            mSubTitle2.setVisibility(GONE);
        }
    }

    /**
     * 第一行内容
     * @param subTitle
     * @return
     */
    public DealDetailEntry subTitle(String subTitle) {
        mSubTitle.setText(subTitle);
        return this;
    }

    /**
     * @param res e.g:R.color.xxx
     * @return
     */
    public DealDetailEntry subTitleColor(int res) {
        if(mSubTitle!=null){
            // res must be a colour resource id, not a colour value, since it is resolved through
            // the application's resources.
            mSubTitle.setTextColor(App.getAppContext().getResources().getColor(res));
        }
        return this;
    }

    /**
     * 第二行内容
     * @param text
     * @return
     */
    public DealDetailEntry subTitle2(String text) {
        if(mSubTitle2!=null){
            // Blank text hides the line instead of showing an empty row, so callers pass "" to
            // clear it; the old text remains in the view but is not shown.
            if(StringUtil.isBlank(text)){
                mSubTitle2.setVisibility(GONE);
            }else{
                mSubTitle2.setVisibility(VISIBLE);
                mSubTitle2.setText(text);
            }
        }
        return this;
    }

    /**
     * 第二行内容字体颜色
     * @param res e.g:R.color.xxx
     * @return
     */
    public DealDetailEntry subTitleColor2(int res) {
        if(mSubTitle2!=null){
            mSubTitle2.setTextColor(App.getAppContext().getResources().getColor(res));
        }
        return this;
    }
    
    public DealDetailEntry title(String title) {
        mTitle.setText(title);
        return this;
    }
    
    /**
     * 设置右侧图标的显示状态
     */
    public DealDetailEntry setRightIconVisible(int visibility){
        // visibility takes View.VISIBLE, View.INVISIBLE or View.GONE.
        if(iv_right_icon!=null){
            iv_right_icon.setVisibility(visibility);
        }
        return this;
    }
}
