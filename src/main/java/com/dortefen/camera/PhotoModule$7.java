/*
 * Runnable that, while holding the module's monitor, passes the module's saveUri to
 * CommonUtils.saveURItoClipText when saveUri is non-null.
 */
package com.dortefen.camera;

import com.dortefen.common.CommonUtils;

class PhotoModule$7
  implements Runnable
{
  final PhotoModule outer;

  PhotoModule$7(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void run()
  {
    synchronized (this.outer)
    {
      if (this.outer.saveUri != null) {
        CommonUtils.saveURItoClipText(this.outer.mActivity.getApplicationContext(), this.outer.saveUri);
      }
      return;
    }
  }
}
