package com.dortefen.camera;

import android.hardware.Camera;

class PhotoModule2_3$1
  implements Camera.PreviewCallback
{
  final PhotoModule2_3 outer;

  PhotoModule2_3$1(PhotoModule2_3 paramPhotoModule2_3)
  {
    this.outer = paramPhotoModule2_3;
  }
  
  @Override
  public void onPreviewFrame(byte[] paramArrayOfByte, Camera paramCamera)
  {
    // Skips frames without a buffer or camera. Under restrictPreviewData with CPU decoding, frames
    // are also skipped unless glPreview uses the normal filter or accepts data.
    if ((this.outer.yuvBuffer == null) || (this.outer.cameraProxy == null)) {
      return;
    }
    if ((!this.outer.glPreview.isNormalFilter()) && (!this.outer.glPreview.isAcceptData()) && (this.outer.useCpuDecodeYuv) && (this.outer.restrictPreviewData)) {
      if (this.outer.mUseFilter) {
        this.outer.cameraProxy.addCallbackBuffer(this.outer.yuvBuffer.GetCurrentBuffer());
      }
      return;
    }
    if (this.outer.glPreview.isDisablePreview()) {
      return;
    }
    // Queues the buffer back each frame, so the next filtered frame has a buffer to fill.
    if (this.outer.mUseFilter) {
      this.outer.cameraProxy.addCallbackBuffer(this.outer.yuvBuffer.GetCurrentBuffer());
    }
    if (this.outer.useCpuDecodeYuv)
    {
      // Relies on wImage, which prepareWImage created when CPU decoding is on.
      this.outer.wImage.YUV420sp2RGB(paramArrayOfByte, this.outer.previewSize.width, this.outer.previewSize.height);
      this.outer.glPreview.onPreviewFrame(this.outer.wImage, null);
    }
    else
    {
      this.outer.glPreview.onPreviewFrame(paramArrayOfByte, this.outer.previewSize.width, this.outer.previewSize.height);
    }
    if (!this.outer.hasMetering)
    {
      // Set first, so metering runs once per hasMetering reset.
      this.outer.hasMetering = true;
      int i;
      if (!CameraHolder.isFrontCamera(this.outer.cameraId))
      {
        // Maps a touch to preview pixels: subtract the side margin, then scale. x uses the preview
        // height and y the width. For example, x 360 with offset 720 and height 720 stays 360.
        // Integer division truncates.
        this.outer.mMeteringX -= (this.outer.screenWidth - this.outer.previewOffsetX) / 2;
        this.outer.mMeteringY -= (this.outer.screenHeight - this.outer.previewOffsetY) / 2;
        this.outer.mMeteringX = this.outer.mMeteringX * this.outer.previewSize.height / this.outer.previewOffsetX;
        this.outer.mMeteringY = this.outer.mMeteringY * this.outer.previewSize.width / this.outer.previewOffsetY;
        i = MeteringManager.calculateLight_23(paramArrayOfByte, this.outer.previewSize.width, this.outer.previewSize.height, this.outer.mMeteringX, this.outer.mMeteringY);
      }
      else
      {
        // On the front camera, the point is clamped to at least half the metering width inside the
        // preview edge before mapping.
        if (this.outer.mMeteringX < (this.outer.screenWidth - this.outer.previewOffsetX) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2) {
          this.outer.mMeteringX = (this.outer.screenWidth - this.outer.previewOffsetX) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2;
        }
        if (this.outer.mMeteringY < (this.outer.screenHeight - this.outer.previewOffsetY) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2) {
          this.outer.mMeteringY = (this.outer.screenHeight - this.outer.previewOffsetY) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2;
        }
        this.outer.mMeteringX -= (this.outer.screenWidth - this.outer.previewOffsetX) / 2;
        this.outer.mMeteringY -= (this.outer.screenHeight - this.outer.previewOffsetY) / 2;
        this.outer.mMeteringX = this.outer.mMeteringX * this.outer.previewSize.height / this.outer.previewOffsetX;
        this.outer.mMeteringY = this.outer.mMeteringY * this.outer.previewSize.width / this.outer.previewOffsetY;
        i = MeteringManager.calculateLight_23_front(paramArrayOfByte, this.outer.previewSize.width, this.outer.previewSize.height, this.outer.mMeteringX, this.outer.mMeteringY);
      }
      this.outer.runMetering(i);
    }
    if (this.outer.firstFrame) {
      this.outer.haveFirstFrame();
    }
  }
}
