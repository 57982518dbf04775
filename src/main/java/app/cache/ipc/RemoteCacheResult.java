/*
 * Connects an asynchronous cache request to a remote caller that blocks until results arrive.
 * Callback methods store the status, headers, result handle and completion data, then count down
 * two latches. The remote getters wait on those latches for at most the request timeout plus one
 * second before they read the fields. Completion releases both latches, so no getter waits forever
 * when a status or handle never arrives. setFuture must be called first for a timeout or cancel to
 * reach the running call.
 */
package app.cache.ipc;

import android.os.Build;
import android.os.RemoteException;

import anet.channel.util.ErrorConstant;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.cache.CacheCallback;
import app.cache.Cancelable;
import app.cache.CompletionEvent;
import app.cache.Response;
import app.cache.ipc.RemoteCall;
import app.cache.ipc.RemoteResponse;
import app.cache.ipc.ResultHandle;
import app.cache.model.CacheRecord;
import app.cache.request.RequestOptions;

public class RemoteCacheResult extends RemoteResponse.Stub implements CacheCallback, Cancelable, Response {

    /**
     * Released by onStatus or onComplete; error code, error message and header getters wait on it.
     */
    public CountDownLatch responseLatch = new CountDownLatch(1);
    /**
     * Released by onHandler or onComplete; getResponse waits on it.
     */
    public CountDownLatch handlerLatch = new CountDownLatch(1);
    public ResultHandleImpl handler;
    public Map<String, List<String>> headers;
    public int errorCode;
    public String errorMessage;
    public RequestOptions options;
    public RemoteCall future;
    public CacheRecord cacheRecord;

    public RemoteCacheResult(RequestOptions options) {
        this.options = options;
    }

    @Override
    public boolean onStatus(int code, Map<String, List<String>> headers, Object extra) {
        this.errorCode = code;
        this.errorMessage = ErrorConstant.getErrMsg(code);
        this.headers = headers;
        responseLatch.countDown();
        return false;
    }

    @Override
    public int getErrorCode() throws RemoteException {
        awaitLatch(responseLatch);
        return errorCode;
    }

    @Override
    public void onHandler(ResultHandle handler, Object extra) {
        // Any other ResultHandle implementation makes this cast throw ClassCastException.
        this.handler = (ResultHandleImpl) handler;
        handlerLatch.countDown();
    }

    @Override
    public Map<String, List<String>> getHeaders() throws RemoteException {
        awaitLatch(responseLatch);
        return headers;
    }

    @Override
    public void onComplete(CompletionEvent event, Object extra) {
        this.errorCode = event.getResultCode();
        // The event's own message takes precedence; the code's table message is only the fallback.
        this.errorMessage = event.getMessage() != null ? event.getMessage() : ErrorConstant.getErrMsg(errorCode);
        this.cacheRecord = event.getCacheRecord();
        // The handle is absent when onHandler never ran before completion.
        if (handler != null) {
            handler.finish();
        }
        // Releasing both latches frees any blocked getter; counting down a latch that is already
        // at zero does nothing, so an earlier onStatus is harmless.
        handlerLatch.countDown();
        responseLatch.countDown();
    }

    public final RemoteException newRemoteException(String detailedMessage) {
        // The RemoteException(String) constructor exists only from API 15, so older devices get an
        // exception without a message.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            return new RemoteException(detailedMessage);
        } else {
            return new RemoteException();
        }
    }

    public void setFuture(RemoteCall future) {
        this.future = future;
    }

    // Waits up to the configured timeout plus one second; on timeout the pending call is cancelled.
    public final void awaitLatch(CountDownLatch countDownLatch) throws RemoteException {
        try {
            // With a timeout of 20000 ms, this waits up to 21000 ms.
            boolean ret = countDownLatch.await(options.getTimeout() + 1000, TimeUnit.MILLISECONDS);
            if (!ret) {
                if (future != null) {
                    future.cancel(true);
                }
                throw newRemoteException("wait time out");
            }
        } catch (InterruptedException e) {
            throw newRemoteException("thread interrupt");
        }
    }

    @Override
    public void cancel() {
        // Does nothing until setFuture has supplied the call.
        if (future != null) {
            future.cancel(true);
        }
    }


    @Override
    public CacheRecord getCacheEntry() {
        return cacheRecord;
    }

    @Override
    public String getErrorMessage() throws RemoteException {
        awaitLatch(responseLatch);
        return errorMessage;
    }

    @Override
    public ResultHandle getResponse() throws RemoteException {
        awaitLatch(handlerLatch);
        return handler;
    }
}
