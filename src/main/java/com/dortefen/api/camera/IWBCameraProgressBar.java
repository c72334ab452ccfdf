/*
 * Progress-bar element that the presenter drives during long-press capture.
 */
package com.dortefen.api.camera;

/**
 * 界面元素接口
 */
public interface IWBCameraProgressBar {

    void initLongProgressBar();

    void setLongProgressBarVisible(int visibility);

}
