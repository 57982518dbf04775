package tvcore.live.module.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.core.common.log.LoggerHolder;

/**
 * Writes each activity's lifecycle steps to the app's log.
 */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    public void log(Activity activity, String step) {
        LoggerHolder.getLogger().info("tag: %s, msg: %s", "Lifecycle", activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "started");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "stopped");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
