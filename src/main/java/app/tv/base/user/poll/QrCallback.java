package app.tv.base.user.poll;

import com.norrovex.base.user.entity.QrCodeDataEntity;

/**
 * Callbacks of a login or pay QR code: UserSession.requestQrCode (WeChat login QR, then polling)
 * and QrCodeLoader (pay QR) report to the same listener.
 */
public interface QrCallback {

    /** The QR code to show. */
    void onQrReady(QrCodeDataEntity data);

    /** The code was scanned and the login (or payment) went through. */
    void onLoginResult(boolean success);

    /** A poll answer that could not be read; polling has stopped. */
    void onError(int code);

    /** No QR code: the request failed or the answer had no URL. */
    void onFailure();

    /** The code expired (poll deadline or QR age) without a result. */
    void onComplete();
}
