package app.live.splayer;

/**
 * Keeps the version of the SPlayer streaming library in use. Nothing in this build reports it, so
 * it stays empty.
 */
public class SPlayerManager {
    public static final SPlayerManager instance = new SPlayerManager();

    public String version = "";

    public static SPlayerManager getInstance() {
        return instance;
    }

    public String getVersion() {
        return version;
    }
}
