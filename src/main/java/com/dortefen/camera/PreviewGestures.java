/*
 * Routes touches on the preview in three ways. A gesture whose down lands on a visible registered
 * view goes entirely to that view, with coordinates translated into it. Otherwise, multi-finger
 * events go to the zoom renderer. Everything else goes to a GestureDetector, which turns single
 * taps into focus requests on the module.
 */
package com.dortefen.camera;

import android.content.Context;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.dortefen.camera.ui.RenderOverlay;
import com.dortefen.camera.ui.ZoomRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览上的手势: 落在接收视图上的触摸交给该视图, 双指交给缩放, 单击交给模块对焦
 */
public class PreviewGestures {
    private final CameraModule mModule;
    private final GestureDetector mDetector;
    private final List<View> mReceivers = new ArrayList<>();
    private ZoomRenderer mZoom;
    private RenderOverlay mOverlay;
    /**
     * Chosen on ACTION_DOWN and kept for the rest of the gesture, until the next down or
     * cancelPie().
     */
    private View mCurrentReceiver;
    private boolean mEnabled = true;

    public PreviewGestures(Context context, CameraModule module, ZoomRenderer zoom) {
        mModule = module;
        mZoom = zoom;
        mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // mOverlay is whatever setRenderOverlay last set, possibly null.
                mModule.onSingleTapUp(mOverlay, (int) e.getX(), (int) e.getY());
                return true;
            }
        });
    }

    public void setRenderOverlay(RenderOverlay overlay) {
        mOverlay = overlay;
    }

    public void setZoomRender(ZoomRenderer zoom) {
        mZoom = zoom;
    }

    public void addTouchReceiver(View v) {
        mReceivers.add(v);
    }

    public void clearTouchReceivers() {
        mReceivers.clear();
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    /** 没有环形菜单, 只结束交给接收视图的那次触摸 */
    public void cancelPie() {
        mCurrentReceiver = null;
    }

    public boolean dispatchTouch(MotionEvent e) {
        if (!mEnabled) {
            return false;
        }
        // Receivers are tested in the order they were added; the first visible one containing the
        // raw screen point wins.
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mCurrentReceiver = null;
            for (View v : mReceivers) {
                Rect r = new Rect();
                v.getGlobalVisibleRect(r);
                if (v.getVisibility() == View.VISIBLE && r.contains((int) e.getRawX(), (int) e.getRawY())) {
                    mCurrentReceiver = v;
                    break;
                }
            }
        }
        if (mCurrentReceiver != null) {
            int[] loc = new int[2];
            mCurrentReceiver.getLocationOnScreen(loc);
            MotionEvent t = MotionEvent.obtain(e);
            // Shifts the copy so its x becomes rawX minus the receiver's screen left, and likewise
            // for y: a touch at raw x 300 on a view whose left edge is at 250 arrives at x 50. The
            // original event is left unchanged, and the copy is recycled afterwards.
            t.offsetLocation(e.getRawX() - e.getX() - loc[0], e.getRawY() - e.getY() - loc[1]);
            boolean handled = mCurrentReceiver.dispatchTouchEvent(t);
            t.recycle();
            return handled;
        }
        // Only reached when no receiver owns the gesture.
        if (e.getPointerCount() > 1 && mZoom != null) {
            return mZoom.onTouchEvent(e);
        }
        return mDetector.onTouchEvent(e);
    }
}
