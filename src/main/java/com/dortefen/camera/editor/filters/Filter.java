/*
 * Base class for the editor's CPU filters: subclasses read input's ARGB pixels and size and set
 * output's; getId defaults to 0.
 */
package com.dortefen.camera.editor.filters;

import com.dortefen.api.editor.Photo;

/**
 * 编辑预览用的滤镜: 把 input 处理后写入 output
 */
public abstract class Filter {
    public abstract void process(Photo input, Photo output);

    public int getId() {
        return 0;
    }

    /** 原样复制 */
    protected static void copy(Photo input, Photo output) {
        output.setPixels(input.pixels(), input.width(), input.height());
    }
}
