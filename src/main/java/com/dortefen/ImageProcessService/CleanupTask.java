/*
 * Runs on the main-thread Handler after one stored record has been processed, deleting that record
 * and then deciding whether the service rescans or stops.
 */
package com.dortefen.ImageProcessService;

import com.dortefen.common.LogUtil;

class CleanupTask implements Runnable {

    final ProcessOriginalTask parent;

    CleanupTask(ProcessOriginalTask parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        parent.service.getContentResolver().delete(parent.request.uri, null, null);
        // Acts only when the renderer reports no pending events; otherwise a later task's cleanup
        // makes this decision.
        if (parent.service.renderer.isEventQueueEmpty()) {
            if (parent.service.dirty == true)
                parent.service.processAll();
            else {
                LogUtil.d(parent.service, "stopSelf");

                parent.service.stopSelf();
            }
        }
    }

}
