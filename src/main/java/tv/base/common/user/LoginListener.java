package tv.base.common.user;

/**
 * The host of PersonalCenterView hears its login changes: refresh() after logout, release() once
 * a login went through, reset() when an expired code is reloaded.
 */
public interface LoginListener {

    void refresh();

    void release();

    void reset();
}
