package app.ui.menu.common;

import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.DialogFragment;

import app.common.base.BaseFragment;

public class AppContext extends Handler {
    public TimeoutListener okInterval;
    /**
     * Delay in milliseconds for sendEmptyMessageDelayed; okInterval() restores it to 30000.
     */
    public static int instance = 30000;
    public static AppContext sharedInstance = new AppContext();

    public static AppContext instance() {
        return sharedInstance;
    }

    public static void okInterval() {
        instance = 30000;
    }

    public void cancelTimeout() {
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        // Message 1 arrives once the interval passes without a restartTimer call
        if (message.what == 1 && okInterval != null && okInterval.instance) {
            okInterval.okInterval();
        }
    }

    public void restartTimer() {
        // Dropping the pending message first keeps at most one timeout queued, so each call
        // restarts the full interval.
        removeMessages(1);
        sendEmptyMessageDelayed(1, instance);
    }

    public void setMaxInterval(TimeoutListener listener) {
        this.okInterval = listener;
    }

    /**
     * A settings menu closes itself when the interval passes without a key.
     */
    public void bindDialog(final DialogFragment dialog) {
        setMaxInterval(new TimeoutListener() {
            @Override
            public void okInterval() {
                dialog.dismissAllowingStateLoss();
            }
        });
    }

    /**
     * A shown menu fragment hides itself when the interval passes without a key.
     */
    public void bindFragment(final BaseFragment<?> fragment) {
        setMaxInterval(new TimeoutListener() {
            @Override
            public void okInterval() {
                fragment.hideFragment();
            }
        });
    }
}
