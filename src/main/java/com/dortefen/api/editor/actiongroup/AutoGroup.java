/*
 * Runs one-key enhancement: addFilter keeps only the latest filter, processAction applies it to
 * the photos, and makeOriginalFilter reuses it as an OptimizeFilter on the preview original.
 */
package com.dortefen.api.editor.actiongroup;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.FilterAlgorithm;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.editor.filters.Filter;
import com.dortefen.camera.editor.filters.OptimizeFilter;

/**
 *  一键美化动作组
 */
public class AutoGroup extends ActionGroup {

    /**
     * 开始增强
     */
    @Override
    public void processAction(Photo origin, Photo swap) {
        for (int i = 0; i < mFilterList.size(); i++) {
            // Each filter after the first runs only after origin.swap(swap), so with two filters
            // swap is called once; the first filter reads origin unchanged.
            if (i != 0) {
                origin.swap(swap);
            }
            mFilterList.get(i).process(origin, swap);
        }
    }

    @Override
    public void addFilter(Filter filter) {
        // Clearing first keeps the list at one entry, so isChangePhoto turns true after the first
        // call.
        mFilterList.clear();
        mFilterList.add(filter);
    }

    /**
     * 更新直方图信息
     * @param origin 原图
     */
    public void updateHistogram(Photo origin) {
        if (origin != null) {
            // A null origin does nothing; otherwise the saved image is copied into a WImage, the
            // native histogram is updated, and the copy is disposed.
            WImage image = WImage.Bitmap2WImage(origin.save());
            FilterAlgorithm.nativeUpdateRGBHistogram(image);
            image.Dispose();
        }
    }

    @Override
    public void cleanup() {
        // 什么都不清理
    }

    @Override
    public boolean isChangePhoto() {
        return mFilterList.size() > 0;
    }

    @Override
    public boolean canMakeOriginalFilter() {
        return true;
    }

    @Override
    public void makeOriginalFilter(GLFrame context, WImage originalImage) {
        // The list must hold an OptimizeFilter at index 0; an empty list throws
        // IndexOutOfBoundsException before the null check.
        OptimizeFilter filter = (OptimizeFilter) mFilterList.get(0);
        if (filter != null) {
            filter.process(originalImage, context);
        }
    }
}
