/*
 * One settings row, inflated from setting_toggle_entry into this LinearLayout; xUtils then binds
 * the title and toggle views. Callers configure the row through setters that forward straight to
 * those two views and return the row.
 */
package com.zalratec.finding.setting.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 设置页的一行：标题和开关，setter返回this便于链式调用
 */
public class SettingToggleEntry extends LinearLayout {

    @ViewInject(R.id.tv_entry_title)
    protected TextView titleView;
    @ViewInject(R.id.cb_entry_toggle)
    protected CompoundButton toggleView;

    public SettingToggleEntry(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.setting_toggle_entry, this);
        // Injection has to follow inflate, because the annotated views exist only once the layout
        // is attached to this row.
        ViewUtils.inject(this, this);
    }

    public SettingToggleEntry setTitle(String title) {
        titleView.setText(title);
        return this;
    }

    /**
     * setChecked fires any change listener already set when the state changes, so set the state
     * before setOnToggleChangeListener to avoid a spurious callback.
     */
    public SettingToggleEntry setToggleState(boolean checked) {
        toggleView.setChecked(checked);
        return this;
    }

    public SettingToggleEntry setOnToggleChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        toggleView.setOnCheckedChangeListener(listener);
        return this;
    }
}
