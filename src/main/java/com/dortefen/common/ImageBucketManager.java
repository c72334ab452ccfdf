/*
 * Maps folder paths to bucket IDs, the decimal hash of the lowercased path, and keeps one shared
 * table from selected bucket IDs to display names. Static initialization computes the paths and
 * IDs from the storage directory and then fills the table. reInit repeats both steps, and the
 * lookup methods read that table.
 */
package com.dortefen.common;

import android.os.Environment;

import com.dortefen.camera.common.Utils;
import com.dortefen.camera.util.MediaSetUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ImageBucketManager {

	public static final String IMPORT_BUCKET_ID = "-1";
	/**
	 * These path and ID fields are not final because reInit recomputes them. They are set in
	 * textual order, so each ID reads a path that is already filled in.
	 */
	public static String CAMERA_IMAGE_DOWNLOAD_BUCKET_NAME = Utils.getCurrentStorageDir()+"/download";
	public static String CAMERA_IMAGE_SCREENSHOT_BUCKET_NAME = Utils.getCurrentStorageDir()+"/"+Environment.DIRECTORY_PICTURES+"/Screenshots";
	public static String ANDROID_DATA_BUCKET_NAME = Utils.getCurrentStorageDir()+"/Android/data";
	public static String ANDROID_DATA_BUCKET_ID =  getBucketId(
			ANDROID_DATA_BUCKET_NAME);;
	public static String CAMERA_IMAGE_DOWNLOAD_BUCKET_ID = getBucketId(CAMERA_IMAGE_DOWNLOAD_BUCKET_NAME);
	public static String CAMERA_IMAGE_SCREENSHOT_BUCKET_ID = getBucketId(CAMERA_IMAGE_SCREENSHOT_BUCKET_NAME);
	/**
	 * Final and not rebuilt by reInit, since this path does not depend on the storage directory.
	 */
	public static final String All_OTHERS_BUCKET_ID = getBucketId("/all_others");
	
	private static ArrayList<String> virtualDownloadBucketIds = new ArrayList<String>();
	private static ArrayList<String> virtualScreenShotBucketIds = new ArrayList<String>();
	private static Map<String, String> virtualBucketNames = new HashMap<String, String>();

	static {
		// Runs after the map fields above exist and after the screenshot ID is set, and
		// initVirtualBuckets reads both. If this block ran earlier, the map would still be null.
		initVirtualBuckets();
	}

	/**
	 * Lowercasing first makes IDs case-insensitive, so "/DCIM" and "/dcim" give the same ID.
	 */
	public static String getBucketId(String path){
		return String.valueOf(path.toLowerCase().hashCode());
	}
	
	public static void reInit(){
		CAMERA_IMAGE_DOWNLOAD_BUCKET_NAME = Utils.getCurrentStorageDir()+"/download";
		CAMERA_IMAGE_SCREENSHOT_BUCKET_NAME = Utils.getCurrentStorageDir()+"/"+Environment.DIRECTORY_PICTURES+"/Screenshots";
		ANDROID_DATA_BUCKET_NAME = Utils.getCurrentStorageDir()+"/Android/data";
		ANDROID_DATA_BUCKET_ID =  getBucketId(
				ANDROID_DATA_BUCKET_NAME);;
		CAMERA_IMAGE_DOWNLOAD_BUCKET_ID = getBucketId(CAMERA_IMAGE_DOWNLOAD_BUCKET_NAME);
		CAMERA_IMAGE_SCREENSHOT_BUCKET_ID = getBucketId(CAMERA_IMAGE_SCREENSHOT_BUCKET_NAME);
		initVirtualBuckets();
		
	}
	static void initVirtualBuckets() {

		String s = Utils.getCurrentStorageDir();
		// Clearing first drops any IDs built from an earlier storage directory when reInit calls
		// this method.
		virtualBucketNames.clear();
		
		virtualBucketNames.put(MediaSetUtils.CAMERA_IMAGE_BUCKET_ID, "照片");
		virtualBucketNames.put(MediaSetUtils.SECURE_BUCKET_ID, "私密相册");
		virtualBucketNames.put(MediaSetUtils.FAV_IMAGE_BUCKET_ID, "收藏");
		virtualBucketNames.put(CAMERA_IMAGE_SCREENSHOT_BUCKET_ID, "截图");

		virtualBucketNames.put(getBucketId(s + "/Tencent/mobileQQ/ImgSave"), "手机QQ");
		virtualBucketNames.put(getBucketId(s + "/Tencent/weibo/save"), "腾讯微博");
		virtualBucketNames.put(getBucketId(s + "/sina/weibo/save"), "新浪微博");
		virtualBucketNames.put(getBucketId(s + "/Tencent/MicroMsg/Camera"), "微信");
		virtualBucketNames.put(getBucketId(s + "/QQBrowser/Download/图片"), "QQ浏览器图片");
		virtualBucketNames.put(getBucketId(s + "/QQBrowser/Download"), "QQ浏览器下载");

		virtualBucketNames.put(getBucketId(s + "/Tencent/QzonePic"), "QQ空间");
		virtualBucketNames.put(getBucketId(s + "/Renren/image"), "人人");
		virtualBucketNames.put(getBucketId(s + "/Tencent/QQPlayerSavePic"), "QQ影音");
		virtualBucketNames.put(getBucketId(s + "/MIUI/screen_cap"), "截图");

	}
	
	
	/**
	 * True exactly when the ID has a display name in the table.
	 */
	public static boolean IsExclude(String bucketId){
		
		if(virtualBucketNames.containsKey(bucketId))
			return true;
		else
			return false;
	}


	/**
	 * String.valueOf gives the same decimal form that getBucketId produces, so an int ID finds the
	 * same entry as its string form. Returns null when the ID is absent.
	 */
	public static String getVirtualBucketName(int bucketId) {
		
		return virtualBucketNames.get(String.valueOf(bucketId));
	}
	

	public static String getVirtualBucketName(String bucketId) {
		
		return virtualBucketNames.get(bucketId);
	}
	
	/**
	 * Returns the shared list itself, so any change a caller makes is seen by every later caller.
	 */
	public static ArrayList<String> getVirtualDownloadBucketIdList() {
		return virtualDownloadBucketIds;
	}
	public static ArrayList<String> getVirtualScreenShotBucketIdList() {
		return virtualScreenShotBucketIds;
	}


}
