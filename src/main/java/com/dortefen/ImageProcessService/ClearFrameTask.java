/*
 * Renderer event, queued in onDestroy, that clears the service's shared GLFrame after the events
 * queued before it.
 */
package com.dortefen.ImageProcessService;

class ClearFrameTask implements Runnable {

    final ImageProcessService service;

    ClearFrameTask(ImageProcessService service) {
        this.service = service;
    }

    public void run() {
        service.frame.clear();
    }

}
