/*
 * Runnable that, when run, asks the module's camera presenter to play its camera-switch UI
 * animation.
 */
package com.dortefen.camera;

class PhotoModule$11
  implements Runnable
{
  final PhotoModule outer;

  PhotoModule$11(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void run()
  {
    this.outer.mICameraPresenter.showUIAnimOnSwitchCamera();
  }
}
