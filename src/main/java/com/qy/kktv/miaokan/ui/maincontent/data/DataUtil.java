package com.qy.kktv.miaokan.ui.maincontent.data;

import android.content.Context;
import android.text.TextUtils;

import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import api.live.Channel;
import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelType;
import app.core.live.channel.GroupUtils;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.RemoteConfigManager;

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
     * The playing channel's streams in the plugin's order, named by "definitions" (else "title",
     * else "源" and the 1-based index), with their "levels"; the playing one is marked.
     */
    public static List<MenuStreamData> getStreams() {
        List<MenuStreamData> streams = new ArrayList<>();
        Map<String, List<String>> current = PluginManager.getCurrentStreams();
        int currentIndex = PluginManager.getCurrentStreamIndex();
        List<String> ids = current == null ? null : current.get("ids");
        if (ids != null) {
            List<String> names = current.get("definitions");
            if (names == null || names.isEmpty()) {
                names = current.get("title");
            }
            List<String> levels = current.get("levels");
            for (int i = 0; i < ids.size(); i++) {
                String name = names != null && i < names.size() && !TextUtils.isEmpty(names.get(i)) ? names.get(i) : "源" + (i + 1);
                int level = 1;
                try {
                    level = Integer.parseInt(levels.get(i));
                } catch (Exception ignored) {
                }
                streams.add(new MenuStreamData(ids.get(i), name, i, level, i == currentIndex));
            }
        }
        if (streams.isEmpty()) {
            streams.add(new MenuStreamData("", "源1", 0, 1, true));
        }
        return streams;
    }

    /**
     * The display modes (the values LivePlayPresenter.setVolume takes), the stored one marked.
     */
    public static List<MenuScreenData> getScreenData() {
        int mode = SettingsManager.getInstance().getDisplayMode();
        List<MenuScreenData> screens = new ArrayList<>();
        screens.add(new MenuScreenData(0, "适应屏幕", mode == 0));
        screens.add(new MenuScreenData(1, "原始比例", mode == 1));
        screens.add(new MenuScreenData(3, "16：9", mode == 3));
        screens.add(new MenuScreenData(2, "4：3", mode == 2));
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
