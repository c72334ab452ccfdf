/*
 * Marks the service dirty whenever the provider's records change, and rescans at once if the
 * renderer is idle.
 */
package com.dortefen.ImageProcessService;

import android.database.ContentObserver;
import android.os.Handler;

class ImageChangeObserver extends ContentObserver {
    final ImageProcessService service;

    ImageChangeObserver(ImageProcessService service, Handler handler) {
        super(handler);
        this.service = service;
    }

    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        service.dirty = true;
        // If the renderer is busy, CleanupTask rescans later when it sees the flag.
        if (service.dirty == true && service.renderer.isEventQueueEmpty())
            service.processAll();
    }
}
