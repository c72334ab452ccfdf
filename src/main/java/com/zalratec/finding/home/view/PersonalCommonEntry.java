/*
 * A clickable entry cell built from personal_common_entry, with an optional icon, a title and an
 * unread indicator. The setters other than setUnreadPushNumber return the entry, so they can be
 * chained after PersonalEntryGroup.addEntry.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class PersonalCommonEntry extends LinearLayout {
    @ViewInject(R.id.iv_entry_icon)
    protected ImageView iconView;

    @ViewInject(R.id.tv_entry_title)
    protected TextView titleView;

    @ViewInject(R.id.unread_push_number)
    protected TextView unreadView;

    public PersonalCommonEntry(Context context) {
        super(context);
        init(context);
    }

    public PersonalCommonEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PersonalCommonEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public PersonalCommonEntry setClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    public PersonalCommonEntry setIcon(int resId) {
        // A resource id of 0 means no icon, and GONE removes the icon's layout space. Any other id
        // shows the icon with that image.
        if (resId == 0) {
            // hide icon
            iconView.setVisibility(GONE);
        } else {
            // show icon
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(resId);
        }

        return this;
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.personal_common_entry, this);
        ViewUtils.inject(this, this);
    }

    public PersonalCommonEntry setTitle(String title) {
        titleView.setText(title);

        return this;
    }

    public void setUnreadPushNumber(int unreadPushNumber){
        // Only visibility depends on the count. Any positive value, such as 1 or 99, shows
        // unreadView with whatever text it already has, while 0 or a negative value hides it with
        // GONE.
        if(unreadPushNumber > 0){
            unreadView.setVisibility(VISIBLE);
        } else {
            unreadView.setVisibility(GONE);
        }
    }
}
