package com.dortefen.api;

/**
 * A process-wide static slot that any component can read, holding its bytes until reassigned.
 */
public class SharedObject {
    public static byte[] CameraJpegData; // bytes of photo taken by camera
}
