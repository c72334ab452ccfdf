/*
 * Declares what a module needs from a filter-capable preview renderer: snapshots, filter
 * selection, aspect ratio, face rectangle, exposure, turning the preview on and off, and filtering
 * a captured bitmap. It also declares the listener through which the renderer reports fps,
 * snapshot and filtered bitmaps and light levels back to the module.
 */
package com.dortefen.camera;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.location.Location;

import com.dortefen.api.filter.BaseFilterDes;

public interface PhotoModuleRender {
    public void snapShot();

    public interface PhotoModuleRenderListener{
        public void onFps(int fps);
        public void onSnapBitmap(Bitmap bitmap);
        public void onFilterBitmap(Bitmap bitmap,byte[] nv21,Location geoLocation,ImageSaver.SaveRequest imageSaver);
        public void onLightMeter(int lightLevel);
    }

    public void setAspectRatio(double aspectRatio);

    public void setPhotoModuleRenderListener(PhotoModuleRenderListener listener);

    public void setFilter(BaseFilterDes filter);

    public void setFaceRect(Rect faceRect);

    public void filterBitmap(final Bitmap bitmap, final byte[] nv21, int orientation, int previewWidth,int previewHeight
            ,int picturePictureLeft, final Location geoLocation, final ImageSaver.SaveRequest imageSaver);

    public void disablePreview();

    public void enablePreview();

    public void setExposure(int exposure);

}
