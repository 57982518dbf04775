package sdk.tv.core.plugin;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Installs the app's plugin files ("vaci_plugin", ...) in the app's private "plugins" folder and
 * records the version of each: a copy extracted from the app's assets is the built-in version 0.
 */
public class PluginUpdater {
    public static final int BUILT_IN_VERSION = 0;
    private static final String PREFS = "plugin_versions";
    private static PluginUpdater instance;

    public static synchronized PluginUpdater getInstance() {
        if (instance == null) {
            instance = new PluginUpdater();
        }
        return instance;
    }

    public File getPluginFile(Context context, String name) {
        return new File(context.getDir("plugins", Context.MODE_PRIVATE), name);
    }

    /**
     * The version recorded for the installed file, or -1 when none is installed.
     */
    public int getInstalledVersion(Context context, String name) {
        if (!getPluginFile(context, name).exists()) {
            return -1;
        }
        return prefs(context).getInt(name, BUILT_IN_VERSION);
    }

    /**
     * Copies the asset of that name to dest and records it as the built-in version. False when the
     * app ships no such asset or the copy fails; a partial copy is removed.
     */
    public boolean extractBuiltIn(Context context, File dest, String name) {
        File tmp = new File(dest.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(tmp)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            tmp.delete();
            return false;
        }
        if (!tmp.renameTo(dest)) {
            tmp.delete();
            return false;
        }
        prefs(context).edit().putInt(name, BUILT_IN_VERSION).apply();
        return true;
    }

    /**
     * Makes sure the plugin is installed, extracting the built-in copy when no file is there, and
     * returns the installed version (-1 when none could be installed).
     */
    public Object updatePlugin(Context context, String name) {
        File file = getPluginFile(context, name);
        if (!file.exists()) {
            extractBuiltIn(context, file, name);
        }
        return getInstalledVersion(context, name);
    }

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
