/*
 * Draws the pages through the standard ViewPager, then shifts the canvas right by a tenth of the
 * measured width and back by the same amount, so the canvas ends where it started.
 */
package com.zalratec.finding.personal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 
 * class: PersonaUserInfoViewPager<br>
 * description: 用户个人中心页面ViewPager<br>
 */
public class PersonaUserInfoViewPager extends ViewPager {
	public PersonaUserInfoViewPager(Context context) {
		this(context, null);
	}

	public PersonaUserInfoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// A width of 1080 gives (int) 108.0 = 108 pixels.
		float x = (int)(getMeasuredWidth() * 0.1f);
		canvas.translate(x , 0);

		float revertX = (int)(-getMeasuredWidth() * 0.1f);
		canvas.translate(revertX, 0);
	}

}
