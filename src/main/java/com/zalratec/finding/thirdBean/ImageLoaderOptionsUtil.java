/*
 * Universal Image Loader display options shared by list images, built once when the class loads
 * through ImageOptions.createOptions; each constant pairs one kind of image with its placeholder
 * drawable.
 */
package com.zalratec.finding.thirdBean;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalratec.finding.R;
import com.zalratec.finding.common.imgLoader.ImageOptions;

/**
 * 列表里各类图片的加载配置
 */
public class ImageLoaderOptionsUtil {

	/**
	 * All three pass the same drawable twice and both flags true; only the drawable differs
	 * between the constants.
	 */
	public static final DisplayImageOptions PIC_IMG_OPTIONS = ImageOptions.createOptions(R.drawable.default_pic, R.drawable.default_pic, true, true);

	public static final DisplayImageOptions DEAL_PORTRAIT_OPTIONS = ImageOptions.createOptions(R.drawable.default_user_portrait, R.drawable.default_user_portrait, true, true);

	public static final DisplayImageOptions CATEGORY_IMG_OPTIONS = ImageOptions.createOptions(R.drawable.pictures_no, R.drawable.pictures_no, true, true);
}
