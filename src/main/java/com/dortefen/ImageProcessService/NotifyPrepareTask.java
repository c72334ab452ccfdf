/*
 * Main-thread runnable that reports a finished load attempt to the registered client, passing the
 * task's image id and status.
 */
package com.dortefen.ImageProcessService;

import android.os.RemoteException;

class NotifyPrepareTask implements Runnable {

    final ImageProcessService.OpenImageTask task;

    NotifyPrepareTask(ImageProcessService.OpenImageTask task) {
        this.task = task;
    }

    public void run() {
        // Does nothing when no client is registered.
        if (task.service.callback != null) {
            try {
                task.service.callback.onPrepareJpegImage(task.id, task.status);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
