package com.qy.kktv.miaokan.ui.maincontent.data;

import api.live.Channel;

import java.util.ArrayList;
import java.util.List;

import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelType;
import app.core.live.channel.GroupUtils;
import com.app.live.utils.RemoteConfigManager;

/**
 * The menu's lists built from the loaded channel data.
 */
public class DataUtil {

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
