/*
 * Runnable that asks the module's camera presenter to initialise its filter when run.
 */
package com.dortefen.camera;

class PhotoModule$3
  implements Runnable
{
  final PhotoModule outer;

  PhotoModule$3(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void run()
  {
    this.outer.mICameraPresenter.initFilter();
  }
}
