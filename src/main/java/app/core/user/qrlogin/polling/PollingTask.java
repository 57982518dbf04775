/*
 * Requests a URL again and again on its own background thread until the listener accepts a
 * response, a non-I/O error occurs, or an overall deadline passes. A handler on a HandlerThread
 * runs one request per message, and a main-looper handler delivers a single deadline message that
 * calls onExpire. The atomic running flag is shared by both threads. start sets the flag and
 * queues both messages, and stop clears it and drops all pending messages on both handlers. A
 * stopped task can be started again, but quit also ends its thread.
 */
package app.core.user.qrlogin.polling;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import com.app.live.utils.HttpUtils;

public class PollingTask {

    private static class MainThreadHandler extends Handler { // 此处消息需要在主线程中响应
        private final WeakReference<PollingTask> taskRef; // 弱引用，防止泄漏

        MainThreadHandler(PollingTask task) {
            super(Looper.getMainLooper()); // 主线程Looper，因提供onExpire需要在主线程运行
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (taskRef == null) {
                return;
            }
            PollingTask task = taskRef.get();
            if (task == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    task.onExpire();
                    break;
                default:
                    break;
            }
        }
    }

    private static class PollingHandler extends Handler { // 此处消息需要在后台线程中响应
        private final WeakReference<PollingTask> taskRef;

        PollingHandler(PollingTask task, Looper looper) {
            super(looper); // 后台线程Looper，因轮询真实请求需要在后台运行
            this.taskRef = new WeakReference<>(task);
        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (taskRef == null) {
                return;
            }
            PollingTask task = taskRef.get();
            if (task == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    task.poll();
                    break;
                default:
                    break;
            }
        }
    }

    private final int MSG_TIMEOUT = 1;
    private final int MSG_POLL = 1;
    private final String url;
    private final boolean useUpgradeHeaders;
    private final long pollTimeoutMs;
    private final long pollIntervalMs;
    private final Map<String, String> headers;
    private final PollingHandler pollHandler;
    private final MainThreadHandler mainHandler;
    /**
     * Checked at the top of each poll, so a poll message handled after stop returns without making
     * a request.
     */
    private AtomicBoolean running = new AtomicBoolean(false); // 是否在执行
    private final PollListener listener;

    private PollingTask(Builder builder) {
        mainHandler = new MainThreadHandler(this);
        HandlerThread thread = new HandlerThread("HxPollingThread");
        thread.start(); // 后台线程执行轮询
        pollHandler = new PollingHandler(this, thread.getLooper());
        this.url = builder.url;
        this.headers = builder.headers;
        this.useUpgradeHeaders = builder.useUpgradeHeaders;
        // Builder values are whole seconds, so pollingTime 180 and interval 3 become 180000 ms and
        // 3000 ms.
        this.pollTimeoutMs = builder.pollingTime * 1000L;
        this.pollIntervalMs = builder.pollingInterval * 1000L;
        this.listener = builder.listener;
    }

    public boolean isRunning() {
        return running.get();
    }


    @WorkerThread
    private void poll() { // 后台线程中轮询数据
        if (!running.get()) {
            // 判断是否在执行
            return;
        }
        try {
            // resolveUrl runs before every request, so the target may change between polls.
            // Exceptions other than IOException, including any thrown by onResponse, go to the
            // Throwable branch.
            byte[] resp = HttpUtils.requestBytes(resolveUrl(url), headers, useUpgradeHeaders);
            if (listener.onResponse(resp)) { // 解析响应
                // Ending here also removes the pending deadline message, so onExpire does not
                // follow a successful response.
                stop();
            } else {
                // Removing first keeps at most one poll queued. Because the next poll is scheduled
                // only after this request returns, requests are spaced by the interval plus the
                // request time.
                pollHandler.removeMessages(1);
                pollHandler.sendEmptyMessageDelayed(1, pollIntervalMs);
            }
        } catch (IOException e) {
            e.printStackTrace();
            pollHandler.removeMessages(1);
            pollHandler.sendEmptyMessageDelayed(1, pollIntervalMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            if (listener != null) {
                listener.onError();
            }
            stop();
        }
    }

    public void start() { // 可能主线程或后台线程调用，但主线程中开始消息计数
        if (running.get()) {
            return;
        }
        // Drops any messages left from an earlier run, so a restart gets a fresh deadline.
        stop();
        running.set(true);
        // The deadline counts from this call. With 180000 ms and 3000 ms, the first request goes
        // out after 3 s and onExpire fires at 180 s unless polling ended earlier.
        mainHandler.sendEmptyMessageDelayed(1, pollTimeoutMs);
        pollHandler.sendEmptyMessageDelayed(1, pollIntervalMs);
    }

    public void stop() { // 可能主线程或后台线程调用
        // A request already in progress still completes. Any poll it queues afterwards returns
        // early because the flag is already false.
        running.set(false);
        mainHandler.removeCallbacksAndMessages(null);
        pollHandler.removeCallbacksAndMessages(null);
    }

    /** Stops for good and ends the polling thread; PollerManager calls it on a task it replaces. */
    void quit() {
        stop();
        // quitSafely still handles messages that are already due, but stop has just cleared the
        // flag, so any such poll returns at once.
        pollHandler.getLooper().quitSafely();
    }

    @UiThread
    private void onExpire() { // 主线程回调onExpire
        if (listener != null) {
            listener.onExpire();
        }
        // The listener is notified first; stop then removes the queued poll, so no new request
        // starts after expiry.
        stop();
    }

    /**
     * If PluginManager throws or returns null or an empty string, the original url is used.
     */
    private String resolveUrl(String url) {
        String resolvedUrl = null;
        try {
            resolvedUrl = PluginManager.interceptorUrl(url);
        } catch (Throwable ignored) {
        }

        if (!TextUtils.isEmpty(resolvedUrl)) {
            return resolvedUrl;
        }

        return url;
    }

    /**
     * PollerManager compares this key with url plus the new listener's toString to decide whether
     * to reuse this task.
     */
    String taskKey() {
        return url + (listener == null ? "" : listener.toString());
    }

    /**
     * Values are in seconds and default to 300 and 3. Each setter throws IllegalArgumentException
     * as soon as it gets an invalid value.
     */
    public static class Builder {
        private boolean useUpgradeHeaders;
        private Map<String, String> headers;
        private int pollingTime;
        private final int defaultPollingTime = 300;
        private int pollingInterval;
        private final int defaultPollingInterval = 3;
        private PollListener listener;
        private String url;

        public Builder() {
            pollingTime = defaultPollingTime;
            pollingInterval = defaultPollingInterval;
        }

        public Builder useUpgradeHeaders(boolean flag) {
            this.useUpgradeHeaders = flag;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            this.headers = headers;
            return this;
        }

        public Builder pollingTime(int pollingTime) {
            if (pollingTime <= 0) {
                throw new IllegalArgumentException("Illegal pollingTime");
            }
            this.pollingTime = pollingTime;
            return this;
        }

        public Builder pollingInterval(int interval) {
            if (interval <= 0) {
                throw new IllegalArgumentException("Illegal pollingInterval");
            }
            this.pollingInterval = interval;
            return this;
        }

        public Builder listener(PollListener listener) {
            if (listener == null) {
                throw new IllegalArgumentException("Illegal listener");
            }
            this.listener = listener;
            return this;
        }

        public Builder url(String url) {
            // Only http or https URLs pass.
            if (!URLUtil.isNetworkUrl(url)) {
                throw new IllegalArgumentException("Illegal url");
            }
            this.url = url;
            return this;
        }

        public PollingTask build() {
            if (this.url == null) {
                throw new IllegalArgumentException("Url is null");
            }
            // The interval may equal the deadline but must not exceed it. For example, pollingTime
            // 2 with interval 3 throws, and from PollerManager.start that exception reaches its
            // caller.
            if (this.pollingInterval > this.pollingTime) {
                throw new IllegalArgumentException("Polling interval is bigger than polling time");
            }
            if (this.listener == null) {
                throw new IllegalArgumentException("Listener is null");
            }
            return new PollingTask(this);
        }
    }

}
