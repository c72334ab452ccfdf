/*
 * Picture-taken callback that posts the bitmap, bytes and location to the module's handler. The
 * picture view is therefore shown on that handler's thread, not on the thread that delivered the
 * picture.
 */
package com.dortefen.camera;

import android.graphics.Bitmap;
import android.location.Location;

class PhotoModule$6
  implements PhotoModule.PictureTakenCallback
{
  final PhotoModule outer;

  PhotoModule$6(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void onPictureTakenEndToEditor(Bitmap paramBitmap, byte[] paramArrayOfByte, Location paramLocation)
  {
    this.outer.mHandler.post(new PhotoModule$6$1(this, paramBitmap, paramArrayOfByte, paramLocation));
  }
}
