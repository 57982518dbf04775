/*
 * Callbacks that a view implements to receive polling results; of these, only onExpire is marked
 * to run on the main thread.
 */
package app.core.user.qrlogin.polling;

import androidx.annotation.UiThread;

import com.norrovex.base.user.entity.QrCodeDataEntity;

/**
 * @description: Poll result view
 */
public interface PollView {
    void onData(QrCodeDataEntity data);

    void onStatus(boolean success);

    void onCount(int seconds);

    @UiThread
    void onExpire(); // 轮询超时回调

    void onError(); // 接口数据异常，请求失败或解析错误
}
