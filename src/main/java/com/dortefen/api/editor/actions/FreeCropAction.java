/*
 * Runs a manual, free-form crop. doBegin makes a CropFilter and a crop view from the factory,
 * clears both to no bounds with ratio zero, and publishes the unaccepted filter. Crop-view changes
 * then update the shared crop bound and republish it, until doEnd publishes the filter as final.
 */
package com.dortefen.api.editor.actions;

import android.graphics.RectF;

import com.dortefen.camera.editor.filters.CropFilter;

public class FreeCropAction extends CropAction {

	CropFilter filter;
	boolean actionEnd = false;
    private static final float DEFAULT_CROP = 0.2f;
    private CropView cropView;
    /*
     * 自由裁剪 : 手动
     */
	public FreeCropAction(){
		super();
		cropType = CropAction.CROP_TYPE_FREE;
		mFilterName = "FreeCropAction";
	}
	@Override
	public void doBegin() {
		filter = new CropFilter();
		actionEnd = false;
		cropView = factory.createCropView();
		cropView.setOnCropChangeListener(new CropView.OnCropChangeListener() {
			@Override
			public void onCropChanged(RectF cropRect, boolean forceUpdate) {
				// Only forced updates before doEnd are applied, so late view callbacks leave the
				// filter unchanged.
				if (forceUpdate && !actionEnd) {
					setCropBound(cropRect);
					filter.setCropBounds(getCropBound());
					notifyFilterChanged(filter, false, false);
				}
			}
		});
        cropView.setCropBounds(null);
        filter.setCropBounds(null);
        float rectRatio = 0.0f;
        cropView.setRectRatio(rectRatio);
		filter.setAccept(false);
		notifyFilterChanged(filter, false, false);
	}

	@Override
	public void doEnd() {
		notifyFilterChanged(filter, true, false);
		actionEnd = true;
	}
}
