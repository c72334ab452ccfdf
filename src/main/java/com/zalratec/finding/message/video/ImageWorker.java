/*
 * Loads bitmaps for ImageViews off the UI thread, with subclasses supplying the actual decode
 * through decodeBitmap. loadImage first looks up String.valueOf(data) in the optional ImageCache.
 * On a miss it cancels any differing task already bound to the view, then puts into the view an
 * AsyncDrawable that holds the placeholder and a weak link to a new BitmapWorkerTask, so the view
 * itself records which task owns it. The task runs on the shared pool, blocks on pauseWorkLock
 * while pauseWork is set, decodes, and caches the drawable under the same key. Back on the UI
 * thread it shows the drawable only if the view still points at that task. setImageCache and
 * setLoadingImage must be called before loadImage for caching and a placeholder to apply.
 */
package com.zalratec.finding.message.video;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.support.v4.app.g;
import android.widget.ImageView;

import com.zalratec.finding.message.utils.DeviceCompat;

import java.lang.ref.WeakReference;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class ImageWorker {

	/*
	 * thread pool
	 * */
	public static final Executor threadPool = Executors.newFixedThreadPool(2);
	/*
	 * resources
	 * */
    protected Resources resources;

	/*
	 * whether loaded images fade in
	 * */
    private boolean fadeIn = true;
	/*
	 * placeholder image
	 * */
    private Bitmap loadingBitmap;
	/*
	 * cache parameters
	 * */
	private ImageCache.ImageCacheParams cacheParams;
	/**
	 * Stays null until setImageCache runs; every use checks for null, so loading works without a
	 * cache and simply decodes every time.
	 */
	private ImageCache imageCache;
	/**
	 * Read by worker tasks both before decoding and before display; when true, tasks skip the
	 * decode and drop any result.
	 */
	private boolean exitTasksEarly = false;
	/**
	 * Guarded by pauseWorkLock; change it through setPauseWork so that waiting tasks get notified.
	 */
	protected boolean pauseWork = false;
	private final Object pauseWorkLock = new Object();

	/*
	 * @param context
	 * */
	protected ImageWorker(Context context) {
		resources = context.getResources();
	}

	/*
	 * image loader
	 * @param Object data
	 * @param ImageView imageView
	 * */
    public void loadImage(Object data, ImageView imageView) {
        // Null data returns at once, leaving whatever drawable and task the view already has.
        if (data == null) {
            return;
        }

        BitmapDrawable value = null;

        if (imageCache != null) {
            // The key is the string form of data, the same key the worker uses for put, so a hit
            // needs an equal string rather than an equal object.
            value = imageCache.get(String.valueOf(data));
        }
        if (value != null) {
			imageView.setImageDrawable(value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapWorkerTask task = new BitmapWorkerTask(data, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(resources, loadingBitmap, task);
			// Putting the AsyncDrawable into the view is what links view to task;
			// getBitmapWorkerTask and getAttachedImageView rely on it. Without an earlier
			// setLoadingImage the placeholder bitmap is null.
			imageView.setImageDrawable(asyncDrawable);
			// The pool is static, so all workers together decode at most two images at a time.
			task.executeOnExecutor(threadPool, new Void[0]);
		}
    }

	/*
	 * set placeholder image to load
	 * */
	public void setLoadingImage(int resId) {
        loadingBitmap = BitmapFactory.decodeResource(resources, resId);
    }
	/*
	 * set cache
	 * @param fragmentManager
	 * @param cacheParams
	 * */
	public void setImageCache(g fragmentManager, ImageCache.ImageCacheParams cacheParams) {
		this.cacheParams = cacheParams;
		imageCache = ImageCache.getInstance(fragmentManager, this.cacheParams);
		new CacheTask().execute(1);
	}

	/*
	 * set whether running tasks should exit early
	 * @param exitTasksEarly
	 * */
	public void setExitTasksEarly(boolean exitTasksEarly) {
		this.exitTasksEarly = exitTasksEarly;
		// Unpausing wakes tasks blocked in the wait loop so they can see the new exit flag and
		// finish instead of staying blocked.
		setPauseWork(false);
	}

	/*
	 * cancel the task attached to the image view if it loads other data
	 * @param data
	 * @param ImageView imageView
	 * @return boolean true if new work should be started
	 * */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			// Equality uses data.equals. For example, a view loading "a.mp4" that is asked for
			// "b.mp4" cancels the old task and returns true, while a second request for "a.mp4"
			// returns false.
			if (bitmapData == null || !bitmapData.equals(data)) {
				// cancel(true) interrupts the worker thread; a task waiting in the pause loop
				// wakes, sees isCancelled and leaves the loop.
				bitmapWorkerTask.cancel(true);
			} else {
				return false;
			}
		}

		return true;
	}
	/*
	 * get BitmapWorkerTask
	 * @param ImageView imageView
	 * @return BitmapWorkerTask
	 * */
	private static BitmapWorkerTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			// Only a placeholder AsyncDrawable carries a task; once the final image or a cache hit
			// replaces it, the view reports no task.
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}


	/*
	 * load image effect animation
	 * @param imageView
	 * @param drawable
	 * */
	private void fadeInImage(ImageView imageView, Drawable drawable) {
		if (fadeIn) {
			final TransitionDrawable td =
					new TransitionDrawable(new Drawable[]{
							new ColorDrawable(android.R.color.transparent),
							drawable
					});
			// The placeholder goes into the background so it stays visible behind the first,
			// transparent layer while the image fades in over 200 ms.
			imageView.setBackgroundDrawable(new BitmapDrawable(resources, loadingBitmap));
            imageView.setImageDrawable(td);
			td.startTransition(200);
		} else {
			imageView.setImageDrawable(drawable);
		}
    }
	/*
	 * pause or resume the work of the tasks
	 * @param pauseWork
	 * */
	public void setPauseWork(boolean pauseWork) {
		synchronized (pauseWorkLock) {
			this.pauseWork = pauseWork;
			if (! this.pauseWork) {
				pauseWorkLock.notifyAll();
			}
		}
	}
	/*
	 * clear
	 * */
	protected void clearCacheInternal() {
        if (imageCache != null) {
            imageCache.clear();
        }
    }
	/*
	 * clear
	 * */
    public void clearCache() {
        new CacheTask().execute(0);
    }
	/*
	 * flush
	 * */
	public void flushCache() {
		new CacheTask().execute(3);
	}

	/*
	 * decode the bitmap for the given data
	 * */
	protected abstract Bitmap decodeBitmap(Object data);

	/*
	 * cache operations task
	 * */
	protected class CacheTask extends AsyncTask<Object, Void, Void> {
		@Override
		protected Void doInBackground(Object... params) {
			switch ((Integer) params[0]) {
	             case 0: {
	                 clearCacheInternal();
	                 break;
	             }
	         }
			return null;
		}
	}


	/*
	 * Bitmap task
	 * */
	private class BitmapWorkerTask extends AsyncTask<Void, Void, BitmapDrawable> {
		private Object data;
		/**
		 * Weak so that a queued or running task does not keep a detached view alive.
		 */
		private final WeakReference<ImageView> imageViewReference;

		/*
		 * @param data
		 * @param ImageView imageView
		 * */
		public BitmapWorkerTask(Object data, ImageView imageView) {
			this.data = data;
			imageViewReference = new WeakReference<ImageView>(imageView);
		}

		@Override
		protected BitmapDrawable doInBackground(Void... params) {
			final String dataString = String.valueOf(data);
			Bitmap bitmap = null;
			BitmapDrawable drawable = null;

			// Wait here if work is paused and the task is not cancelled
			synchronized (pauseWorkLock) {
				// A loop rather than a single wait, because a wake-up may come from another
				// notifyAll while the pause still holds.
				while (pauseWork && !isCancelled()) {
					try {
						pauseWorkLock.wait();
					} catch (InterruptedException e) {}
				}
			}

			// getAttachedImageView is null when the view is gone or now belongs to another task,
			// so no decode is spent on it.
			if (!isCancelled() && getAttachedImageView() != null && !exitTasksEarly) {
				bitmap = decodeBitmap(data);
            }

            if (bitmap != null) {
                // DeviceCompat picks either a plain drawable or a RecyclingBitmapDrawable, which
                // recycles its bitmap once it is neither displayed nor cached.
                if (DeviceCompat.isRecyclingUnsupported()) {
                    drawable = new BitmapDrawable(resources, bitmap);
                } else {
                    drawable = new RecyclingBitmapDrawable(resources, bitmap);
                }
                if (imageCache != null) {
                    // The result is cached even if the task is cancelled afterwards, so a later
                    // loadImage for the same data hits the cache.
                    imageCache.put(dataString, drawable);
                }
            } 
            
        	return drawable;
        }

        /*
         * show image
         * @param drawable
         * */
        protected void displayBitmap(BitmapDrawable drawable) {
            // Checked again on the UI thread because cancellation or exitTasksEarly may have
            // changed after the decode.
            if (isCancelled() || exitTasksEarly) {
            	drawable = null;
            }
            
            final ImageView imageView = getAttachedImageView();
            // Shown only if the view still belongs to this task, which keeps a recycled list row
            // from showing an image loaded for its previous data.
            if (drawable != null && imageView != null) {
            	fadeInImage(imageView, drawable);
            }
        }

        @Override
    	protected void onPostExecute(BitmapDrawable value) {
        	displayBitmap(value);
        }

        @Override
        protected void onCancelled(BitmapDrawable value) {
    		finishCancelled(value);
        }

        protected void finishCancelled(BitmapDrawable value) {
            super.onCancelled(value);
            // Wakes every task waiting on pauseWorkLock so each one rechecks its pause and cancel
            // state.
            synchronized (pauseWorkLock) {
        		pauseWorkLock.notifyAll();
        	}
        }
        
        private ImageView getAttachedImageView() {
            final ImageView imageView = imageViewReference.get();
            if (imageView != null) {
            	final BitmapWorkerTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
            	// Identity check: the view's current AsyncDrawable must point at this very task.
            	if (this == bitmapWorkerTask) {
					return imageView;
				}
            }
            return null;
        }

	}


	/*
	 * AsyncDrawable
	 * */
	private static class AsyncDrawable extends BitmapDrawable {
		private final WeakReference<BitmapWorkerTask> bitmapWorkerTaskReference;

		/*
		 * @param Resources res
		 * @param Bitmap bitmap
         * @param BitmapWorkerTask bitmapWorkerTask
		 * */
		public AsyncDrawable(Resources res, Bitmap bitmap, BitmapWorkerTask bitmapWorkerTask) {
            super(res, bitmap);
			bitmapWorkerTaskReference = new WeakReference<BitmapWorkerTask>(bitmapWorkerTask);
		}

		/*
		 * get BitmapWorkerTask
		 * */
		public BitmapWorkerTask getBitmapWorkerTask() {
			return bitmapWorkerTaskReference.get();
		}
	}
}
