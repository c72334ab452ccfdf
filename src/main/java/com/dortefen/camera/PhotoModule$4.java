/*
 * Idle handler that calls Storage.ensureOSXCompatible when the message queue goes idle; returning
 * false removes it after one run.
 */
package com.dortefen.camera;

import android.os.MessageQueue;

class PhotoModule$4
  implements MessageQueue.IdleHandler
{
  final PhotoModule outer;

  PhotoModule$4(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public boolean queueIdle()
  {
    Storage.ensureOSXCompatible();
    return false;
  }
}
