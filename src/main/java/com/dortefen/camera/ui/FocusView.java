/*
 * Draws a red outline around the view and a red rectangle for the current focus area supplied by
 * FocusOverlayManager. When SurfaceTexture support is present it maps the first camera focus area
 * into view pixels; otherwise it scales the manager's touch rectangle from preview size to view
 * size. It draws nothing until setFocusOverlayManager has been called.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.View;

import com.dortefen.camera.FocusOverlayManager;
import com.dortefen.camera.common.ApiHelper;

public class FocusView extends View {

    FocusOverlayManager focusOverlayManager;
    Paint paint =new Paint();
    public FocusView (Context context,
            AttributeSet attrs){
        super(context,attrs);
        paint.setARGB(255, 255, 0, 0);
        paint.setStyle(Paint.Style.STROKE);
    }
    public void setFocusOverlayManager(FocusOverlayManager focusOverlayManager) {

        this.focusOverlayManager = focusOverlayManager;
    }
    Rect focusRect =new Rect();
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(focusOverlayManager == null)
        {
            return;
        }
        if(focusOverlayManager  !=null)
        {
            // Inset by one pixel so the stroke of the border stays inside the view.
            canvas.drawRect(1, 1, getWidth()-1, getHeight()-1, paint);
            if(ApiHelper.HAS_SURFACE_TEXTURE){
                if(focusOverlayManager.getFocusAreas() != null && focusOverlayManager.getFocusAreas().size()!= 0) {

                    // Camera.Area rectangles span -1000..1000 on both axes. Adding 1000 and
                    // dividing by 2000 maps them onto the view: left -1000 gives 0, 0 gives half
                    // the width, 1000 gives the full width.
                    Camera.Area area  = (Camera.Area) focusOverlayManager.getFocusAreas().get(0);
                    focusRect.top = (area.rect.top+1000)*getHeight()/2000;
                    focusRect.bottom = (area.rect.bottom+1000)*getHeight()/2000;
                    focusRect.left = (area.rect.left+1000)*getWidth()/2000;
                    focusRect.right = (area.rect.right+1000)*getWidth()/2000;
                    canvas.drawRect(focusRect, paint);
                }
            }else{
                Rect rect =  focusOverlayManager.getTouchFocusRect();
                if(rect != null) {

                    // Vertical values are scaled by preview width and horizontal values by preview
                    // height, so the preview axes are swapped relative to the view.
                    focusRect.top = rect.top*getHeight()/focusOverlayManager.getPreviewWidth();
                    focusRect.bottom = rect.bottom*getHeight()/focusOverlayManager.getPreviewWidth();
                    focusRect.left = rect.left*getWidth()/focusOverlayManager.getPreviewHeight();
                    focusRect.right = rect.right*getWidth()/focusOverlayManager.getPreviewHeight();
                    canvas.drawRect(focusRect, paint);
                }
            }
        }

    }
}
