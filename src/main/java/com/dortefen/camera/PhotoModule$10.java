/*
 * Runnable bound to a PhotoModule whose run method does nothing.
 */
package com.dortefen.camera;

class PhotoModule$10
  implements Runnable
{
  final PhotoModule outer;

  PhotoModule$10(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void run() {}
}
