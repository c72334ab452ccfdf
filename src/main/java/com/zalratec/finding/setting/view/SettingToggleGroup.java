/*
 * Vertical container of SettingToggleEntry rows; both constructors set vertical orientation after
 * super, overriding any orientation given in XML attributes.
 */
package com.zalratec.finding.setting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 设置页的开关列表，每次addEntry在末尾加一行
 */
public class SettingToggleGroup extends LinearLayout {

    public SettingToggleGroup(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public SettingToggleGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * Builds the row with this group's context, appends it at full width and wrap-content height,
     * and returns it for the caller to configure.
     */
    public SettingToggleEntry addEntry() {
        SettingToggleEntry entry = new SettingToggleEntry(getContext());
        addView(entry, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        return entry;
    }
}
