/*
 * Fetches a QR code URL, hands it to a QrCallback, and calls onComplete three minutes later. load
 * first cancels any pending timer and forgets the previous listener and call. It then requests the
 * code itself when a user is logged in, or hands the request to UserSession. A response is used
 * only while its call is still the current one, so after a newer load or a reset, older replies
 * are closed and dropped. The shared instance doubles as the Runnable posted to the main handler.
 */
package app.core.common.qrcode;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norrovex.base.entity.PayUrlResp;
import com.norrovex.base.user.entity.QrCodeDataEntity;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import app.common.base.ContextHolder;
import app.tv.base.user.UserSession;
import app.tv.base.user.poll.QrCallback;
import sdk.AppContext.core.http.ApiClient;
import com.app.live.utils.JsonUtils;
import com.app.live.utils.TaskRunner;

public class QrCodeLoader implements Runnable{

    public QrCallback listener;

    public static QrCodeLoader instance;

    /**
     * Volatile because it is set on the caller's thread and read on the HTTP callback thread;
     * reset sets it to null.
     */
    private volatile Call currentCall;

    public static QrCodeLoader getInstance() {
        if (instance == null) {
            synchronized (QrCodeLoader.class) {
                if (instance == null) {
                    instance = new QrCodeLoader();
                }
            }
        }
        return instance;
    }

    public void load(String address, QrCallback listener, String extra, String uid) {
        reset();
        // An empty address returns after the reset, so the previous request and timer are still
        // cancelled.
        if (TextUtils.isEmpty(address)) return;
        if (UserSession.getInstance().isLoggedIn()) {
            requestQrCode(address, listener, extra, uid);
        } else {
            UserSession.getInstance().requestQrCode(listener, address, extra, uid);
        }
    }

    public void reset() {
        this.listener = null;
        this.currentCall = null;
        // Cancels the timeout posted in requestQrCode, which posts getInstance(); the two match
        // when this is the shared instance.
        TaskRunner.getInstance().getMainHandler().removeCallbacks(this);
    }

    public void sendSuccessBroadcast() {
        Context context = ContextHolder.appContext;
        // Nothing is sent when no application context is held.
        if (context != null) {
            context.sendBroadcast(new Intent("ACTION_Success"));
        }
    }

    public void requestQrCode(String address, QrCallback listener, String extra, String uid) {
        if (TextUtils.isEmpty(address)) return;

        ApiClient client = ApiClient.getInstance();
        Call call = client.getQrCodeCall(address, extra, uid);
        // Recorded before enqueue so onResponse can tell this call from later ones.
        currentCall = call;

        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Unlike onResponse, this does not check currentCall, so a failure from an older
                // request still reaches that request's listener.
                if (listener != null) {
                    listener.onFailure();
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                // A reset or a newer request has replaced currentCall; closing the response
                // releases its connection.
                if (call != currentCall) {
                    response.close();
                    return;
                }
                try {
                    // Any exception from parsing or from the callback is caught here and
                    // reported to the caller through onFailure().
                    PayUrlResp payUrlResp = JsonUtils.parseObject(response.body().string(), PayUrlResp.class);
                    // Only the url field of the reply is copied into the entity passed on.
                    QrCodeDataEntity.QrCodeDataEntityData dataEntity = new QrCodeDataEntity.QrCodeDataEntityData();
                    dataEntity.setUrl(payUrlResp.getUrl());
                    QrCodeDataEntity entity = new QrCodeDataEntity();
                    entity.setData(dataEntity);

                    listener.onQrReady(entity);

                    // Stores the listener so that run can call onComplete on it later.
                    setListener(QrCodeLoader.this, listener);
                    // Report a timeout once the QR code is three minutes old
                    TaskRunner.getInstance().getMainHandler().postDelayed(getInstance(), 3 * 60 * 1000);
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Static setter used from the anonymous callback; returns the listener it set.
     */
    public static QrCallback setListener(QrCodeLoader loader, QrCallback listener) {
        loader.listener = listener;
        return listener;
    }

    @Override
    public void run() {
        // Reached through the delayed post three minutes after onQrReady, unless reset removed
        // that post first.
        if (listener != null) {
            listener.onComplete();
        }
        // Clearing listener here means a second run call does nothing until a new response sets a
        // listener again.
        reset();
    }
}
