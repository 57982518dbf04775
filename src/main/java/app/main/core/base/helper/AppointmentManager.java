/*
 * Keeps a set of booked programme reminders, each keyed by channel and programme, stored in
 * preferences and backed by one-shot alarms. The constructor reloads the stored map and keeps only
 * programmes whose start is still ahead of the settings clock. toggleAppointment and
 * cancelAppointment change the map, add or cancel the matching alarm, then call saveAppointments
 * to rewrite the whole stored map on a background task. Alarms are found again for cancelling
 * because buildPendingIntent rebuilds the same intent and request code from the serialized
 * channel.
 */
package app.main.core.base.helper;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Base64;

import api.live.ProgramOuterClass;

import com.qy.kktv.miaokan.receiver.AppointmentReceiver;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.tv.live.settings.SettingsManager;
import com.app.live.utils.TaskRunner;
import com.app.live.utils.PreferenceStore;

import org.json.JSONObject;

public class AppointmentManager {
    /**
     * Null until init has run, so getInstance returns null before that.
     */
    public static AppointmentManager instance;
    public PreferenceStore preferences = null;
    public Context context;
    /**
     * Maps channelKey strings to booked channels; saveAppointments writes this whole map to
     * preferences.
     */
    public final Map<String, ProgramOuterClass.ProgramChannel> channels =
            new HashMap<>();
    public AlarmManager alarmManager;

    public AppointmentManager(Context appContext) {
        context = appContext;
        preferences = new PreferenceStore(appContext, "appointment", 0);
        // The stored value is a JSON object mapping each key to a Base64-encoded serialized
        // channel.
        String json = preferences.getString("key_appointment", "");
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject obj = new JSONObject(json);
                Iterator<String> keys = obj.keys();
                // Start times are in seconds and are multiplied by 1000 before being compared with
                // this value.
                long now = SettingsManager.getInstance().getTimeFormatValue();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String encoded = obj.optString(key, "");
                    ProgramOuterClass.ProgramChannel programApp = decodeChannel(encoded);
                    if (programApp != null && programApp.getProgram() != null
                            && programApp.getProgram().getStart() * 1000L > now) {
                        channels.put(key, programApp);
                    }
                }
            } catch (Exception ignore) {
            }
        }
        alarmManager = (AlarmManager) context.getSystemService("alarm");
    }

    public static AppointmentManager getInstance() {
        return instance;
    }

    /**
     * Checks twice, with the lock held for the second check, so that concurrent callers create one
     * instance.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (AppointmentManager.class) {
                if (instance == null) {
                    instance = new AppointmentManager(context);
                }
            }
        }
    }

    /**
     * Returns null when the name is empty or the programme is null. The name is stored as
     * ChannelID and the id as ChannelBId.
     */
    public ProgramOuterClass.ProgramChannel buildChannel(
            String channelName,
            String channelId,
            ProgramOuterClass.Program program) {
        if (TextUtils.isEmpty(channelName) || program == null) {
            return null;
        }
        ProgramOuterClass.ProgramChannel.Builder builder =
                ProgramOuterClass.ProgramChannel.newBuilder();
        builder.setProgram(program);
        builder.setChannelID(channelName);
        builder.setChannelBId(channelId);
        return builder.build();
    }

    public boolean hasAppointment(
            String channelName,
            String channelId,
            ProgramOuterClass.Program program) {
        // Rebuilding from the same inputs gives the same serialized bytes, and so the same key as
        // when the appointment was booked.
        ProgramOuterClass.ProgramChannel channel =
                buildChannel(channelName, channelId, program);
        return containsChannel(channel);
    }

    public boolean containsChannel(ProgramOuterClass.ProgramChannel channel) {
        if (channel == null) {
            return false;
        }
        String key = channelKey(channel);
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return channels.containsKey(key);
    }

    public boolean toggleAppointment(
            String channelName,
            String channelId,
            ProgramOuterClass.Program program) {
        // Invalid input changes nothing and still returns true.
        if (program == null || TextUtils.isEmpty(channelName)) {
            return true;
        }
        ProgramOuterClass.ProgramChannel channel =
                buildChannel(channelName, channelId, program);
        String key = channelKey(channel);
        if (TextUtils.isEmpty(key)) {
            return true;
        }
        boolean joined;
        // Returns true when the programme is now booked and false when an existing booking was
        // removed.
        if (!channels.isEmpty() && channels.containsKey(key)) {
            channels.remove(key);
            cancelAlarm(channel);
            joined = false;
        } else {
            // The entry is added even if scheduleAlarm skips a programme that has already started.
            channels.put(key, channel);
            scheduleAlarm(channel);
            joined = true;
        }
        saveAppointments();
        return joined;
    }

    public void cancelAppointment(ProgramOuterClass.ProgramChannel channel) {
        if (channel == null) {
            return;
        }
        if (!channels.isEmpty()) {
            String key = channelKey(channel);
            if (!TextUtils.isEmpty(key)) {
                channels.remove(key);
            }
        }
        // The alarm is cancelled and the map saved even when no entry was found.
        cancelAlarm(channel);
        saveAppointments();
    }

    public final void cancelAlarm(ProgramOuterClass.ProgramChannel channel) {
        if (channel == null) {
            return;
        }
        // The rebuilt PendingIntent has the same action and request code as the one given to set,
        // which lets AlarmManager match and cancel it.
        PendingIntent pendingIntent = buildPendingIntent(channel);
        alarmManager.cancel(pendingIntent);
    }

    /**
     * Returns null for empty input or for bytes that fail Base64 decoding or protobuf parsing.
     */
    public final ProgramOuterClass.ProgramChannel decodeChannel(String encoded) {
        if (TextUtils.isEmpty(encoded)) {
            return null;
        }
        try {
            byte[] raw = Base64.decode(encoded, Base64.DEFAULT);
            return ProgramOuterClass.ProgramChannel.parseFrom(raw);
        } catch (Exception _ignore) {
            return null;
        }
    }

    public final void saveAppointments() {
        // Copying first means later changes to channels cannot affect the background iteration.
        final Map<String, ProgramOuterClass.ProgramChannel> snapshot =
                new HashMap<>(channels);
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject obj = new JSONObject();
                    if (!snapshot.isEmpty()) {
                        for (String key : snapshot.keySet()) {
                            ProgramOuterClass.ProgramChannel value =
                                    snapshot.get(key);
                            String encoded = encodeChannel(value);
                            obj.put(key, encoded);
                        }
                    }
                    // The full map replaces the previous value, so an empty map stores an empty
                    // JSON object.
                    preferences.putString("key_appointment", obj.toString());
                } catch (Exception ignored) {
                }
            }
        });
    }

    public final void scheduleAlarm(ProgramOuterClass.ProgramChannel channel) {
        long now = SettingsManager.getInstance().getTimeFormatValue();
        if (channel == null || channel.getProgram() == null
                || channel.getProgram().getStart() * 1000L <= now) {
            return;
        }
        // Delay is measured against server time, then applied to the local clock.
        long remaining = channel.getProgram().getStart() * 1000L - now;
        long trigger = System.currentTimeMillis() + remaining;
        // RTC alarms do not wake the device; the broadcast is delivered once it is awake.
        alarmManager.set(
                AlarmManager.RTC,
                trigger,
                buildPendingIntent(channel));
    }

    public PendingIntent buildPendingIntent(ProgramOuterClass.ProgramChannel channel) {
        Intent intent = new Intent(context, AppointmentReceiver.class);
        intent.setAction("ACTION_Appointment");
        // The receiver gets the channel back from the "program" extra.
        String encoded = Base64.encodeToString(channel.toByteArray(), Base64.DEFAULT);
        intent.putExtra("program", encoded);
        return PendingIntent.getBroadcast(
                context,
                encoded.hashCode(),
                intent,
                PendingIntent.FLAG_ONE_SHOT);
    }

    public final String encodeChannel(ProgramOuterClass.ProgramChannel channel) {
        if (channel == null) {
            return "";
        }
        return Base64.encodeToString(channel.toByteArray(), Base64.DEFAULT);
    }

    public final String channelKey(ProgramOuterClass.ProgramChannel channel) {
        String encoded = encodeChannel(channel);
        if (TextUtils.isEmpty(encoded)) {
            return "";
        }
        // Combines both channel fields with the hash of the whole serialized channel, so two
        // programmes on one channel get different keys.
        return channel.getChannelID() +
                "[Appointment]" +
                channel.getChannelBId() +
                "[Appointment]" +
                encoded.hashCode();
    }
}
