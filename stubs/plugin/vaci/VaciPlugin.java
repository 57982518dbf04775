/*
 * A small working replacement for the playback plugin ("vaci_plugin"), the maker's code that the
 * app loads at run time and that can't be had. The app's invoker (core.internal.plugin.invoke)
 * opens the plugin file with a DexClassLoader and starts this class by name; the loader asks the
 * app's class loader first, which finds this class on the class path (the plugin file in the
 * app's assets is a placeholder). Only the calls the playback needs are here; for any other the
 * invoker gives its default.
 *
 * What it does: loads the channel list from the app's backend (ApiEndpoint.API_CHANNEL, at the
 * address ApiClient resolves for it from the app's "api.prefs" setting for the "channels" tag),
 * keeps each channel's stream addresses (PinDao.streams), and to play a channel hands the address
 * of its current stream to the app's player registered with com.norrovex.base.player.LiveHost,
 * telling the host's callbacks how playback goes (preparing, prepared, first frame, failure). A
 * failing stream falls over to the channel's next one; a time-shift play uses a stream's ts_url.
 * A self-built channel (an id not in the list) plays from the addresses the app saved for it.
 */
package plugin.vaci;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.quatetec.tvsdk.api.ChannelDataLoadCallback;
import com.quatetec.tvsdk.plugin.DecoderMode;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import api.Common;
import api.live.Channel;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.AppContext.core.http.ApiClient;
import sdk.AppContext.core.http.ApiEndpoint;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class VaciPlugin {
    private static final String TAG = "VaciPlugin";
    private static final String HOST = "com.norrovex.base.player.LiveHost";

    private Context context;
    private String clientId = "";
    private SharedPreferences prefs;
    private final OkHttpClient http = new OkHttpClient();
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    // The last loaded channel list is the plugin's for the process: PluginManager.init makes a
    // new instance each time it is called (XiaoJiuReceiver calls it for a voice command), which
    // plays and answers from the list loaded before.
    private static final Map<String, Channel.PinDao> channels = new ConcurrentHashMap<>();
    private static volatile List<Channel.PinDao> channelOrder = new ArrayList<>();

    private Channel.PinDao current;
    private int streamIndex;
    private long tsStart;
    private boolean playing;

    public int init(Context context, String id) {
        this.context = context;
        this.clientId = id == null ? "" : id;
        this.prefs = context.getSharedPreferences("vaci_plugin", Context.MODE_PRIVATE);
        return 0;
    }

    // ---- channel list ----

    public void initHeaderParams(Map<String, String> params) {
        if (params != null) {
            headers.putAll(params);
        }
    }

    /** Runs on the caller's thread (the SDK's executor) and answers through the callback. */
    public void loadAllChannels(ChannelDataLoadCallback callback) {
        String url = ApiClient.getInstance().resolveUrl(ApiEndpoint.API_CHANNEL);
        Request.Builder request = new Request.Builder().url(url).get();
        for (Map.Entry<String, String> e : headers.entrySet()) {
            request.header(e.getKey(), e.getValue());
        }
        byte[] body;
        try (Response response = http.newCall(request.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new java.io.IOException("HTTP " + response.code() + " from " + url);
            }
            body = response.body().bytes();
        } catch (Exception e) {
            Log.w(TAG, "channel list failed", e);
            if (callback != null) {
                callback.onFailure(e);
            }
            return;
        }
        try {
            keep(Common.Respone.parseFrom(body).getData().unpack(Channel.Plist.class));
        } catch (Exception e) {
            Log.w(TAG, "channel list unreadable", e);
        }
        if (callback != null) {
            callback.onSuccess(body);
        }
    }

    private void keep(Channel.Plist plist) {
        channels.clear();
        List<Channel.PinDao> order = new ArrayList<>();
        for (Channel.PGroup group : plist.getListList()) {
            for (Channel.PinDao pinDao : group.getPsList()) {
                if (!channels.containsKey(pinDao.getPid())) {
                    order.add(pinDao);
                }
                channels.put(pinDao.getPid(), pinDao);
            }
        }
        channelOrder = order;
    }

    /**
     * Voice-assistant channel codes (the channels' tag codes) to channel ids; null before a list
     * is loaded or when it has no codes.
     */
    public Map<String, String> initLoadAiVoiceList() {
        Map<String, String> codes = new HashMap<>();
        for (Channel.PinDao pinDao : channelOrder) {
            if (!pinDao.getTagCode().isEmpty()) {
                codes.put(pinDao.getTagCode(), pinDao.getPid());
            }
        }
        return codes.isEmpty() ? null : codes;
    }

    /** The channel whose first frame showed last, or "" before any. */
    public String getStartChannelId(Context context) {
        return prefs.getString("last_pid", "");
    }

    public String getCUUIDData(Context context) {
        return clientId;
    }

    // ---- playing ----

    public int playChannel(String channelId) {
        return start(channelId, 0);
    }

    /** Plays the channel from startPlayTime (epoch ms) through a stream's time-shift address. */
    public int playTsChannel(String channelId, long startPlayTime) {
        Channel.PinDao pinDao = channels.get(channelId);
        if (pinDao == null || startPlayTime <= 0 || firstTsStream(pinDao) < 0) {
            // No time shift here: the host goes back to live.
            hostCall("pausePlayback");
            return -1;
        }
        return start(channelId, startPlayTime);
    }

    private int start(String channelId, long startTime) {
        Channel.PinDao pinDao = channelId == null ? null : channels.getOrDefault(channelId, selfBuilt(channelId));
        if (pinDao == null || pinDao.getStreamsCount() == 0) {
            return -1;
        }
        current = pinDao;
        tsStart = startTime;
        streamIndex = startTime > 0 ? firstTsStream(pinDao) : 0;
        return open() ? 0 : -1;
    }

    /**
     * A self-built channel (uploaded over the LAN, not in the list): the app keeps its addresses,
     * comma-separated, under its id in the "Sb_Cn" preferences; null when there are none.
     */
    private Channel.PinDao selfBuilt(String channelId) {
        String urls = context.getSharedPreferences("Sb_Cn", Context.MODE_PRIVATE).getString(channelId, "");
        if (urls.isEmpty()) {
            return null;
        }
        Channel.PinDao.Builder pinDao = Channel.PinDao.newBuilder().setPid(channelId);
        for (String url : urls.split(",")) {
            pinDao.addStreams(Channel.Stream.newBuilder().setUrl(url));
        }
        return pinDao.build();
    }

    private static int firstTsStream(Channel.PinDao pinDao) {
        for (int i = 0; i < pinDao.getStreamsCount(); i++) {
            if (!pinDao.getStreams(i).getTsUrl().isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private boolean open() {
        Channel.Stream stream = current.getStreams(streamIndex);
        String url = tsStart > 0
                ? stream.getTsUrl().replace("{start}", String.valueOf(tsStart / 1000L))
                : stream.getUrl();
        Object player = host("getPlayControl");
        if (player == null || url.isEmpty()) {
            return false;
        }
        playing = true;
        hostCall("onPreparing");
        invoke(player, "setVideoPath", url, new HashMap<String, String>(headers));
        return true;
    }

    public void stopPlay() {
        playing = false;
    }

    public void stopChannel() {
        playing = false;
    }

    public void resume() {
        if (current != null && !playing) {
            open();
        }
    }

    public int changeStreamByIndex(int index) {
        if (current == null || index < 0 || index >= current.getStreamsCount()) {
            return -1;
        }
        streamIndex = index;
        tsStart = 0;
        return open() ? 0 : -1;
    }

    public Map<String, List<String>> getCurrentStreams() {
        Map<String, List<String>> map = new HashMap<>();
        if (current == null) {
            return map;
        }
        List<String> ids = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        List<String> levels = new ArrayList<>();
        List<String> dLevels = new ArrayList<>();
        for (Channel.Stream s : current.getStreamsList()) {
            ids.add(s.getId().isEmpty() ? s.getUrl() : s.getId());
            titles.add(s.getTitle());
            levels.add(s.getLevel());
            dLevels.add(s.getDLevel());
        }
        map.put("ids", ids);
        map.put("title", titles);
        map.put("levels", levels);
        map.put("dLevel", dLevels);
        return map;
    }

    public int getCurrentStreamIndex() {
        return streamIndex;
    }

    /** The channel with its streams, as protobuf bytes; null for an unknown channel. */
    public byte[] getStreams(Context context, String channelId) {
        Channel.PinDao pinDao = channelId == null ? null : channels.get(channelId);
        return pinDao == null ? null : pinDao.toByteArray();
    }

    public boolean isSupportTs(String channelId) {
        Channel.PinDao pinDao = channelId == null ? null : channels.get(channelId);
        return pinDao != null && firstTsStream(pinDao) >= 0;
    }

    // ---- the player's events, forwarded by the host ----

    public void onPrepared() {
        hostCall("prepareAsync");
    }

    public boolean onInfo(int what, int extra) {
        if (what == IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            if (current != null) {
                prefs.edit().putString("last_pid", current.getPid()).apply();
            }
            hostCall("clearSurface");
        } else if (what == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            hostCall("getPosition");
        }
        return true;
    }

    /** Falls over to the channel's next stream; when none is left the host is told it failed. */
    public boolean onError(int what, int extra) {
        if (current == null || !playing) {
            return true;
        }
        Log.w(TAG, "stream " + streamIndex + " of " + current.getPid() + " failed: " + what + "/" + extra);
        int next = streamIndex + 1;
        while (next < current.getStreamsCount() && tsStart > 0 && current.getStreams(next).getTsUrl().isEmpty()) {
            next++;
        }
        if (next < current.getStreamsCount()) {
            streamIndex = next;
            open();
        } else {
            playing = false;
            hostCall(tsStart > 0 ? "pausePlayback" : "refreshStatus");
        }
        return true;
    }

    /** A live stream that ends is opened again. */
    public void onCompletion() {
        if (current != null && playing) {
            open();
        }
    }

    // ---- decoder ----

    public DecoderMode getDefaultDecoderType() {
        return DecoderMode.valueOf(prefs.getInt("decoder", DecoderMode.DECODER_SYSTEM.toInt()));
    }

    public DecoderMode getCurrentDecoderType() {
        return getDefaultDecoderType();
    }

    public void saveDefaultDecoder(DecoderMode mode) {
        prefs.edit().putInt("decoder", mode.toInt()).apply();
    }

    public void saveChannelDecoder(DecoderMode mode) {
        saveDefaultDecoder(mode);
    }

    /** Saves the decoder and, while a channel plays, opens that stream again with it. */
    public void toggleDecoder(DecoderMode mode, int index, boolean startByOther) {
        saveDefaultDecoder(mode);
        Object player = host("getPlayControl");
        if (player != null) {
            invoke(player, "resolveDecoderType");
        }
        if (current != null && playing && !startByOther) {
            if (index >= 0 && index < current.getStreamsCount()) {
                streamIndex = index;
            }
            open();
        }
    }

    // ---- the host, reached by name ----

    private Object host(String getter) {
        try {
            return Class.forName(HOST, true, VaciPlugin.class.getClassLoader()).getMethod(getter).invoke(null);
        } catch (Exception e) {
            Log.w(TAG, "no host " + HOST, e);
            return null;
        }
    }

    private void hostCall(String name) {
        Object callback = host("getLiveHostCallback");
        if (callback != null) {
            invoke(callback, name);
        }
    }

    private static Object invoke(Object target, String name, Object... args) {
        for (Method m : target.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    return m.invoke(target, args);
                } catch (Exception e) {
                    Log.w(TAG, name + " failed", e);
                    return null;
                }
            }
        }
        Log.w(TAG, "host has no " + name);
        return null;
    }
}
