/*
 * Runnable posted by the picture-taken callback to the module's handler. It marks the preview
 * paused, dismisses the progress dialog and disables the focus view with code 6. It then passes
 * the bitmap, bytes and location to the presenter's picture view.
 */
package com.dortefen.camera;

import android.graphics.Bitmap;
import android.location.Location;

class PhotoModule$6$1
  implements Runnable
{
  final PhotoModule$6 callback;
  final Bitmap bitmap;
  final byte[] data;
  final Location location;

  PhotoModule$6$1(PhotoModule$6 param6, Bitmap paramBitmap, byte[] paramArrayOfByte, Location paramLocation)
  {
    this.callback = param6;
    this.bitmap = paramBitmap;
    this.data = paramArrayOfByte;
    this.location = paramLocation;
  }
  
  @Override
  public void run()
  {
    this.callback.outer.previewPaused = true;
    this.callback.outer.dismissProgressDialog();
    this.callback.outer.setOutsideDisableFocusView(6);
    this.callback.outer.mICameraPresenter.showPictureView(this.bitmap, this.data, this.location);
  }
}
