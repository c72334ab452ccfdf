/*
 * Variant of PreviewFrameLayout that keeps its own black paint and capture-flash flag. Its
 * setDrawTakePicture and dispatchDraw work on these copies, so the parent's field of the same name
 * is not touched by them, and the parent's drawing adds no cover of its own.
 */
package com.dortefen.camera;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

public class PreviewFrameLayout2_3 extends PreviewFrameLayout {

	private Paint blackPaint;
	boolean drawTakePicture;
	public PreviewFrameLayout2_3(Context context, AttributeSet attrs) {
		super(context, attrs);
		blackPaint=new Paint();
		blackPaint.setARGB(255,0,0,0);
		blackPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	public void setDrawTakePicture(boolean drawTakePicture){
		this.drawTakePicture=drawTakePicture;
		if(this.drawTakePicture){
			postDelayed(new Runnable() {
				@Override
				public void run() {
					PreviewFrameLayout2_3.this.drawTakePicture=false;
					postInvalidate();
				}
			},200);
		}
		postInvalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);
		if(drawTakePicture){
			canvas.drawRect(0,0,getWidth(),getHeight(),blackPaint);
		}
	}
}
