/*
 * Constants for querying device images: the external images content URI, a newest-first sort
 * order, request and result codes, and a mutable count.
 */
package com.zalratec.finding.photomodule;

import android.net.Uri;
import android.provider.MediaStore;

/**
 * 类描述：系统资源获取常量
 */
public class StorageConstans {
    /**
     * Starts at 0 and is not final, so callers assign it at runtime.
     */
    public static int MAX_COUNT = 0;

    /**
     * 外部资源url
     */
    public static final Uri EXTENAL_STORAGE = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;


    public static final int REQUEST_GALLERY_2_SINGLE = 1;

    public static final int RESULT_CODE_SINGLE_2_GALLERY = 1;
    public static final int RESULT_CODE_SINGLE_2_GALLERY_2_OTHER = 2;

    /**
     * 获得附件的规则，使其可以按照由新到旧排序
     */
    public static final String RULES_SHOW = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
}
