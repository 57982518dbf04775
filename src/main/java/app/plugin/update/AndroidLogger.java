package app.plugin.update;

import android.content.Context;

import java.util.concurrent.Callable;

import sdk.tv.core.plugin.PluginUpdater;

/**
 * Defers PluginUpdater.updatePlugin for the stored context and name until call(), then returns
 * that call's result.
 */
public final class AndroidLogger implements Callable {
    public final PluginUpdater instance;
    public final Context context;
    public final String name;

    public AndroidLogger(PluginUpdater pluginUpdater, Context context, String str) {
        this.instance = pluginUpdater;
        this.context = context;
        this.name = str;
    }

    @Override
    public final Object call() {
        return this.instance.updatePlugin(this.context, this.name);
    }
}
