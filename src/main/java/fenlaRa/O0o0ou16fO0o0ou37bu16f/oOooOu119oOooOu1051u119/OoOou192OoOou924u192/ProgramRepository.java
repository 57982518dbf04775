/*
 * Keeps a per-day EPG cache of decoded program lists in memory and answers which program covers a
 * given time. Keys join the channel pid and the yyyyMMdd day of a millisecond timestamp. On a
 * miss, the day's data is fetched through EpgManager as a Base64 string, decoded into a protobuf
 * Programs message, stored only when it has entries, and passed to the callback on the main
 * thread. Program start and end are compared in seconds, while incoming timestamps are
 * milliseconds, with 0 meaning the current time from SettingsManager.
 */
package fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import api.live.Channel;
import api.live.ProgramOuterClass;

import com.google.protobuf.InvalidProtocolBufferException;
import com.quatetec.tvsdk.epg.EpgLoaderCallback;
import com.quatetec.tvsdk.epg.EpgManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.live.channel.ChannelUtils;
import com.app.live.utils.DateUtils;
import com.app.live.utils.PreferenceStore;
import app.tv.live.settings.SettingsManager;

/**
 * EPG 数据仓库
 * 内存缓存 + EpgManager 拉取
 * 使用 "PID[SEPARATOR]yyyyMMdd" 作为 key
 */
public class ProgramRepository {

    /**
     * Shared instance, created lazily by getInstance.
     */
    public static ProgramRepository instance;
    /**
     * Keyed by pid[SEPARATOR]yyyyMMdd, or the bare day when the channel has no pid; only non-empty
     * parsed lists are stored, so a day that came back empty is fetched again on the next request.
     */
    public Map<String, ProgramOuterClass.Programs> programsByKey;
    public PreferenceStore diskCache = null;
    /**
     * Computed once in the constructor; nothing shown updates it afterwards.
     */
    public String todayKey = "";
    /**
     * Network results are posted here so callbacks from a fetch run on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Filled on the first getProximityState call and reused afterwards, so the seven-day window
     * stays anchored to the day of that first call.
     */
    public List<Long> dayStamps = null;

    /**
     * Double-checked creation so concurrent first callers share one instance.
     */
    public static ProgramRepository getInstance() {
        if (instance == null) {
            synchronized (ProgramRepository.class) {
                if (instance == null) {
                    instance = new ProgramRepository();
                }
            }
        }
        return instance;
    }

    public interface ProgramCallback {
        void onResult(ProgramOuterClass.Programs result);
    }

    public ProgramRepository() {
        programsByKey = new HashMap<>();
        long now = SettingsManager.getInstance().getTimeFormatValue();
        todayKey = formatDayKey(now);
    }

    /**
     * End is exclusive: a program whose end equals the current second is no longer airing.
     */
    public static boolean isAiring(ProgramOuterClass.Program program) {
        if (program == null) return false;
        long nowSec = SettingsManager.getInstance().getTimeFormatValue() / 1000;
        return nowSec >= program.getStart() && nowSec < program.getEnd();
    }

    /**
     * Matches on name plus exact start and end; a null on either side is never the same.
     */
    public static boolean isSameProgram(ProgramOuterClass.Program a, ProgramOuterClass.Program b) {
        if (a == null || b == null) return false;
        return TextUtils.equals(a.getName(), b.getName())
                && a.getStart() == b.getStart()
                && a.getEnd() == b.getEnd();
    }

    public static String formatDayKey(long timeMs) {
        // Uses the default time zone, so the day key for an instant depends on the device's zone.
        return new SimpleDateFormat("yyyyMMdd").format(new Date(timeMs));
    }

    public synchronized ProgramOuterClass.Program getProgramAt(Channel.PinDao channel, long timeMs) {
        String key = buildCacheKey(channel, timeMs);
        // Reads the cache only; a missing day returns null without starting a fetch.
        if (TextUtils.isEmpty(key) || !programsByKey.containsKey(key)) return null;
        return findProgramAt(programsByKey.get(key), timeMs);
    }

    public synchronized ProgramOuterClass.Program findProgramAt(ProgramOuterClass.Programs programs, long timeMs) {
        if (programs == null || programs.getProgramsList() == null || programs.getProgramsList().isEmpty()) {
            return null;
        }
        // Example: timeMs 1,700,000,000,500 gives nowSec 1,700,000,000, which matches a program
        // starting at that second; the first match in list order wins.
        long valid = timeMs != 0L ? timeMs : SettingsManager.getInstance().getTimeFormatValue();
        long nowSec = valid / 1000L;
        for (ProgramOuterClass.Program program : programs.getProgramsList()) {
            if (program.getStart() <= nowSec && program.getEnd() > nowSec) {
                return program;
            }
        }
        return null;
    }

    public String buildCacheKey(Channel.PinDao channel, long timeMs) {
        long valid = (timeMs == 0L) ? SettingsManager.getInstance().getTimeFormatValue() : timeMs;
        String dayKey = formatDayKey(valid);
        // Without a pid the key is just the day, which loadProgramsAt never looks up because it
        // returns null first.
        if (channel == null || TextUtils.isEmpty(channel.getPid())) {
            return dayKey;
        }
        return channel.getPid() + "[SEPARATOR]" + dayKey;
    }

    public String buildKeyForDate(Channel.PinDao channel, String dateKey) {
        if (channel == null || TextUtils.isEmpty(channel.getPid())) {
            return dateKey;
        }
        return channel.getPid() + "[SEPARATOR]" + dateKey;
    }

    public String buildKeyWithDay(String pid, long dateMs) {
        String dayKey = formatDayKey((dateMs == 0L) ? SettingsManager.getInstance().getTimeFormatValue() : dateMs);
        return pid + "[SEPARATOR]" + dayKey;
    }

    /**
     * Returns 2 for a future program, 0 for the airing one or when nothing can be judged, -1 for a
     * past program within two slots before the airing one, and 1 for other past ones or on any
     * exception.
     */
    public int getProximityState(ProgramOuterClass.Program program, String pid) {
        if (program == null) {
            return 0;
        }
        try {
            if (TextUtils.isEmpty(pid)) {
                return 0;
            }
            if (programsByKey == null || programsByKey.isEmpty()) {
                return 0;
            }
            long startSec = program.getStart();
            long endSec = program.getEnd();
            long nowSec = SettingsManager.getInstance().getTimeFormatValue() / 1000L;
            if (nowSec >= startSec && nowSec < endSec) {
                return 0;
            }
            if (startSec > nowSec) {
                return 2;
            }
            List<ProgramOuterClass.Program> merged = new ArrayList<>();
            if (dayStamps == null) {
                dayStamps = new ArrayList<>();
                long todayStart = DateUtils.getDayStart(SettingsManager.getInstance().getTimeFormatValue());
                for (int i = 0; i < 7; i++) {
                    // Offsets run from -4 to +2 days; e.g. i = 0 gives todayStart - 345,600,000 ms
                    // and i = 6 gives todayStart + 172,800,000 ms.
                    dayStamps.add(todayStart + (i - 4) * 24 * 60 * 60 * 1000);
                }
            }
            for (Long dayStart : dayStamps) {
                String dayKey = buildKeyWithDay(pid, dayStart);
                // Days absent from the cache contribute placeholder entries instead, so the merged
                // list still spans every day of the window.
                List<ProgramOuterClass.Program> dayPrograms = buildFillerPrograms(dayStart);
                if (!TextUtils.isEmpty(dayKey)) {
                    ProgramOuterClass.Programs programs = programsByKey.get(dayKey);
                    if (programs != null) {
                        List<ProgramOuterClass.Program> cached = programs.getProgramsList();
                        if (cached != null && !cached.isEmpty()) {
                            dayPrograms = cached;
                        }
                    }
                }
                merged.addAll(dayPrograms);
            }
            if (merged.isEmpty()) {
                return 0;
            }
            List<Long> startSeconds = new ArrayList<>();
            int airingIndex = -1;
            for (int i = 0; i < merged.size(); i++) {
                ProgramOuterClass.Program item = merged.get(i);
                if (item == null) {
                    continue;
                }
                startSeconds.add(item.getStart());
                if (item.getStart() <= nowSec && item.getEnd() > nowSec) {
                    // Keeps overwriting, so with overlapping entries the last one covering now is
                    // used.
                    airingIndex = i;
                }
            }
            if (airingIndex < 0) {
                return 0;
            }
            // Matches the target by start second only; an unknown start gives -1 and falls through
            // to the final return of 1.
            int targetIndex = startSeconds.indexOf(startSec);
            if (targetIndex > airingIndex) {
                return 1;
            }
            if (targetIndex == airingIndex) {
                return 0;
            }
            // Example: airing at index 10, target at 8 gives -1; target at 7 gives 1.
            if (targetIndex >= 0 && (airingIndex - targetIndex) <= 2) {
                return -1;
            }
            return 1;
        } catch (Exception ex) {
            return 1;
        }
    }

    public void initDiskCache(Context context) {
        // Only the first context passed is used; later calls keep the existing store.
        if (diskCache != null) return;
        diskCache = new PreferenceStore(context, "PG_CD");
    }

    /**
     * date is a yyyyMMdd day string used both in the cache key and as the EpgManager day. A cache
     * hit calls back synchronously on the caller's thread; a fetch calls back later on the main
     * thread.
     */
    public void loadPrograms(Channel.PinDao channel, String date, ProgramCallback callback) {
        if (channel == null || callback == null) return;
        // Ad channels get null without any lookup.
        if (ChannelUtils.isAdType(channel)) {
            callback.onResult(null);
            return;
        }

        // An empty date falls back to the day of the current time.
        if (TextUtils.isEmpty(date)) {
            loadProgramsAt(channel, 0L, callback);
            return;
        }

        String pid = channel.getPid();
        if (TextUtils.isEmpty(pid)) {
            callback.onResult(null);
            return;
        }

        String dataKey = buildKeyForDate(channel, date);
        if (programsByKey.containsKey(dataKey)) {
            callback.onResult(programsByKey.get(dataKey));
            return;
        }

        fetchEpgFromNetwork(pid, dataKey, date, callback);
    }

    public void loadProgramsAt(Channel.PinDao channel, long timeMs, ProgramCallback callback) {
        if (channel == null || callback == null) return;
        if (ChannelUtils.isAdType(channel)) {
            callback.onResult(null);
            return;
        }

        String pid = channel.getPid();
        long timestamp = (timeMs == 0L) ? SettingsManager.getInstance().getTimeFormatValue() : timeMs;
        String cacheKey = buildCacheKey(channel, timestamp);

        if (TextUtils.isEmpty(pid)) {
            callback.onResult(null);
            return;
        }

        if (programsByKey.containsKey(cacheKey)) {
            callback.onResult(programsByKey.get(cacheKey));
            return;
        }

        // Same day string that forms the day part of cacheKey, so the fetched result lands under
        // the key checked above.
        String dayKey = formatDayKey(timestamp);
        fetchEpgFromNetwork(pid, cacheKey, dayKey, callback);
    }

    /**
     * cacheKey is where a non-empty result is stored; dayKey is what EpgManager is asked for.
     */
    public void fetchEpgFromNetwork(String pid, String cacheKey, String dayKey, ProgramCallback callback) {
        if (TextUtils.isEmpty(pid)) {
            if (callback != null) callback.onResult(null);
            return;
        }

        EpgManager.getInstance().getEpg(pid, dayKey, new EpgLoaderCallback() {
            @Override
            public void onSuccess(String s) {
                try {
                    // Malformed Base64 throws IllegalArgumentException, which the outer catch
                    // turns into a null callback.
                    byte[] decoded = Base64.decode(s, Base64.DEFAULT);
                    ProgramOuterClass.Programs parsedPrograms = null;
                    try {
                        // A parse failure leaves the result null, and the callback receives null.
                        parsedPrograms = ProgramOuterClass.Programs.parseFrom(decoded);
                    } catch (InvalidProtocolBufferException e) {
                    }
                    // Empty lists are still delivered to the callback but not cached.
                    if (parsedPrograms != null && parsedPrograms.getProgramsList().size() > 0) {
                        programsByKey.put(cacheKey, parsedPrograms);
                    }
                    final ProgramOuterClass.Programs result = parsedPrograms;
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Exceptions thrown by the callback are swallowed so they cannot
                                // escape the main-thread runnable.
                                if (callback != null) callback.onResult(result);
                            } catch (Throwable t) {
                            }
                        }
                    });
                } catch (Throwable ex) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (callback != null) callback.onResult(null);
                            } catch (Throwable t) {
                            }
                        }
                    });
                }
            }

            @Override
            public void onFail(Throwable throwable) {
                // Network failures reach the callback as null, also on the main thread.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (callback != null) callback.onResult(null);
                        } catch (Throwable t) {
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds 48 entries named "fill Data", stepping 1,800,000 ms (30 minutes) from dayStartMs, so
     * 48 slots cover one 24-hour day.
     */
    public final List<ProgramOuterClass.Program> buildFillerPrograms(long dayStartMs) {
        List<ProgramOuterClass.Program> fillers = new ArrayList<>();
        for (int i = 0; i < 48; i++) {
            ProgramOuterClass.Program.Builder builder = ProgramOuterClass.Program.newBuilder()
                    .setStart((i * 1800000) + dayStartMs)
                    .setStart((1800000 * (i + 1)) + dayStartMs)
                    .setName("fill Data");
            fillers.add(builder.build());
        }
        return fillers;
    }

    /**
     * Hands out the live map itself, so changes through it affect the cache.
     */
    public static Map getProgramMap(ProgramRepository repo) {
        return repo.programsByKey;
    }

    public static Handler getHandler(ProgramRepository repo) {
        return repo.mainHandler;
    }
}
