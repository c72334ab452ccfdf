/*
 * Helpers for the comment detail screen. The constructor stores a context. getMargin uses it for
 * display metrics, and submitComment passes it to the network layer together with the caller's
 * callback. pickGallery uses its own context argument to start the gallery activity.
 */
package com.zalratec.finding.comment;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.SeekBar;

import com.zalratec.finding.common.vm.UICallBack;
import com.zalratec.finding.multiMedias.bean.MediaPicBean;
import com.zalratec.finding.net.NetReqManager;
import com.zalratec.finding.net.wrapper.AddCommentBeanParams;
import com.zalratec.finding.photomodule.GalleryActivity;

import java.util.ArrayList;
import java.util.Map;

public class CommentDetailPresenter {
	private SeekBar.OnSeekBarChangeListener listener;
	private Map<Integer, String> ratingMaps;
	private Context context;
	private int line_width;

	public CommentDetailPresenter(Context context) {
		this.context = context;
	}

	public SeekBar.OnSeekBarChangeListener getRatingListener() {
		return listener;
	}

	private String getRatingFromIndex(int progress) {
		return ratingMaps.get(progress);
	}

	public void pickGallery(Context context, ArrayList<MediaPicBean> selectedImages) {
		Intent intent = GalleryActivity.onNewIntent(context, 9, 1, selectedImages);
		context.startActivity(intent);
	}

	public int getMargin() {
		// applyDimension turns 20 dp into pixels by scaling with the display density, and the cast
		// truncates. For example, a density of 2.0 gives 40 px and a density of 1.5 gives 30 px.
		int left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources()
				.getDisplayMetrics());
		return left_margin;
	}

	public void submitComment(AddCommentBeanParams addCommentBeanParams, UICallBack callBack) {
		// The result comes back only through callBack, not as a return value.
		NetReqManager.addCommentMethod(context, addCommentBeanParams, callBack);
	}

}
