/*
 * Turns an ad click into an action: a live channel switch, time-shifted playback of a program, or
 * a broadcast that opens the main product screen. Both entry points check the ad and its jump data
 * and pick a branch by jump type. Channel and program jumps look up the channel by id and end in
 * jumpToPinDao, which chooses live or time-shifted playback through the shared presenter. That
 * presenter must be set with setCallback first; until then both entry points do nothing.
 */
package com.app.live.utils;

import android.content.Intent;
import android.text.TextUtils;

import api.live.Advertisement;
import api.live.Channel;

import com.quatetec.tvsdk.plugin.PluginManager;

import app.common.base.ContextHolder;
import app.AppContext.module.popup.PopupAdManager;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import app.tv.core.channel.ChannelStats;
import app.tv.core.report.AdTracker;

/**
 * 广告跳转处理器，负责处理各种类型的广告跳转逻辑
 */
public class AdJumpHandler {
    public static AdJumpHandler instance;
    public LivePlayPresenter callback;

    /**
     * 获取单例实例
     */
    public static AdJumpHandler getInstance() {
        // The second null check inside the lock stops two threads that both saw null from each
        // creating a handler.
        if (instance == null) {
            synchronized (AdJumpHandler.class) {
                if (instance == null) {
                    instance = new AdJumpHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 跳转到节目
     */
    public final void jumpToProgram(String channelId, long programTime, String category) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        // When several channels share the id, the first match is used; an unknown id returns
        // before any stats are recorded.
        Channel.PinDao pinDao = ChannelListCache.getInstance().findFirstByPid(channelId);
        if (pinDao == null) {
            return;
        }

        ChannelStats.switchChannel(category);
        jumpToPinDao(pinDao, programTime);
    }

    /**
     * 设置播放器回调接口
     */
    public void setCallback(LivePlayPresenter callback) {
        this.callback = callback;
    }

    /**
     * 处理广告跳转
     */
    public void handleAdJump(Advertisement.Ad ad, String category) {
        if (ad == null || callback == null) {
            return;
        }

        // The ad event is reported before the jump data is checked, so an ad without a jump is
        // still reported.
        PopupAdManager.reportAdEvent(false, ad);

        Advertisement.Jump jump = ad.getJump();
        if (jump == null) return;

        Advertisement.JumpType type = jump.getType();
        String target = jump.getUrl();

        // Jump types other than these three fall through and do nothing after the report.
        if (type == Advertisement.JumpType.TypeProduct) {
            sendShowMainBroadcast(ad.getCode());
        } else if (type == Advertisement.JumpType.TypePindao) {
            jumpToChannel(target, category);
        } else if (type == Advertisement.JumpType.TypeProgram) {
            long startTime = 0;
            try {
                String startTimeStr = jump.getParamsMap().get("start_time");
                startTime = Long.parseLong(startTimeStr);
                // start_time arrives in seconds and becomes milliseconds, e.g. 1500 becomes
                // 1,500,000. A missing or non-numeric value also leaves 0, which plays the channel
                // live.
                startTime *= 1000;
            } catch (Exception e) {
                // start time stays 0 when it is missing or malformed
            }
            // Here the jump URL is used as the channel id.
            jumpToProgram(target, startTime, category);
        }
    }

    /**
     * 处理屏幕广告跳转
     */
    public void handleScreenAdJump(Advertisement.ScreenAd ad, String category) {
        if (ad == null || callback == null) {
            return;
        }

        Advertisement.ScreenJump jump = ad.getJump();
        if (jump == null) return;

        int type = jump.getType();

        // Screen ads use integer codes: 1 for a channel, 2 for a program and 3 for the product
        // screen; any other value is ignored.
        if (type == 1) {
            jumpToChannel(jump.getUrl(), category);
        } else if (type == 2) {
            // The start time is given in seconds; multiplying by 1000L does the math in long
            // milliseconds, so 1500 becomes 1,500,000.
            jumpToProgram(jump.getUrl(), jump.getStart() * 1000L, category);
        } else if (type == 3) {
            sendShowMainBroadcast(ad.getCode());
        }
    }

    /**
     * 跳转到频道
     */
    public final void jumpToChannel(String channelId, String category) {
        if (TextUtils.isEmpty(channelId)) {
            return;
        }

        // A jump to the channel already playing does nothing and records no channel switch.
        if (callback.getCurrentPinDao() != null &&
                TextUtils.equals(callback.getCurrentPinDao().getPid(), channelId)) {
            return;
        }

        ChannelStats.switchChannel(category);
        // Passing 0 as the program time always selects live playback in jumpToPinDao.
        jumpToPinDao(ChannelListCache.getInstance().findFirstByPid(channelId), 0);
    }

    /**
     * 跳转到指定频道
     */
    public final void jumpToPinDao(Channel.PinDao pinDao, long programTime) {
        if (pinDao == null) {
            return;
        }

        // The server time must be in the same units as programTime, since the playback window
        // below compares them directly.
        long currentServerTime = SettingsManager.getInstance().getTimeFormatValue();

        PluginManager.triggerClick();

        // time-shifted playback only for times from eight days back to four days ahead
        boolean isPlayback = (programTime > 0 &&
                currentServerTime - programTime <= 8 * 24 * 3600 * 1000L &&
                programTime - currentServerTime <= 4 * 24 * 3600 * 1000L);

        // Example: a program two days in the past differs from now by 172,800,000 ms, which is
        // within the 691,200,000 ms limit, so it plays time-shifted.
        if (isPlayback) {
            AdTracker.getInstance().setSource("广告跳转");
            callback.playTimeShift(pinDao, programTime);
        } else {
            // Live playback is skipped when ChannelUtils.isSameBuild matches the target to the
            // current channel.
            if (ChannelUtils.isSameBuild(pinDao, callback.getCurrentPinDao())) {
                return;
            }
            callback.playChannelInGroup(pinDao, null);
        }
    }

    /**
     * 发送显示主界面的广播
     */
    public final void sendShowMainBroadcast(String adId) {
        // With no application context, nothing is sent and the caller is not told.
        if (ContextHolder.appContext != null) {
            Intent intent = new Intent("ACTION_SHOWMAIN");
            intent.putExtra("categoryId", "ID_GROUP_PRODUCT");
            // The member extra is the ad code with a prefix, so code "42" becomes "dialog_42".
            intent.putExtra("member", "dialog_" + adId);
            intent.putExtra("memberADId", adId);
            ContextHolder.appContext.sendBroadcast(intent);
        }
    }
}
