/*
 * Decides whether a channel can play. A null channel cannot; otherwise it can when its canReview
 * flag is set or the plugin manager reports TS support for its pid.
 */
package app.main.core.base.helper;

import api.live.Channel;

import com.quatetec.tvsdk.plugin.PluginManager;

/**
 * 频道播放条件检查工具类
 */
public class ChannelPlayChecker {

    /**
     * 检查频道是否可以播放
     * @param pinDao 频道信息
     * @return true表示可以播放，false表示不能播放
     */
    public static boolean canPlayChannel(Channel.PinDao pinDao) {
        if (pinDao == null) {
            return false;
        }

        // 检查canReview标志
        boolean canReview = pinDao.getCanReview();

        // 检查插件是否支持TS
        boolean isSupportTs = PluginManager.isSupportTs(pinDao.getPid());

        return canReview || isSupportTs;
    }
}
