package com.zalratec.finding.message.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;

/**
 * Loads video thumbnails through the ImageWorker pipeline, with data turned into a path string.
 * The square size from the constructor is stored in width and height.
 */
public class VideoThumbnailWorker extends ImageWorker{
	protected int width;
	protected int height;

	/** Default constructor using a context (to retrieve resources) */
	public VideoThumbnailWorker(Context context, int imageSize) {
		super(context);
		setSquareSize(imageSize);
	}

	/**
	 * Set the target width and height of the thumbnail images
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Set the target size of the thumbnail images to a square
	 */
	public void setSquareSize(int size) {
		setSize(size, size);
	}

	@Override
	protected Bitmap decodeBitmap(Object data) {
		// String.valueOf means a null data would become the text "null", but loadImage returns
		// early on null data.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(String.valueOf(data), 3);
		return bitmap;
	}

}
