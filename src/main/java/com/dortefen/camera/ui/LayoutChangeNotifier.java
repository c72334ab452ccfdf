/*
 * Lets one registered listener receive a view together with its new left, top, right and bottom
 * bounds.
 */
package com.dortefen.camera.ui;

import android.view.View;

public interface LayoutChangeNotifier {
    interface Listener {
        void onLayoutChange(View v, int l, int t, int r, int b);
    }

    void setOnLayoutChangeListener(LayoutChangeNotifier.Listener listener);
}
