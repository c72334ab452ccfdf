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

/**
 * Settings row with a title and an unread marker. The setters return this, so a row can be
 * configured in one chain.
 */
public class SettingCommonEntry extends LinearLayout {

    @ViewInject(R.id.tv_entry_title)
    protected TextView titleView;
    @ViewInject(R.id.unread_push_number)
    protected TextView unreadPushView;

    public SettingCommonEntry(Context paramContext) {
        super(paramContext);
        init(paramContext);
    }

    public SettingCommonEntry(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        init(paramContext);
    }

    public SettingCommonEntry(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        init(paramContext);
    }

    public SettingCommonEntry setOnEntryClickListener(View.OnClickListener paramOnClickListener) {
        setOnClickListener(paramOnClickListener);
        return this;
    }

    protected void init(Context paramContext) {
        // Inflating with this as the parent attaches the layout's views to this row. The inject
        // call must come after it so the annotated fields can find those views.
        LayoutInflater.from(paramContext).inflate(R.layout.setting_common_entry, this);
        ViewUtils.inject(this, this);
    }

    public SettingCommonEntry setTitle(String paramString) {
        titleView.setText(paramString);
        return this;
    }

    /**
     * Only visibility changes; the number itself is not shown. Zero or a negative count hides the
     * marker.
     */
    public void setUnreadPushNumber(int unreadPushNumber) {
        if(unreadPushNumber > 0) {
            unreadPushView.setVisibility(View.VISIBLE);
        } else {
            unreadPushView.setVisibility(View.GONE);
        }
    }

}
