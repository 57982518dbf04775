/*
 * A stand-in for ijkplayer's tv.danmaku.ijk.media.player.IjkMediaPlayer (ijkplayer-java and its
 * native decoders, which the registry does not serve). It decodes nothing: it "plays" an address
 * by reading it (http/https through HttpURLConnection, file paths and file: URLs from disk) and
 * reports to its listeners what a player would: prepared once the first data arrives, the first
 * frame (info 3) on start, buffering (info 701/702 when a read stalls for a second; the share of the
 * source read where its length is known), completion at
 * the end of the data and an error when the address can't be read. It never loops.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class IjkMediaPlayer implements IMediaPlayer {
    private static final long STALL_MILLIS = 1000L;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Object lock = new Object();
    private String path;
    private Map<String, String> headers;
    private OnPreparedListener preparedListener;
    private OnInfoListener infoListener;
    private OnCompletionListener completionListener;
    private OnErrorListener errorListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnBufferingUpdateListener bufferingUpdateListener;

    /** Bumped by stop/reset/release so that a reader of an older source reports nothing. */
    private volatile int generation;
    private volatile boolean prepared;
    private volatile boolean playing;
    private volatile boolean started;
    private volatile boolean blocked;
    private boolean buffering;
    private long playedMillis;
    private long resumedAt;
    private InputStream stream;
    /** The source's length in bytes where it tells it, else -1; and how much of it has been read. */
    private volatile long length = -1;
    private long read;

    private final Runnable stallCheck = new Runnable() {
        @Override
        public void run() {
            if (blocked && !buffering) {
                buffering = true;
                if (infoListener != null) {
                    infoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_START, 0);
                }
            }
        }
    };

    @Override
    public void setDataSource(String path) throws IOException {
        setDataSource(path, null);
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) throws IOException {
        if (path == null || path.isEmpty()) {
            throw new IOException("no data source");
        }
        this.path = path;
        this.headers = headers;
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        // Nothing is drawn: there are no frames to draw.
    }

    @Override
    public void prepareAsync() {
        final int gen = generation;
        final String source = path;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream in = open(source);
                    in.read(new byte[8192]);
                    synchronized (lock) {
                        if (gen != generation) {
                            in.close();
                            return;
                        }
                        stream = in;
                    }
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            prepared = true;
                            if (preparedListener != null) {
                                preparedListener.onPrepared(IjkMediaPlayer.this);
                            }
                        }
                    });
                } catch (IOException e) {
                    postError(gen);
                }
            }
        }, "IjkMediaPlayer-prepare").start();
    }

    private InputStream open(String source) throws IOException {
        if (source.startsWith("http://") || source.startsWith("https://")) {
            HttpURLConnection conn = (HttpURLConnection) new URL(source).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            if (headers != null) {
                for (Map.Entry<String, String> e : headers.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            int code = conn.getResponseCode();
            if (code >= 400) {
                conn.disconnect();
                throw new IOException("HTTP " + code);
            }
            length = conn.getContentLengthLong();
            return conn.getInputStream();
        }
        File file = new File(source.startsWith("file:") ? uriPath(source) : source);
        length = file.length();
        return new FileInputStream(file);
    }

    private static String uriPath(String source) {
        return java.net.URI.create(source).getPath();
    }

    @Override
    public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        resumedAt = SystemClock.uptimeMillis();
        if (!started) {
            started = true;
            // The first frame is drawn after start returns, as a decoder would.
            post(generation, new Runnable() {
                @Override
                public void run() {
                    if (infoListener != null) {
                        infoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
                    }
                }
            });
            startReading(generation);
        }
        synchronized (lock) {
            lock.notifyAll();
        }
    }

    /** Reads the rest of the source as it is "played"; pausing holds the reader. */
    private void startReading(final int gen) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[8192];
                try {
                    while (true) {
                        InputStream in;
                        synchronized (lock) {
                            while (!playing && gen == generation) {
                                lock.wait();
                            }
                            if (gen != generation) {
                                return;
                            }
                            in = stream;
                        }
                        blocked = true;
                        main.postDelayed(stallCheck, STALL_MILLIS);
                        int n = in.read(buf);
                        blocked = false;
                        main.removeCallbacks(stallCheck);
                        if (n < 0) {
                            break;
                        }
                        read += n;
                        final int percent = length > 0 ? (int) (read * 100 / length) : -1;
                        post(gen, new Runnable() {
                            @Override
                            public void run() {
                                if (buffering) {
                                    buffering = false;
                                    if (infoListener != null) {
                                        infoListener.onInfo(IjkMediaPlayer.this, MEDIA_INFO_BUFFERING_END, 0);
                                    }
                                }
                                if (percent >= 0 && bufferingUpdateListener != null) {
                                    bufferingUpdateListener.onBufferingUpdate(IjkMediaPlayer.this, percent);
                                }
                            }
                        });
                    }
                    post(gen, new Runnable() {
                        @Override
                        public void run() {
                            playing = false;
                            if (completionListener != null) {
                                completionListener.onCompletion(IjkMediaPlayer.this);
                            }
                        }
                    });
                } catch (IOException e) {
                    blocked = false;
                    postError(gen);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }, "IjkMediaPlayer-play").start();
    }

    private void post(final int gen, final Runnable r) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (gen == generation) {
                    r.run();
                }
            }
        });
    }

    private void postError(int gen) {
        post(gen, new Runnable() {
            @Override
            public void run() {
                playing = false;
                if (errorListener == null || !errorListener.onError(IjkMediaPlayer.this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO)) {
                    if (completionListener != null) {
                        completionListener.onCompletion(IjkMediaPlayer.this);
                    }
                }
            }
        });
    }

    @Override
    public void pause() {
        if (playing) {
            playedMillis += SystemClock.uptimeMillis() - resumedAt;
        }
        playing = false;
    }

    @Override
    public void stop() {
        pause();
        synchronized (lock) {
            generation++;
            lock.notifyAll();
        }
        closeStream();
        prepared = false;
        started = false;
    }

    private void closeStream() {
        InputStream in;
        synchronized (lock) {
            in = stream;
            stream = null;
        }
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void reset() {
        stop();
        path = null;
        headers = null;
        playedMillis = 0;
    }

    @Override
    public void release() {
        reset();
        preparedListener = null;
        infoListener = null;
        completionListener = null;
        errorListener = null;
        seekCompleteListener = null;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public void seekTo(long msec) {
        // A stream read in order can't jump; the seek is reported done where it stands.
        final int gen = generation;
        post(gen, new Runnable() {
            @Override
            public void run() {
                if (seekCompleteListener != null) {
                    seekCompleteListener.onSeekComplete(IjkMediaPlayer.this);
                }
            }
        });
    }

    @Override
    public long getCurrentPosition() {
        return playedMillis + (playing ? SystemClock.uptimeMillis() - resumedAt : 0);
    }

    /** Looping is not supported (its one caller turns it off): an ended stream completes. */
    @Override
    public void setLooping(boolean looping) {
    }

    /** Nothing is decoded, so the size stays unknown (0), which callers treat as "not yet known". */
    @Override
    public int getVideoWidth(Context context) {
        return 0;
    }

    @Override
    public int getVideoHeight(Context context) {
        return 0;
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        this.preparedListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        this.infoListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        this.completionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        this.seekCompleteListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        this.bufferingUpdateListener = listener;
    }
}
