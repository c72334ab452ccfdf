/*
 * Holds a single frame filter, replacing any earlier one, and applies it to a photo or, by its
 * frame id, to a full-size image. makeOriginalFilter needs a filter to be present, and
 * canMakeOriginalFilter lets that filter decide whether the replay is allowed.
 */
package com.dortefen.api.editor.actiongroup;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.filters.FrameFilter;
import com.dortefen.camera.editor.filters.Filter;
import com.dortefen.camera.editor.filters.MergeFrameFilter;

public class FrameGroup extends ActionGroup {

	@Override
	public void processAction(Photo src, Photo dst) {
		// With the single entry left by addFilter this runs once, so the swap is not reached.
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

	@Override
    public void makeOriginalFilter(GLFrame frame, WImage photo) {
        MergeFrameFilter microFilter = (MergeFrameFilter)mFilterList.get(0);

        // The replay is rebuilt from the held filter's frame id and the name "FrameFilter", and it
        // then runs on whichever GPU or CPU path the built filter reports.
        BaseFilter baseFilter = new FrameFilter("FrameFilter", microFilter.mFrameId).newFilter();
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
        // An empty group has nothing to replay and returns true; otherwise the held filter's
        // isUseOriginal decides.
        return ((mFilterList.size() == 0) ? true :
                ((MergeFrameFilter)mFilterList.get(0)).isUseOriginal());
    }
}
