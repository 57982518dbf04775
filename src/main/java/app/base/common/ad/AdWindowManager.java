package app.base.common.ad;

import java.util.LinkedHashMap;
import java.util.Map;

import app.base.common.listener.PlayerListener;

/**
 * State of the ad windows a right-key ad must give way to: another ad window showing, or ads
 * blocked altogether. Open right-key ads listen under their dialog tag. No other ad window in this
 * build sets the state, so both stay false.
 */
public class AdWindowManager {

    public static AdWindowManager instance;

    public static AdWindowManager getInstance() {
        if (instance == null) {
            synchronized (AdWindowManager.class) {
                if (instance == null) {
                    instance = new AdWindowManager();
                }
            }
        }
        return instance;
    }

    public final Map<String, PlayerListener> listeners = new LinkedHashMap<>();
    public boolean showing = false;
    public boolean blocked = false;

    public boolean isShowing() {
        return showing;
    }

    public boolean isBlocked() {
        return blocked;
    }

    /**
     * One listener per key; a second one under the same key replaces the first.
     */
    public synchronized void addListener(String key, PlayerListener listener) {
        if (key != null && listener != null) {
            listeners.put(key, listener);
        }
    }

    public synchronized void removeListener(String key) {
        listeners.remove(key);
    }
}
