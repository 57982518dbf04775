package app.main.tv.ad;

import api.live.Advertisement.ScreenAd;

/**
 * The screen ad (the channel banner's ad) in hand and whether it is on screen.
 */
public class ScreenAdManager {

    public static ScreenAdManager instance;

    public static ScreenAdManager getInstance() {
        if (instance == null) {
            synchronized (ScreenAdManager.class) {
                if (instance == null) {
                    instance = new ScreenAdManager();
                }
            }
        }
        return instance;
    }

    public ScreenAd screenAd;
    public boolean showing;

    public synchronized void setScreenAd(boolean showing, ScreenAd ad) {
        this.showing = showing;
        this.screenAd = ad;
    }
}
