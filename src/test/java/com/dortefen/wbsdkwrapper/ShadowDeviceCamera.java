/*
 * Robolectric shadow for android.hardware.Camera, used by tests that name it in @Config.
 * takePicture paints a two-colour bitmap at the current picture size, compresses it to JPEG, and
 * delivers it after the shutter callback. setParameters and takePicture record what the code under
 * test set, in static fields that tests read and reset.
 */
package com.dortefen.wbsdkwrapper;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * The camera tests' device camera: Robolectric's, taking a real JPEG (left half red, right half blue,
 * unless a test sets other colours) and focusing at once.
 */
@Implements(Camera.class)
public class ShadowDeviceCamera extends ShadowCamera {
    /** The flash mode the last picture was taken with. */
    static String flashOfLastShot;
    /** The colours of the picture's halves. */
    static int left = Color.RED, right = Color.BLUE;
    /** The focus areas the camera was last given. */
    static List<Camera.Area> focusAreas;

    @RealObject
    Camera real;

    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        // Size and flash come from the parameters the camera code set, so the shot matches its
        // request, e.g. 1280x960.
        Camera.Size size = real.getParameters().getPictureSize();
        flashOfLastShot = real.getParameters().getFlashMode();
        Bitmap picture = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(right);
        // Clips to columns [0, width/2): at width 1280, the left 640 columns get the left colour
        // and the rest keep the right one.
        canvas.clipRect(0, 0, size.width / 2, size.height);
        canvas.drawColor(left);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 95 keeps colours close but not exact, so tests compare pixels with the nearest
        // reference colour.
        picture.compress(Bitmap.CompressFormat.JPEG, 95, out);
        if (shutter != null) {
            shutter.onShutter();
        }
        // The raw callback is never called. Everything runs synchronously on the caller's thread,
        // with the JPEG handed over last.
        jpeg.onPictureTaken(out.toByteArray(), real);
    }

    @Implementation
    protected void setParameters(Camera.Parameters parameters) {
        // Records the focus areas of every parameter set; ShadowCamera then stores the parameters
        // as usual.
        focusAreas = parameters.getFocusAreas();
        super.setParameters(parameters);
    }

    @Implementation
    protected void autoFocus(final Camera.AutoFocusCallback callback) {
        // Posted to the main looper rather than called inline, so it fires only when the test
        // idles the looper, and it always reports success.
        new Handler(Looper.getMainLooper()).post(() -> callback.onAutoFocus(true, real));
    }
}
