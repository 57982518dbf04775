/*
 * Declares a callback that is given a new version code when notified.
 */
package splayer.core.service;

public interface VersionListener {
    void onVersionChanged(long versionCode);
}
