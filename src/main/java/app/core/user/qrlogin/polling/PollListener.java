package app.core.user.qrlogin.polling;

import androidx.annotation.UiThread;

/**
 * @description: Poll listener
 */
public interface PollListener {

    // return true to stop polling
    boolean onResponse(byte[] bytes);

    @UiThread
    void onExpire(); // 轮询超时回调

    /**
     * Called on the polling thread, not the main thread; polling stops afterwards.
     */
    void onError(); // 接口数据异常或解析错误
}
