/*
 * Comparator for Camera.Size values that orders them by pixel area, largest first; sizes with
 * equal areas compare as 0.
 */
package com.dortefen.camera;

import android.hardware.Camera;

import java.util.Comparator;

class PhotoModule$9
  implements Comparator<Object>
{
  final PhotoModule outer;

  PhotoModule$9(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public int compare(Object paramObject1, Object paramObject2)
  {
    Camera.Size localSize1 = (Camera.Size)paramObject1;
    Camera.Size localSize2 = (Camera.Size)paramObject2;
    // Areas are multiplied as long so large sizes cannot overflow int; for example, 4000x3000
    // against 1920x1080 returns -1, so the larger size sorts first.
    if ((long)localSize1.height * localSize1.width < (long)localSize2.height * localSize2.width) {
      return 1;
    }
    if ((long)localSize1.height * localSize1.width == (long)localSize2.height * localSize2.width) {
      return 0;
    }
    return -1;
  }
}
