/*
 * One app-wide list of photo items, held in a public static field that any caller can change.
 */
package com.zalratec.finding.photomodule;

import com.zalratec.finding.multiMedias.bean.MediaPicBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：保存最近使用的图片，防止浪费内存
 */
public class PhotoHelper {
    public static List<MediaPicBean> current_photo_infos = new ArrayList<MediaPicBean>();
}
