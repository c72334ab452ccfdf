/*
 * Runs caller-supplied Runnables one at a time on a background HandlerThread where an OpenGL ES 2
 * context, bound to a small pbuffer, is current, so the tasks can make GL calls without a window.
 * The constructor starts the thread and waits until message 0 has set up EGL, or until 4000 ms
 * pass. queueEvent and queueFrontEvent add to a list shared with the render thread and guarded by
 * its own monitor, then post message 1000. Each 1000 message runs one task and reposts itself
 * until the list is empty. release posts message 1, which runs all remaining tasks, tears down EGL
 * and quits the thread.
 */
package com.dortefen.ImageProcessService;

import android.annotation.TargetApi;
import android.opengl.EGL14;
import android.os.Build;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.dortefen.camera.MyCamExceptipon;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Runs queued events on a dedicated thread that owns an offscreen EGL
 * context.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FilterRenderer {
	/**
	 * Closed by sendMessageSync before it posts message 0 and opened once initEgl returns; if
	 * initEgl throws, it stays closed and the wait ends only at the timeout.
	 */
	private ConditionVariable initialized = new ConditionVariable();
	/**
	 * Set true by the render thread when a 1000 message finds the list empty, and false by each
	 * enqueue; isEventQueueEmpty reads the list size instead.
	 */
	volatile boolean eventQueueEmpty = false;
	private ArrayList<Runnable> eventQueue = new ArrayList<Runnable>();
	/**
	 * Requests ES 2 renderable configs with at least 8 bits each of red, green and blue, ended by
	 * EGL_NONE.
	 */
	private static final int[] configSpec = { EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8, EGL10.EGL_NONE };
	private EGL10 egl;
	private EGLConfig eglConfig;
	private EGLDisplay eglDisplay;
	private EGLSurface eglSurface;
	private EGLContext eglContext;
	private HandlerThread thread;
	private RenderHandler handler;

	public FilterRenderer() {
		thread = new HandlerThread("FilterRenderer", Process.THREAD_PRIORITY_BACKGROUND);
		thread.start();
		handler = new RenderHandler(thread.getLooper());
		handler.sendMessageSync(0);
	}

	public void queueEvent(Runnable runnable) {
		synchronized (eventQueue) {
			eventQueue.add(runnable);
			eventQueueEmpty = false;
		}
		// One pending 1000 message is enough, because runNextEvent reposts it while tasks remain;
		// posting at the front lets queued work start ahead of messages already waiting.
		if (!handler.hasMessages(1000)) {
			handler.sendMessageAtFrontOfQueue(handler.obtainMessage(1000));
		}
	}

	public void queueFrontEvent(Runnable runnable) {
		synchronized (eventQueue) {
			// Index 0 makes this task the next one run, ahead of tasks already queued.
			eventQueue.add(0, runnable);
			eventQueueEmpty = false;
		}
		if (!handler.hasMessages(1000)) {
			handler.sendMessageAtFrontOfQueue(handler.obtainMessage(1000));
		}
	}

	public boolean isEventQueueEmpty() {
		synchronized (eventQueue) {
			return (eventQueue.size() == 0 ? true : false);
		}
	}

	public void release() {
		handler.sendEmptyMessage(1);
	}

	private static EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		int[] num_config = new int[1];
		// This first call passes a null array, so it only writes the number of matching configs
		// into num_config[0]; the second call fills an array of that size.
		if (!egl.eglChooseConfig(display, configSpec, null, 0, num_config)) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("failed to eglMakeCurrent"));
		}

		int numConfigs = num_config[0];
		if (numConfigs <= 0) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new IllegalArgumentException(
					"No configs match configSpec"));
		}

		EGLConfig[] configs = new EGLConfig[numConfigs];
		if (!egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config)) {
			throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new IllegalArgumentException(
					"eglChooseConfig#2 failed"));
		}

		// Takes the first match in the order EGL returns them.
		return configs[0];
	}

	/**
	 * Message 0 sets up EGL, 1 releases it and 1000 runs the next queued
	 * event.
	 */
	private class RenderHandler extends Handler {
		public RenderHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				initEgl();
				initialized.open();
				break;
			case 1:
				releaseEgl();
				break;
			case 1000:
				runNextEvent();
				break;
			default:
				break;
			}
		}

		private void runNextEvent() {
			Runnable runnable = null;
			synchronized (eventQueue) {
				if (!eventQueue.isEmpty()) {
					runnable = eventQueue.remove(0);
				} else {
					// An empty list ends the self-reposting chain; the next enqueue starts it
					// again.
					eventQueueEmpty = true;
				}
			}
			if (null != runnable) {
				try {
					runnable.run();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Reposted after every task, even one that threw, so the rest keep running one
					// per message, with other messages able to run in between.
					if (!handler.hasMessages(1000)) {
						handler.sendEmptyMessage(1000);
					}
				}
			}
		}

		private void initEgl() {
			egl = (EGL10) EGLContext.getEGL();
			eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
			if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
				throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("eglGetDisplay failed"));
			}

			int[] version = new int[2];
			if (!egl.eglInitialize(eglDisplay, version)) {
				throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("eglInitialize failed"));
			}
			Log.v("FilterRenderer", "EGL version: " + version[0] + "." + version[1]);

			eglConfig = chooseConfig(egl, eglDisplay);
			eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE });
			if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
				throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException("failed to createContext"));
			}

			try {
				// A 2x2 pbuffer gives the context a drawable, so it can be made current without a
				// window surface.
				eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[] { EGL10.EGL_WIDTH,
						2, EGL10.EGL_HEIGHT, 2, EGL10.EGL_NONE });
			} catch (UnsupportedOperationException e) {
				throw new MyCamExceptipon(MyCamExceptipon.INITEGL_ERROR, new RuntimeException(
						"failed to createWindowSurface"));
			}

			if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
				throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException(
						"failed to createWindowSurface"));
			}

			// Binds the context to this thread, so every later task run by this handler makes its
			// GL calls against it.
			if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
				throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR, new RuntimeException(
						"failed to eglMakeCurrent"));
			}
		}

		private void releaseEgl() {
			// Remaining tasks run while the context is still current; the lock is held throughout,
			// so enqueues from other threads wait until this drain finishes.
			synchronized (eventQueue) {
				while (!eventQueue.isEmpty()) {
					Runnable runnable = eventQueue.remove(0);
					try {
						runnable.run();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			egl.eglDestroySurface(eglDisplay, eglSurface);
			egl.eglDestroyContext(eglDisplay, eglContext);
			// Unbinds the context and surface, because EGL does not free objects that are still
			// current on a thread.
			egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			egl.eglTerminate(eglDisplay);
			eglSurface = null;
			eglContext = null;
			eglDisplay = null;

			// Stops the looper, so messages posted after this, including 1000, are not handled.
			thread.quit();
			thread = null;
		}

		public void sendMessageSync(int msg) {
			// Closed before sending, so an earlier open() cannot let block() return early; block
			// gives up after 4000 ms even if setup has not finished.
			initialized.close();
			sendEmptyMessage(msg);
			initialized.block(4000);
		}
	}
}
