/*
 * Runs a background thread that works through a bounded first-in-first-out queue of save requests.
 * Producers block in addImage while six requests are pending. run() works on the head of the queue
 * without removing it. It may first save a linked source request, then applies an optional filter:
 * on the GPU in an EGL context created for that request, or on the CPU through WImage. The result
 * goes to an editor callback, to a Task callback, or into the media store through saveImage. Only
 * after that is the head removed and notifyAll called, which wakes producers and waitDone. finish
 * sets mStop, so the thread exits the next time it finds the queue empty.
 */
package com.dortefen.camera;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.opengl.EGL14;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.dortefen.ImageProcessService.FilterStore;
import com.dortefen.ImageProcessService.ImageProcess;
import com.dortefen.ImageProcessService.ImageProcessCallback;
import com.dortefen.ImageProcessService.ImageProcessService;
import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.GLSLRender;
import com.dortefen.api.filter.WImage;
import com.dortefen.api.filter.filters.FaceDetectFilter;
import com.dortefen.common.BitmapUtils;
import com.dortefen.common.Exif;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.LogUtil;

import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class ImageSaver extends Thread {
	/**
	 * addImage blocks while the list holds this many requests. The head that run() is still
	 * working on counts, because it is removed only after processing.
	 */
	public static final int QUEUE_LIMIT = 6;
	/**
	 * One queued unit of work, read by run() on the worker thread. If sourceRequest is set and has
	 * no callback of its own, that request's JPEG is saved first.
	 */
	public static class SaveRequest {
		byte[] jpegData;
		Uri uri;
		String fileName;
		Location location;
		int width, height;
		int orientation, flipMode;
		int imageWidth,imageHeight;
		boolean showCopyToast;
		Bitmap bitmap;
    	BaseFilterDes filterDes;
    	
    	/**
    	 * When true, run() ignores filterDes and takes the mirror-only branch.
    	 */
    	boolean skipFilter=false;
    	/**
    	 * Read only by waitDone, which drops cancelled requests other than the head.
    	 */
    	boolean cancelled=false;
    	/**
    	 * run() ends the loading animation after this request only if no request still queued also
    	 * has this flag.
    	 */
    	boolean endsAnimation=false;
		/**
		 * When set and pictureCallback is null, the result bitmap is handed here instead of being
		 * saved, and run() does not recycle it.
		 */
		Task<Bitmap> callback;
		Runnable onFinish =null;
		OnCompleteListener onCompleteListener;
		/**
		 * Takes priority over both callback and saving.
		 */
		PhotoModule.PictureTakenCallback pictureCallback;
		SaveRequest sourceRequest=null;
	}
	public interface OnCompleteListener {
		void onProgressTextInvalidated(String text);
		void onComplete(Uri uri, String path);
	}
	public interface Task<T>
	{
		public void run(T obj);
	}
	public interface Listener {
        public void runOnUI(Runnable runnable);
        public void setSaveUri(Uri uri,String path);
        public Uri getSaveUri();
    	public void endLoadingAnimation();
    	public ContentResolver getContentResolver();
    }
	Activity mActivity;
	Listener listener;
	/**
	 * Fires once: run() posts it to the UI thread the next time it finds the queue empty, then
	 * clears it.
	 */
	private Runnable finishNotifier;
	/**
	 * The count includes the head request while run() is still processing it.
	 */
	public synchronized int getQueueCount()
	{
		return requests.size();
	}
    private ImageProcessConnection processConnection;
    private ImageProcess processService;
	private EGL10 egl;
	private EGLDisplay eglDisplay;
	private EGLConfig eglConfig;
	private EGLContext eglContext;
	private EGLSurface eglSurface;
    /**
     * True only between initEgl and releaseEgl within a single iteration of run().
     */
    private boolean filterInitialized;
    /**
     * Key/value pairs ending in EGL_NONE. They request an OpenGL ES 2 renderable config with 8-bit
     * red, green and blue channels.
     */
    private final int[] configSpec = new int[] {
	        EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
	        EGL10.EGL_RED_SIZE, 8,
	        EGL10.EGL_GREEN_SIZE, 8,
	        EGL10.EGL_BLUE_SIZE, 8,
	        EGL10.EGL_NONE
    };
	/**
	 * Queries in two passes. The first call, with a null array, only stores the match count in
	 * numConfig. The second fills an array of that size. The first match is returned, and zero
	 * matches throws.
	 */
	private EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
	    int numConfig[] = new int[1];
	    if (!egl.eglChooseConfig(display, configSpec, null, 0,
	            numConfig)) {
	      throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,new RuntimeException("failed to eglMakeCurrent"));
	    }

	    if (numConfig[0] <= 0) {
	    	throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,
	    			new IllegalArgumentException("No configs match configSpec"));
	    }

	    EGLConfig[] configs = new EGLConfig[numConfig[0]];
	    if (!egl.eglChooseConfig(display, configSpec, configs, numConfig[0],
	            numConfig)) {
	    	throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,
	            new IllegalArgumentException("eglChooseConfig#2 failed"));
	    }
	    return configs[0];
	  }
	/**
	 * Creates a GLES 2 context on the default display and makes it current on the calling thread,
	 * using a 2x2 pbuffer as its surface. The GLES20 calls in applyFilter need this current
	 * context. Each failure throws MyCamExceptipon: INITEGL_ERROR when pbuffer creation is
	 * unsupported, GL_ERROR otherwise.
	 */
	private void initEgl() {
	    egl = (EGL10) EGLContext.getEGL();
	    int[] version = new int[2];
	    eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
	    if (eglDisplay == EGL10.EGL_NO_DISPLAY) {
	      throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,new RuntimeException("eglGetDisplay failed"));
	    }

	    if (!egl.eglInitialize(eglDisplay, version)) {
	      throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,new RuntimeException("eglInitialize failed"));
	    }
	    Log.v("WubaPhoto", "EGL version: " + version[0] + "." + version[1]);

	    eglConfig = chooseConfig(egl, eglDisplay);

	    // EGL_CONTEXT_CLIENT_VERSION 2 is required; without it EGL creates an ES 1 context and the
	    // GLES20 shader calls would fail.
	    int[] contextAttrs = new int[] {
	    		EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
	            EGL10.EGL_NONE
	    };

        eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT,
	            contextAttrs);
	    if (eglContext == null || eglContext == EGL10.EGL_NO_CONTEXT) {
	    	throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,new RuntimeException("failed to createContext"));
	    }
	    try {
		      eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, new int[] {
		    		  EGL10.EGL_WIDTH,2,
		    		  EGL10.EGL_HEIGHT,2,
		              EGL10.EGL_NONE });
	    } catch (UnsupportedOperationException ex) {
	    	throw new MyCamExceptipon(MyCamExceptipon.INITEGL_ERROR
	    			,new RuntimeException("failed to createWindowSurface"));
	    }
	   
	    if (eglSurface == null || eglSurface == EGL10.EGL_NO_SURFACE) {
	    	throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,new RuntimeException("failed to createWindowSurface"));
	    }

	    // Binds the context to the current thread, so this must run on the same thread as
	    // applyFilter, which is run().
	    if (!egl.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
	            eglContext)) {
	    	throw new MyCamExceptipon(MyCamExceptipon.GL_ERROR,new RuntimeException("failed to eglMakeCurrent"));
	    }
	  }
	/**
	 * Clears glFrame first, then destroys the surface and context, unbinds the thread and
	 * terminates the display. The fields are nulled so the next initEgl starts from scratch.
	 */
	private void releaseEgl() {
		glFrame.clear();
		egl.eglDestroySurface(eglDisplay, eglSurface);
		egl.eglDestroyContext(eglDisplay, eglContext);
		egl.eglMakeCurrent(eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE,
	            EGL10.EGL_NO_CONTEXT);
		egl.eglTerminate(eglDisplay);
		eglSurface =null;
		eglContext =null;
		eglDisplay =null;
	}
	private ArrayList<SaveRequest> requests;
	/**
	 * The request list is created before start(), so run() never sees it as null.
	 */
	public ImageSaver(Activity activity,Listener listener) {
		super("ImageSaver");
		mActivity = activity;
		this.listener = listener;
		requests = new ArrayList<SaveRequest>();
		
		start();
	}
	/**
	 * Calls startService on every call, but binds only while processConnection is null.
	 * onServiceDisconnected clears that field, so a later call binds again.
	 */
	public void bindImageProcessServiecs() {
		Intent intent=new Intent(mActivity.getApplicationContext(),ImageProcessService.class);
		mActivity.getApplicationContext().startService(intent);
		if(processConnection == null)
		{
			processConnection =new ImageProcessConnection();
			mActivity.getApplicationContext().bindService(intent, processConnection, Context.BIND_AUTO_CREATE);
		}
	}
	/**
	 * Replaces any earlier notifier. It is delivered on the UI thread the next time run() wakes
	 * and finds the queue empty.
	 */
	public void addFinishNotifier(Runnable notifier)
	{
		finishNotifier = notifier;
	}
	/**
	 * Reads the URI that saveImage stored through setSaveUri, on the UI thread. Nothing is copied
	 * when it is null.
	 */
	private void copySaveUriToClipboard()
	{
		mActivity
		.runOnUiThread(new Runnable() {

			public void run() {
				if(null!=listener.getSaveUri())
	        	CommonUtils.saveURItoClipText(mActivity, listener.getSaveUri());
			}
		});
	}
	/**
	 * Render target shared by every RenderProcess call; releaseEgl clears it.
	 */
	private GLFrame glFrame =new GLFrame();
	 
	 /**
	  * Returns the filtered bitmap, which may be a new object: the input can be replaced by a
	  * rotated copy or recycled. Returns null for a null bitmap. The GPU path needs the EGL
	  * context from initEgl to be current. ApplyGLSLFilter(false) at the start and
	  * ApplyGLSLFilter(true) at the end bracket the work.
	  */
	 private Bitmap applyFilter(Bitmap bitmap,int orientation,int flipMode,
			 BaseFilter filter,int imageOrientation,int rotation)
	{	
		if(bitmap ==null)
			return null;
		long t0=System.currentTimeMillis();
		
		filter.ApplyGLSLFilter(false);
		
		if(filter.isGPUProcess())
		{
			
			int[] textureIDs =new int[1];
			 
			GLES20.glGenTextures(textureIDs.length, textureIDs, 0);
			
			int jpegRotation = Util.getAdujstJpegData(imageOrientation, rotation % 360);
			boolean needChangeSrc=false;
			// Face-detect filters get the rotation and flip written into the pixels themselves.
			// Zeroing the angles afterwards makes the size check below take the same-size branch.
			if (filter instanceof FaceDetectFilter.FaceDetectBaseFilter)
			{
				// face filters get the source bitmap itself rotated and flipped
				if(orientation != 0 || flipMode != 0 || jpegRotation!=0)
				{
					
					bitmap = BitmapUtils.rotateAndFlipY(bitmap,orientation,
							flipMode,jpegRotation);
					orientation=0;
					flipMode=0;
					jpegRotation =0;
					needChangeSrc=true;
				}
				
				((FaceDetectFilter.FaceDetectBaseFilter) filter).initial(bitmap, 0);
			}
			// Other filters keep the pixels as they are and receive the transform as a model
			// matrix instead.
			if(!needChangeSrc)
				filter.nativeUpdateModelMatrix(BitmapUtils.rotateAndFlipY(bitmap,orientation,
												jpegRotation,flipMode,filter));
			GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureIDs[0]);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);   
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);   
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
			GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D,GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
			// Uploads the bitmap to texture unit 0 with nearest sampling and clamp-to-edge
			// wrapping.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, GLUtils.getInternalFormat(bitmap), bitmap, GLUtils.getType(bitmap), 0);
			
			// If the total rotation is a multiple of 180, the output has the input's size and the
			// input bitmap is reused as the readback target. With orientation 90 and jpegRotation
			// 0, 90 % 180 is not 0, so a 4000x3000 input gives a new 3000x4000 output.
			if((orientation+jpegRotation)%180 ==0)
			{
				long t1=System.currentTimeMillis();
				filter.RenderProcess(textureIDs[0], bitmap.getWidth(), bitmap.getHeight(), -1, 0.0,glFrame);
				LogUtil.d(this, "nativeRenderTexture :"+(System.currentTimeMillis()-t1));
				t1=System.currentTimeMillis();
				// Reads the rendered pixels back into the same bitmap.
				GLSLRender.nativeCopyPixelToBitmap(bitmap);
				LogUtil.d(this, "nativeCopyPixelToBitmap :"+(System.currentTimeMillis()-t1));
			}
			else
			{
				int width=bitmap.getHeight();
				int height=bitmap.getWidth();
				// The texture already holds the pixels, so the input is recycled. A new ARGB_8888
				// bitmap with the sizes swapped receives the output.
				bitmap.recycle();
				bitmap = Bitmap.createBitmap(width,height, Bitmap.Config.ARGB_8888);
				// Passes the source size (the original width and height) followed by the swapped
				// output size.
				filter.RenderProcess(textureIDs[0], height, width,width,height,-1,0.0,glFrame);
				GLSLRender.nativeCopyPixelToBitmap(bitmap);
			}
			// Each call creates and deletes its own texture.
			GLES20.glDeleteTextures(textureIDs.length,textureIDs, 0);
		}
		else {
			// CPU path: rotation and flip are written into the pixels first, then the filter runs
			// on a WImage copy whose result is written back into the same bitmap.
			int jpegRotation = Util.getAdujstJpegData(imageOrientation, rotation % 360);
			if(orientation != 0 || flipMode != 0 || jpegRotation!=0)
				bitmap = BitmapUtils.rotateAndFlipY(bitmap, orientation, flipMode, jpegRotation);
			
	        WImage wImage =WImage.Bitmap2WImage(bitmap);
	        filter.ApplyFilter(wImage);
	        wImage.ToBitmap(bitmap);
	        wImage.Dispose();
		}
		if(filter!=null)
		{
			filter.ApplyGLSLFilter(true);
		}
        LogUtil.d(this, "makeFilter :"+(System.currentTimeMillis()-t0));
        return bitmap;
    }
	/**
	 * Written under the lock in finish and read by run() only when the queue is empty, so every
	 * request already queued is processed before the thread exits.
	 */
	private volatile boolean mStop;
	/**
	 * Registered with the service when it connects; every method here does nothing.
	 */
	private ImageProcessCallback processCallback=
			new ImageProcessCallback.ImageProcessCallbackStub() {

				@Override
				public void onSaveJpegImage(int id, int mode, int left, int top, String path)
						throws RemoteException {
				}
				
				@Override
				public void onProcessJpegImage(int id, int postId) throws RemoteException {
				}
				
				@Override
				public void onPrepareJpegImage(int id, int mode) throws RemoteException {
				}
			};
	/**
	 * On connect, wraps the binder and registers processCallback. On disconnect, clears both
	 * fields so bindImageProcessServiecs binds again.
	 */
	private class ImageProcessConnection implements ServiceConnection{

    	@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
    		LogUtil.d(ImageSaver.class,"onServiceConnected");
			processService =ImageProcess.ImageProcessStub.asInterface(service);
			try {
				processService.registerCallback(processCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			LogUtil.d(ImageSaver.class,"onServiceDisconnected");
			processConnection =null;
			processService =null;
		}
	}
	/**
	 * Set by callers; run() clears it after ending the animation.
	 */
	private boolean watingAnimation;
	public synchronized  boolean isWatingAnimation() {
		return watingAnimation;
	}
	public synchronized void setWatingAnimation(boolean watingAnimation) {
		this.watingAnimation = watingAnimation;
	}
	/**
	 * run() calls this after removing the head. It returns true if any request still queued has
	 * endsAnimation set.
	 */
	public synchronized boolean hasLaterAnimationRelease()
	{
		for(int i=requests.size()-1;i>=0;i--)
		{
			if(requests.get(i).endsAnimation)
				return requests.get(i).endsAnimation;
		}
		return false;
	}
	/**
	 * Blocks the producer while the queue is full; interrupts are swallowed and the limit is
	 * checked again. notifyAll wakes run() if it is waiting on an empty queue.
	 */
	public void addImage(SaveRequest saveRequest)
	{
		synchronized (this) {
			while(requests.size()>=QUEUE_LIMIT)
			{
				try {
					wait();
				} catch (InterruptedException e) { }
			}
			requests.add(saveRequest);
		    notifyAll();
		}
	}
    /**
     * Builds a request from the arguments. The Location is copied, so later changes by the caller
     * do not affect it. Fields not passed in, such as imageWidth and endsAnimation, keep their
     * defaults.
     */
    public void addImage(final byte[] data, Bitmap bmp, Uri uri, String title,Location loc, int width, int height,
            int orientation, int flipMode,boolean showCopyToast, BaseFilterDes filterDes, Task<Bitmap> callback
            , Runnable onFinish) {
       
        SaveRequest r = new SaveRequest();
        r.bitmap =bmp;
        r.jpegData =data;
        r.uri = uri;
        r.fileName = title;
        r.location = (loc == null) ? null : new Location(loc);
        r.width = width;
        r.height = height;
        r.orientation = orientation;
        r.flipMode = flipMode;
        r.showCopyToast =showCopyToast;
        r.callback =callback;
        if(filterDes!=null)
        	r.filterDes=filterDes;
        r.onFinish =onFinish;
        synchronized (this) {
            while(requests.size()>=QUEUE_LIMIT)
            {
	            try {
					wait();
				} catch (InterruptedException e) { }
            }
            requests.add(r);
            notifyAll();
        }
    }
 
	/**
	 * run() passes true while it works on a request and false when idle. Does nothing when the
	 * service is unbound, and remote errors are ignored.
	 */
	public synchronized void yieldProcess(boolean is) {
		if(null!=processService)
		try {
			processService.yieldProcess(is);
		} catch (RemoteException e) { }
	}
	@Override
	public void run() {
		SaveRequest r;
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            synchronized (this) {
                // Idle path: deliver finishNotifier, wake waitDone and any producers, and check
                // mStop only here.
                if (requests.isEmpty()) {
                	if(null!=finishNotifier)
                	{
                		listener.runOnUI(finishNotifier);
                		finishNotifier =null;
                	}
                    notifyAll();  // for waitDone
                    yieldProcess(false);
                    if (mStop) break;
                    try {
						wait();
					} catch (InterruptedException ex) {
						//keep quiet
					}
                    continue;
                }
                // The head is peeked, not removed, so addImage's limit, getQueueCount and waitDone
                // still count it while it is processed.
                r = requests.get(0);
            }
            yieldProcess(true);
            String tmpUrl =null;
            // Saves the source request first, with any flip written into its JPEG bytes. The
            // returned path becomes tmpUrl, so writeOriginalJpeg reuses that file instead of
            // writing a .tmp copy. That save passes a null filterDes, so it skips original-size
            // processing itself.
            if(r.sourceRequest != null && r.sourceRequest.callback == null)
            {
        		if(r.sourceRequest.flipMode ==1 && r.sourceRequest.jpegData!=null)
        		{
        			r.sourceRequest.jpegData =com.dortefen.common.BitmapUtils.flipJpegY(r.sourceRequest.jpegData, 
        					r.sourceRequest.imageWidth, r.sourceRequest.imageHeight);
        			r.sourceRequest.orientation=0;
        		}
            	tmpUrl = saveImage(r.sourceRequest.jpegData, r.sourceRequest.bitmap, r.sourceRequest.uri, r.sourceRequest.fileName, r.sourceRequest.location
    					, r.sourceRequest.width, r.sourceRequest.height, r.sourceRequest.orientation
    					,null,null);
    			if(r.sourceRequest.showCopyToast)
    				copySaveUriToClipboard();
            }
            // Creates the EGL context lazily for this request; it is released after the request is
            // done.
            if (r.filterDes != null && !r.skipFilter) {
            	if(!filterInitialized)
            	{
            		initEgl();
            		filterInitialized=true;
            	}
            	
            	BaseFilter filter = r.filterDes.newFilter();
            	if(r.bitmap !=null)
            	{
            		r.bitmap = applyFilter(r.bitmap,r.orientation,r.flipMode,filter,r.imageWidth,0);
            		r.orientation=0;
            	}
            	else if(null != r.jpegData)
            	{
            		// Decodes a fitted bitmap from the JPEG and passes the EXIF orientation so the
            		// filtered result comes out upright. r.orientation is zeroed because the
            		// rotation is now in the pixels.
            		int orientation =Exif.getOrientation(r.jpegData);
            		r.bitmap =BitmapUtils.makeFitBitmap( r.jpegData,0,
            				PhoneProperty.instance().isUseSmallPicture());
            		r.bitmap = applyFilter(r.bitmap,orientation,r.flipMode,filter,r.imageWidth,r.imageHeight);
            		r.orientation=0;
            	}
            	// Frees the filter's GLSL state while the context still exists; releaseEgl runs
            	// later.
            	filter.ClearGLSL();
            }
            else //镜像翻转
            {
            	// Unfiltered requests only get the mirror, written into the JPEG bytes.
            	if(r.flipMode ==1 && r.jpegData!=null)
            	{
            		r.jpegData =com.dortefen.common.BitmapUtils.flipJpegY(r.jpegData, r.imageWidth, r.imageHeight);
            		r.orientation=0;
            	}
            }
            if (r.pictureCallback != null) {
                r.pictureCallback.onPictureTakenEndToEditor(r.bitmap, r.jpegData, r.location);
            }
            else if(null == r.callback)
            {
            	// A flipped request drops filterDes, so writeOriginalJpeg skips full-size
            	// reprocessing.
            	if(r.flipMode !=0)
            		r.filterDes=null;
            	String path = saveImage(r.jpegData, r.bitmap, r.uri, r.fileName, r.location
						, r.width, r.height
						, r.orientation,r.filterDes,tmpUrl);
            	if (r.onCompleteListener != null)
            		r.onCompleteListener.onComplete(r.uri, path);
            	// The JPEG data and bitmap are released only on this save path. In the Task branch
            	// the receiver keeps the bitmap.
            	r.jpegData=null;
            	if(null != r.bitmap && !r.bitmap.isRecycled())
				{
					r.bitmap.recycle();
					r.bitmap=null;
				}
            	if(r.showCopyToast)
            		copySaveUriToClipboard();
            }
            else
            { 
            	r.callback.run(r.bitmap);
            	r.jpegData=null;
            }
            
            if(null != r.onFinish)
            	listener.runOnUI(r.onFinish);
            // waitDone removes only indices above 0, so the head is normally still here; the size
            // check guards the removal.
            synchronized (this) {
            	if(requests.size()>0)
            		requests.remove(0);
                notifyAll();  // the main thread may wait for it
            }
           
            if(filterInitialized)
            {
            	releaseEgl();
            	filterInitialized=false;
            }
            // Ends the animation only if no later queued request will end it.
            if(!hasLaterAnimationRelease() && (r.endsAnimation || isWatingAnimation()))
            {
            	listener.endLoadingAnimation();
            	setWatingAnimation(false);
            }
            
        }
    }

    /**
     * Blocks until the queue is empty, discarding cancelled requests behind the head, which run()
     * may be working on, on every wake-up. It relies
     * on run() calling notifyAll after each request and when idle.
     */
    public void waitDone() {
        synchronized (ImageSaver.this) {
            while (!requests.isEmpty()) {
            	for(int i=requests.size()-1;i>0;i--)
            		if(requests.get(i).cancelled)
            			requests.remove(i);
                try {
					ImageSaver.this.wait();
				} catch (InterruptedException ex) {
					// keep quiet
				}
            }
        }
    }

    /**
     * Unregisters the callback and unbinds the service, then sets mStop. The thread still drains
     * any queued requests before exiting.
     */
    public void finish() {
    	LogUtil.d(this, "finish");
    	try {
			if(null!=processService)
				processService.unregisterCallback(processCallback);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    	if(null!=processConnection)
    		mActivity.getApplicationContext().unbindService(processConnection);
    	processConnection =null;
    	processService =null;
    	synchronized(this)
    	{
            mStop = true;
            notifyAll();
        }

    }

    /**
     * When uri is null, creates a new media entry named after the current time, sized from the
     * bitmap or from the JPEG header. inJustDecodeBounds reads only the dimensions; with neither
     * source the size is 0x0. Returns the path from Storage.updateImage. The broadcast and
     * setSaveUri happen only when that path is non-null.
     */
    private String saveImage(byte[] data, Bitmap bitmap, Uri uri, String title,Location loc, int width, int height,
            int orientation, BaseFilterDes filterDes ,String tmpUrl) {
        if (title == null) {
            title = Util.createJpegName(System.currentTimeMillis());
        }
        if(uri == null)
        {
        	int pictureWidth = 0;
        	int pictureHeight = 0;
        
	        if(bitmap != null)
	        {
	        	pictureWidth =bitmap.getWidth();
	        	pictureHeight =bitmap.getHeight();
	        }else if(data != null)
	        {
	        	BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inJustDecodeBounds = true;
		        BitmapFactory.decodeByteArray(data, 0, data.length, options);
		        pictureWidth = options.outWidth;
		        pictureHeight = options.outHeight;
	        }
	        uri = Storage.newImage(listener.getContentResolver(), title, System.currentTimeMillis(), pictureWidth, pictureHeight);
	        
        }
       
        String url=Storage.updateImage(listener.getContentResolver(),mActivity, uri, title, loc, orientation,
        		data, bitmap, width, height);
        writeOriginalJpeg(uri,data,bitmap,url,filterDes,tmpUrl);
        if (url != null) {
    		Util.broadcastNewPicture(mActivity.getApplicationContext(), uri);
    		listener.setSaveUri(uri,url);
        }	
        return url;
    }
    /**
     * Every condition must hold: the device option is enabled, the save-size setting is 0 or less,
     * the filter is not limited to small pictures and is not a normal filter, both JPEG and bitmap
     * exist, and the JPEG is larger in some dimension. For example, a 4000x3000 JPEG with a
     * 2000x1500 bitmap gives 2.0 > 1.0. The JPEG is then written to url + ".tmp" unless tmpUrl is
     * given, recorded in FilterStore, and the service is bound. Exceptions are logged, and the
     * stream is closed in finally.
     */
    void writeOriginalJpeg(Uri uri,byte[] data,Bitmap bitmap
    		,String url,BaseFilterDes filterDes,String tmpUrl )
    {
    	boolean fullSize=false;
		if(((Integer)Setting.instance().getSettings(Setting.SETTING_PHOTO_FILTER_SAVE_SIZE)).intValue() <=0)
    		fullSize=true;
    	boolean needProcess=false;
    	if(PhoneProperty.instance().isEnableOriginalFilter() && fullSize && filterDes !=null
    		&& !filterDes.isOnlyProcessSmallPic() && !com.dortefen.common.Util.isNormalFilter(filterDes.getName())
    		&& data !=null && bitmap !=null)
    	{
	    	BitmapFactory.Options options = new BitmapFactory.Options();
		     options.inJustDecodeBounds = true;
		     BitmapFactory.decodeByteArray(data, 0, data.length, options);
	    	if((float)options.outWidth/bitmap.getWidth() >1.0 || 
	    			(float)options.outHeight/bitmap.getHeight() >1.0 	)
	    		needProcess=true;
    	}
    	if(!needProcess)
    	{
    		 LogUtil.d(this, "no need orignial jpeg process");
    		 return;
    	}
    	FileOutputStream out=null;
        try {
        	if(null==tmpUrl || tmpUrl.length()<=0)
        	{
        		tmpUrl =url+".tmp";
	            out = new FileOutputStream(tmpUrl);
	            out.write(data);
        	}
            //重新建立数据库记录
            FilterStore.insertRecord(mActivity.getContentResolver(),
            			uri, tmpUrl, new BaseFilterDes[]{filterDes});
            bindImageProcessServiecs();
        } catch (Exception e) {
            Log.e("WubaPhoto", "Failed to write image", e);
        } finally {
        	if(null!=out)
        		try {
					out.close();
				} catch (Exception e) {}
        }
    }
}
