/*
 * Dialog click listener created by the module's MainHandler; a click on any button resets the
 * enclosing module's settings through resetSetting.
 */
package com.dortefen.camera;

import android.content.DialogInterface;

class PhotoModule$MainHandler$1
  implements DialogInterface.OnClickListener
{
  final PhotoModule.MainHandler mainHandler;

  PhotoModule$MainHandler$1(PhotoModule.MainHandler paramMainHandler)
  {
    this.mainHandler = paramMainHandler;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.mainHandler.this$0.resetSetting();
  }
}
