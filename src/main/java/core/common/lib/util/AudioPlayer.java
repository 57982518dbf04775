package core.common.lib.util;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;

/**
 * Plays the sound track of an ad from its URL; one sound at a time.
 */
public class AudioPlayer {

    public static AudioPlayer instance;

    public static AudioPlayer getInstance() {
        if (instance == null) {
            synchronized (AudioPlayer.class) {
                if (instance == null) {
                    instance = new AudioPlayer();
                }
            }
        }
        return instance;
    }

    public MediaPlayer player;

    /**
     * Stops what is playing, then prepares the URL in the background and starts it when ready.
     */
    public synchronized void play(String url) {
        stop();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MediaPlayer mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build());
            mediaPlayer.setDataSource(url);
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.setOnCompletionListener(mp -> release(mp));
            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                Log.w("AudioPlayer", "error " + what + "/" + extra + " on " + url);
                release(mp);
                return true;
            });
            mediaPlayer.prepareAsync();
            player = mediaPlayer;
        } catch (Exception e) {
            Log.w("AudioPlayer", "cannot play " + url, e);
            mediaPlayer.release();
        }
    }

    public synchronized void stop() {
        if (player == null) {
            return;
        }
        MediaPlayer mediaPlayer = player;
        player = null;
        try {
            mediaPlayer.stop();
        } catch (IllegalStateException ignored) {
            // not started yet
        }
        mediaPlayer.release();
    }

    public synchronized void release(MediaPlayer mediaPlayer) {
        if (mediaPlayer == player) {
            player = null;
        }
        mediaPlayer.release();
    }
}
