/*
 * Declares the callback interface a media player uses to tell a client about preparation, errors,
 * progress and completion, along with the Binder plumbing for it. On the sending side,
 * Stub.asInterface wraps a binder as a Proxy whose methods write the interface token, send a
 * numbered transaction synchronously and read back any exception. On the receiving side, a client
 * extends Stub and implements the four callbacks, which onTransact dispatches after checking the
 * token. None of the calls carry arguments or return data, so each data parcel holds only the
 * token and each reply holds only the exception header.
 */
package app.ValneFen.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 监听接口
 */
public interface IMediaListener extends IInterface {
    /**
     * 预加载监听
     */
    void onPrepared() throws RemoteException;

    /**
     * 提示错误信息监听
     */
    void onError() throws RemoteException;

    /**
     * 进度条监听
     */
    void onProgress() throws RemoteException;

    /**
     * 结束播放监听
     */
    void onCompletion() throws RemoteException;

    /**
     * Codes 1 to 4 sent by Proxy stand for onPrepared, onError, onProgress and onCompletion;
     * onTransact dispatches them with the same numbering and descriptor.
     */
    abstract class Stub extends Binder implements IMediaListener {
        /**
         * Registering under the descriptor lets asInterface find this object through
         * queryLocalInterface when it lives in the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.xinjing.player.IMediaListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.xinjing.player.IMediaListener");
                return true;
            }
            // Codes outside 1 to 4 go to Binder.onTransact, so the default branch below is only
            // reached for code 4.
            if (code < 1 || code > 4) {
                return super.onTransact(code, data, reply, flags);
            }
            // The token check runs once for all four codes and throws SecurityException on a
            // mismatch, before any callback runs.
            data.enforceInterface("com.xinjing.player.IMediaListener");
            switch (code) {
                case 1:
                    this.onPrepared();
                    break;
                case 2:
                    this.onError();
                    break;
                case 3:
                    this.onProgress();
                    break;
                default:
                    this.onCompletion();
                    break;
            }
            // If a callback throws, this header is skipped and the exception leaves onTransact.
            reply.writeNoException();
            return true;
        }

        /**
         * Returns null for a null binder. If the binder is a local object registered under the
         * descriptor, it is cast and returned, so in-process calls become direct method calls;
         * otherwise a new Proxy is made on each call.
         */
        public static IMediaListener asInterface(IBinder obj) {
            if(obj == null) {
                return null;
            } else {
                IInterface iin = obj.queryLocalInterface("com.xinjing.player.IMediaListener");
                return (iin != null && iin instanceof IMediaListener?(IMediaListener)iin:new IMediaListener.Stub.Proxy(obj));
            }
        }

        public static class Proxy implements IMediaListener {
            /**
             * Every transaction is sent to this binder, and asBinder returns it, so passing a
             * Proxy on hands over the original binder.
             */
            public IBinder mRemote;
            /**
             * Read through Stub.getDefaultImpl as a fallback when a transaction is not handled;
             * while it is null, no fallback happens.
             */
            public static IMediaListener sDefaultImpl;

            public Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public void onPrepared() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.xinjing.player.IMediaListener");
                    // Flag 0 makes this a two-way call that blocks until the receiver's onTransact
                    // returns; a result of false means code 1 was not handled there.
                    boolean status = this.mRemote.transact(1, data, reply, 0);
                    // When a default implementation is set, an unhandled transaction is redirected
                    // to it and the reply is never read; without one, the method falls through to
                    // readException.
                    if (!status && IMediaListener.Stub.getDefaultImpl() != null) {
                        IMediaListener.Stub.getDefaultImpl().onPrepared();
                        return;
                    }

                    // Rethrows an exception that the receiving Stub wrote into the reply, and
                    // otherwise returns normally.
                    reply.readException();
                } finally {
                    // Both parcels come from Parcel.obtain's pool and are recycled in finally, so
                    // they are returned even when transact or readException throws or the fallback
                    // returns early.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void onError() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.xinjing.player.IMediaListener");
                    // Follows the same steps as onPrepared, with code 2 and the onError fallback.
                    boolean status = this.mRemote.transact(2, data, reply, 0);
                    if (!status && IMediaListener.Stub.getDefaultImpl() != null) {
                        IMediaListener.Stub.getDefaultImpl().onError();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onProgress() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.xinjing.player.IMediaListener");
                    boolean status = this.mRemote.transact(3, data, reply, 0);
                    if (!status && IMediaListener.Stub.getDefaultImpl() != null) {
                        IMediaListener.Stub.getDefaultImpl().onProgress();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onCompletion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.xinjing.player.IMediaListener");
                    boolean status = this.mRemote.transact(4, data, reply, 0);
                    if(!status && IMediaListener.Stub.getDefaultImpl() != null) {
                        IMediaListener.Stub.getDefaultImpl().onCompletion();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        /**
         * Returns the static field on Proxy, which all Proxy instances in the process share.
         */
        public static IMediaListener getDefaultImpl() {
            return IMediaListener.Stub.Proxy.sDefaultImpl;
        }
    }
}
