/*
 * Keeps a crop rectangle in normalized 0..1 coordinates of the unrotated, unflipped image, along
 * with the current rotation angle and flip counts. setCropBound converts an on-screen rectangle
 * back into that base frame. getCropBound applies the rotation, then the flip, to bring it back to
 * screen space.
 */
package com.dortefen.api.editor.actions;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.Log;

public abstract class CropAction extends EffectAction {

    public static final int CROP_TYPE_NONE = 0;
    public static final int CROP_TYPE_FREE = 1;
    public static final int CROP_TYPE_11 = 2;
    public static final int CROP_TYPE_23 = 3;
    public static final int CROP_TYPE_32 = 4;
    public static final int CROP_TYPE_57 = 5;
    public static final int CROP_TYPE_75 = 6;
    public static final int CROP_TYPE_9_16 = 7;
    public static final int CROP_TYPE_16_9 = 8;
    public static final int CROP_TYPE_34 = 9;
    public static final int CROP_TYPE_43 = 10;


    protected int cropType;

    private int lastAngle = 0;
    private int lastVFlip = 0;
    private int lastHFlip = 0;
    protected RectF lastCropBounds = null;
    /**
     * Last on-screen rectangle as given, kept so updateOriginalBounds can recompute the base
     * bound.
     */
    protected RectF rotateCropBounds = null;

    private boolean mUpdateOriginal = true;

    public int getCropType() {
        return cropType;
    }

    public RectF getLastCropBounds() {
        return getCropBound();
    }

    public RectF getOriginalCropBound(){
        return lastCropBounds;
    }

    /**
     * Undoes the flip and then rotates by -lastAngle, the reverse of getCropBound's order. Because
     * a mirror is its own inverse, getCropBound gives back this rectangle.
     */
    public void setCropBound(RectF bound) {
        rotateCropBounds = new RectF(bound);
        if (lastCropBounds != null) {
            Log.v("CropAction", lastCropBounds.toString());
        }
        RectF mirror = new RectF(setFlipRectF(bound, lastVFlip, lastHFlip));
        lastCropBounds = new RectF(setRotateRectF(mirror, -lastAngle));
    }

    public RectF getCropBound() {
        if (lastCropBounds == null) return null;
        RectF rotate = (setRotateRectF(new RectF(lastCropBounds), lastAngle));
        return setFlipRectF(new RectF(rotate), lastVFlip, lastHFlip);
    }

    public void setRotateAngle(int angle) {
        lastAngle = angle;
    }

    public void setFlip(int vflip, int hflip) {
        lastVFlip = vflip;
        lastHFlip = hflip;
    }

    /**
     * Recomputes the base bound with the current angle and flips, but only the first time after
     * cleanState. The flag clears even when nothing was stored.
     */
    public void updateOriginalBounds(){
        if(rotateCropBounds != null){
            if(mUpdateOriginal){
                setCropBound(rotateCropBounds);
            }
        }
        mUpdateOriginal = false;
    }

    /**
     * Shifts f in place, so callers pass a copy. At 90 degrees, (0,0,0.5,0.5) shifts to
     * (-0.5,-0.5,0,0), rotates to (0,-0.5,0.5,0) and shifts back to (0.5,0,1,0.5).
     */
    private RectF setRotateRectF(RectF f, int angle) {
        RectF temp = new RectF();
        Matrix transform = new Matrix();
        // Rotate around the center (0.5, 0.5) of the normalized rect
        f.bottom -= 0.5;
        f.top -= 0.5;
        f.left -= 0.5;
        f.right -= 0.5;

        transform.setRotate(angle);
        transform.mapRect(temp, f);

        temp.bottom += 0.5;
        temp.top += 0.5;
        temp.left += 0.5;
        temp.right += 0.5;

        return temp;
    }

    /**
     * Mirrors f in place, mapping x to 1-x and y to 1-y. For example, left 0.1, right 0.4 becomes
     * left 0.6, right 0.9. Only counts with remainder 1 apply, so even or negative counts leave f
     * as is.
     */
    private RectF setFlipRectF(RectF f, int vflip, int hflip) {
        Matrix horizontalMirror = new Matrix();
        Matrix verticalMirror = new Matrix();
        horizontalMirror.setValues(new float[]{
                -1, 0, 1,
                0, 1, 0,
                0, 0, 1});
        verticalMirror.setValues(new float[]{
                1, 0, 0,
                0, -1, 1,
                0, 0, 1
        });
        if(vflip % 2 == 1) {
            verticalMirror.mapRect(f);
        }
        if(hflip % 2 == 1){
            horizontalMirror.mapRect(f);
        }
        return f;
    }

    public void setCropType(int type) {
        cropType = type;
    }

    public void cleanState() {
        lastAngle = 0;
        lastVFlip = 0;
        lastHFlip = 0;
        mUpdateOriginal = true;
        lastCropBounds = null;
        rotateCropBounds = null;
    }

    /**
     * Copies the rectangles rather than sharing them. A null bound in ca leaves this action's own
     * bound unchanged.
     */
    public void copy(CropAction ca){
        lastAngle = ca.lastAngle;
        lastVFlip = ca.lastVFlip;
        lastHFlip = ca.lastHFlip;
        mUpdateOriginal = ca.mUpdateOriginal;
        if(ca.lastCropBounds != null){
            lastCropBounds = new RectF(ca.lastCropBounds);
        }
        if(ca.rotateCropBounds != null){
            rotateCropBounds = new RectF(ca.rotateCropBounds);
        }
    }
}
