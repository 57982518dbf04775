package app.live.splayer;

import splayer.core.service.VersionListener;

/**
 * Keeps the version of the SPlayer streaming library in use, as the SPlayer service reports it;
 * empty until it does.
 */
public class SPlayerManager implements VersionListener {
    public static final SPlayerManager instance = new SPlayerManager();

    public String version = "";

    public static SPlayerManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return version;
    }

    @Override
    public void onVersionChanged(long versionCode) {
        version = String.valueOf(versionCode);
    }
}
