package app.ui.menu.common;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import app.common.base.BaseFragment;

public class AppContext extends Handler {
    public TimeoutListener listener;
    /**
     * Delay in milliseconds for sendEmptyMessageDelayed; resetInterval() restores it to 30000.
     */
    public static int interval = 30000;
    public static AppContext sharedInstance = new AppContext();

    public static AppContext instance() {
        return sharedInstance;
    }

    public static void resetInterval() {
        interval = 30000;
    }

    public void cancelTimeout() {
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Message 1 arrives once the interval passes without a restartTimer call
        if (message.what == 1 && listener != null && listener.enabled) {
            listener.onTimeout();
        }
    }

    public void restartTimer() {
        // Dropping the pending message first keeps at most one timeout queued, so each call
        // restarts the full interval.
        removeMessages(1);
        sendEmptyMessageDelayed(1, interval);
    }

    public void setTimeoutListener(TimeoutListener listener) {
        this.listener = listener;
    }

    /**
     * A settings menu closes itself when the interval passes without a key.
     */
    public void bindDialog(final DialogFragment dialog) {
        setTimeoutListener(new TimeoutListener() {
            @Override
            public void onTimeout() {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A shown menu fragment hides itself when the interval passes without a key.
     */
    public void bindFragment(final BaseFragment<?> fragment) {
        setTimeoutListener(new TimeoutListener() {
            @Override
            public void onTimeout() {
                fragment.hideFragment();
            }
        });
    }
}
