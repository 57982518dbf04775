/*
 * Keeps an ad source and position for analytics in one shared instance. setSource arms a one-shot
 * report: reportLookBackSuccess uploads a "look_back_success" event only while source is
 * non-empty, then clears it. getPositionName turns position keys into display labels.
 */
package app.tv.core.report;

import android.text.TextUtils;

import com.norrovex.base.data.DataUploader;

import java.util.HashMap;
import java.util.Map;

import app.common.base.ContextHolder;

/**
 * 记录来源和广告位置，用于数据上报
 */
public class AdTracker {
    /**
     * The holder is initialised on first access, so INSTANCE is created lazily and only once.
     */
    public static final class AdTrackerHolder {
        public static final AdTracker INSTANCE = new AdTracker();
    }

    public static AdTracker getInstance() {
        return AdTrackerHolder.INSTANCE;
    }

    public String source = "";
    /**
     * The default is already a label that matches no key, so getPositionName returns it unchanged.
     */
    public String position = "固定位置";

    public void setSource(String source) {
        this.source = source;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void reportLookBackSuccess(String channelName, String programName) {
        // With a null or empty source, nothing is uploaded and source is left as it is.
        if (TextUtils.isEmpty(source)) return;
        Map<String, Object> map = new HashMap<>();
        map.put("source", source);
        // channelName is stored under "channelId" and programName under "channelgroupId".
        map.put("channelId", channelName);
        map.put("channelgroupId", programName);
        DataUploader.uploadUm(ContextHolder.appContext, "look_back_success", map);
        // Clearing the source means a repeated call uploads nothing until setSource runs again.
        source = "";
    }

    public String getPositionName() {
        // Labels never equal a key, so at most one replacement happens. "dialog" gives "弹窗广告",
        // while an unknown key such as "banner", or null, is returned unchanged.
        String name = position;
        if (TextUtils.equals(name, "dialog")) name = "弹窗广告";
        if (TextUtils.equals(name, "resident")) name = "常驻广告";
        if (TextUtils.equals(name, "member")) name = "固定位置";
        if (TextUtils.equals(name, "product")) name = "套餐页";
        if (TextUtils.equals(name, "product_dialog")) name = "套餐弹窗";
        if (TextUtils.equals(name, "VipBackground")) name = "VIP打底图";
        if (TextUtils.equals(name, "LoginBackground")) name = "登录打底图";
        if (TextUtils.equals(name, "LoginChannel")) name = "频道列表登录频道";
        if (TextUtils.equals(name, "ProgramChannel")) name = "频道列表登录节目单";
        if (TextUtils.equals(name, "ProgramTimeshift")) name = "左键节目单";
        if (TextUtils.equals(name, "rightAd")) name = "右键广告";
        return name;
    }


}
