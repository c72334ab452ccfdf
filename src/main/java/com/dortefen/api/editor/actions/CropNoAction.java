/*
 * Removes the crop. doBegin records the full unit rectangle as the base bound, clears the filter's
 * bound, and notifies listeners with acceptance off.
 */
package com.dortefen.api.editor.actions;

import android.graphics.RectF;

import com.dortefen.camera.editor.filters.CropFilter;

public class CropNoAction extends CropAction {

    private CropFilter filter;

    public CropNoAction() {
        cropType = CropAction.CROP_TYPE_NONE;
        mFilterName = "CropNoAction";
    }

    @Override
    public void doBegin() {
        filter = new CropFilter();
        lastCropBounds = new RectF(0, 0, 1, 1);
        filter.setCropBounds(null);
        filter.setAccept(false);
        notifyFilterChanged(filter, false, false);
    }

    @Override
    public void doEnd() {
    }
}
