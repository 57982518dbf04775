/*
 * Tracks one tapped advertisement through a lazily created singleton and reports the tap.
 * handleAdClick promotes pendingAd to currentAd, uploads a "boot_ad_click" event with the ad's
 * name, code, media type and tracker session id, and raises the product-jump flag on
 * RemoteConfigManager when the ad jumps to a product. getProductAd later returns that same ad only
 * while its jump is a product jump. Nothing here assigns pendingAd, so callers must set that
 * public field before a click is handled.
 */
package com.app.live.utils;

import android.content.Context;
import android.widget.FrameLayout;

import api.live.Advertisement;

import app.common.base.ContextHolder;

import com.norrovex.base.data.DataUploader;

import java.util.HashMap;
import java.util.Map;

public class AdManager {

    public static AdManager instance;
    public PreferenceStore cache;
    public Runnable delayedTask = null;

    public static String sessionId = "";
    
    public static void setSessionId(String id) {
        sessionId = id;
    }
    
    public AdManager(Context context) {
        this.cache = new PreferenceStore(context, "advertisement");
    }

    /**
     * Only the first call's context builds the preference store; later calls return the same
     * object and ignore their argument.
     */
    public static AdManager getInstance(Context context) {
        if (instance == null) {
            synchronized (AdManager.class) {
                if (instance == null) {
                    instance = new AdManager(context);
                }
            }
        }
        return instance;
    }
    
    public FrameLayout adContainer = null;
    public Advertisement.Ad pendingAd; 
    public Advertisement.Ad currentAd;
    
    public Advertisement.Ad getProductAd() {
        if (currentAd != null && 
            currentAd.getJump() != null &&
            currentAd.getJump().getType() == Advertisement.JumpType.TypeProduct) {
            return currentAd;
        }
        return null;
    }

    public Advertisement.Ad getCurrentAd() {
        return currentAd;
    }
    
    public void clearCurrentAd() {
        currentAd = null;
    }
    
    public void handleAdClick() {
        if (pendingAd != null) {
            currentAd = pendingAd;
            
            Map<String, Object> clickParams = new HashMap<>();
            clickParams.put("adName", pendingAd.getName());
            clickParams.put("adId", pendingAd.getCode());
            // A Video type picks the first label; any other type, or a null one, picks the second.
            clickParams.put("adType", pendingAd.getType() != null && pendingAd.getType() == Advertisement.AdType.Video ? 
                "视频" : "图片");
            // The session id comes from AdTracker, not from the static sessionId field above.
            clickParams.put("sessionId", AdTracker.currentSessionId());
            DataUploader.uploadUm(ContextHolder.appContext, "boot_ad_click", clickParams);
            
            if (currentAd.getJump() != null &&
                currentAd.getJump().getType() == Advertisement.JumpType.TypeProduct) {
                RemoteConfigManager.getInstance().productJump = true;
            }
        }
        // Reset even when no ad was pending.
        lastClickTime = 0;
    }
    
    public long lastClickTime = 0;
    
    public AdCallback callback = null;

    public interface AdCallback {
    }
}
