/*
 * Runnable that hands a stored picture's Uri and file path to the module's camera presenter
 * through finishAfterStoragePic.
 */
package com.dortefen.camera;

import android.net.Uri;

class PhotoModule$14
  implements Runnable
{
  final PhotoModule outer;
  final Uri uri;
  final String path;

  PhotoModule$14(PhotoModule paramPhotoModule, Uri paramUri, String paramString)
  {
    this.outer = paramPhotoModule;
    this.uri = paramUri;
    this.path = paramString;
  }
  
  @Override
  public void run()
  {
    this.outer.mICameraPresenter.finishAfterStoragePic(this.uri, this.path);
  }
}
