/*
 * Lays out the video preview container at an aspect ratio, fitted inside the padded area, and
 * shifts it down by the top offset that the size listener returns. setAspectRatio inverts the
 * ratio in portrait and requests a layout only when the stored value changes. onMeasure computes
 * the fitted size, calls the listener, applies its offset as the top margin and measures the
 * children with exact specs. Layout changes are passed on to a LayoutChangeHelper.
 */
package com.dortefen.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.dortefen.camera.ui.LayoutChangeHelper;
import com.dortefen.camera.ui.LayoutChangeNotifier;
import com.dortefen.common.LogUtil;

public class PreviewFrameLayoutVideo extends RelativeLayout implements LayoutChangeNotifier {
	private static final String TAG = "CAM_preview";

	public static interface OnSizeChangedListener {
		int onSizeChanged(int previewWidth, int previewHeight);
	}

	/**
	 * Starts at 0.0, so the constructor's 4/3 always counts as a change; in portrait it holds the
	 * inverse of the value passed in.
	 */
	private double aspectRatio;
	private OnSizeChangedListener sizeChangedListener;

	private LayoutChangeHelper layoutChangeHelper;
	private View borderView;

	public PreviewFrameLayoutVideo(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAspectRatio(4.0 / 3.0);
		layoutChangeHelper = new LayoutChangeHelper(this);
	}

	@Override
	protected void onFinishInflate() {
	}

	public void setAspectRatio(double ratio) {
		if (ratio <= 0.0)
			throw new IllegalArgumentException();

		int displayOrientation = getResources().getConfiguration().orientation;
		if (displayOrientation == Configuration.ORIENTATION_PORTRAIT)
			ratio = 1 / ratio;

		// Equal values skip the relayout, so repeating the same ratio does not trigger another
		// measure pass.
		if (aspectRatio != ratio) {
			aspectRatio = ratio;
			requestLayout();
		}
	}
	public void showBorder(boolean show) {
	}

	public void fadeOutBorder() {
		Util.fadeOut(borderView);
	}

	@Override
	protected void onMeasure(int spec_w, int spec_h) {
		int w = View.MeasureSpec.getSize(spec_w);
		int h = View.MeasureSpec.getSize(spec_h);
		int pad_l = getPaddingLeft();
		int pad_r = getPaddingRight();
		int pad_t = getPaddingTop();
		int pad_b = getPaddingBottom();

		LogUtil.d("CAM_preview", "left" + getPaddingLeft() + "  " + super.getLeft());
		
		w = w - pad_l - pad_r;
		h = h - pad_t - pad_b;

		int width;
		int height;

		// Fit inside the area: landscape 4/3 on a 1920x1000 area gives 1920 > 1333, so height is
		// 1000 and width (int)(1000*1.333+0.5) = 1333.
		if (w > h * aspectRatio) {
			height = h;
			width = (int) (h * aspectRatio + 0.5); // 固定为高算出来的正方形
		} else {
			width = w;
			height = (int) (w / aspectRatio + 0.5);
		}

		LayoutParams para = (LayoutParams) getLayoutParams();
		para.setMargins(0, 0, 0, 0);

		// Called with no null check, so the listener must be set before the first measure; margins
		// are reset to zero first, then the returned value becomes the top margin.
		int topOffest = sizeChangedListener.onSizeChanged(width, height);
		para.setMargins(0, topOffest, 0, 0);

		super.onMeasure(View.MeasureSpec.makeMeasureSpec(width + pad_l + pad_r,
				View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height + pad_t + pad_b,
						View.MeasureSpec.EXACTLY));
	}

	public void setOnSizeChangedListener(OnSizeChangedListener listener) {
		sizeChangedListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passes the final size to the listener; the offset it returns is not used here.
		if (sizeChangedListener != null) {
			sizeChangedListener.onSizeChanged(w, h);
		}
	}

	@Override
	public void setOnLayoutChangeListener(Listener listener) {
		layoutChangeHelper.setOnLayoutChangeListener(listener);
	}

	@Override
	protected void onLayout(
			boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		LogUtil.e(TAG, "onLayout=" + left + "   " + top + "   " + right + "   " + bottom);
		layoutChangeHelper.onLayout(changed, left, top, right, bottom);
	}
}
