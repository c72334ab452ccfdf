/*
 * Defines the binder IPC contract that clients use to drive the service: register a result
 * callback, pause background work, load a JPEG into memory, apply serialized filters to it and
 * save it. The nested stub is the receiving side; the service subclasses it and implements the six
 * methods. The private proxy is the calling side and packs each call into a Parcel under the
 * interface token and a numeric transaction code. Both sides must agree on codes 1 to 6 and on the
 * order in which arguments are written, or calls reach the wrong method or read the wrong fields.
 */
package com.dortefen.ImageProcessService;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ImageProcess extends android.os.IInterface {
    /**
     * Local-side IPC implementation stub class.
     */
    public static abstract class ImageProcessStub extends Binder implements
            ImageProcess {
        /**
         * Calling-side proxy that asInterface returns for a binder in another process; each method
         * writes the token and arguments, transacts synchronously with flags 0, and rethrows any
         * exception the stub recorded in the reply.
         */
        private static class ImageProcessProxy implements ImageProcess {
            private IBinder remote;

            ImageProcessProxy(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(ImageProcessCallback callback)
                    throws RemoteException {
                // Both parcels come from the pool and are handed back in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The stub's enforceInterface checks this token first, so it must match the
                    // string the stub constructor attaches.
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcess");
                    // A null callback is sent as a null binder; the stub's asInterface turns that
                    // back into null before registerCallback runs.
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Code 1 is dispatched to registerCallback in onTransact.
                    remote.transact(1, data, reply, 0);
                    // Rethrows an exception the remote side recorded; if none was recorded, the
                    // call has completed.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void unregisterCallback(ImageProcessCallback callback)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcess");
                    data.writeStrongBinder((callback != null ? callback.asBinder() : null));
                    // Code 2 maps to unregisterCallback; the callback is sent, but the service's
                    // implementation clears its field whichever callback arrives.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public void yieldProcess(boolean yielded)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcess");
                    // Booleans travel as ints, and the stub reads any nonzero value as true.
                    data.writeInt(yielded ? 1 : 0);
                    // Code 3 maps to yieldProcess.
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean loadImage(String path)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcess");
                    data.writeString(path);
                    // Code 4: the stub writes the no-exception marker before the 1 or 0 result, so
                    // readException must come before readInt.
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public boolean processImage(int id, byte[] serialized)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcess");
                    data.writeInt(id);
                    // writeByteArray records the length that the stub's createByteArray uses to
                    // rebuild the array; a null array arrives as null.
                    data.writeByteArray(serialized);
                    // Code 5 maps to processImage.
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            @Override
            public boolean saveImage(int id, String path)
                    throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.dortefen.ImageProcessService.IImageProcess");
                    data.writeInt(id);
                    data.writeString(path);
                    // Code 6 maps to saveImage; id and path are read in this same order.
                    remote.transact(6, data, reply, 0);
                    reply.readException();
                    return (0 != reply.readInt());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Cast an IBinder object into an ImageProcess interface, generating a
         * proxy if needed.
         */
        public static ImageProcess asInterface(IBinder obj) {
            // A null binder yields null rather than a proxy.
            if ((obj == null)) {
                return null;
            }
            // In the service's own process the binder is the stub itself, so it is returned
            // directly and calls skip Parcel marshalling.
            IInterface iin = obj.queryLocalInterface("com.dortefen.ImageProcessService.IImageProcess");
            if (((iin != null) && (iin instanceof ImageProcess)))
                return ((ImageProcess) iin);

            // Any other binder is wrapped in a new proxy on every call.
            return new ImageProcessProxy(obj);
        }

        public ImageProcessStub() {
            // Registers this object under the token so that queryLocalInterface finds it
            // in-process.
            this.attachInterface(this, "com.dortefen.ImageProcessService.IImageProcess");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data,
                                  Parcel reply, int flags) throws RemoteException {
            // Dispatches on the code the proxy sent; each case checks the token, reads the
            // arguments in the order the proxy wrote them, calls the implementation, and writes
            // the no-exception marker before any result.
            switch (code) {
                // Answers the framework's query for the interface descriptor.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.dortefen.ImageProcessService.IImageProcess");
                    return true;
                case 1:
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcess");
                    // The incoming binder becomes a callback again: the local object if it is in
                    // the same process, otherwise a proxy.
                    this.registerCallback(ImageProcessCallback.ImageProcessCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcess");
                    this.unregisterCallback(ImageProcessCallback.ImageProcessCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcess");
                    // Any nonzero int means true.
                    this.yieldProcess(0 != data.readInt());
                    reply.writeNoException();
                    return true;
                case 4: {
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcess");
                    String path = data.readString();
                    boolean result = this.loadImage(path);
                    reply.writeNoException();
                    // Writes 1 for true and 0 for false; the proxy treats any nonzero value as
                    // true.
                    reply.writeInt((result?1:0));
                    return true;
                }
                case 5: {
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcess");
                    int id = data.readInt();
                    // Reads the length-prefixed array that writeByteArray wrote; a null array
                    // stays null.
                    byte[] serialized = data.createByteArray();
                    boolean result = this.processImage(id, serialized);
                    reply.writeNoException();
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
                case 6: {
                    data.enforceInterface("com.dortefen.ImageProcessService.IImageProcess");
                    int id = data.readInt();
                    String path = data.readString();
                    boolean result = this.saveImage(id, path);
                    reply.writeNoException();
                    reply.writeInt((result?1:0));
                    return true;
                }
            }
            // Unknown codes fall through to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

    /**
     * Registers the callback that receives load and process results.
     */
    public void registerCallback(ImageProcessCallback callback)
            throws RemoteException;

    public void unregisterCallback(ImageProcessCallback callback)
            throws RemoteException;

    /**
     * True makes background record processing pause at its next check, and false lets it continue.
     */
    public void yieldProcess(boolean yield)
            throws RemoteException;

    /**
     * In the service's implementation this returns true as soon as the load is queued; the new
     * image id arrives later through onPrepareJpegImage.
     */
    public boolean loadImage(String path)
            throws RemoteException;

    /**
     * Returns false at once for an unknown id or an empty filter list; otherwise the result
     * arrives later through the callback.
     */
    public boolean processImage(int id, byte[] serialized)
            throws RemoteException;

    /**
     * Returns false for an id that is not in the image table; otherwise the save is only queued.
     */
    public boolean saveImage(int id, String path)
            throws RemoteException;
}
