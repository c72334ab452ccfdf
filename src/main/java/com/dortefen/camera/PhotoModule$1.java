/*
 * Camera error callback that logs each error and counts it in the module's idleFrameCount. Once
 * the count passes 2, or the error code is 100, it releases the camera holder and kills the
 * process; otherwise it switches camera.
 */
package com.dortefen.camera;

import android.hardware.Camera;
import android.os.Process;
import android.util.Log;

class PhotoModule$1
  implements Camera.ErrorCallback
{
  final PhotoModule outer;

  PhotoModule$1(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public String toString()
  {
    return super.toString();
  }
  
  @Override
  public void onError(int paramInt, Camera paramCamera)
  {
    Log.e("WubaPhoto", "Got camera error callback. error=" + paramInt);
    this.outer.idleFrameCount = (1 + this.outer.idleFrameCount);
    if ((this.outer.idleFrameCount > 2) || (paramInt == 100))
    {
      CameraHolder.instance().crashRelease();
      Process.killProcess(Process.myPid());
      System.exit(1);
      return;
    }
    this.outer.switchCamera();
  }
}
