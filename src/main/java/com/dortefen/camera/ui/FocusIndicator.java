/*
 * Contract for focus feedback: start, success or failure with a timeout flag, then clear.
 */
package com.dortefen.camera.ui;

public interface FocusIndicator {
    void showStart();

    void showSuccess(boolean timeout);

    void showFail(boolean timeout);

    void clear();
}
