/*
 * Runs a square crop session. doBegin makes a fresh CropFilter and a crop view locked to a 1.0
 * ratio. Each finished drag stores its rectangle through CropAction and pushes the converted bound
 * to the filter. doEnd sends the same filter again with its first flag set.
 */
package com.dortefen.api.editor.actions;

import android.graphics.RectF;

import com.dortefen.camera.editor.filters.CropFilter;

public class Crop11Action extends CropAction {

    private CropView cropView;
    boolean actionEnd = false;
    CropFilter filter;

    public Crop11Action() {
        cropType = CropAction.CROP_TYPE_11;
        mFilterName = "Crop11Action";
    }

    @Override
    public void doBegin() {
        filter = new CropFilter();
        actionEnd = false;
        cropView = factory.createCropView();
        cropView.setOnCropChangeListener(new CropView.OnCropChangeListener() {
            @Override
            public void onCropChanged(RectF cropRectF, boolean done) {
                // Intermediate drag updates are ignored, so only a finished gesture changes the
                // stored bound.
                if (done) {
                    if (!actionEnd) {
                        setCropBound(cropRectF);
                        filter.setCropBounds(getCropBound());
                        notifyFilterChanged(filter, false, false);
                    }
                }
            }
        });
        // Both view and filter are cleared before the ratio is applied, so every session starts
        // uncropped.
        cropView.setCropBounds(null);
        filter.setCropBounds(null);
        cropView.setRectRatio(1.0f);
        filter.setAccept(false);
        notifyFilterChanged(filter, false, false);
    }

    @Override
    public void doEnd() {
        notifyFilterChanged(filter, true, false);
    }
}
