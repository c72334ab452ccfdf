/*
 * Passes layout events from a view to one listener, but only for the first layout and for layouts
 * that report a change. The view is expected to call onLayout from its own layout pass; the
 * listener receives the view and its new bounds.
 */
package com.dortefen.camera.ui;

import android.view.View;

public class LayoutChangeHelper implements LayoutChangeNotifier {
    private LayoutChangeNotifier.Listener listener;
    private View view;
    private boolean firstLayout;

    public LayoutChangeHelper(View view) {
        this.view = view;
        this.firstLayout = true;
    }

    @Override
    public void setOnLayoutChangeListener(Listener listener) {
        this.listener = listener;
    }

    public void onLayout(
            boolean changed, int left, int top, int right, int bottom) {
        // With no listener set, firstLayout stays true, so the first layout after a listener is
        // added is still reported.
        if (listener != null && (firstLayout || changed)) {
            firstLayout = false;
            listener.onLayoutChange(view, left, top, right, bottom);
        }
    }
}
