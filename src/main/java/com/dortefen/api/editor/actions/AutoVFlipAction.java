/*
 * Plays a short vertical flip animation on the photo view and then commits a vertical FlipFilter.
 * doBegin queues ten flip steps on the view, signals completion, and then passes the filter to the
 * listeners.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.api.editor.PhotoView;
import com.dortefen.camera.editor.filters.FlipFilter;

public class AutoVFlipAction extends EffectAction{

    private FlipFilter filter;
    private Runnable queuedFlipChange;

    public AutoVFlipAction(){
        mShowToolBar = false;;
        mFilterName = "AutoVFlipAction";
    }

    @Override
    public void doBegin() {
        filter = new FlipFilter();
        // Steps run 18, 36, ... 180 degrees on the vertical argument only, ending a half turn
        // about the horizontal axis.
        for(int i=0; i<10; i++){
            transformPhotoView(0, 18*(i+1));
        }
        queuedFlipChange = null;
        notifyDone();
        filter.setFlip(false, true);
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
