package app.cache.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import app.cache.Response;

/**
 * A Response handed across processes as a Binder.
 */
public interface RemoteResponse extends IInterface, Response {

    abstract class Stub extends Binder implements RemoteResponse {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
