/*
 * Filter-list callbacks that the presenter's resetFilter and initFilter forward to the view.
 */
package com.dortefen.api.camera;

public interface IWBCameraFilterView {
    /**
     * 重置滤镜
     * */
    void resetFilter();

    /**
     * 初始化滤镜
     * */
    void initializeFilterListBar();
}
