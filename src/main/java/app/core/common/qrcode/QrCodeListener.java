/*
 * Declares three callbacks a QR code flow can report: timeout, error and close.
 */
package app.core.common.qrcode;

public interface QrCodeListener {

    void onTimeout();

    void onError();

    void onClose();
}
