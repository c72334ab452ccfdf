/*
 * A ListView for the skill section that refuses to intercept touches in the top band as tall as
 * the personal home header. Gestures that start there are not claimed by the list itself.
 */
package com.zalratec.finding.personal.home.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ListView;

import com.zalratec.finding.App;
import com.zalratec.finding.R;

/**
 * 功能说明: 简介：个人
 */
public class PersonalSkillListView extends ListView {
    /**
     * Read once per instance, in pixels, through the application context rather than the view's
     * own context.
     */
    int headerHeight = App.getAppContext().getResources().getDimensionPixelOffset(R.dimen.personal_home_header_height);

    public PersonalSkillListView(Context context) {
        super(context);
    }

    public PersonalSkillListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalSkillListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Example: with headerHeight 300, a touch at y=200 returns false without consulting
        // ListView. At y=500, ListView's normal interception decides.
        int yPos = (int) ev.getY();
        //外层可下拉部分没有滑至Header的底部，不处理Skill区域的滑动事件，事件转移至外层容器处理
        //否则将事件传递至子元素（ListView本身的操作）
        return yPos > headerHeight && super.onInterceptTouchEvent(ev);
    }
}
