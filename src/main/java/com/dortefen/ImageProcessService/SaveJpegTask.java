/*
 * Runnable that reports the result of a JPEG save request (its id, status, width, height and path)
 * to the service's remote callback.
 */
package com.dortefen.ImageProcessService;

import android.os.RemoteException;

class SaveJpegTask implements Runnable {
    final ImageProcessService.SaveImageTask request;

    SaveJpegTask(ImageProcessService.SaveImageTask request) {
        this.request = request;
    }

    @Override
    public void run() {
        // With no callback registered the result is dropped, and a RemoteException is printed
        // rather than passed on.
        if (request.service.callback != null) {
            try {
                request.service.callback.onSaveJpegImage(request.id, request.status, request.width, request.height, request.path);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
