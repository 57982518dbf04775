/*
 * Defines a Binder interface for controlling a media player in another process, along with a Stub
 * base class that a service extends to receive calls. A client transaction arrives in onTransact,
 * which maps codes 1 to 13 to the abstract methods. For each code it checks the interface token,
 * unpacks arguments from the data parcel, calls the method, then writes a no-exception header and
 * any result into the reply. Listener arguments arrive as binder objects and are turned into
 * IMediaListener instances through that interface's Stub.asInterface, so the player can call back
 * into the client.
 */
package app.ValneFen.player;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.view.Surface;

import java.util.List;

/**
 * 文件名:IMediaBinder
 */
public interface IMediaBinder extends IInterface {
    /**
     * IMediaBinder的具体实现类的继承基类
     */
    abstract class Stub extends Binder implements IMediaBinder {

        @Override
        public IBinder asBinder() {
            return this;
        }

        /**
         * Registers this object under the descriptor string, so queryLocalInterface on this binder
         * with the same string returns the object itself and in-process callers skip parceling.
         */
        public Stub() {
            this.attachInterface(this, "com.xinjing.player.IMediaBinder");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // 1598968902 为 INTERFACE_TRANSACTION，返回接口描述符
            if(code != IBinder.INTERFACE_TRANSACTION) {
                // Every code below first calls enforceInterface, which throws SecurityException if
                // the caller wrote a different interface token, and this happens before any
                // argument is read.
                switch(code) {
                    case 1:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        Surface surface;
                        // The Surface arrives as a nullable parcelable: an int flag of 0 means
                        // null, and any other value means a Surface follows in the parcel, so the
                        // sender must write the flag first.
                        if(data.readInt() != 0) {
                            surface = Surface.CREATOR.createFromParcel(data);
                        } else {
                            surface = null;
                        }

                        this.setSurface(surface);
                        // writeNoException must come before any result, since readException on the
                        // reply expects this header first; if setSurface throws, this line and the
                        // return are skipped.
                        reply.writeNoException();
                        return true;
                    case 2:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        // The volume is a single float read in the order the caller wrote it; no
                        // range check is done here, so any bounds are left to setVolume.
                        this.setVolume(data.readFloat());
                        reply.writeNoException();
                        return true;
                    case 3:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        int state = this.getState();
                        reply.writeNoException();
                        // The state is written after the no-exception header, so a reply for code
                        // 3 holds the header followed by one int.
                        reply.writeInt(state);
                        return true;
                    case 4:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        this.start();
                        reply.writeNoException();
                        return true;
                    case 5:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        this.pause();
                        reply.writeNoException();
                        return true;
                    case 6:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        this.prepare();
                        reply.writeNoException();
                        return true;
                    case 7:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        this.stop();
                        reply.writeNoException();
                        return true;
                    case 8:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        this.release();
                        reply.writeNoException();
                        return true;
                    case 9:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        // A null binder gives a null listener; a binder from the same process
                        // comes back as its local Stub, and any other binder is wrapped in an
                        // IMediaListener Proxy that calls back across processes.
                        this.addListener(IMediaListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 10:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        // For a remote listener each call creates a new Proxy, so this is not the
                        // same object that addListener received for that binder.
                        this.removeListener(IMediaListener.Stub.asInterface(data.readStrongBinder()));
                        reply.writeNoException();
                        return true;
                    case 11:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        this.setDataSource(data.readString());
                        reply.writeNoException();
                        return true;
                    case 12:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        String dataSource = this.getDataSource();
                        reply.writeNoException();
                        reply.writeString(dataSource);
                        return true;
                    case 13:
                        data.enforceInterface("com.xinjing.player.IMediaBinder");
                        List<String> playlist = this.getPlaylist();
                        reply.writeNoException();
                        // writeStringList writes the list size and then each string, using a size
                        // of -1 for a null list.
                        reply.writeStringList(playlist);
                        return true;
                    default:
                        // Unknown codes go to Binder.onTransact, which handles the framework's own
                        // codes and otherwise returns false.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // A descriptor query is answered with the same string that attachInterface
                // registered, and no interface token check is made for it.
                reply.writeString("com.xinjing.player.IMediaBinder");
                return true;
            }
        }
    }

    void addListener(IMediaListener listener);

    void release();

    void prepare();

    void start();

    void stop();

    void pause();

    void removeListener(IMediaListener listener);

    void setDataSource(String path);

    String getDataSource();

    void setSurface(Surface surface);

    void setVolume(float volume);

    /**
     * The value reaches remote callers through code 3 as a plain int, and its meaning is set by
     * the implementing class.
     */
    int getState();

    List<String> getPlaylist();
}
