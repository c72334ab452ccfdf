/*
 * A frame filter whose process passes pixels through unchanged and which always reports that it
 * uses the original image.
 */
package com.dortefen.camera.editor.filters;

import com.dortefen.api.editor.Photo;

/**
 * 相框。相框素材不在本工程, 图像原样通过
 */
public class MergeFrameFilter extends Filter {
    public int mFrameId;

    public boolean isUseOriginal() {
        return true;
    }

    @Override
    public void process(Photo input, Photo output) {
        copy(input, output);
    }
}
