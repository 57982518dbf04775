package com.qy.kktv.miaokan.ui.maincontent.data;

import android.content.Context;

import com.quatetec.tvsdk.plugin.DecoderMode;

import java.util.ArrayList;
import java.util.List;

import api.live.Channel;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelType;
import app.core.live.channel.GroupUtils;
import app.ui.common.common.common.menu.AndroidLogger;
import com.app.live.utils.RemoteConfigManager;
import tvapp.ui.main.live.player.setting.model.MenuItem;

/**
 * The entries of the main-content settings list and of the playback menu's rows, built from the
 * settings and the playing channel's streams.
 */
public class DataUtil {

    /**
     * The settings list of the main content; MainContentSetPresenter picks each icon by name.
     */
    public static List<MainContentSetData> getHDOneLevelTypes(Context context) {
        List<MainContentSetData> types = new ArrayList<>();
        types.add(new MainContentSetData(MainContentSetData.SetType.Type_OPEN_SETTING, "播放设置"));
        types.add(new MainContentSetData(MainContentSetData.SetType.Type_Upgrade, "升级检查"));
        types.add(new MainContentSetData(MainContentSetData.SetType.Type_Other, "更多设置"));
        types.add(new MainContentSetData(MainContentSetData.SetType.Type_AppReset, "恢复初始化"));
        types.add(new MainContentSetData(MainContentSetData.SetType.Type_EXIT, "退出程序"));
        types.add(new MainContentSetData(MainContentSetData.SetType.Type_SCAL, "联系&反馈"));
        return types;
    }

    /**
     * The playing channel's streams as the settings menus list them (AndroidLogger.channelItems),
     * the playing one marked.
     */
    public static List<MenuStreamData> getStreams() {
        List<MenuStreamData> streams = new ArrayList<>();
        for (MenuItem item : AndroidLogger.channelItems()) {
            streams.add(new MenuStreamData(item.definitionValue, item.definitionName, item.definitionPosition,
                    item.definitionNumber, item.defaultDefinition));
        }
        return streams;
    }

    /**
     * The display modes as the settings menus list them (AndroidLogger.screenRatioItems), the
     * stored one marked.
     */
    public static List<MenuScreenData> getScreenData() {
        List<MenuScreenData> screens = new ArrayList<>();
        for (MenuItem item : AndroidLogger.screenRatioItems()) {
            screens.add(new MenuScreenData(item.id, item.title, item.decoder));
        }
        return screens;
    }

    public static List<MainContentDetailData> getMenuDecodes(DecoderMode current) {
        List<MainContentDetailData> decodes = new ArrayList<>();
        decodes.add(new MainContentDetailData("系统解码", DecoderMode.DECODER_SYSTEM, current == DecoderMode.DECODER_SYSTEM));
        decodes.add(new MainContentDetailData("IJK硬解", DecoderMode.DECODER_HARDWARE, current == DecoderMode.DECODER_HARDWARE));
        decodes.add(new MainContentDetailData("IJK软解", DecoderMode.DECODER_SOFTWARE, current == DecoderMode.DECODER_SOFTWARE));
        return decodes;
    }

    /**
     * The group tabs of the channel panel: favourites first, then the channel list's groups (the
     * all-local group last among them), then the member centre while membership is switched on.
     */
    public static List<ChannelType> getTypes() {
        List<ChannelType> types = new ArrayList<>();
        types.add(GroupUtils.createFavEntry());
        for (Channel.PGroup group : ChannelListCache.getInstance().getGroups()) {
            types.add(new ChannelType(group, ""));
        }
        if (RemoteConfigManager.getInstance().openVip) {
            types.add(GroupUtils.createProductEntry());
        }
        return types;
    }
}
