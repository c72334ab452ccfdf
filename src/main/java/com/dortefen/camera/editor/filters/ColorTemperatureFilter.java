/*
 * Changes colour temperature and tint. It copies the photo's pixels into a WImage, runs an SDK
 * ColorFilter over them, and writes the pixels and size back to output.
 */
package com.dortefen.camera.editor.filters;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.filters.ColorFilter;

/**
 * 色温/色调, 参数 0..1, 0.5 为不变
 */
public class ColorTemperatureFilter extends Filter {
    public float mScaleC = 0.5f;
    public float mScaleT = 0.5f;

    /**
     * temperature is stored in mScaleT and tint in mScaleC; process passes them to
     * setColorTemParam with tint first.
     */
    public void setScale(float temperature, float tint) {
        mScaleT = temperature;
        mScaleC = tint;
    }

    @Override
    public void process(Photo input, Photo output) {
        ColorFilter des = new ColorFilter(5);
        des.setColorTemParam(mScaleC, mScaleT);
        WImage image = new WImage();
        image.setPixels(input.pixels(), input.width(), input.height());
        des.newFilter().ApplyFilter(image);
        output.setPixels(image.getPixels(), image.getWidth(), image.getHeight());
    }

    @Override
    public int getId() {
        // Id 2 identifies this filter among the Filter subclasses, whose base id is 0.
        return 2;
    }
}
