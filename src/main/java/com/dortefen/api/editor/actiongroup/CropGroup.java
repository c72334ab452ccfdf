/*
 * Holds a single crop filter and applies it to a photo or, scaled to pixel coordinates, to a
 * full-size image. Adding a filter clears the list first, so after addFilter the list has exactly
 * one entry.
 */
package com.dortefen.api.editor.actiongroup;

import android.graphics.RectF;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.editor.filters.CropFilter;
import com.dortefen.camera.editor.filters.Filter;

public class CropGroup extends ActionGroup {
    public void processAction(Photo src, Photo dst) {
        // With the single entry left by addFilter this loop runs once, and the swap is never
        // reached.
        for (int i = 0; i < mFilterList.size(); i++) {
            if (i != 0)
                src.swap(dst);
            Filter filter = mFilterList.get(i);
            filter.process(src, dst);
        }
    }

    public void addFilter(Filter filter) {
        mFilterList.clear();
        mFilterList.add(filter);
    }

    public boolean isChangePhoto() {
        return (mFilterList.size() > 0);
    }
    public void cleanup() {
    }
    public RectF getCropBounds() {
        // Returns null when no crop is set or when the first entry cannot be read as a CropFilter.
        if(0 == mFilterList.size())
            return null;
        try {
            CropFilter filter = (CropFilter) mFilterList.get(0);
            return filter.getRectF();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void makeOriginalFilter(GLFrame frame, WImage photo) {
        // The list must not be empty, or get(0) throws. The rect holds fractions of the image;
        // e.g. a 1000x800 photo with left 0.1, top 0.2, right 0.6, bottom 0.7 gives x 100, y 160,
        // width 500, height 400, with the casts truncating toward zero.
        RectF rf = ((CropFilter)mFilterList.get(0)).getRectF();

        BaseFilterDes des = new com.dortefen.api.filter.filters.CropFilter(
                (int)(photo.getWidth() * rf.left),
                (int)(photo.getHeight() * rf.top),
                (int)(photo.getWidth() * (rf.right - rf.left)),
                (int)(photo.getHeight() * (rf.bottom - rf.top)));

        if (des != null) {
            BaseFilter baseFilter = des.newFilter();
            if (baseFilter.isGPUProcess()) {
                baseFilter.ApplyGLSLFilter(false);
                baseFilter.RendProcessImage(photo, frame);
                baseFilter.ClearGLSL();
            } else {
                baseFilter.ApplyFilter(photo);
            }
        }
    }

    @Override
    public boolean canMakeOriginalFilter() {
        return true;
    }
}
