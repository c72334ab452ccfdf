/*
 * Runs a crop session at a ratio given by setCropRatio. It follows the same flow as the square
 * crop: fresh filter, crop view, and a listener that stores finished drags and pushes them to the
 * filter. doEnd resends the filter with its first flag set.
 */
package com.dortefen.api.editor.actions;

import android.graphics.RectF;

import com.dortefen.camera.editor.filters.CropFilter;

public class Crop23Action extends CropAction{

    private CropView cropView;
    CropFilter filter;

    private float cropRatio;
    boolean actionEnd = false;

    @Override
    public void doBegin() {
        actionEnd = false;
        filter = new CropFilter();
        cropView = factory.createCropView();
        cropView.setOnCropChangeListener(new CropView.OnCropChangeListener() {
            @Override
            public void onCropChanged(RectF cropRectF, boolean done) {
                // Only a finished gesture updates the stored bound and the filter.
                if (done) {
                    if (!actionEnd) {
                        setCropBound(cropRectF);
                        filter.setCropBounds(getCropBound());
                        notifyFilterChanged(filter, false, false);
                    }
                }
            }
        });
        cropView.setCropBounds(null);
        filter.setCropBounds(null);
        // Uses whatever setCropRatio stored before doBegin; if it was never called, the ratio is
        // 0.
        cropView.setRectRatio(cropRatio);
        filter.setAccept(false);
        notifyFilterChanged(filter, false, false);
    }

    @Override
    public void doEnd() {
        notifyFilterChanged(filter, true, false);
    }

	public void setCropRatio(float ratio) {
		cropRatio = ratio;
	}
}
