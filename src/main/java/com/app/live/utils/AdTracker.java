/*
 * Keeps one shared ad-tracking state: the current ad id and type, a session id made fresh on each
 * trigger, a pending-trigger marker, and a map of stream lists copied from
 * PluginManager.getCurrentStreams. updatePid and getStreams both reload that map when the tracked
 * pid (or, for updatePid, the live flag) changes. getStreams reads the pid from
 * LivePlayPresenter.lastPinDao rather than trusting the stored one. reset returns pid, live flag
 * and streams to their empty defaults.
 */
package com.app.live.utils;

import android.text.TextUtils;
import android.util.Log;

import api.live.Channel;

import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.common.base.ContextHolder;
import app.core.common.device.DeviceIdManager;
import app.live.tv.presenter.LivePlayPresenter;

/**
 * 广告跟踪器
 */
public class AdTracker {
    public static AdTracker instance;

    /**
     * Lazily creates the single instance, checking again inside the class lock so concurrent first
     * callers share one object.
     */
    public static AdTracker getInstance() {
        if (instance == null) {
            synchronized (AdTracker.class) {
                if (instance == null) {
                    instance = new AdTracker();
                }
            }
        }
        return instance;
    }

    public String adId;
    public String sessionId;
    public String adType;
    /**
     * An empty string means nothing is pending; handlePendingTrigger consumes a non-empty value.
     */
    public String pendingTrigger;

    public boolean lastIsLive = false;
    /**
     * "" means no channel is tracked yet; compared with TextUtils.equals, so null and "" are not
     * treated as equal.
     */
    public String pid = "";
    public static String defaultPid = "";

    /**
     * 关联stream信息
     */
    public Map<String, List<String>> streams;

    public static String currentSessionId() {
        return getInstance().getSessionId();
    }

    {
        adId = "";
        streams = new HashMap<>();
        sessionId = "";
        adType = "";
        pendingTrigger = "";
    }

    public final void loadStreams() {
        Map<String, List<String>> data = PluginManager.getCurrentStreams();
        // Clearing first means a null or empty plugin result leaves the map empty instead of
        // holding the previous channel's streams.
        streams.clear();
        if (data == null || data.isEmpty()) {
            return;
        }
        streams.putAll(data);
    }

    /**
     * 更换频道
     * @param pid 频道id
     * @param isLive 是否直播
     */
    public void updatePid(String pid, boolean isLive) {
        // An empty pid is ignored entirely, keeping the previous pid, live flag and streams.
        if (TextUtils.isEmpty(pid)) {
            return;
        }
        // Reloads when either value differs; the same pid switching from live to not live still
        // reloads.
        if (!TextUtils.equals(pid, this.pid) || isLive != lastIsLive) {
            loadStreams();
        }
        this.pid = pid;
        this.lastIsLive = isLive;
    }

    /**
     * 重置状态为默认状态
     */
    public void reset() {
        this.pid = "";
        this.lastIsLive = false;
        streams.clear();
    }

    public void setPendingTrigger(String str) {
        this.pendingTrigger = str;
    }

    public void triggerAd(String id, String type) {
        // The md5 of uuid + "/" + current millis, so repeated triggers of the same ad still get
        // distinct session ids.
        sessionId = Md5Util
                .md5(DeviceIdManager.getInstance(ContextHolder.appContext).getUuid() + "/" + System.currentTimeMillis());
        adId = id;
        adType = type;
        Log.i("ss_upload", type + " triggerAd: " + id + ", sessionId: " + sessionId);
    }

    public void handlePendingTrigger() {
        // With nothing pending the default product ad is triggered; a pending value is only
        // cleared, so it suppresses exactly one such call.
        if (TextUtils.isEmpty(pendingTrigger)) {
            triggerAd("id_cnProduct", "product");
        } else {
            setPendingTrigger("");
        }
    }

    public String getSessionId() {
        return sessionId;
    }

    public Map<String, List<String>> getStreams() {
        Channel.PinDao pinDao = LivePlayPresenter.lastPinDao;
        boolean pidChanged = false;
        // A null channel counts as a change and resets pid to ""; any change also forces
        // lastIsLive back to false.
        if (pinDao == null || !TextUtils.equals(pinDao.getPid(), pid)) {
            if (pinDao != null) {
                pid = pinDao.getPid();
            } else {
                pid = "";
            }
            lastIsLive = false;
            pidChanged = true;
        }
        // Reloads on a pid change or whenever the map is empty, so an empty result is retried on
        // each call.
        if (pidChanged || streams == null || streams.isEmpty()) {
            loadStreams();
        }
        return streams;
    }
}
