/*
 * Wraps a VideoPlayer given through setListener and forwards playback calls to it, while keeping
 * the decoder type and aspect ratio in local fields. The constructor applies the build's decoder
 * setting once, maps the plugin's default decoder to a local code and loads the saved display mode
 * as the aspect ratio. Before a path reaches the player, openVideo records a stream id and the
 * decoder in the channel statistics. The class is abstract, so subclasses supply the callbacks
 * declared by PluginPlayerApi.
 */
package app.core.media.playback;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.List;
import java.util.Map;

import app.tv.core.channel.ChannelStats;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.AppConfig;
import player.AppContext.media.widget.VideoPlayer;

/**
 * Base player that hands every call to the VideoPlayer delegate. With no listener set, calls
 * do nothing or return a default, and most delegate exceptions are swallowed.
 */
public abstract class PluginPlayerBase implements PluginPlayerApi {
    /**
     * Stays null until setListener is called, and every forwarding method checks it first.
     */
    public VideoPlayer listener;
    public final Context context;
    /**
     * Local decoder code: 0 for the default or system decoder, 1 for hardware, 2 for software.
     * setVideoPath passes it to the player.
     */
    public int decoderType;
    /**
     * Changes only after the player accepts a new ratio, and it starts from the saved display
     * mode.
     */
    public int aspectRatio;
    public final AudioManager audioManager;
    public static int instance;

    public PluginPlayerBase(Context context) {
        this.context = context;
        // The build version is treated as a decoder mode only when its value falls between the
        // system and software mode numbers.
        if (AppConfig.getBuildVersion() >= DecoderMode.DECODER_SYSTEM.toInt() &&
                AppConfig.getBuildVersion() <= DecoderMode.DECODER_SOFTWARE.toInt()) {
            // The build's decoder is applied once; later the user's choice is left as it is.
            if (!SettingsManager.getInstance().isDecoderInitialized()) {
                PluginManager.toggleDecoder(DecoderMode.valueOf(AppConfig.getBuildVersion()), 1, false);
                SettingsManager.getInstance().setDecoderInitialized();
            }
        }
        resolveDecoderType();
        loadAspectRatio();
        instance = 0;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public void resolveDecoderType() {
        // Hardware maps to 1, software maps to 2, and any other mode maps to 0.
        DecoderMode current = PluginManager.getDefaultDecoderType();
        switch (current) {
            case DECODER_HARDWARE:
                decoderType = 1;
                break;
            case DECODER_SOFTWARE:
                decoderType = 2;
                break;
            default:
                decoderType = 0;
                break;
        }
    }

    public boolean isPlaying() {
        if (listener == null) return false;
        try {
            return listener.isPlaying();
        } catch (Throwable e) {
            return false;
        }
    }

    public void pausePlayback() {
        if (listener == null) return;
        try {
            listener.pause();
        } catch (Throwable e) {

        }
    }

    public void seekTo(int position) {
        if (listener == null) return;
        try {
            Log.i("kkl_log", "seekTo : " + position);
            listener.seekTo(position);
        } catch (Throwable e) {
        }
    }

    public void setDecoderType(int hardware) {
        // The argument reads inverted: 0 selects software (2), and any other value, such as 5,
        // selects hardware (1).
        decoderType = (hardware == 0) ? 2 : 1;
    }

    public void setListener(@NonNull VideoPlayer listener) {
        this.listener = listener;

    }

    /**
     * Start playing the video
     *
     * @param path    video path
     * @param headers request headers
     */
    public void setVideoPath(String path, Map<String, String> headers) {
        // Uses the current decoderType field. A subclass that overrides openVideo is reached
        // through this call.
        openVideo(path, headers, decoderType);
    }

    public void openVideo(String path, Map<String, String> headers, int decoder) {
        if (listener == null) return;
        // For a null or empty path, nothing is recorded and nothing is sent to the player.
        if (!TextUtils.isEmpty(path)) {
            try {
                Map<String, List<String>> currentStreams = PluginManager.getCurrentStreams();
                // The id is the entry at this index in the "ids" list. With two ids and index 2,
                // no entry fits and "empty" is used. A negative index throws, and the catch below
                // skips the statistics call.
                int currentStreamIndex = PluginManager.getCurrentStreamIndex();
                String streamID = "";
                if (currentStreams != null && !currentStreams.isEmpty()) {
                    // 假设流数据结构是一个包含多个流ID的List
                    List<String> allStreamIds = currentStreams.get("ids");
                    if (allStreamIds != null && allStreamIds.size() > currentStreamIndex) {
                        // 根据索引获取对应的流ID
                        streamID = allStreamIds.get(currentStreamIndex);
                    }
                }
                if (TextUtils.isEmpty(streamID)) {
                    streamID = "empty";
                }
                // 尝试添加流信息到频道统计器
                ChannelStats.addStream(streamID, decoder);
            } catch (Throwable e) {
                // A statistics failure is only logged, and the second try still hands the path to
                // the player.
                Log.i("n_v_tag", "host setVideoPath exp:" + Log.getStackTraceString(e));
            }
            try {
                listener.setVideoPath(path, headers, decoder);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resumes playback through start. The subclass calls it after a flagged seek completes.
     */
    public void notifySeekDone() {
        if (listener == null) return;
        try {
            listener.start();
        } catch (Throwable e) {
        }
    }

    /**
     * Forwards to stopPlayback rather than pause, unlike pausePlayback.
     */
    public void notifyPaused() {
        if (listener == null) return;
        try {
            listener.stopPlayback();
        } catch (Throwable e) {
        }
    }

    public void resetDecoderType() {
        decoderType = 0;
    }

    public void setAspectRatio(int aspectRatio) {
        if (listener == null) return;
        try {
            listener.setAspectRatio(aspectRatio);
            // The field is set after the player call returns, so a throwing player leaves the old
            // ratio in place.
            this.aspectRatio = aspectRatio;
        } catch (Throwable ignore) {
        }

    }

    public void setHardwareDecoder() {
        decoderType = 1;
    }

    public void loadAspectRatio() {
        aspectRatio = SettingsManager.getInstance().getDisplayMode();
    }

    public int getCurrentPosition() {
        // Returns 0 both when no player is set and when the player throws.
        if (listener == null) return 0;
        try {
            return listener.getCurrentPosition();
        } catch (Throwable e) {
            return 0;
        }
    }

    public int getAspectRatio() {
        return aspectRatio;
    }

    public int getDecoderType() {
        return decoderType;
    }
}
