/*
 * Holds at most one polling task through a single static instance. start either reuses the current
 * task or quits it and builds a replacement from the QR code data. Both methods are synchronized
 * on the instance, so start and stop calls from different threads do not interleave.
 */
package app.core.user.qrlogin.polling;

import android.content.Context;

import com.norrovex.base.user.entity.QrCodeDataEntity;

import com.app.live.utils.HttpUtils;

/**
 * @description: Manages the current polling task
 */
public class PollerManager {
    private static final PollerManager instance = new PollerManager();
    private PollingTask current;

    public static PollerManager getInstance() {
        return instance;
    }

    /**
     * Only halts the current task; its thread and settings are kept, so a later start with the
     * same url and listener can restart it.
     */
    public synchronized void stopPolling(String taskKey) {
        if (current != null) {
            current.stop();
        }
    }

    public synchronized void start(Context context, String url, QrCodeDataEntity.QrCodeDataEntityData qrCodeData, PollListener pollListener) {
        if (current != null) {
            String taskKey = current.taskKey();
            String newTaskKey = url + pollListener.toString();
            // For the same url and listener, a stopped task is restarted with its original
            // timings, while a running one is quit and rebuilt. Any other task is always quit
            // before a new one is built.
            if (taskKey.equals(newTaskKey)) {
                if (!current.isRunning()) {
                    current.start();
                    return;
                }
                current.quit();
            } else {
                current.quit();
            }
        }
        PollingTask.Builder builder = new PollingTask.Builder()
                .url(url)
                .headers(HttpUtils.buildHeaders(context))
                .useUpgradeHeaders(false)
                .listener(pollListener);
        int expire = qrCodeData.getExpire();
        // Non-positive values fall back, so expire 0 gives a 180 s deadline and pollingTime 0
        // gives a 3 s interval.
        expire = expire <= 0 ? 180 : expire;
        builder.pollingTime(expire);
        int interval = qrCodeData.getPollingTime();
        interval = interval <= 0 ? 3 : interval;
        builder.pollingInterval(interval);
        current = builder.build();
        current.start();
    }
}
