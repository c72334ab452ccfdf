/*
 * Plays a short horizontal flip animation on the photo view and then commits a horizontal
 * FlipFilter. doBegin queues ten flip steps on the view, signals completion, and then passes the
 * filter to the listeners.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.api.editor.PhotoView;
import com.dortefen.camera.editor.filters.FlipFilter;

public class AutoHFlipAction extends EffectAction{

    private FlipFilter filter;
    private Runnable queuedFlipChange;

    public AutoHFlipAction(){
        mShowToolBar = false;;
        mFilterName = "AutoHFlipAction";
    }

    @Override
    public void doBegin() {
        filter = new FlipFilter();
        // Steps run 18, 36, ... 180 degrees, so the last queued step leaves the photo turned a
        // half turn about its vertical axis.
        for(int i=0; i<10; i++){
            transformPhotoView(18*(i+1), 0);
        }
        queuedFlipChange = null;
        notifyDone();
        filter.setFlip(true, false);
        notifyFilterChanged(filter, true, true);
    }

    private void transformPhotoView(final float horizontalDegrees, final float verticalDegrees) {
        final PhotoView photoView = getPhotoView();
        queuedFlipChange = new Runnable() {
            @Override
            public void run() {
                photoView.flipPhoto(horizontalDegrees, verticalDegrees);
            }
        };
        photoView.queue(queuedFlipChange);
    }

    @Override
    public void doEnd() {

    }
}
