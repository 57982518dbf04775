/*
 * Runs one shared upload server on the local network and keeps a persisted list of user-built
 * channels. Setting a status listener probes localhost for a free port from 8081 upward on an io
 * thread, reports the resulting URL on the main thread, then starts a Call server on that port in
 * place of any running one. An uploaded .txt file is handed to the channel parser and a refresh
 * broadcast follows. Channel names and URLs share one preference store, reloaded in the background
 * by the constructor and updated by addChannel and clearSelfBuildChannels.
 */
package app.live.core.upload;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import api.live.Channel;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.app.live.utils.HttpUtils;
import app.core.live.channel.ChannelUtils;
import com.app.live.utils.DeviceCodeChecker;
import app.live.core.util.NetworkUtils;
import com.app.live.utils.PreferenceStore;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.ToastUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class WifiUploadServer {

    /**
     * Created lazily by getInstance; the context passed on the first call is the one kept.
     */
    public static WifiUploadServer instance;

    /**
     * Store named "Sb_Cn" holding the joined id list under "idsKey", each name's latest URL under
     * the name, and comma-joined URLs under each channel's pid.
     */
    public PreferenceStore prefs;
    /**
     * Copy-on-write, so the for-each in findChannel works on a snapshot while the constructor's
     * background task appends.
     */
    public List<Channel.PinDao> channels = null;
    /**
     * Names of user-built channels in insertion order; the constructor task and addChannel lock on
     * this list, and its contents are what gets written under "idsKey".
     */
    public ArrayList<String> selfBuildIds = null;

    public Context context;
    public Call uploadServer;

    /**
     * Start of the port probe; findAvailablePort raises this field in place, so a later search
     * resumes from the last port found.
     */
    public int port = 8081;
    /**
     * Only changed by nextFallbackPort, which increments before returning, so the first value
     * handed out is 9001.
     */
    public int fallbackPort = 9000;

    public interface StatusListener {
        /**
         * Receives an empty string when a port search begins and the server URL once a port is
         * chosen.
         */
        void onStatus(String purl);
    }

    public StatusListener statusListener;

    public WifiUploadServer(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context, "Sb_Cn");
        channels = new CopyOnWriteArrayList<>();
        selfBuildIds = new ArrayList<>();
        // Saved ids are restored off the calling thread, so channels may still be filling after
        // construction returns; any exception ends the load with what was added so far.
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    String selfBuildIdsString = prefs.getStringOrEmpty("idsKey");
                    if (TextUtils.isEmpty(selfBuildIdsString)) {
                        return;
                    }
                    // Ids are stored with a trailing separator, e.g. "A,_,B,_," splits into A and
                    // B because split drops the trailing empty string.
                    String[] savedIds = selfBuildIdsString.split(",_,");
                    if (savedIds != null && savedIds.length > 0) {
                        for (String id : savedIds) {
                            if(!TextUtils.isEmpty(id)) {
                                synchronized (selfBuildIds) {
                                    if (!selfBuildIds.contains(id)) {
                                        selfBuildIds.add(id);
                                    }
                                }
                                // Each restored name is rebuilt through the same factory
                                // addChannel uses; a null result keeps the id but adds no channel.
                                Channel.PinDao pinDao = ChannelUtils.createChannel(id);
                                if (pinDao != null) {
                                    channels.add(pinDao);
                                }
                            }
                        }
                    }
                }catch(Exception e){}
            }
        });
    }

    /**
     * Double-checked lock on the class so only the first call constructs the server; contexts
     * passed later are ignored.
     */
    public static WifiUploadServer getInstance(Context context) {
        if (instance == null) {
            synchronized (WifiUploadServer.class) {
                if (instance == null) {
                    instance = new WifiUploadServer(context);
                }
            }
        }
        return instance;
    }

    // A port is free when it is not reserved and nothing on localhost accepts a connection on it
    public static boolean isPortAvailable(int port) {
        if(DeviceCodeChecker.isKnownDeviceCode(port)) return false;
        try {
            // A successful connect means something is listening, so the port counts as taken; any
            // Throwable at all, not only a refused connection, counts as free.
            Socket socket = new Socket("127.0.0.1", port);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
            return false;
        } catch (Throwable e) {
            return true;
        }
    }

    /**
     * Missing paths and directories are skipped; the file is read as UTF-8, any parse error is
     * logged instead of thrown, and the stream is closed in finally.
     */
    public static void parseChannelFile(File file) {
        if (file != null && file.exists() && file.isFile()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                ChannelUtils.parseChannelReader(new InputStreamReader(fis, "UTF-8"));
            } catch (Exception e) {
                Log.i("wifi_upload", "readTxtChannels: " + Log.getStackTraceString(e));
            } finally {
                HttpUtils.closeQuietly(fis);
            }
        }
    }

    @SuppressLint("CheckResult")
    public void findAvailablePort() {
        if (statusListener != null) {
            statusListener.onStatus("");
        }
        // Probe upward from the current port until a free one is found
        Observable.create(new ObservableOnSubscribe<Integer>() {
                    @Override
                    public void subscribe(ObservableEmitter<Integer> emitter) {
                        // Runs on the io scheduler and writes the port field; e.g. with 8081 and
                        // 8082 taken it stops at 8083 and leaves port at 8083.
                        while (!isPortAvailable(port)) {
                            port++;
                        }
                        emitter.onNext(port);
                        emitter.onComplete();
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer port) {
                        if (statusListener != null) {
                            statusListener.onStatus(String.format("http://%s:" + port, NetworkUtils.getIpAddress()));
                        }
                        startUploadServer();
                    }
                });
    }

    public void clearSelfBuildChannels() {
        // With nothing in memory, nothing is cleared and only a hint toast is shown.
        if (channels == null || channels.isEmpty()) {
            showToast("您还没有自建频道哦");
            return;
        }
        // clearAll wipes the whole store, including "idsKey" and every saved URL, so the
        // constructor has nothing to restore afterwards.
        prefs.clearAll();
        channels.clear();
        selfBuildIds.clear();
        sendRefreshBroadcast();
        showToast("已清空当前所有自建频道");
    }

    public List<Channel.PinDao> getChannels() {
        return channels;
    }

    /**
     * Linear scan returning the first channel whose pid equals pid; an empty pid or no match gives
     * null.
     */
    public Channel.PinDao findChannel(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        if (channels != null && !channels.isEmpty()) {
            for (Channel.PinDao channel : channels) {
                if (channel != null && !TextUtils.isEmpty(channel.getPid()) && TextUtils.equals(pid, channel.getPid())) {
                    return channel;
                }
            }
        }
        return null;
    }

    public int nextFallbackPort() {
        fallbackPort++;
        return fallbackPort;
    }

    /**
     * The listener is stored before the search so both the empty and the URL status reach it; each
     * call runs a new search and server restart.
     */
    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
        findAvailablePort();
    }

    public void addChannel(String name, String url) {
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(url)) {
            return;
        }
        //去除同名的历史频道
        for (int i = channels.size() - 1; i >= 0; i--) {
            // Walking from the end means a removal does not shift entries still to be checked.
            Channel.PinDao pinDao = channels.get(i);
            if (pinDao != null && TextUtils.equals(pinDao.getPName(), name)) {
                channels.remove(pinDao);
            }
        }
        // The channel is built from the name alone; if the factory returns null, the same-named
        // channels are already removed and nothing is saved.
        Channel.PinDao channel = ChannelUtils.createChannel(name);
        if (channel == null) {
            return;
        }
        synchronized (selfBuildIds) {
            if (!selfBuildIds.contains(name)) {
                selfBuildIds.add(name);
            }
            // The whole id list is rewritten on every add, e.g. ids A and B give "A,_,B,_," under
            // "idsKey".
            if (!selfBuildIds.isEmpty()) {
                StringBuilder builder = new StringBuilder();
                for (String rid : selfBuildIds) {
                    if (TextUtils.isEmpty(rid)) {
                        continue;
                    }
                    builder.append(rid);
                    builder.append(",_,");
                }
                prefs.putString("idsKey", builder.toString());
            }
        }
        // The name key keeps only the latest URL while the pid key accumulates: adding u1 then u2
        // for the same pid stores "u1,u2".
        prefs.putString(name, url);
        String currentUrl = prefs.getString(channel.getPid(), "");
        if (TextUtils.isEmpty(currentUrl)) {
            prefs.putString(channel.getPid(), url);
        } else {
            prefs.putString(channel.getPid(), currentUrl + "," + url);
        }
        channels.add(channel);
    }

    public final void sendRefreshBroadcast() {
        Intent intent = new Intent("refreshSelfBuild");
        context.sendBroadcast(intent);
    }

    public final void startUploadServer() {
        // Stopping first keeps a single server in uploadServer, and the new one uses the port
        // chosen by findAvailablePort.
        stopUploadServer();
        uploadServer = new Call(port, "", "", context);
        uploadServer.setOnStatusUpdateListener(new UploadStatusListener() {
            @Override
            public void onProgress(int tcpId) {
            }

            @Override
            public void onUploading(File dfile, boolean hasUploadedSuccess) {
                Log.i("wifi_upload", "onUploading: " + hasUploadedSuccess);
                // Only a successful upload of an existing file is acted on; other extensions get a
                // hint toast and are not parsed.
                if (hasUploadedSuccess && dfile != null && dfile.exists()) {
                    if (!dfile.getAbsolutePath().endsWith(".txt")) {
                        showToast("自建频道只支持txt文件哦~");
                        return;
                    }
                    showToast("上传成功，开始解析");
                    try {
                        parseChannelFile(dfile);
                        sendRefreshBroadcast();
                        // Success is judged from the whole channel list held here, not from what
                        // this file alone yielded.
                        if (getChannels() != null && !getChannels().isEmpty()) {
                            showToast("解析成功，可以开始观看您的自建频道啦！");
                        } else {
                            showToast("解析失败，未解析到有效数据！");
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onFinished(File file, boolean isUpload) {
            }


            @Override
            public void onError(Exception exp) {
            }
        });

        try {
            // Start failures are logged and shown to the user.
            uploadServer.start();
        } catch (Exception e) {
            Log.i("wifi_upload", "startUploadServer: " + Log.getStackTraceString(e));
            showToast("上传服务启动失败");
        }
    }

    public void stopUploadServer() {
        if (uploadServer != null) {
            try {
                uploadServer.stop();
            } catch (Exception e) {
            }
        }
        // The reference is cleared even when stop throws, so the next start does not try to stop
        // it again.
        uploadServer = null;
    }

    public final void showToast(final String message) {
        // Empty messages are dropped; others are posted to the main thread, where the current
        // toast is cancelled before the new one shows.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        TaskRunner.getInstance().postOnMainThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.cancelToast();
                ToastUtil.showSimpleToast(context, message);
            }
        });

    }

}
