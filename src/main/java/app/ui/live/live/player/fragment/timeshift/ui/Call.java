/*
 * Drives a one-second refresh loop on the Android message queue. startTicking queues one tick, and
 * each tick re-queues itself and refreshes progress only while the attached fragment is
 * time-shifting, so the loop ends once shifting stops or no fragment is set.
 */
package app.ui.live.live.player.fragment.timeshift.ui;

import android.os.Handler;
import android.os.Message;

import app.ui.live.live.player.fragment.timeshift.ChannelListFragment;

public class Call extends Handler {

    public static Call instance = new Call();

    public ChannelListFragment fragment;

    public static Call getInstance() {
        return instance;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 1) {
            // re-posts itself every second while the fragment is time-shifting
            if (fragment != null && fragment.isTimeShifting) {
                this.sendEmptyMessageDelayed(1, 1000);
                fragment.refreshProgress();
            }
        }
    }

    public void stopTicking() {
        removeMessages(1);
    }

    /**
     * Calling this twice without stopTicking queues two ticks that both keep re-posting, so
     * progress refreshes twice a second.
     */
    public void startTicking() {
        sendEmptyMessageDelayed(1, 1000);
    }

    public void setFragment(ChannelListFragment fragment) {
        this.fragment = fragment;
    }
}
