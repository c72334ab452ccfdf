// Stand-in for the Baidu map SDK's BitmapDescriptorFactory: renders a view, or decodes a drawable
// resource, into a marker picture; null when there is nothing to draw.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        view.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return new BitmapDescriptor(bitmap);
    }

    public static BitmapDescriptor fromResource(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resId);
        return bitmap == null ? null : new BitmapDescriptor(bitmap);
    }
}
