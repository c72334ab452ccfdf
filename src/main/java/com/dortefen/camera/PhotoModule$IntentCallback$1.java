/*
 * Runnable owned by an IntentCallback that reaches the enclosing module and makes its camera
 * presenter set result -1 and finish.
 */
package com.dortefen.camera;

class PhotoModule$IntentCallback$1
  implements Runnable
{
  final PhotoModule.IntentCallback intentCallback;

  PhotoModule$IntentCallback$1(PhotoModule.IntentCallback paramIntentCallback)
  {
    this.intentCallback = paramIntentCallback;
  }
  
  @Override
  public void run()
  {
    this.intentCallback.this$0.mICameraPresenter.setResultAndFinish(-1);
  }
}
