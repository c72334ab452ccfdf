/*
 * Exposure listener that stores the new value on the module and clears meteringApplied. It then
 * applies the compensation through setExposureCompensation with flags false and true.
 */
package com.dortefen.camera;

import com.dortefen.camera.ui.ExposureRenderer;

class PhotoModule$5
  implements ExposureRenderer.OnExposureChangedListener
{
  final PhotoModule outer;

  PhotoModule$5(PhotoModule paramPhotoModule)
  {
    this.outer = paramPhotoModule;
  }
  
  @Override
  public void onExposureChanged(int paramInt)
  {
    this.outer.exposureCompensation = paramInt;
    this.outer.meteringApplied = false;
    this.outer.setExposureCompensation(this.outer.exposureCompensation, false, true);
  }
}
