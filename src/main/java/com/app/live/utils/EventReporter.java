package com.app.live.utils;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.base.client.HttpManager;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sdk.AppContext.core.http.ApiClient;

/**
 * Collects the app's events and posts them, as a JSON array of {event, value, time}, to the
 * report address (ApiClient.report) on the app's client; nothing is sent while init gave no address.
 */
public class EventReporter {
    public static final EventReporter instance = new EventReporter();

    public String reportUrl = "";
    public JSONArray pending = new JSONArray();

    public static EventReporter getInstance() {
        return instance;
    }

    public void init(Context context, String url) {
        reportUrl = url == null ? "" : url;
    }

    /**
     * Records the event and sends what is pending.
     */
    public static void report(Context context, String event, String value) {
        getInstance().record(event, value);
        getInstance().flush();
    }

    public synchronized void record(String event, String value) {
        try {
            pending.put(new JSONObject().put("event", event).put("value", value)
                    .put("time", System.currentTimeMillis()));
        } catch (Exception ignored) {
        }
    }

    /**
     * Sends the pending events in the background; they are dropped if the post fails.
     */
    public void flush() {
        final JSONArray events;
        synchronized (this) {
            if (pending.length() == 0 || reportUrl.isEmpty()) {
                return;
            }
            events = pending;
            pending = new JSONArray();
        }
        TaskRunner.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                Request request = ApiClient.getInstance().report(
                        RequestBody.create(events.toString(), MediaType.get("application/json")));
                try (Response response = HttpManager.getInstance().execute(request)) {
                    DebugLog.log("EventReporter", "report " + response.code());
                } catch (Exception e) {
                    DebugLog.log("EventReporter", "report failed " + e);
                }
            }
        });
    }
}
