/*
 * Drives the camera preview through an OpenGL view: the camera writes frames into the view's input
 * SurfaceTexture, and each frame-available callback is posted to the UI thread, where the view
 * renders that frame and the first frame triggers haveFirstFrame. init wires the GL view in as
 * photoModuleRender and hides the plain preview surface. initialRenderPreview binds the GL view
 * once, hooks the texture listener and then hands that texture to the camera proxy; releasePreview
 * undoes both, so the next initialRenderPreview binds again from scratch. initializePreview fits
 * the camera preview size to the screen and derives the focus offsets.
 */
package com.dortefen.camera;

import android.graphics.Point;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.view.View;

import com.dortefen.camera.ui.PreviewSurfaceView;

public class PhotoModule4_0 extends PhotoModule implements SurfaceTexture.OnFrameAvailableListener, FilterPreviewRenderer.MeteringCallback {

	CameraPreview_40 glPreview;

	private Camera.Size previewSize;

	private SurfaceTexture previewTexture;
	private CameraPreview_40 glSurfaceView;
	/**
	 * Runs on the UI thread and does nothing while paused, so no frame is drawn after the module
	 * pauses.
	 */
	private Runnable frameRunnable=new Runnable() {
		@Override
		public void run() {
			if(!paused){
				// 渲染一帧预览
				if (glPreview != null) {
					glPreview.showPreviewFrameSync();
				}
				// 如果是第一帧预览，则进行之后的处理
				if (firstFrame) {
					haveFirstFrame();
				}
			}

		}
	};

	/**
	 * SurfaceTexture may call this on a thread other than the UI thread, so rendering is posted
	 * instead of done here.
	 */
	@Override
	public void onFrameAvailable(SurfaceTexture surfaceTexture) {
		mActivity.runOnUiThread(frameRunnable);
	}

	@Override
	public void onResumeAfterSuper() {
		if(glSurfaceView!=null){
			glSurfaceView.setVisibility(View.VISIBLE);
			glSurfaceView.onPreviewResume();
		}
		super.onResumeAfterSuper();
	}

	@Override
	public void onPauseBeforeSuper() {
		if (cameraProxy != null) {
			cameraProxy.initDisplayBeforeStartPreviewPar();
		}
		if(glSurfaceView!=null){
			glSurfaceView.setVisibility(View.GONE);
		}
		super.onPauseBeforeSuper();

	}

	@Override
	public void init(View root, boolean onCreate, boolean editor) {
		super.init(root, onCreate, editor);


		glSurfaceView=(CameraPreview_40) root.findViewById(R.id.preview_glsurface_view);

		previewSurfaceView=(PreviewSurfaceView) root.findViewById(R.id.preview_surface_view);

		glSurfaceView.setCallBack(mSurfacePreviewCallBack);

		photoModuleRender=glSurfaceView;

		photoModuleRender.setPhotoModuleRenderListener(this);

		photoModuleRender.setAspectRatio(scaleFactor);
		glSurfaceView.setVisibility(View.VISIBLE);
		previewSurfaceView.setVisibility(View.GONE);

		Log.e("devlog", "photomodule40 init");
	}


	@Override
	public void initialRenderPreview() {
		Camera.Size size = cameraParameters.getPreviewSize();

		if (previewSize == null || size.height != previewSize.height || size.width != previewSize.width
				) {

			previewSize = size;
		}

		// Only on first binding: glPreview stays set until releasePreview, so the view size, the
		// texture listener and the render listener are not set up again on later calls.
		if (glPreview == null) {
			glPreview = glSurfaceView;

			glSurfaceView.setSize(size.width, size.height);


			previewTexture = glPreview.getInputSurfaceTexture();
			// If the view has no input texture yet, no frame listener is attached.
			if (previewTexture != null) {
				previewTexture.setOnFrameAvailableListener(this);
			}
			photoModuleRender = glPreview;
			photoModuleRender.setPhotoModuleRenderListener(this);
			// 设置纵横比
			photoModuleRender.setAspectRatio(scaleFactor);
		}
		// The listener is already attached when the texture reaches the camera proxy, so the first
		// frame after setPreviewTextureAsync is routed to frameRunnable.
		glPreview.previewStart();
		cameraProxy.setDisplayOrientation(displayOrientation);
		cameraProxy.setPreviewTextureAsync(previewTexture);
		photoModuleRender.setFilter(mCurrentFilter);
		Log.e("devlog", "photomodule40 initialRenderPreview");

	}

	/**
	 * Detaches the listener before releasing the view so no further frames are posted; both fields
	 * end null, which makes initialRenderPreview bind again.
	 */
	private void releasePreview() {
		if(previewTexture!=null){
			previewTexture.setOnFrameAvailableListener(null);
			previewTexture=null;
		}

		if (glPreview != null) {
			glPreview.release();
			glPreview = null;
		}
	}

	@Override
	public void releaseRenderPreview() {
		releasePreview();
	}


	@Override
	public int layoutID() {
		return R.layout.wb_photo_module_40;
	}

	@Override
	public void onSingleTapUp(View view, int x, int y) {
		super.onSingleTapUp(view, x, y);
		startMetering();
	}

	public void startMetering(){
		if(!hasMetering){


		}
	}

	@Override
	public void startMetering(Point[] focusLayoutParams) {
		if(!hasMetering){
		}
	}

	@Override
	public void meteringEnd(int lightLevel) {
		// hasMetering lets runMetering run only for the first light level reported, until the flag
		// is cleared.
		if(!hasMetering){
			hasMetering = true;
			runMetering(lightLevel);
		}
	}

	@Override
	public void initializePreview(Camera.Size size) {
		scaleFactor=0;
		// scaleFactor is width over height of the on-screen preview: the camera size is used as is
		// when the device property reports a rotated front preview, otherwise width and height are
		// swapped.
		if(PhoneProperty.instance().isFrontCameraPreviewRotate90()){
			scaleFactor=(double)size.width/size.height;

		}else{
			scaleFactor=(double)size.height/size.width;
		}
		// Height-limited when the full-width preview would be taller than the screen, else
		// width-limited; e.g. 1280x720 unrotated gives 0.5625, and on 1080x2160 1080/0.5625 = 1920
		// is not above 2160, so the preview is 1080x1920.
		if ((float) screenWidth / scaleFactor > screenHeight) {
			previewFrameLayout.setFullScreenType(PreviewFrameLayout.FULL_SCREEN_NONE);
			previewOffsetX = (int) (screenHeight * scaleFactor);
			previewOffsetY = screenHeight;
			scaleFactor = 0;
		} else {
			previewFrameLayout.setFullScreenType(PreviewFrameLayout.FULL_SCREEN_NONE);
			previewOffsetX = screenWidth;
			previewOffsetY = (int) (screenWidth / scaleFactor);
			scaleFactor = 0;
		}


		// Negative half of the unused space on each axis; the 1080x1920 preview on a 1080x2160
		// screen gives focusOffsetX 0 and focusOffsetY -(2160-1920)/2 = -120.
		focusOffsetX = -(screenWidth-previewOffsetX)/2;
		focusOffsetY = -(screenHeight-previewOffsetY)/2;
		updatePreviewLayout();
	}
}
