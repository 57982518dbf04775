/*
 * Declares three no-argument void lifecycle callbacks; implementers decide what each does.
 */
package app.tv.core.report;

public interface TrackerLifecycle {

    void refresh();

    void reset();

    void release();
}
