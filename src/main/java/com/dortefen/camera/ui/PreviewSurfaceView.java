/*
 * Camera preview surface whose layout size switches between 1 pixel and match-parent by rewriting
 * its own layout params.
 */
package com.dortefen.camera.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

/**
 * 相机预览的 SurfaceView; 不用时缩成 1 像素
 */
public class PreviewSurfaceView extends SurfaceView {
    public PreviewSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    public void shrink() {
        setLayoutSize(1);
    }

    public void expand() {
        setLayoutSize(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void setLayoutSize(int size) {
        ViewGroup.LayoutParams p = getLayoutParams();
        // Null params mean no parent has assigned layout params yet, so nothing changes. A size
        // that is already set is skipped to avoid a needless relayout.
        if (p != null && (p.width != size || p.height != size)) {
            p.width = size;
            p.height = size;
            setLayoutParams(p);
        }
    }
}
