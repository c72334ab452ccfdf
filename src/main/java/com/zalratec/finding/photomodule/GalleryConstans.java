/*
 * Intent extra keys shared by the gallery screens, for photos to view, photos already chosen and
 * the maximum number that can be chosen.
 */
package com.zalratec.finding.photomodule;

/**
 * 类描述：页面之间传递key值
 */
public class GalleryConstans {
    public static final String VIEW_PHOTOS = "view_photos";
    public static final String ALREADEY_CHECKED_PHOTOS = "already_checked";
    public static final String KEY_MAX_COUNT_CAN_CHECKED = "max_checked";


    public static final String ALREADEY_CHECKED_PHOTOS_BEAN="already_checked_bean";
}
