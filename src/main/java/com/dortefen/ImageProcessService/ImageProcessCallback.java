/*
 * Binder contract through which the service reports results back to a client after a load, after
 * filters are applied, and after a save. The stub is what the client implements and passes to
 * registerCallback; the proxy is what the service holds and calls. Each report carries the image
 * id and a status code, which the shown tasks leave at 0 unless they record a failure as -1; the
 * save report also carries dimensions and the target path.
 */
package com.dortefen.ImageProcessService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ImageProcessCallback extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class ImageProcessCallbackStub extends Binder
            implements ImageProcessCallback {
        /**
         * Used on the service side when the callback comes from another process; each call blocks
         * until the client's stub returns.
         */
        private static class ImageProcessCallbackProxy implements
                ImageProcessCallback {
            private IBinder remote;

            ImageProcessCallbackProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onPrepareJpegImage(int id, int code)
                    throws RemoteException {
                // Parcels are pooled and recycled in finally, even when the transaction throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must match the token that the stub attaches and enforces.
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcessCallback");
                    data.writeInt(id);
                    data.writeInt(code);
                    // The stub dispatches code 1 to onPrepareJpegImage.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProcessJpegImage(int id, int code)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcessCallback");
                    data.writeInt(id);
                    data.writeInt(code);
                    // The stub dispatches code 2 to onProcessJpegImage.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onSaveJpegImage(int id, int code, int width, int height, String path)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcessCallback");
                    // The write order id, code, width, height, path must match the read order in
                    // case 3 of onTransact.
                    data.writeInt(id);
                    data.writeInt(code);
                    data.writeInt(width);
                    data.writeInt(height);
                    data.writeString(path);
                    // The stub dispatches code 3 to onSaveJpegImage.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Cast an IBinder object into an ImageProcessCallback interface,
         * generating a proxy if needed.
         */
        public static ImageProcessCallback asInterface(IBinder obj) {
            // A null binder maps to null, which the notify tasks treat as no registered client.
            if ((obj == null)) {
                return null;
            }
            // A callback in the same process is returned as it is, with no marshalling.
            IInterface iin = obj
                    .queryLocalInterface("com.dortefen.ImageProcessService.IImageProcessCallback");
            if (((iin != null) && (iin instanceof ImageProcessCallback)))
                return ((ImageProcessCallback) iin);

            // Any other binder gets a new proxy.
            return new ImageProcessCallbackProxy(obj);
        }

        public ImageProcessCallbackStub() {
            // Attaches under the token so that asInterface finds the local object.
            this.attachInterface(this, "com.dortefen.ImageProcessService.IImageProcessCallback");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads fields in the proxy's write order, and calls the
            // client's implementation.
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dortefen.ImageProcessService.IImageProcessCallback");
                    return true;
                case 1: {
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcessCallback");
                    int id = data.readInt();
                    // Named code2 because the parameter code already holds the transaction code.
                    int code2 = data.readInt();
                    this.onPrepareJpegImage(id, code2);
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcessCallback");
                    int id = data.readInt();
                    int code2 = data.readInt();
                    this.onProcessJpegImage(id, code2);
                    reply.writeNoException();
                    return true;
                }
                case 3: {
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcessCallback");
                    int id = data.readInt();
                    int code2 = data.readInt();
                    int width = data.readInt();
                    int height = data.readInt();
                    String path = data.readString();
                    this.onSaveJpegImage(id, code2, width, height, path);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Reports a load: id is the new image id, or 0 with code -1 when reading or decoding failed.
     */
    public void onPrepareJpegImage(int id, int code) throws RemoteException;

    /**
     * Reports that filters have been applied to the image held in memory; nothing has been written
     * to disk yet.
     */
    public void onProcessJpegImage(int id, int code) throws RemoteException;

    /**
     * Carries the saved image's id, a status code, its dimensions and the file path.
     */
    public void onSaveJpegImage(int id, int code, int width, int height, String path) throws RemoteException;

}
