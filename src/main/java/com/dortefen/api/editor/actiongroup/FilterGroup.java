/*
 * Holds one filter, and a new filter replaces the old one; the full-size replay is built from that
 * filter's filter_tool description. processAction and makeOriginalFilter both read entry 0, so a
 * filter must be added before either is called.
 */
package com.dortefen.api.editor.actiongroup;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.editor.filters.Filter;
import com.dortefen.camera.editor.filters.MicroFilter;

public class FilterGroup extends ActionGroup {
    public FilterGroup() {
    }
    @Override
    public void processAction(Photo src, Photo dst) {
        // Throws IndexOutOfBoundsException when no filter has been added.
        mFilterList.get(0).process(src, dst);
    }

    @Override
    public void addFilter(Filter filter) {
        mFilterList.clear();
        mFilterList.add(filter);
    }

    @Override
    public boolean isChangePhoto() {
        return (mFilterList.size() > 0);
    }

    @Override
    public void cleanup() {

    }

    @Override
    public void makeOriginalFilter(GLFrame frame, WImage photo) {
        MicroFilter microFilter = (MicroFilter)mFilterList.get(0);
        BaseFilter baseFilter = microFilter.filter_tool.newFilter();
        if (baseFilter.isGPUProcess()) {
            baseFilter.ApplyGLSLFilter(false);
            baseFilter.RendProcessImage(photo, frame);
            baseFilter.ClearGLSL();
        } else {
            baseFilter.ApplyFilter(photo);
        }
    }

    @Override
    public boolean canMakeOriginalFilter() {
        // An empty group can always be replayed; otherwise replay is refused when the tool reports
        // that it only processes small pictures.
        return ((mFilterList.size() == 0) ? true :
                !((MicroFilter)mFilterList.get(0)).filter_tool.isOnlyProcessSmallPic());
    }
}
