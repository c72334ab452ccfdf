package com.zalratec.finding.common.imgLoader;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class ImageOptions {

	/**
	 * 生成DisplayImageOptions配置
	 * @param defaultImgURI 加载的图片为空时默认的图片
	 * @param errorImgURI 加载失败时默认的图片
	 * @param isCacheInMemory 是否进行内存缓存
	 * @param isCacheOnDisk 是否进行磁盘缓存
	 * @return 生成相应的DisplayImageOptions配置
	 */
	public static DisplayImageOptions createOptions(int defaultImgURI,int errorImgURI,boolean isCacheInMemory,boolean isCacheOnDisk){
		// Both image arguments are resource ids. RGB_565 uses 2 bytes per pixel against 4 for
		// ARGB_8888 and has no alpha channel.
		return new DisplayImageOptions.Builder()
		//在加载的图片为空时显示的下载图片
		.showImageForEmptyUri(defaultImgURI)
		//加载失败时显示失败图片
		.showImageOnFail(errorImgURI)
		//加载的格式 RGB_565 - 每像素使用2个字节,RGB_888 ARGB_8888 - 每像素使用4个字节
		//RGB_565 less quality, but less memory usage 
		.bitmapConfig(Bitmap.Config.RGB_565)
		//是否进行内存缓存
		.cacheInMemory(isCacheInMemory)
		//是否进行磁盘缓存
		.cacheOnDisk(isCacheOnDisk)
		//允许原始图片的旋转
		.considerExifParams(true) 
		.build(); // 构建完成
	}
}
