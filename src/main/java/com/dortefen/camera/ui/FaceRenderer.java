/*
 * Draws a green outline for each face the camera reports, mapping its rectangle from camera
 * coordinates to view coordinates using the mirror flag, display orientation and view size.
 * setFaces also passes the first face's view rectangle to the callback. The mapping is rebuilt on
 * every call, so it always uses the current mirror, orientation and size.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;

import com.dortefen.camera.Util;

/**
 * 画检测到的人脸框; 设了回调时把第一张脸的区域 (视图坐标) 交给回调用于测光
 */
public class FaceRenderer extends OverlayRenderer {
    public interface FaceRectCallback {
        void prepareFaceRect(Rect result);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Camera.Face rectangles use the camera's -1000..1000 coordinate space; null means there is
     * nothing to draw.
     */
    private Camera.Face[] mFaces;
    private int mDisplayOrientation;
    private boolean mMirror;
    private boolean mPaused;
    private FaceRectCallback mCallback;

    public FaceRenderer(Context context) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(4);
        mPaint.setColor(Color.GREEN);
    }

    public void setFaceRectCallback(FaceRectCallback callback) {
        mCallback = callback;
    }

    public void setDisplayOrientation(int orientation) {
        mDisplayOrientation = orientation;
    }

    public void setMirror(boolean mirror) {
        mMirror = mirror;
    }

    public void resume() {
        mPaused = false;
    }

    public void setFaces(Camera.Face[] faces) {
        // While paused, new face results are ignored and the last ones stay on screen.
        if (mPaused) return;
        mFaces = faces;
        if (mCallback != null && faces != null && faces.length > 0) {
            Rect r = new Rect();
            // Only the first face in the array is reported; its float rectangle is converted to
            // integer bounds by Util.rectFToRect.
            Util.rectFToRect(toView(faces[0].rect), r);
            mCallback.prepareFaceRect(r);
        }
        update();
    }

    public void clear() {
        mFaces = null;
        update();
    }

    private RectF toView(Rect rect) {
        Matrix m = new Matrix();
        // The matrix uses the view's width and height at the time of the call, so faces mapped
        // before layout see a size of zero.
        Util.prepareMatrix(m, mMirror, mDisplayOrientation, getWidth(), getHeight());
        RectF r = new RectF(rect);
        m.mapRect(r);
        return r;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (mFaces == null) return;
        for (Camera.Face face : mFaces) {
            canvas.drawRect(toView(face.rect), mPaint);
        }
    }
}
