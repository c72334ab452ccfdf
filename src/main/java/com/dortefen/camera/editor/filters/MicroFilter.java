/*
 * Runs a named effect from the filter SDK. Each pass gets a fresh filter from the held descriptor,
 * applies it to a WImage that wraps input's pixels, and copies the result and its size into
 * output.
 */
package com.dortefen.camera.editor.filters;

import com.dortefen.api.editor.Photo;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;

/**
 * 命名滤镜的预览: 交给滤镜 SDK 处理像素
 */
public class MicroFilter extends Filter {
    public BaseFilterDes filter_tool;

    public MicroFilter(BaseFilterDes filterDes) {
        filter_tool = filterDes;
    }

    @Override
    public void process(Photo input, Photo output) {
        WImage image = new WImage();
        image.setPixels(input.pixels(), input.width(), input.height());
        filter_tool.newFilter().ApplyFilter(image);
        output.setPixels(image.getPixels(), image.getWidth(), image.getHeight());
        // Dispose is called only after output has taken the pixels and the size.
        image.Dispose();
    }
}
