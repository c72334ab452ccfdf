/*
 * Receives the file paths of cropped images; DMCropView passes one path.
 */
package com.zalratec.finding.multiMedias.crop;

/**
 * 裁剪图片回调
 */
public interface CropResultCallback {

    void onCropped(String... icons);

}
