/*
 * Sizes the camera preview container to an aspect ratio in one of three modes and can flash a
 * black cover over its children. setAspectRatio stores the ratio as width over height of the view,
 * inverting it in portrait, and requests a layout. onMeasure then covers, fits or fills the padded
 * area; in fit and fill modes it asks the size listener for a top offset, which becomes the top
 * margin. setDrawTakePicture and dispatchDraw together paint the cover for 200 ms.
 */
package com.dortefen.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.camera.ui.LayoutChangeHelper;
import com.dortefen.camera.ui.LayoutChangeNotifier;
import com.dortefen.common.LogUtil;

public class PreviewFrameLayout extends RelativeLayout implements LayoutChangeNotifier {

	public static final int FULL_SCREEN_NONE=0;
	public static final int FULL_SCREEN=1;
	public static final int FULL_SCREEN_LAYOUT=2;

	public static interface OnSizeChangedListener {
		int onSizeChanged(int previewWidth, int previewHeight);
	}

	/**
	 * Width over height of the laid-out preview; in portrait it is the inverse of the value passed
	 * to setAspectRatio.
	 */
	protected double aspectRatio;
	private OnSizeChangedListener sizeChangedListener;

	/**
	 * Starts in cover mode; PhotoModule4_0 switches it to FULL_SCREEN_NONE.
	 */
	private int fullScreenType=FULL_SCREEN_LAYOUT;
	/**
	 * True after a fill-mode layout, or after a fit-mode layout whose listener returned a zero top
	 * offset.
	 */
	private boolean atTop=true;
	private LayoutChangeHelper layoutChangeHelper;
	private Paint blackPaint;
	boolean drawTakePicture;

	public boolean isTop() {
		return atTop;
	}

	public PreviewFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAspectRatio(4.0 / 3.0);
		layoutChangeHelper = new LayoutChangeHelper(this);

		blackPaint=new Paint();
		blackPaint.setARGB(255,0,0,0);
		blackPaint.setStyle(Paint.Style.FILL);
	}

	@Override
	protected void onFinishInflate() {
	}

	public void setAspectRatio(double ratio) {
		if (ratio <= 0.0) {
			throw new IllegalArgumentException();
		}
		// Example: 4/3 in portrait becomes 0.75, so a 1080-pixel-wide view in fit mode is laid out
		// 1440 pixels tall.
		int displayOrientation = getResources().getConfiguration().orientation;
		if (displayOrientation == Configuration.ORIENTATION_PORTRAIT) {
			ratio = 1 / ratio;
		}
		aspectRatio = ratio;
		requestLayout();
	}

	public void setFullScreenType(int fullScreenType){
		this.fullScreenType=fullScreenType;
	}


	public void setAssistLine(boolean flag) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int w = View.MeasureSpec.getSize(widthSpec);
		int h = View.MeasureSpec.getSize(heightSpec);
		int previewWidth;
		int previewHeight;

		// Remove the padding first.
		int l = getPaddingLeft();
		int r = getPaddingRight();
		int t = getPaddingTop();
		int b = getPaddingBottom();
		w = w - l - r;
		h = h - t - b;

		int boarderH=(int)getContext().getResources().getDimension(R.dimen.camera_top_bar_min_height);


		// Fill and fit modes call the listener with no null check, so it must be set before the
		// first measure in those modes; cover mode never calls it here.
		switch (fullScreenType){
			case FULL_SCREEN: {
				previewWidth=w;
				previewHeight=h;
				LogUtil.d("PreviewFrameLayout","FULL_SCREEN previewWidth" + previewWidth  + "   previewHeight=" + previewHeight);

				sizeChangedListener.onSizeChanged(previewWidth, previewHeight);
				LayoutParams para = (LayoutParams) getLayoutParams();
				para.setMargins(0, 0, 0, 0);
				atTop=true;
			}
			break;
			case FULL_SCREEN_LAYOUT:
			{
				// Cover the whole area, letting the preview overflow one side.
				if (w > h * aspectRatio) {
					previewWidth = w;
					previewHeight = (int) (w / aspectRatio + 0.5);
				} else {
					previewHeight = h;
					previewWidth = (int) (h * aspectRatio + 0.5);
				}
			}
			break;
			case FULL_SCREEN_NONE:
			{

				// Fit: the same 0.75 ratio and 1080x1920 area give 1080x1440, leaving 480 pixels
				// spare.
				if(w>h*aspectRatio){
					previewHeight=h;
					previewWidth=(int) (h*aspectRatio+0.5);//固定为高算出来的正方形
				}else{
					previewWidth=w;
					previewHeight=(int) (w/aspectRatio+0.5);
				}

				LayoutParams para = (LayoutParams) getLayoutParams();
				para.setMargins(0, 0, 0, 0);
				LogUtil.d("PreviewFrameLayout",
						"FULL_SCREEN_NONE previewWidth"+ previewWidth + "   previewHeight=" + previewHeight);

				// The returned offset pushes the view down as its top margin, and atTop records
				// whether that offset was zero.
				int offest = sizeChangedListener.onSizeChanged(previewWidth, previewHeight);
				para.setMargins(0, offest, 0, 0);
				atTop= (offest==0);
			}
			break;
			default:
			{
				previewWidth=w;
				previewHeight=h;
			}
			break;
		}

		// The padding removed above is added back, so children are measured with EXACTLY specs
		// against the padded size.
		previewWidth += l + r;
		previewHeight += t + b;
		// Ask children to follow the new preview dimension.
		super.onMeasure(
				View.MeasureSpec.makeMeasureSpec(previewWidth,
						View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(previewHeight,
						View.MeasureSpec.EXACTLY));
	}


	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the final size to the listener; the offset it returns is ignored here.
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h);
		}
	}

	@Override
	public void setOnLayoutChangeListener(Listener listener) {
		layoutChangeHelper.setOnLayoutChangeListener(listener);
	}

	@SuppressLint("WrongCall")
	@Override
	protected void onLayout(
			boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		layoutChangeHelper.onLayout(changed, left, top, right, bottom);
	}

	/**
	 * Shows the black cover at once and schedules its removal after 200 ms; passing false only
	 * clears the flag and redraws.
	 */
	public void setDrawTakePicture(boolean drawTakePicture){
		this.drawTakePicture=drawTakePicture;
		if(this.drawTakePicture){
			postDelayed(new Runnable() {
				@Override
				public void run() {
					PreviewFrameLayout.this.drawTakePicture=false;
					postInvalidate();
				}
			},200);
		}
		postInvalidate();
	}
	@Override
	protected void dispatchDraw(Canvas canvas) {

		super.dispatchDraw(canvas);
		// Drawn after the children, so the cover hides the whole preview while the flag is set.
		if(drawTakePicture){
			canvas.drawRect(0,0,getWidth(),getHeight(),blackPaint);
		}
	}
}
