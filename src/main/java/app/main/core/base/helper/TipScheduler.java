package app.main.core.base.helper;

import android.content.Intent;
import android.os.SystemClock;

import app.common.base.ContextHolder;

/**
 * Times the tutorial tips by watching: a scheduled tip is broadcast (its action, as TipManager
 * sends its own) once its delay has passed while the same stream keeps playing, unless a tip was
 * shown within the quiet time that followed it.
 */
public class TipScheduler {
    public static final TipScheduler instance = new TipScheduler();

    public final long startMillis = SystemClock.elapsedRealtime();
    public String pendingAction = null;
    public long pendingDueMillis = 0;
    public long quietUntilMillis = 0;

    public static TipScheduler getInstance() {
        return instance;
    }

    /**
     * Milliseconds since the app began playing.
     */
    public long getWatchedMillis() {
        return SystemClock.elapsedRealtime() - startMillis;
    }

    /**
     * Queues the tip to show after delaySeconds more of watching; a tip already queued stays.
     */
    public synchronized void schedule(int delaySeconds, String action) {
        if (pendingAction != null) {
            return;
        }
        pendingAction = action;
        pendingDueMillis = SystemClock.elapsedRealtime() + delaySeconds * 1000L;
    }

    /**
     * The tip of action is on screen now: it leaves the queue, and no tip follows for
     * quietSeconds.
     */
    public synchronized void showNow(int quietSeconds, String action) {
        if (action != null && action.equals(pendingAction)) {
            pendingAction = null;
        }
        quietUntilMillis = SystemClock.elapsedRealtime() + quietSeconds * 1000L;
    }

    /**
     * Called while the same stream plays on: broadcasts the queued tip once it is due.
     */
    public void checkPending() {
        String action;
        synchronized (this) {
            long now = SystemClock.elapsedRealtime();
            if (pendingAction == null || now < pendingDueMillis || now < quietUntilMillis) {
                return;
            }
            action = pendingAction;
            pendingAction = null;
        }
        if (ContextHolder.appContext != null) {
            ContextHolder.appContext.sendBroadcast(new Intent(action));
        }
    }
}
