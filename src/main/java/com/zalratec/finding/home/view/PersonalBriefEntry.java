/*
 * A clickable cell built from personal_center_brief_item that shows a title with an optional left
 * icon, a bold value and a unit. Each setter returns the entry, so calls can be chained after
 * PersonalBriefEntryGroup.addEntry. setValue also picks the value colour, and only values that
 * OrderActionHelper.isValidPrice accepts are shown in red.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;
import com.zalratec.finding.common.util.StringUtil;
import com.zalratec.finding.order.OrderActionHelper;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalBriefEntry extends LinearLayout {
    @ViewInject(R.id.tv_title)
    protected TextView titleView;

    @ViewInject(R.id.tv_desc)
    protected TextView descView;

    @ViewInject(R.id.tv_unit)
    protected TextView unitView;

    public PersonalBriefEntry(Context context) {
        super(context);
        init(context);
    }

    public PersonalBriefEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalBriefEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PersonalBriefEntry setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public PersonalBriefEntry setLeftIcon(int resId) {
        // The drawable goes on the title's left side, and the zeros clear top, right and bottom;
        // passing 0 as resId also removes the left icon.
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
        return this;
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.personal_center_brief_item, this);
        // This must follow the inflate call, because the @ViewInject fields are resolved among the
        // children it just added and every setter relies on them.
        ViewUtils.inject(this, this);
        // Fake-bold is set on the paint itself, so the value stays bold whatever text or colour
        // setValue sets later.
        descView.getPaint().setFakeBoldText(true);
    }

    public PersonalBriefEntry setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    public PersonalBriefEntry setValue(String value) {
        // Blank text and the literal "- -" (case ignored) are grey. Text such as "12.50" turns red
        // only if isValidPrice accepts it, and any other text falls through to grey.
        if (StringUtil.isBlank(value)) {
            descView.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_middle_light));
        } else if (value.equalsIgnoreCase("- -")) {
            descView.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_middle_light));
        } else if (OrderActionHelper.isValidPrice(value)) {
            descView.setTextColor(App.getAppContext().getResources().getColor(R.color.red));
        } else {
            descView.setTextColor(App.getAppContext().getResources().getColor(R.color.gray_middle_light));
        }

        descView.setText(value);

        return this;
    }

    public PersonalBriefEntry setUnit(String unit) {
        unitView.setText(unit);

        return this;
    }
}
