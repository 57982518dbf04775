package app.cache;

import android.os.RemoteException;

import java.util.List;
import java.util.Map;

import app.cache.ipc.ResultHandle;
import app.cache.model.CacheRecord;

/**
 * The result of one request as a caller reads it; the getters may wait for it.
 */
public interface Response {
    int getErrorCode() throws RemoteException;

    Map<String, List<String>> getHeaders() throws RemoteException;

    CacheRecord getCacheEntry() throws RemoteException;

    String getErrorMessage() throws RemoteException;

    ResultHandle getResponse() throws RemoteException;
}
