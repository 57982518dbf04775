/*
 * Wraps a deferred plugin update as a Callable: the constructor captures the updater, context and
 * name, and call() passes them to updatePlugin and returns its result unchanged.
 */
package app.plugin.update;

import android.content.Context;

import java.util.concurrent.Callable;

import sdk.tv.core.plugin.PluginUpdater;

public final class AndroidLogger implements Callable {
    public final PluginUpdater pluginUpdater;
    public final Context context;
    public final String name;

    public AndroidLogger(PluginUpdater pluginUpdater, Context context, String name) {
        this.pluginUpdater = pluginUpdater;
        this.context = context;
        this.name = name;
    }

    @Override
    public final Object call() {
        return this.pluginUpdater.updatePlugin(this.context, this.name);
    }
}
