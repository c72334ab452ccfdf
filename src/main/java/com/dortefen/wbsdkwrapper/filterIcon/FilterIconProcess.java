/*
 * Renders filtered copies of a bitmap with an offscreen OpenGL ES 2 context, or on the CPU for
 * filters that are not GPU based. init sets up EGL once: display, a config with 8-bit RGB, a
 * client-version-2 context and a 2x2 pbuffer that is made current. changeFilter swaps the active
 * filter, makeFilter renders one bitmap and release tears EGL down. The EGL context is current
 * only on the thread that called init, so init, makeFilter and release must all run on that
 * thread. makeFilter returns null before init or after release.
 */
package com.dortefen.wbsdkwrapper.filterIcon;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.util.Log;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.filters.FaceDetectFilter;
import com.dortefen.api.filter.filters.LensFilter;
import com.dortefen.camera.MyCamExceptipon;
import com.dortefen.common.LogUtil;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class FilterIconProcess {

	private final static String TAG = FilterIconProcess.class.getSimpleName();
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;
	private static final int EGL_OPENGL_ES2_BIT = 4;
	/**
	 * Guards init and release so repeated calls do nothing, and tells makeFilter whether a context
	 * is ready.
	 */
	private boolean mHasInit;

	/**
	 * A filter exists from construction, so makeFilter works even if changeFilter is never called.
	 */
	BaseFilter mFilter = (new LensFilter()).newFilter();
	GLFrame mPictureGLFrame = new GLFrame();

	private EGL10 mEgl;
	private EGLDisplay mEglDisplay;
	private EGLConfig mEglConfig;
	private EGLSurface mEglSurface;
	private EGLContext mEglContext;
	private final int[] CONFIG_SPEC = new int[] { EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8,
			EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_NONE };

	/**
	 * Calls eglChooseConfig twice: first with a null array to learn the match count, then with an
	 * array of that size, returning the first match.
	 */
	private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		if (!egl.eglChooseConfig(display, CONFIG_SPEC, null, 0, num_config)) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("failed to eglMakeCurrent"));
		}

		final int numConfigs = num_config[0];

		if (numConfigs <= 0) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new IllegalArgumentException("No configs match configSpec"));
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		if (!egl.eglChooseConfig(display, CONFIG_SPEC, configs, numConfigs, num_config)) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new IllegalArgumentException("eglChooseConfig#2 failed"));
		}
		return configs[0];
	}

	private void doInitGL() {
		// get EGL instance
		mEgl = (EGL10) EGLContext.getEGL();
		// get default display
		mEglDisplay = mEgl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		if (mEglDisplay == EGL10.EGL_NO_DISPLAY) {
			// fail
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("eglGetDisplay failed"));
		}
		int[] version = new int[2];
		if (!mEgl.eglInitialize(mEglDisplay, version)) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("eglInitialize failed"));
		}
		Log.v(TAG, "EGL version: " + version[0] + "." + version[1]);
		// create config
		mEglConfig = chooseConfig(mEgl, mEglDisplay);
		// create context
		mEglContext = mEgl.eglCreateContext(mEglDisplay, mEglConfig, EGL10.EGL_NO_CONTEXT, new int[] { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
		if ((mEglContext == null) || (mEglContext == EGL10.EGL_NO_CONTEXT)) {
			// fail
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("failed to createContext"));
		}
		// create surface
		try {
			// A 2x2 pbuffer is enough because it only gives the context a current surface without
			// a window.
			mEglSurface = mEgl.eglCreatePbufferSurface(mEglDisplay, mEglConfig, new int[] { EGL10.EGL_WIDTH, 2, EGL10.EGL_HEIGHT, 2, EGL10.EGL_NONE });
		} catch (UnsupportedOperationException e) {
			throw new MyCamExceptipon(MyCamExceptipon.INITEGL_ERROR, new RuntimeException("failed to createWindowSurface"));
		}
		if ((mEglSurface == null) || (mEglSurface == EGL10.EGL_NO_SURFACE)) {
			// fail
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("failed to createWindowSurface"));
		}
		if (!mEgl.eglMakeCurrent(mEglDisplay, mEglSurface, mEglSurface, mEglContext)) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("failed to eglMakeCurrent"));
		}
	}

	private void doRelease() {
		mPictureGLFrame.clear();

		mEgl.eglDestroySurface(mEglDisplay, mEglSurface);
		mEgl.eglDestroyContext(mEglDisplay, mEglContext);
		mEgl.eglMakeCurrent(mEglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
		mEgl.eglTerminate(mEglDisplay);

		mEglSurface = null;
		mEglContext = null;
		mEglDisplay = null;
	}

	public void changeFilter(BaseFilterDes baseFilterDes) {
		// A description matching the current filter keeps it as is; otherwise the old filter's GL
		// resources are cleared before the new one is created.
		if (mFilter == null || !mFilter.isSameFilter(baseFilterDes)) {
			if (mFilter != null) {
				mFilter.ClearGLSL();
			}
			mFilter = baseFilterDes.newFilter();
			mFilter.ApplyGLSLFilter(true);
		}
	}

	public void init() {
		if (!mHasInit) {
			doInitGL();
			mHasInit = true;
		}
	}

	public void release() {
		if (mHasInit) {
			doRelease();
			mHasInit = false;
		}
	}

	public Bitmap makeFilter(Bitmap srcBitmap) {
		Bitmap newBitmap = null;
		if (srcBitmap != null && mHasInit) {
			long time = System.currentTimeMillis();
			Bitmap outBitmap = Bitmap.createBitmap(srcBitmap.getWidth(), srcBitmap.getHeight(), Bitmap.Config.ARGB_8888);

			// The filter is switched with ApplyGLSLFilter(false) for the render and back to true
			// afterwards, matching the state changeFilter leaves it in.
			mFilter.ApplyGLSLFilter(false);
			if (mFilter.isGPUProcess()) {
				int[] textures = new int[1];
				GLES20.glGenTextures(textures.length, textures, 0);
				// Face-detect filters are given the source bitmap before its texture is uploaded.
				if (mFilter instanceof FaceDetectFilter.FaceDetectBaseFilter) {
					((FaceDetectFilter.FaceDetectBaseFilter) mFilter).initial(srcBitmap, 0);
				}
				GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
				GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);

				// Nearest sampling and edge clamping keep the upload at the source's own pixels
				// without blending neighbours.
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
				GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

				GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat(srcBitmap), srcBitmap, GLUtils.getType(srcBitmap), 0);
				long nativeRenderTexture = System.currentTimeMillis();
				mFilter.RenderProcess(textures[0], srcBitmap.getWidth(), srcBitmap.getHeight(), -1, 0.0, mPictureGLFrame);
				LogUtil.d(this, "nativeRenderTexture :" + (System.currentTimeMillis() - nativeRenderTexture));
				nativeRenderTexture = System.currentTimeMillis();
				GLSLRender.nativeCopyPixelToBitmap(outBitmap);
				LogUtil.d(this, "nativeCopyPixelToBitmap :" + (System.currentTimeMillis() - nativeRenderTexture));
				// The texture is deleted after each call, so none carry over between icons.
				GLES20.glDeleteTextures(textures.length, textures, 0);

			} else {
				// CPU filters work on a WImage copy that is written back into outBitmap and then
				// disposed.
				WImage cimg = WImage.Bitmap2WImage(srcBitmap);
				mFilter.ApplyFilter(cimg);
				cimg.ToBitmap(outBitmap);
				cimg.Dispose();
			}

			if (mFilter != null) {
				mFilter.ApplyGLSLFilter(true);
			}
			LogUtil.d(this, "makeFilter :" + (System.currentTimeMillis() - time));

			time = System.currentTimeMillis();
			// Both arrays have width times height entries, because outBitmap was created with the
			// source's size.
			int[] pixels = new int[outBitmap.getWidth() * outBitmap.getHeight()];

			int[] srcBit = new int[srcBitmap.getWidth() * srcBitmap.getHeight()];
			outBitmap.getPixels(pixels, 0, outBitmap.getWidth(), 0, 0, outBitmap.getWidth(), outBitmap.getHeight());
			srcBitmap.getPixels(srcBit, 0, srcBitmap.getWidth(), 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight());
			// keep the source alpha, take the filtered colour
			final int length = pixels.length;
			for (int i = 0; i < length; ++i) {
				int originalPixel = srcBit[i];
				int showPixelMask = 0x00ffffff;
				int alphaMask = 0xff000000;
				// For example a source pixel 0x80112233 and a filtered pixel 0xFF445566 give
				// 0x80445566, so transparent parts of the source stay transparent.
				pixels[i] = (originalPixel & alphaMask) | (pixels[i] & showPixelMask);
			}

			newBitmap = Bitmap.createBitmap(pixels, outBitmap.getWidth(), outBitmap.getHeight(), Bitmap.Config.ARGB_8888);
			Log.d(TAG, "setData, pixel:" + (System.currentTimeMillis() - time));
		}
		return newBitmap;
	}

}
