/*
 * Main-thread runnable that tells the registered client when filtering of an in-memory image has
 * finished.
 */
package com.dortefen.ImageProcessService;

import android.os.RemoteException;

class NotifyProcessTask implements Runnable {

    final ImageProcessService.ProcessImageTask task;

    NotifyProcessTask(ImageProcessService.ProcessImageTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.service.callback != null) {
            try {
                task.service.callback.onProcessJpegImage(task.id, task.status);
            } catch (RemoteException e) {
                // A failed call is printed and dropped, with no retry.
                e.printStackTrace();
            }
        }
    }
}
