/*
 * A fixed entry view with no setters. All three constructors share the same init path, which only
 * inflates skill_common_entry into the view and runs xUtils injection.
 */
package com.zalratec.finding.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.zalratec.finding.R;
import com.lidroid.xutils.ViewUtils;

public class SkillCommonEntry extends LinearLayout {

    public SkillCommonEntry(Context context) {
        super(context);
        init(context);
    }

    public SkillCommonEntry(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SkillCommonEntry(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    protected void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.skill_common_entry, this);
        // Injection comes after inflation, so any @ViewInject targets resolve within the children
        // of skill_common_entry.
        ViewUtils.inject(this, this);
    }
}
