/*
 * Applies a list of color adjustment filters to a photo and can replay the same adjustments on a
 * full-size image. addFilter keeps at most one filter per id, so repeating an adjustment replaces
 * the earlier one in place. processAction chains the list through a temporary photo.
 * makeOriginalFilter turns each vibrance or color-temperature filter into a ColorFilter
 * description and runs it on whichever GPU or CPU path the built filter reports.
 */
package com.dortefen.api.editor.actiongroup;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.filters.ColorFilter;
import com.dortefen.camera.editor.filters.ColorTemperatureFilter;
import com.dortefen.camera.editor.filters.Filter;
import com.dortefen.camera.editor.filters.VibranceFilter;

public class ColorGroup extends ActionGroup {
    public void processAction(Photo src, Photo dst) {
        // tmp is built from src and src is never passed to a filter; before each filter after the
        // first, tmp and dst are swapped so the next filter reads the previous result.
        Photo tmp = Photo.create(src);

        for (int i = 0; i < mFilterList.size(); i++) {
            if (i != 0)
                tmp.swap(dst);
            Filter filter = mFilterList.get(i);
            filter.process(tmp,dst);
        }

        tmp.clear();
    }

    public void addFilter(Filter filter) {
        boolean bFind = false;
        // Filters match by getId(), and a match is replaced at the same index so the order of
        // adjustments is kept; e.g. [A(id 1), B(id 2)] plus A'(id 1) becomes [A', B].
        for (int i = 0; i < mFilterList.size(); i++) {
            if (mFilterList.get(i).getId() == filter.getId()) {
                mFilterList.remove(i);
                mFilterList.add(i, filter);
                bFind = true;
                break;
            }
        }

        if (!bFind) {
            mFilterList.add(filter);
        }
    }

    public boolean isChangePhoto() {
        return mFilterList.size() > 0;
    }
    public void cleanup() {
    }

    @Override
    public void makeOriginalFilter(GLFrame frame, WImage photo) {
        // A filter of any other type gets no description and is skipped.
        for(Filter filter : mFilterList) {
            BaseFilterDes des = null;
            if (filter instanceof VibranceFilter) {
                // The contrast, saturation and brightness fields of the vibrance filter are passed
                // on; the temperature case below passes its two scale fields.
                des = new ColorFilter(4);
                ((ColorFilter)des).setColorAdjustParam(((VibranceFilter) filter).mContrast,
                        ((VibranceFilter) filter).mSaturation, ((VibranceFilter) filter).mBrightness);
            } else if (filter instanceof ColorTemperatureFilter) {
                des = new ColorFilter(5);
                ((ColorFilter)des).setColorTemParam(((ColorTemperatureFilter) filter).mScaleC,
                        ((ColorTemperatureFilter) filter).mScaleT);
            }

            if (des != null) {
                BaseFilter baseFilter = des.newFilter();
                // The GPU path binds the shader, renders photo into frame and then releases the
                // shader; otherwise the filter is applied to photo directly.
                if (baseFilter.isGPUProcess()) {
                    baseFilter.ApplyGLSLFilter(false);
                    baseFilter.RendProcessImage(photo, frame);
                    baseFilter.ClearGLSL();
                } else {
                    baseFilter.ApplyFilter(photo);
                }
            }
        }
    }

    @Override
    public boolean canMakeOriginalFilter() {
        return true;
    }
}
