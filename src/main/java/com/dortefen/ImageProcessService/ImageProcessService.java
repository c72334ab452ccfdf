/*
 * Background service that runs two kinds of work on one renderer event queue. At creation, and
 * whenever the provider's records change, it queues one ProcessOriginalTask per stored record to
 * filter and rewrite that photo, and it stops itself once the queue drains with nothing new. Bound
 * clients use the binder to load, filter and save images held in an in-memory table keyed by
 * counter ids; results are posted to the main thread and sent through the callback. A client can
 * set the yielded flag so that background tasks spin until the flag is cleared.
 */
package com.dortefen.ImageProcessService;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.dortefen.api.filter.BaseFilter;
import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.FilterManager;
import com.dortefen.api.filter.GLFrame;
import com.dortefen.api.filter.WImage;
import com.dortefen.camera.Storage;
import com.dortefen.camera.Util;
import com.dortefen.camera.fileencrypt.IOUtils;
import com.dortefen.common.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class ImageProcessService extends Service {
    /**
     * Runs all queued image work; created in onCreate and released in onDestroy.
     */
    FilterRenderer renderer = null;
    GLFrame frame = null;
    /**
     * Set by the observer when records change and cleared by processAll; CleanupTask reads it to
     * choose between rescanning and stopping.
     */
    boolean dirty = false;
    /**
     * Pre-incremented before use, so the first loaded image gets id 1 and 0 never names a loaded
     * image.
     */
    int imageCounter = 0;
    /**
     * Volatile because binder calls write it while waitWhileYielded polls it in a loop.
     */
    volatile boolean yielded = false;
    boolean processing;
    /**
     * A concurrent map, because binder calls look images up while tasks add and remove them.
     */
    ConcurrentHashMap<Integer, WImage> images = new ConcurrentHashMap<Integer, WImage>();
    /**
     * Created with the service on the main thread; all result notifications and CleanupTask are
     * posted here.
     */
    Handler mHandler = new Handler();
    ContentObserver observer = new ImageChangeObserver(this, mHandler);

    /**
     * The single client callback, or null when none is registered.
     */
    ImageProcessCallback callback;

    /**
     * Applies filters to an image in the table; status stays 0, and the image stays in the table
     * for a later save.
     */
    class ProcessImageTask implements Runnable {
        final ImageProcessService service = ImageProcessService.this;
        int status = 0;
        int id;
        WImage image;
        BaseFilterDes[] filters;

        public ProcessImageTask(int id, WImage image, BaseFilterDes[] filters) {
            this.id = id;
            this.image = image;
            this.filters = filters;
        }

        @Override
        public void run() {
            applyFilters(image, filters);
            mHandler.post(new NotifyProcessTask(this));
        }
    }

    /**
     * Reads a JPEG file and decodes it into the table; on failure status becomes -1 and id stays
     * 0.
     */
    class OpenImageTask implements Runnable {
        final ImageProcessService service = ImageProcessService.this;
        String path;
        int id;
        int status;

        public OpenImageTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            byte[] bytes = readFile(path);
            if (bytes != null) {
                long l = System.currentTimeMillis();
                WImage image = WImage.DecompressJPEG(bytes, bytes.length);
                if (image == null) {
                    status = -1;
                } else {
                    // With the pre-increment, the first image gets id 1.
                    id = ++imageCounter;
                    images.put(id, image);
                }
            } else {
                LogUtil.e(ImageProcessService.this, "open file error:" + path);
                status = -1;
            }
            // The notification is posted whether or not loading succeeded.
            mHandler.post(new NotifyPrepareTask(this));
        }

    }

    /**
     * Encodes the image at quality 95, then removes it from the table and frees it before writing,
     * so the id no longer works afterwards, even if the write fails.
     */
    class SaveImageTask implements Runnable {
        final ImageProcessService service = ImageProcessService.this;
        String path;
        int id;
        int status = 0;
        int width, height;
        WImage image;

        public SaveImageTask(int id, WImage image, String path) {
            this.id = id;
            this.image = image;
            this.path = path;
        }

        @Override
        public void run() {
            byte[] bytes = image.CompressJPEG(95);
            images.remove(new Integer(id));
            image.Dispose();
            // write to a temporary file first, then move it into place
            String tmpPath = path + ".tmp";

            FileOutputStream out = null;
            try {
                out = new FileOutputStream(tmpPath);
                out.write(bytes);
                out.close();
                new File(tmpPath).renameTo(new File(path));
            } catch (Exception e) {
                Log.e("ImageProcessService", "Failed to write image", e);
                status = -1;
            } finally {
                try {
                    out.close();
                } catch (Exception ex) {
                }
            }
            // Posted in every case, carrying status -1 after a write error.
            mHandler.post(new SaveJpegTask(this));
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtil.d(this, "onBind");
        // Every client gets the same binder instance.
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.d(this, "onCreate");

        FilterManager.initializeToolsForServices(this);
        Util.initialize(this);
        // The renderer must exist before processAll queues tasks on it.
        renderer = new FilterRenderer();
        frame = new GLFrame();

        // Processes records that are already stored before the observer starts watching for new
        // ones.
        processAll();

        getContentResolver().registerContentObserver(ImageProcessProvider.ImageProcessContract.CONTENT_URI, true,
                observer);
    }

    public void processAll() {
        LogUtil.d(this, "process");

        Util.killProcess(getApplicationContext());

        ArrayList<FilterStore.ImageRecord> list = FilterStore.queryRecords(getContentResolver());

        for (int i = 0; i < list.size(); ++i)
            queueTask(list.get(i));
        // Cleared after queuing, so any change reported from now on triggers another pass.
        dirty = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.d(this, "onDestroy");

        getContentResolver().unregisterContentObserver(observer);

        // Queued before release, so the frame is cleared through the renderer rather than directly
        // on this thread.
        renderer.queueEvent(new ClearFrameTask(this));

        renderer.release();

    }

    /**
     * Applies filters in array order, each to the result of the previous one; GPU filters render
     * through a scratch GLFrame created per call and cleared at the end, and the others run on the
     * CPU. A null array leaves the image unchanged.
     */
    void applyFilters(WImage wImage, BaseFilterDes[] filters) {
        if (filters == null)
            return;
        GLFrame glFrame = new GLFrame();

        for (int i = 0; i < filters.length; ++i) {
            BaseFilter filter = filters[i].newFilter();
            // Each GPU filter sets up its shader state, renders, and tears that state down before
            // the next filter runs.
            if (filter.isGPUProcess()) {
                filter.ApplyGLSLFilter(false);
                filter.RendProcessImage(wImage, glFrame);
                filter.ClearGLSL();
            } else {
                filter.ApplyFilter(wImage);
            }
        }

        glFrame.clear();
    }

    public void setYielded(boolean v) {
        yielded = v;
    }

    /**
     * Spins with Thread.yield until yielded is false; it always yields at least once, even when
     * the flag is already clear.
     */
    final void waitWhileYielded() {
        do {
            Thread.yield();
        } while (yielded);
    }

    /**
     * Uses queueEvent, not the queueFrontEvent used for client requests.
     */
    private void queueTask(FilterStore.ImageRecord request) {
        renderer.queueEvent(new ProcessOriginalTask(this, request));
    }

    /**
     * Created during field initialisation, before onCreate runs.
     */
    private final ImageProcess.ImageProcessStub binder = new ImageProcessBinder(this);

    /**
     * Returns the whole file as bytes, or null if it cannot be opened or read; errors are printed,
     * not thrown.
     */
    final byte[] readFile(String filePath) {
        byte[] file = null;
        FileInputStream stream;
        try {
            stream = new FileInputStream(filePath);
            try {
                file = IOUtils.toByteArray(stream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Stores the JPEG at the record's URI through Storage and broadcasts the new picture only when
     * that succeeds.
     */
    final boolean saveImage(byte[] jpeg, Uri uri, int width, int height) {
        boolean success = Storage.updateImageInServices(getContentResolver(), this,
                uri, jpeg, width, height);
        if (success) {
            Util.broadcastNewPicture(this, uri);
        }
        return success;
    }
}
