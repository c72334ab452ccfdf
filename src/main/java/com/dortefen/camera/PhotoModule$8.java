/*
 * Face detection listener that passes each array of faces the camera reports straight to the
 * module's face renderer.
 */
package com.dortefen.camera;

import android.hardware.Camera;

class PhotoModule$8
  implements Camera.FaceDetectionListener
{
  final PhotoModule outer;

  PhotoModule$8(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void onFaceDetection(Camera.Face[] paramArrayOfFace, Camera paramCamera)
  {
    this.outer.faceRenderer.setFaces(paramArrayOfFace);
  }
}
