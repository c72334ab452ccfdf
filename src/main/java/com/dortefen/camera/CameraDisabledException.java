package com.dortefen.camera;

/** 设备策略禁用了摄像头 */
public class CameraDisabledException extends Exception {
}
