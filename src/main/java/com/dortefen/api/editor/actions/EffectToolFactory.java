/*
 * Puts the crop view into the fullscreen tool panel, replacing any earlier tool with the same id,
 * and sets its frame area to where PhotoView shows the photo.
 */
package com.dortefen.api.editor.actions;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dortefen.api.editor.IWBEditorView;
import com.dortefen.api.editor.Photo;
import com.dortefen.wbsdkwrapper.R;

/**
 * 在工具面板上放全屏编辑工具 (裁剪框)
 */
public class EffectToolFactory {
    private final FrameLayout mPanel;
    private final LayoutInflater mInflater;
    private final IWBEditorView mEditorView;

    public EffectToolFactory(FrameLayout panel, LayoutInflater inflater, IWBEditorView editorView) {
        mPanel = panel;
        mInflater = inflater;
        mEditorView = editorView;
    }

    public CropView createCropView() {
        // Only one fullscreen tool exists at a time; it is found by its view id.
        removeFullscreenTool(false);
        CropView cropView = new CropView(mPanel.getContext());
        cropView.setId(R.id.fullscreen_effect_tool);
        Photo photo = mEditorView.getPhotoView().getPhoto();
        int w = mEditorView.getPhotoView().getWidth(), h = mEditorView.getPhotoView().getHeight();
        // With no photo, or before the view has a size, bounds stay unset and CropView uses its
        // whole area when drawn.
        if (photo != null && w > 0 && h > 0) {
            // 与 PhotoView 相同的居中等比显示区域
            RectF bounds = new RectF(0, 0, photo.width(), photo.height());
            Matrix m = new Matrix();
            // Same fit as PhotoView without a scale rectangle: a 2000×1000 photo in a 1080×1920
            // view scales by 0.54 to 1080×540, centred at 690..1230 down.
            m.setRectToRect(new RectF(bounds), new RectF(0, 0, w, h), Matrix.ScaleToFit.CENTER);
            m.mapRect(bounds);
            cropView.setPhotoBounds(bounds);
        }
        mPanel.addView(cropView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mPanel.setVisibility(View.VISIBLE);
        return cropView;
    }

    public void removeFullscreenTool(boolean immediately) {
        View tool = mPanel.findViewById(R.id.fullscreen_effect_tool);
        if (tool != null) {
            mPanel.removeView(tool);
        }
    }
}
