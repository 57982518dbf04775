/*
 * Shared Handler singleton that posts a delayed message with what 1. When the message arrives, it
 * calls onTimeout on the attached ChannelListFragment, but only if that fragment's
 * countdownEnabled flag is set. The delay is a static value that extendDelay and resetDelay switch
 * between.
 */
package fenlaRa.O0Oo0u169O0Oo0uc92u169.oOooOu119oOooOu1051u119.oOooOu119oOooOu1051u119.O0o00u16cO0o00u339u16c.oOoOu15eoOoOue53u15e.OOOou17aOOOou585u17a;

import android.os.Handler;
import android.os.Message;

import app.ui.live.live.player.fragment.timeshift.ChannelListFragment;

public class CountdownHandler extends Handler {
    /**
     * This value is read only when startTimeout posts, so changing it does not affect a message
     * that is already queued.
     */
    public static int delayMillis = 10 * 1000; // 默认 10秒

    // 延长等待时间
    public static void extendDelay() {
        delayMillis = 999999; // 长时间
    }

    // 恢复默认
    public static void resetDelay() {
        delayMillis = 10 * 1000;
    }

    public static CountdownHandler instance = new CountdownHandler();

    public static CountdownHandler getInstance() {
        return instance;
    }

    public ChannelListFragment controller;




    public void startTimeout() {
        sendEmptyMessageDelayed(1, delayMillis);
    }

    public void cancelTimeout() {
        // This removes every pending what-1 message, including extra ones queued by repeated
        // startTimeout calls.
        removeMessages(1);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1 && controller != null && controller.countdownEnabled) {
            controller.onTimeout();
        }
    }

    public void setController(ChannelListFragment controller) {
        this.controller = controller;
    }
}
