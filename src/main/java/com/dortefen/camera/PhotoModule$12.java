/*
 * Runnable that applies a captured preview size to the module's preview frame layout as its aspect
 * ratio.
 */
package com.dortefen.camera;

import android.hardware.Camera;

class PhotoModule$12
  implements Runnable
{
  final PhotoModule outer;
  final Camera.Size size;

  PhotoModule$12(PhotoModule paramPhotoModule, Camera.Size paramSize)
  {
    this.outer = paramPhotoModule;
    this.size = paramSize;
  }
  
  @Override
  public void run()
  {
    if ((this.outer.previewFrameLayout == null) || (this.size == null)) {
      return;
    }
    // The double cast avoids integer division, so 1280x720 gives 1.777… rather than 1.
    this.outer.previewFrameLayout.setAspectRatio((double) this.size.width / this.size.height);
  }
}
