/*
 * Runnable that makes the module's camera presenter set result code -1 and finish.
 */
package com.dortefen.camera;

class PhotoModule$13
  implements Runnable
{
  final PhotoModule outer;

  PhotoModule$13(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void run()
  {
    this.outer.mICameraPresenter.setResultAndFinish(-1);
  }
}
