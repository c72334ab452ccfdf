/*
 * Background renderer event that rewrites one stored image record. It reads the original file,
 * decodes it, applies the record's filters, re-encodes it at quality 95, and stores the result at
 * the record's URI. Between steps it pauses while a client has set the yielded flag. It always
 * ends by posting a CleanupTask, which deletes the record and decides whether the service
 * continues.
 */
package com.dortefen.ImageProcessService;

import android.content.Context;
import android.net.Uri;

import com.dortefen.api.filter.WImage;
import com.dortefen.camera.activity.WBCameraApplication;
import com.dortefen.common.CommonUtils;
import com.dortefen.common.LogUtil;

import java.io.File;

class ProcessOriginalTask implements Runnable {

    final ImageProcessService service;
    final FilterStore.ImageRecord request;

    ProcessOriginalTask(ImageProcessService service, FilterStore.ImageRecord request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public void run() {
        long ps = System.currentTimeMillis();
        service.processing = true;

        service.waitWhileYielded();

        byte[] jpeg = null;
        Uri uri;
        // Width and height stay 0 and are passed to saveImage unchanged.
        int[] dim = {0, 0};
        uri = Uri.parse(request.uriString);

        jpeg = service.readFile(request.originalPath);
        if (jpeg == null)
            LogUtil.e(service, "open file error:" + request.originalPath);

        service.waitWhileYielded();

        // Nothing is saved when the file could not be read or the record has no filters.
        if (jpeg != null && request.filters != null && request.filters.length > 0) {
            long decodeTime = System.currentTimeMillis();
            WImage wImage = WImage.DecompressJPEG(jpeg, jpeg.length);
            LogUtil.e("ImageProcess", "Jpeg Decode Time - " + (System.currentTimeMillis() - decodeTime));
            if (wImage == null) {
                LogUtil.e(service, "decode file error:" + request.originalPath);
                // A null jpeg makes the save step below do nothing.
                jpeg = null;
                service.processing = false;
            } else {
                service.waitWhileYielded();
                service.applyFilters(wImage, request.filters);
                service.waitWhileYielded();
                jpeg = wImage.CompressJPEG(95);
                service.waitWhileYielded();
                wImage.Dispose();
            }
        } else {
            service.processing = false;
        }

        if (jpeg != null) {
            // processing ends up showing whether the store succeeded.
            service.processing = service.saveImage(jpeg, uri, dim[0], dim[1]);

            WBCameraApplication mApplication;
            mApplication = (WBCameraApplication) service.getApplication();
            if (mApplication != null) {
                Context context = mApplication.getAndroidContext();
                CommonUtils.getPath(context, uri);
            }

        }

        // Originals with a .tmp suffix are deleted once used; other files are left in place.
        if (request.originalPath.endsWith(".tmp"))
            new File(request.originalPath).delete();

        LogUtil.d(service, "processOriginal Jpeg:" + request.uriString);
        LogUtil.d(service, "processOriginal Jpeg time:" + (System.currentTimeMillis() - ps));
        // Posted even after failures, so the record is deleted in every case.
        service.mHandler.post(new CleanupTask(this));
    }

}
