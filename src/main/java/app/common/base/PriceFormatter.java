package app.common.base;

import api.live.Advertisement;

import app.main.core.listener.AdCallback;

/**
 * Callbacks of the ad data and popup ads.
 */
public class PriceFormatter {

    /**
     * Told when an ads request has ended: true once an answer came, false when it failed.
     */
    public interface PlayerListener {
        void onAdsFetched(boolean success);
    }

    /**
     * The screen that hosts popup ads: it shows resident (not closable) ads itself, hears when a
     * centre popup closed, and gets the keys a popup passes on.
     */
    public interface PopupListener extends AdCallback {
        void onRefresh(boolean refresh);

        void onRightAd(Advertisement.Ad ad);
    }
}
