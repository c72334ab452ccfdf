/*
 * A settings row view that inflates its own layout holding a title and an unread badge. It offers
 * chainable setters for the title and the click listener, plus a switch for the badge's
 * visibility. Every constructor calls init, so the injected text views are ready before any setter
 * is used.
 */
package com.zalratec.finding.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class SettingCommonEntry extends LinearLayout {

    @ViewInject(R.id.tv_entry_title)
    protected TextView titleView;
    @ViewInject(R.id.unread_push_number)
    protected TextView unreadPushView;

    public SettingCommonEntry(Context context) {
        super(context);
        init(context);
    }

    public SettingCommonEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingCommonEntry(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public SettingCommonEntry setOnEntryClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
        return this;
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.setting_common_entry, this);
        // Fills the @ViewInject fields by id from the layout just inflated into this view, so it
        // has to follow the inflate call, or titleView and unreadPushView would not be found.
        ViewUtils.inject(this, this);
    }

    public SettingCommonEntry setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * Only visibility follows the count: 3 shows the badge, while 0 or any negative number hides
     * it.
     */
    public void setUnreadPushNumber(int unreadPushNumber) {
        if(unreadPushNumber > 0) {
            unreadPushView.setVisibility(View.VISIBLE);
        } else {
            unreadPushView.setVisibility(View.GONE);
        }
    }

}
