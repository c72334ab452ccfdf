/*
 * Receives client calls for the service. Each call checks its arguments against the service's
 * in-memory image table, queues the matching task on the renderer and returns before the work
 * runs. Results reach the client later through the registered callback.
 */
package com.dortefen.ImageProcessService;

import android.os.RemoteException;

import com.dortefen.api.filter.BaseFilterDes;
import com.dortefen.api.filter.WImage;
import com.dortefen.common.LogUtil;

class ImageProcessBinder extends ImageProcess.ImageProcessStub {
    final ImageProcessService service;

    ImageProcessBinder(ImageProcessService service) {
        this.service = service;
    }

    @Override
    public void registerCallback(ImageProcessCallback callback)
            throws RemoteException {
        // Only one callback is kept; a later registration replaces the earlier one.
        service.callback = callback;
        LogUtil.d(service, "registerCallback");
    }

    @Override
    public void unregisterCallback(ImageProcessCallback callback)
            throws RemoteException {
        // Clears the callback whatever argument is passed.
        service.callback = null;
        LogUtil.d(service, "unregisterCallback");
    }

    @Override
    public boolean loadImage(String path) throws RemoteException {
        ImageProcessService.OpenImageTask task = service.new OpenImageTask(path);
        // Queued with queueFrontEvent, whereas background records use queueEvent.
        service.renderer.queueFrontEvent(task);
        return true;
    }

    @Override
    public boolean processImage(int id, byte[] serialized)
            throws RemoteException {
        WImage image = service.images.get(id);
        // An unknown id, filters that fail to deserialize, or an empty filter list is rejected
        // before any task is queued.
        BaseFilterDes[] filters = FilterStore.deserializeFilters(serialized);
        if (image == null || filters == null || filters.length == 0) {
            return false;
        } else {
            ImageProcessService.ProcessImageTask task = service.new ProcessImageTask(id, image, filters);
            service.renderer.queueFrontEvent(task);
            return true;
        }
    }

    @Override
    public boolean saveImage(int id, String path) throws RemoteException {
        WImage image = service.images.get(id);
        if (image == null)
            return false;
        ImageProcessService.SaveImageTask task = service.new SaveImageTask(id, image, path);
        service.renderer.queueFrontEvent(task);
        return true;
    }

    @Override
    public void yieldProcess(boolean yield) throws RemoteException {
        service.setYielded(yield);
    }
}
