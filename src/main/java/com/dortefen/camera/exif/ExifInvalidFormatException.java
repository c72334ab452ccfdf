/*
 * Checked exception that carries only a message string.
 */
package com.dortefen.camera.exif;

public class ExifInvalidFormatException extends Exception {
    public ExifInvalidFormatException(String message) {
        super(message);
    }
}
