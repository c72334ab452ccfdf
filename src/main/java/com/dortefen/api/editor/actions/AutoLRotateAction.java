/*
 * Animates a quarter turn to the left on the photo view, then commits a RotateFilter at -90
 * degrees. doBegin queues ten rotation steps 10 ms apart on the calling thread. transformPhotoView
 * keeps the last queued step so that step can be withdrawn.
 */
package com.dortefen.api.editor.actions;

import com.dortefen.api.editor.PhotoView;
import com.dortefen.camera.editor.filters.RotateFilter;

public class AutoLRotateAction extends EffectAction {

    private RotateFilter filter;
    private Runnable queuedRotationChange;

    public AutoLRotateAction(){
        mShowToolBar = false;;
        mFilterName = "AutoLRotateAction";
    }

    @Override
    public void doBegin() {
        filter = new RotateFilter();
        // Angles run -9, -18, ... -90, ending at the same angle as the filter set afterwards.
        for(int i=0; i<10; i++){
            transformPhotoView(-1*9*(i+1));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        notifyDone();
        filter.setAngle(-90);
        notifyFilterChanged(filter, true, true);
    }

    @Override
    public void doEnd() {

    }

    private void transformPhotoView(final float degrees) {
        final PhotoView photoView = getPhotoView();
        // Withdraws the previous step if the view has not run it yet, so a lagging view jumps to
        // the newest angle.
        if (queuedRotationChange != null) photoView.remove(queuedRotationChange);
        queuedRotationChange = new Runnable() {
            @Override public void run() {
                photoView.rotatePhoto(degrees);
            }
        };
        photoView.queue(queuedRotationChange);
    }
}
