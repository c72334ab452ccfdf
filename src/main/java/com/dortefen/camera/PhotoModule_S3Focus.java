/*
 * Runs focus on its own schedule: one second after the preview starts, it replays a tap at the
 * last tapped point (screen centre by default) through the focus overlay. Five seconds after that,
 * it clears the picture-taken flag and reapplies the parameters. Both steps are messages on one
 * Handler, and each message is removed before it is sent again, so at most one of each is pending.
 */
package com.dortefen.camera;

import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.View;

public class PhotoModule_S3Focus extends PhotoModule4_0 {
    private static final int MSG_START_FOCUS = 60001;

    private static final int MSG_RESET_FOCUS = 60002;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the module.
     */
    public final Handler mHandler = new S3Handler();

    private int tapX = 0;

    private int tapY = 0;

    private class S3Handler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START_FOCUS:
                    startAutoFocusS3();
                    break;
                case MSG_RESET_FOCUS:
                    clearFocusState();
                    break;
            }
        }
    }

    @Override
    public void init(View root, boolean onCreate, boolean editor) {
        super.init(root, onCreate, editor);
        autoFocusOnCapture = true;

        Display display = mActivity.getWindowManager().getDefaultDisplay();
        tapX = display.getWidth() / 2;
        tapY = display.getHeight() / 2;
    }

    @Override
    public void onSingleTapUp(View view, int x, int y) {
        super.onSingleTapUp(view, x, y);
        tapX = x;
        tapY = y;
    }

    @Override
    public void startPreviewEnd() {
        previewStarted = true;
        mHandler.removeMessages(MSG_START_FOCUS);
        mHandler.sendEmptyMessageDelayed(MSG_START_FOCUS, 1000);
    }

    public void startAutoFocusS3() {
        // Skips focusing while paused, before initialisation, without a camera proxy, or during a
        // snapshot, a snap-on-finish focus, a stopped preview or a running focus; in those cases
        // no reset is scheduled either.
        if (paused || cameraProxy == null || !initialized || cameraState == SNAPSHOT_IN_PROGRESS
                || cameraState == FOCUSING_SNAP_ON_FINSH || cameraState == PREVIEW_STOPPED || cameraState == FOCUSING) {
            return;
        }
        focusOverlayManager.onSingleTapUp(tapX, tapY, focusOffsetX, focusOffsetY);
        mHandler.removeMessages(MSG_RESET_FOCUS);
        mHandler.sendEmptyMessageDelayed(MSG_RESET_FOCUS, 5000);
    }

    private void clearFocusState() {
        pictureTaken = false;
        applyParameters(-1);
    }

    @Override
    public void centerFocusUI() {
        // Only moves the stored tap point back to the centre; the next scheduled focus uses it.
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        tapX = display.getWidth() / 2;
        tapY = display.getHeight() / 2;
    }

}
