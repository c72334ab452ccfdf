/*
 * Runs the camera preview through a GL view when filtering is on and through a plain preview
 * SurfaceView otherwise. init wires both views, and initialRenderPreview reads the preview size,
 * queues the YUV callback buffer, sets the rotation and attaches the surface holder. Each frame
 * goes to the GL view either as raw YUV or as RGB decoded on the CPU into wImage. A one-time light
 * metering runs on the first frame after hasMetering is cleared, and useOriginalCamera switches
 * between the two paths at run time.
 */
package com.dortefen.camera;

import android.annotation.TargetApi;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;

import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.ui.PreviewSurfaceView;
import com.dortefen.common.LogUtil;

public class PhotoModule2_3
  extends PhotoModule
  implements SurfaceHolder.Callback
{
  private final String TAG = "PhotoModule2_3";
  CameraPreview_23 glPreview;
  /**
   * Registered with setPreviewCallbackWithBuffer, so the camera only delivers frames into queued
   * buffers; on the filter path the buffer is queued again before returning.
   */
  Camera.PreviewCallback previewCallback = new Camera.PreviewCallback()
  {
    @Override
    public void onPreviewFrame(byte[] data, Camera camera)
    {
      if ((yuvBuffer == null) || (cameraProxy == null)) {
        return;
      }
      // The frame is dropped when the GL view is on a non-normal filter that is not accepting
      // data, under CPU decoding with restricted preview data; on the filter path the buffer still
      // goes back.
      if ((!glPreview.isNormalFilter()) && (!glPreview.isAcceptData()) && (useCpuDecodeYuv) && (restrictPreviewData)) {
        if (mUseFilter) {
          cameraProxy.addCallbackBuffer(yuvBuffer.GetCurrentBuffer());
        }
        return;
      }
      // The frame is dropped without queueing the buffer again; enablePreview hands the buffer
      // back.
      if (glPreview.isDisablePreview()) {
        return;
      }
      if (mUseFilter) {
        cameraProxy.addCallbackBuffer(yuvBuffer.GetCurrentBuffer());
      }
      // The CPU path converts the YUV420sp frame into wImage, which prepareWImage sizes, before
      // drawing; otherwise the GL view gets the raw bytes.
      if (useCpuDecodeYuv)
      {
        wImage.YUV420sp2RGB(data, previewSize.width, previewSize.height);
        glPreview.onPreviewFrame(wImage, null);
      }
      else
      {
        glPreview.onPreviewFrame(data, previewSize.width, previewSize.height);
      }
      if (!hasMetering)
      {
        hasMetering = true;
        int lightLevel;
        if (!CameraHolder.isFrontCamera(cameraId))
        {
          // Rear camera: the screen point is made relative to the centred preview area, then
          // scaled into preview pixels with the axes swapped for the 90-degree rotation. Example:
          // screenWidth 1080, previewOffsetX 1080 and preview height 720 turn x 540 into
          // 540*720/1080 = 360.
          mMeteringX -= (screenWidth - previewOffsetX) / 2;
          mMeteringY -= (screenHeight - previewOffsetY) / 2;
          mMeteringX = mMeteringX * previewSize.height / previewOffsetX;
          mMeteringY = mMeteringY * previewSize.width / previewOffsetY;
          lightLevel = MeteringManager.calculateLight_23(data, previewSize.width, previewSize.height, mMeteringX, mMeteringY);
        }
        else
        {
          // Front camera: the point is first clamped to at least half a metering width inside the
          // preview's top-left edge, then mapped as for the rear camera.
          if (mMeteringX < (screenWidth - previewOffsetX) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2) {
            mMeteringX = (screenWidth - previewOffsetX) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2;
          }
          if (mMeteringY < (screenHeight - previewOffsetY) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2) {
            mMeteringY = (screenHeight - previewOffsetY) / 2 + PhoneProperty.instance().getUseMetering_Width() / 2;
          }
          mMeteringX -= (screenWidth - previewOffsetX) / 2;
          mMeteringY -= (screenHeight - previewOffsetY) / 2;
          mMeteringX = mMeteringX * previewSize.height / previewOffsetX;
          mMeteringY = mMeteringY * previewSize.width / previewOffsetY;
          lightLevel = MeteringManager.calculateLight_23_front(data, previewSize.width, previewSize.height, mMeteringX, mMeteringY);
        }
        runMetering(lightLevel);
      }
      if (firstFrame) {
        haveFirstFrame();
      }
    }
  };
  /**
   * Read from the camera parameters in initialRenderPreview; the frame callback and prepareWImage
   * need it to be set first.
   */
  Camera.Size previewSize;
  boolean restrictPreviewData = PhoneProperty.instance().isRestrictPreviewData();
  /**
   * RGB target for CPU decoding; built in prepareWImage and disposed on pause.
   */
  WImage wImage;
  /**
   * Camera callback buffer; it exists only while the filter path is in use.
   */
  YUVBuffer yuvBuffer;
  boolean useCpuDecodeYuv = PhoneProperty.instance().isUseCPUDecodeYUV();
  int viewHeight = 0;
  int viewWidth = 0;
  
  @Override
  public void onResumeAfterSuper()
  {
    if (this.glPreview != null) {
      this.glPreview.onPreviewResume();
    }
    super.onResumeAfterSuper();
  }
  
  @Override
  public void onPauseBeforeSuper()
  {
    if (this.cameraProxy != null) {
      this.cameraProxy.initDisplayBeforeStartPreviewPar();
    }
    super.onPauseBeforeSuper();
  }
  
  @Override
  public void onPauseAfterSuper()
  {
    super.onPauseAfterSuper();
    // Freed on pause; the next initialRenderPreview rebuilds it through prepareWImage.
    if (this.wImage != null)
    {
      this.wImage.Dispose();
      this.wImage = null;
    }
  }
  
  /**
   * Makes the GL view the render target and this class the plain view's surface callback. With the
   * filter on, the GL view is shown and the plain view shrunk; with it off, the plain view is
   * expanded and the GL view hidden (8 is GONE).
   */
  @Override
  public void init(View root, boolean onCreate, boolean editor)
  {
    super.init(root, onCreate, editor);
    this.glPreview = ((CameraPreview_23)this.rootView.findViewById(R.id.preview_glsurface_view));
    this.previewSurfaceView = ((PreviewSurfaceView)this.rootView.findViewById(R.id.preview_surface_view));
    this.previewSurfaceView.setVisibility(0);
    this.previewSurfaceView.getHolder().addCallback(this);
    this.glPreview.setCallBack(this.mSurfacePreviewCallBack);
    this.photoModuleRender = this.glPreview;
    this.photoModuleRender.setPhotoModuleRenderListener(this);
    this.photoModuleRender.setAspectRatio(this.scaleFactor);
    if (this.mUseFilter)
    {
      this.glPreview.setVisibility(0);
      this.photoModuleRender.setFilter(this.mCurrentFilter);
      this.previewSurfaceView.shrink();
    }
    else
    {
      this.previewSurfaceView.expand();
      this.glPreview.setVisibility(8);
    }
  }
  
  /**
   * Reallocates only under CPU decoding and when the pixel count differs from previewSize; a
   * change that keeps the same count reuses the existing image.
   */
  private void prepareWImage()
  {
    if ((this.useCpuDecodeYuv) && ((this.wImage == null) || (this.wImage.getWidth() * this.wImage.getHeight() != this.previewSize.width * this.previewSize.height)))
    {
      if (this.wImage != null) {
        this.wImage.Dispose();
      }
      this.wImage = new WImage();
      this.wImage.CreateImage(this.previewSize.width, this.previewSize.height, 4);
    }
  }
  
  /**
   * Needs a camera proxy and parameters that are already set, since previewSize comes from them.
   * The buffer is queued before the callback is registered so the first frame has one to fill.
   */
  @Override
  public void initialRenderPreview()
  {
    if (this.cameraProxy != null)
    {
      this.previewSize = this.cameraParameters.getPreviewSize();
      if (this.mUseFilter)
      {
        if (this.yuvBuffer == null) {
          this.yuvBuffer = new YUVBuffer();
        }
        this.yuvBuffer.Create(this.previewSize.width, this.previewSize.height);
        this.cameraProxy.addCallbackBuffer(this.yuvBuffer.GetCurrentBuffer());
      }
      this.cameraProxy.setPreviewCallbackWithBuffer(this.previewCallback);
      if (this.glPreview != null) {
        // The GL view's rotation and flip flags depend on camera facing and device flags; the rear
        // camera and two of the three front-camera cases use 90 degrees.
        if (CameraHolder.isFrontCamera(this.cameraId)) {
          if (PhoneProperty.instance().isFrontCameraAdjust_me860_22()) {
            this.glPreview.setRotationAndFlip(90, 0, 1);
          } else if (PhoneProperty.instance().isFrontCameraPreviewRotate90()) {
            this.glPreview.setRotationAndFlip(180, 1, 0);
          } else {
            this.glPreview.setRotationAndFlip(90, 1, 1);
          }
        } else {
          this.glPreview.setRotationAndFlip(90, 0, 1);
        }
      }
      prepareWImage();
      this.cameraProxy.setDisplayOrientation(this.displayOrientation);
      this.cameraProxy.setPreviewDisplayAsync(this.surfaceHolder);
    }
  }
  
  @Override
  public void releaseRenderPreview()
  {
    if (this.glPreview != null) {
      this.glPreview.onPreviewPause();
    }
  }
  
  @Override
  public int layoutID()
  {
    return R.layout.wb_photo_module_23;
  }
  
  @Override
  protected void initFocusManager()
  {
    initialTouchFocusParamter();
    super.initFocusManager();
  }
  
  /**
   * Set by initialTouchFocusParamter; touchFocusNeedsRect picks a "1,left,top,width,height" value
   * over "centerX,centerY".
   */
  String touchFocusKey;
  boolean touchFocusNeedsRect = false;
  boolean touchAecOn = true;
  /**
   * Example: rect (100,200)-(300,400) gives "1,100,200,200,200" in rect form or "200,300" as a
   * centre. touch-aec is written even when there is no rect.
   */
  @Override
  @TargetApi(10)
  void applyFocusAreas()
  {
    Rect focusRect = this.focusOverlayManager.getTouchFocusRect();
    if (focusRect != null) {
      if (this.touchFocusNeedsRect)
      {
        LogUtil.d(this, "TouchFocusNeedsRect true");
        this.cameraParameters.set(this.touchFocusKey, "1," + focusRect.left + "," + focusRect.top + "," + focusRect.width() + "," + focusRect.height());
      }
      else
      {
        LogUtil.d(this, "TouchFocusNeedsRect false");
        this.cameraParameters.set(this.touchFocusKey, focusRect.centerX() + "," + focusRect.centerY());
      }
    }
    this.cameraParameters.set("touch-aec", this.touchAecOn ? "on" : "off");
  }
  
  // Picks the vendor-specific parameter key used for touch focus.
  private void initialTouchFocusParamter()
  {
    // Checks run in order and the first match wins, so a camera exposing both touch-focus and
    // nv-areas-to-focus uses touch-focus.
    if ((this.cameraParameters.get("taking-picture-zoom") != null) || (this.cameraParameters.get("touch-focus") != null))
    {
      this.touchFocusKey = "touch-focus";
      this.touchFocusNeedsRect = false;
      return;
    }
    if (this.cameraParameters.get("nv-areas-to-focus") != null)
    {
      this.touchFocusKey = "nv-areas-to-focus";
      this.touchFocusNeedsRect = true;
      return;
    }
    if ((this.cameraParameters.get("mot-areas-to-focus") != null) || (this.cameraParameters.get("mot-max-burst-size") != null))
    {
      this.touchFocusKey = "mot-areas-to-focus";
      this.touchFocusNeedsRect = true;
      return;
    }
    if ((this.cameraParameters.get("camera-name") != null) && (this.cameraParameters.get("s3d-supported") != null))
    {
      this.touchFocusKey = "touch-position";
      this.touchFocusNeedsRect = false;
      return;
    }
    // Fallback; touchFocusNeedsRect keeps its earlier value, which is false by default.
    this.touchFocusKey = "touch";
  }
  
  @Override
  void clearScreen()
  {
    super.clearScreen();
  }
  
  @Override
  public void useOriginalCamera(boolean isUseOriginal)
  {
    // Without the device flag, "original" only swaps the filter between the lens filter and the
    // default tool and keeps the GL path.
    if (!PhoneProperty.instance().isUseOriginalCamera())
    {
      if (isUseOriginal) {
        this.mCurrentFilter = FilterManager.lensFilter;
      } else {
        this.mCurrentFilter = FilterManager.default_tool;
      }
      updateCurrentFilter();
      return;
    }
    // Acts only when the mode really changes (isUseOriginal equals mUseFilter) and glPreview and
    // previewSize exist.
    if (((!this.mUseFilter) || (isUseOriginal)) && ((this.mUseFilter) || (!isUseOriginal)) && (this.glPreview != null) && (this.previewSize != null))
    {
      // Turning the filter on reallocates and queues the YUV buffer so frames keep reaching the GL
      // view; turning it off releases the buffer.
      this.mUseFilter = (!isUseOriginal);
      if (this.mUseFilter)
      {
        this.glPreview.setVisibility(0);
        this.photoModuleRender.setFilter(this.mCurrentFilter);
        if (this.yuvBuffer == null) {
          this.yuvBuffer = new YUVBuffer();
        }
        this.yuvBuffer.Create(this.previewSize.width, this.previewSize.height);
        if (this.cameraProxy != null) {
          this.cameraProxy.addCallbackBuffer(this.yuvBuffer.GetCurrentBuffer());
        }
        this.previewSurfaceView.shrink();
      }
      else
      {
        this.previewSurfaceView.expand();
        this.glPreview.setVisibility(8);
        if (this.yuvBuffer != null)
        {
          this.yuvBuffer.Release();
          this.yuvBuffer = null;
        }
      }
    }
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    Log.e("PhotoModule2_3", "surfaceChanged:" + holder + " width=" + width + ". height=" + height);
    this.surfaceHolder = holder;
    // With filtering off, first-frame handling runs on surface change instead of waiting for the
    // frame callback.
    if ((!isFilterEnabled()) && (this.firstFrame)) {
      haveFirstFrame();
    }
    // While the camera is missing or still starting, the holder goes to the camera only on devices
    // flagged to set the display before preview; otherwise it just stays in surfaceHolder.
    if ((this.cameraProxy == null) || (this.cameraStartUpThread != null))
    {
      if ((PhoneProperty.instance().isDisPlayBeforeStartPreview()) && (this.cameraProxy != null)) {
        this.cameraProxy.setPreviewDisplayAsync(holder);
      }
      return;
    }
    this.cameraProxy.setPreviewDisplayAsync(holder);
    if (this.cameraState == PREVIEW_STOPPED) {
      restartPreview();
    }
  }
  
  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    Log.v("PhotoModule2_3", "surfaceCreated: " + holder);
  }
  
  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    Log.v("PhotoModule2_3", "surfaceDestroyed: " + holder);
    this.surfaceHolder = null;
    stopPreview();
  }
  
  /**
   * Fits the preview to the screen. Example: a 1280x720 preview without the rotate flag gives
   * 0.5625, and on a 1080x1920 screen 1080/0.5625 = 1920 is not above 1920, so the offsets become
   * 1080x1920. scaleFactor ends as 0 in both branches before it reaches the renderer.
   */
  @Override
  public void initializePreview(Camera.Size size)
  {
    this.scaleFactor = 0.0D;
    if (PhoneProperty.instance().isFrontCameraPreviewRotate90()) {
      this.scaleFactor = ((double) size.width / size.height);
    } else {
      this.scaleFactor = ((double) size.height / size.width);
    }
    if ((float) this.screenWidth / this.scaleFactor > this.screenHeight)
    {
      this.previewFrameLayout.setFullScreenType(0);
      this.previewOffsetX = ((int)(this.screenHeight * this.scaleFactor));
      this.previewOffsetY = this.screenHeight;
      this.scaleFactor = 0.0D;
    }
    else
    {
      this.previewFrameLayout.setFullScreenType(0);
      this.previewOffsetX = this.screenWidth;
      this.previewOffsetY = ((int)(this.screenWidth / this.scaleFactor));
      this.scaleFactor = 0.0D;
    }
    updatePreviewLayout();
    if (this.photoModuleRender != null) {
      this.photoModuleRender.setAspectRatio(this.scaleFactor);
    }
  }
  
  @Override
  public void onSizeChanged(int width, int height, int left, int top)
  {
    this.viewWidth = width;
    this.viewHeight = height;
    super.onSizeChanged(width, height, left, top);
  }
  
  @Override
  public void disablePreview()
  {
    this.photoModuleRender.disablePreview();
  }
  
  /**
   * Frames dropped while the preview was disabled did not return their buffer, so one is queued
   * again; without a queued buffer no further frames arrive.
   */
  @Override
  public void enablePreview()
  {
    this.photoModuleRender.enablePreview();
    if ((this.mUseFilter) && (this.cameraProxy != null) && (this.yuvBuffer != null)) {
      this.cameraProxy.addCallbackBuffer(this.yuvBuffer.GetCurrentBuffer());
    }
  }
}
