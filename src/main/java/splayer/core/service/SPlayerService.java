/*
 * Starts and tracks a native player service behind a local HTTP port. start records the URL and
 * app id and, unless already running, runs init: parameters are parsed and a data_dir entry is
 * appended to the URL, then checkUpgrade hands control to ChannelListFragment. When that reports
 * completion, loadLibrary loads a downloaded or built-in native library, starts the agent with the
 * URL and saves the version, and the listener is told the returned port once.
 */
package splayer.core.service;

import android.content.Context;
import android.util.Log;

import com.norrovex.scloud.SPlayerAgent;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import splayer.core.service.http.HttpHelper;
import com.app.live.utils.EventReporter;
import com.getkeepsafe.relinker.ReLinker;

/**
 * Service for splayer, try to load libs.
 */
public class SPlayerService {
    public Context context;
    public SPlayerAgent agent;
    public VersionListener listener;

    /**
     * Cached port; zero or below means it has not yet been read from the agent.
     */
    public long port = 0;
    public long startTime = 0;
    /**
     * Set only by loadLibrary, and checked by sendControl.
     */
    public boolean loaded = false;
    public String url = "";
    public String appId = "";
    public String version;
    public Map<String, String> params;

    public SPlayerService(Context context) {
        this.context = context;
    }

    public void setListener(VersionListener listener) {
        this.listener = listener;
    }

    /**
     * Does nothing until the library is loaded; otherwise it issues a GET to /control/<cgiModule>
     * on the agent's port on a new thread, so the caller never waits, and logs any failure.
     */
    public final void sendControl(final String cgiModule) {
        if (!loaded) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpHelper.get("http://127.0.0.1:" + agent.getServicePort() + "/control/" + cgiModule);
                } catch (Exception e) {
                    Log.i("Splayer", Log.getStackTraceString(e));
                }
            }
        }).start();

    }

    public void start(String url, SPlayerAgent agent, final String appId) {
        SPlayerLog.log("SPlayerTag", "SPlayer Service service start...");
        this.url = url;
        this.appId = appId;
        // url and appId are updated even when the service is already running, but init is then
        // skipped.
        if (isRunning()) {
            SPlayerLog.log("SPlayerTag", "SPlayer Service service has open...");
            return;
        }
        SPlayerLog.log("SPlayerTag", "SPlayer Service service init...");

        this.agent = agent;
        startTime = System.currentTimeMillis();
        init();

    }

    /**
     * Clears the cache when there is no agent, and otherwise asks the agent only while the cached
     * value is not positive.
     */
    public long getPort() {
        if (agent == null) {
            port = 0;
        } else if (port <= 0) {
            port = agent.getServicePort();
        }
        return port;
    }

    public final void initParams() {
        this.params = HttpHelper.getParams(url);

        if (params == null) {
            params = new HashMap<>();
        }
        // Appends "&data_dir=<path>" to url, which loadLibrary later passes to agent.startService.
        url += String.format("&%s=%s", "data_dir", ChannelListFragment.getInstance().getDataDir(context).getAbsolutePath());


    }

    /**
     * 初始化Player
     */
    public final void init() {
        initParams();
        // On a first start loaded is still false, so this control call is skipped.
        sendControl("params?set_net_type=4");
        checkUpgrade();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public final long loadLibrary() {
        long host_port = 0;


        File destFile = ChannelListFragment.getInstance().getLibFile(context, "player");
        SPlayerLog.log("SPlayerTag","SPlayer loadLibrary destFile:"+destFile.exists());

        // A downloaded library that fails to link is logged and falls through to the built-in one.
        if (destFile.exists()) {
            try {
                System.load(destFile.getAbsolutePath());
                loaded = true;
            } catch (UnsatisfiedLinkError ex) {

                SPlayerLog.log("SPlayerTag","LoadLib exp:" + Log.getStackTraceString(ex));
            }
        }
        SPlayerLog.log("SPlayerTag","loadLibrary mIsLoadSoSuccess:" + loaded);

        //load the built-in library
        if (!loaded) {
            try {
                // The failing downloaded file is removed and the saved version reset to the
                // built-in version before ReLinker loads the packaged library.
                destFile.delete();
                ChannelListFragment upManager = ChannelListFragment.getInstance();
                upManager.saveVersion(upManager.getBuiltinVersion(context));
                ReLinker.loadLibrary(context, "player");
                loaded = true;
            } catch (UnsatisfiedLinkError ex) {

                SPlayerLog.log("SPlayerTag","ReLinker loadLib exp:" + Log.getStackTraceString(ex));
            }
        }
        // Agent errors are logged, so the method can return 0 even with loaded true.
        if (loaded) {
            try {
                host_port = agent.startService(url);
                version = agent.getVersionName();
                port = agent.getServicePort();
                long sceIntVerCode = agent.getVersionCode();
                SPlayerLog.log("SPlayerTag","loadLibrary sceIntVerCode:" + sceIntVerCode);
                ChannelListFragment upManager = ChannelListFragment.getInstance();
                upManager.saveVersion(sceIntVerCode);

            } catch (Throwable e) {
                SPlayerLog.log("SPlayerTag",Log.getStackTraceString(e));
            }
        } else {
            // When neither library loads, version reports 0.0.1 and the return value stays 0.
            version="0.0.1";
        }
        return host_port;
    }

    public boolean isRunning() {
        return agent != null && getPort() > 0L;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    public final void checkUpgrade() {
        ChannelListFragment versionManager = ChannelListFragment.getInstance();
        // The callback is registered before versionManager.init is called.
        versionManager.setCallback(new ChannelListFragment.UpgradeCallback() {
            @Override
            public void onFinished() {
                long startPort = 0;
                try {
                    // A throw from loadLibrary leaves startPort at 0, but the port is still read
                    // and reported.
                    startPort = loadLibrary();
                } catch (Throwable e) {
                    SPlayerLog.log("SPlayerTag", "SPlayer checkSplayerUpgrade onComplete : " + Log.getStackTraceString(e));
                }
                long port = getPort();
                SPlayerLog.log("SPlayerTag", "SPlayer port: " + port);

                EventReporter.report(context,"sPlayer_service_cur_port", port + "");
                if (listener != null) {
                    listener.onVersionChanged(startPort);
                    // Clearing the listener means only the first completion is delivered.
                    listener = null;
                }

            }
        });

        versionManager.init(context, 7,
                appId, "", params, true);
    }
}
