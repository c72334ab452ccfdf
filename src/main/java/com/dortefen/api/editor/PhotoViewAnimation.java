/*
 * Runs two photo transitions on a PhotoView from background threads: a zoom that moves the shown
 * region from one rectangle to another, and a cross-fade between two photos. Each start method
 * first prepares the view on the calling thread. It then loads its inputs into a shared runnable
 * and hands that runnable to a new Thread. The runnable posts each frame to the view through queue
 * or queueEvent, sleeping 10 ms between frames. mapSpecifiedRect converts photo-relative
 * rectangles into view-relative ones for the zoom, and the fade stops early when
 * mAlphaThreadRunning is cleared.
 */
package com.dortefen.api.editor;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;

public class PhotoViewAnimation {
    PhotoView photoView;
    /**
     * Loop guard for the fade: set true when a fade thread starts, and cleared by
     * startAlphaAnimation so an earlier fade's loops end at their next check; volatile so the
     * change is seen across threads.
     */
    volatile boolean mAlphaThreadRunning = false;
    Handler mH = new Handler();
    AnimationAlphaThread mAlphaThread = new AnimationAlphaThread();
    /**
     * Each runnable is a single instance reused for every animation; the start methods overwrite
     * its fields before a new Thread runs it.
     */
    AnimationScaleThread mScaleThread = new AnimationScaleThread();

    public PhotoViewAnimation(PhotoView photoView) {
        this.photoView = photoView;
    }

    private void setScalePhoto(RectF rectF, final Photo photo, final boolean refresh) {
        // The rectangle is copied because the caller keeps changing its own for the next frame
        // while this queued task may run later; without the copy, queued frames would read later
        // values.
        final RectF newRectF = new RectF(rectF);

        photoView.queue(new Runnable() {
            @Override
            public void run() {
                // A null photo leaves the current photo in place, so the task only rescales.
                if (photo != null)
                    photoView.setPhoto(photo, refresh);
                photoView.scalePhoto(newRectF);
            }
        });
    }

    /**
     * Converts a rectangle in 0..1 coordinates of the photo into 0..1 coordinates of the whole
     * view, allowing for the margins left when the photo is fitted centered. Example: a 1000x500
     * view and a 2000x2000 photo fit as 500x500, so left 0 and right 1 become 0.25 and 0.75, while
     * top 0 and bottom 1 stay 0 and 1.
     */
    public void mapSpecifiedRect(RectF normRect, RectF windowNormRect, Photo photo) {
        int height = photoView.getHeight();
        int width = photoView.getWidth();

        RectF normImage = new RectF(0, 0, photo.width(), photo.height());
        RectF windowImage = new RectF();
        Matrix m = new Matrix();
        // If the fit fails, windowImage stays empty and, for a nonzero view size, every edge
        // collapses to 0.5.
        if (m.setRectToRect(normImage, new RectF(0, 0, photoView.getWidth(),
                        photoView.getHeight()),
                Matrix.ScaleToFit.CENTER)) {
            m.mapRect(windowImage, normImage);
        }

        windowNormRect.left = normRect.left * windowImage.width() / width + (width - windowImage.width()) / (width * 2);
        // Right and bottom are measured from the far edge: 1 - normRect.right is the margin on
        // that side, scaled and offset like left.
        windowNormRect.right = 1 - ((1 - normRect.right) * windowImage.width() / width + ((width - windowImage.width()) / (width * 2)));

        windowNormRect.top = normRect.top * windowImage.height() / height + (height - windowImage.height()) / (height * 2);
        windowNormRect.bottom = 1 - ((1 - normRect.bottom) * windowImage.height() / height + ((height - windowImage.height()) / (height * 2)));
    }

    public void startRectAnimation(RectF srcRect, Photo srcPhoto, RectF dstRect, Photo dstPhoto) {

        RectF mapedSrcRect = new RectF();
        mapSpecifiedRect(srcRect, mapedSrcRect, srcPhoto);

        RectF mapedRDstRect = new RectF();
        mapSpecifiedRect(dstRect, mapedRDstRect, dstPhoto);

        photoView.setAnimationPhoto(dstPhoto);
        // The start frame is applied directly on the caller's thread, so the view shows the source
        // region before the first queued frame.
        photoView.scalePhoto(mapedSrcRect);
        mScaleThread.setRectInfo(mapedSrcRect, mapedRDstRect, dstPhoto);

        new Thread(mScaleThread).start();
    }

    public void startAlphaAnimation(Photo srcPhoto, Photo dstPhoto) {
        // Ends any fade still running; the new thread sets the flag back to true when it starts.
        mAlphaThreadRunning = false;

        // The photo shown before the fade; it is released on the view's queue once the fade ends.
        Photo clearPhoto = photoView.getPhoto();
        photoView.setPhoto(dstPhoto, true);
        photoView.setAnimationPhoto(srcPhoto);

        mAlphaThread.setPhoto(srcPhoto, dstPhoto, clearPhoto);

        new Thread(mAlphaThread).start();
    }

    class AnimationAlphaThread implements Runnable {
        private Photo srcPhoto;
        private Photo dstPhoto;
        Photo clearPhoto;

        public void setPhoto(Photo pSrcPhoto, Photo pDstPhoto, Photo pclearPhoto) {
            srcPhoto = pSrcPhoto;
            dstPhoto = pDstPhoto;
            clearPhoto = pclearPhoto;
        }


        @Override
        public void run() {
            mAlphaThreadRunning = true;

            // Fades 255, 245 … 135, which is 13 steps of 10 ms. It then swaps the animation photo
            // and comes back up 127 … 247. These run on a background thread, which sleeps between
            // steps.
            for (int i = 0xff; i >= 0x7f && mAlphaThreadRunning; i -= 10) {
                final int k = i;
                photoView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        photoView.alphaPhoto(k);
                    }
                });
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // At the halfway point the animation photo switches from the source to the destination
            // before alpha rises again.
            photoView.setAnimationPhoto(dstPhoto);

            for (int i = 0x7f; i < 0xff && mAlphaThreadRunning; i += 10) {
                final int k = i;
                photoView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        photoView.alphaPhoto(k);
                    }
                });
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Also reached when the flag was cleared early, so a stopped fade still drops its
            // animation photo and releases clearPhoto.
            photoView.setAnimationPhoto(null);

            if (clearPhoto != null) {
                photoView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        // clearPhoto is read again when the task runs, because a later setPhoto
                        // call may have replaced the field by then.
                        if (clearPhoto != null) clearPhoto.clear();
                    }
                });
            }
            mAlphaThreadRunning = false;
        }
    }

    class AnimationScaleThread implements Runnable {

        RectF srcRect;
        RectF dstRect;
        Photo dstPhoto;

        private final int ANIMATION_STEP = 20;

        public void setRectInfo(RectF srcRect, RectF dstRect, Photo dstPhoto) {
            this.srcRect = srcRect;
            this.dstRect = dstRect;
            this.dstPhoto = dstPhoto;
        }

        @Override
        public void run() {

            // Per-frame change of each edge; after ANIMATION_STEP additions, temp reaches dstRect
            // up to float rounding. Example: a left edge moving from 0.25 to 0 changes by -0.0125
            // per frame.
            float h_t = (dstRect.top - srcRect.top) / ANIMATION_STEP;
            float h_b = (dstRect.bottom - srcRect.bottom) / ANIMATION_STEP;
            float w_l = (dstRect.left - srcRect.left) / ANIMATION_STEP;
            float w_r = (dstRect.right - srcRect.right) / ANIMATION_STEP;

            RectF temp = new RectF(srcRect);
            for (int i = 0; i < ANIMATION_STEP; i++) {
                temp.top += h_t;
                temp.bottom += h_b;
                temp.left += w_l;
                temp.right += w_r;

                // Only the first frame passes dstPhoto, without refresh, so the photo is set once
                // and later frames only rescale.
                if (i == 0) {
                    setScalePhoto(temp, dstPhoto, false);
                } else {
                    setScalePhoto(temp, null, false);
                }

                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }


            // The final position is the whole destination photo fitted in the view; it is set with
            // refresh true, and then setPhoto is queued once more with refresh.
            RectF fullRect = new RectF();
            mapSpecifiedRect(new RectF(0f, 0f, 1f, 1f), fullRect, dstPhoto);

            photoView.setAnimationPhoto(null);
            setScalePhoto(fullRect, dstPhoto, true);


            photoView.queue(new Runnable() {
                @Override
                public void run() {
                    photoView.setPhoto(dstPhoto, true);
                }
            });

        }
    }


}
