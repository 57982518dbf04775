package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Umeng's analytics agent (not served by any registry here): it records each event
 * in memory, with its values, and logs it; it sends nothing.
 */
public class MobclickAgent {

    /**
     * One recorded event: its id and a copy of its values.
     */
    public static class Event {
        public final String id;
        public final Map<String, Object> values;

        public Event(String id, Map<String, Object> values) {
            this.id = id;
            this.values = values;
        }
    }

    public static final List<Event> events = Collections.synchronizedList(new ArrayList<Event>());

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        Map<String, Object> copy = values == null ? new HashMap<String, Object>() : new HashMap<>(values);
        events.add(new Event(eventId, copy));
        Log.i("MobclickAgent", "event " + eventId + " " + copy);
    }
}
