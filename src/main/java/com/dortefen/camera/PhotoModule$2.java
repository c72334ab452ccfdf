/*
 * Surface preview callback that opens the module's surfaceReadyCondition each time the preview
 * surface reports a change.
 */
package com.dortefen.camera;

class PhotoModule$2
  implements PhotoModule.SurfacePreviewCallBack
{
  final PhotoModule outer;

  PhotoModule$2(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void onSurfaceChanged()
  {
    this.outer.surfaceReadyCondition.open();
  }
}
