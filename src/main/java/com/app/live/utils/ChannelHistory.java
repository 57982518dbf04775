/*
 * Keeps a most-recent-first history of played channels. Keys of the form pid:name are held in a
 * string list, stored as JSON in a preference store, and resolved back to channel objects through
 * the shared channel list cache. init must run first, because it creates the store, the Gson
 * instance and both lists that the other methods use. Each addChannel moves the channel to the
 * front, drops older entries with the same pid, saves the list together with the type of the
 * playing group, and then rebuilds the channel list from the keys.
 */
package com.app.live.utils;

import android.content.Context;
import android.text.TextUtils;

import api.live.Channel;

import java.util.ArrayList;
import java.util.List;

import app.core.live.channel.ChannelListCache;
import app.core.live.channel.ChannelUtils;
import app.core.live.channel.GroupUtils;
import app.live.tv.presenter.LivePlayPresenter;
import com.google.gson.Gson;

/**
 * 频道浏览历史管理器（LRU 队列）。
 * <p>以内存 LRU 列表 + 持久化存储记录用户播放过的频道顺序。</p>
 */
public class ChannelHistory {
    public PreferenceStore prefs;
    public Context context;

    /**
     * Resolved channels in history order, rebuilt by restoreChannels; keys whose pid the cache
     * does not know are left out here but stay in history.
     */
    public List<Channel.PinDao> channels;
    public Gson json;
    /**
     * Saved keys, newest first, such as "12:News" for pid 12 with name News.
     */
    public ArrayList<String> history;

    public static ChannelHistory instance = null;

    /**
     * 获取 ChannelHistory 单例
     */
    public static ChannelHistory getInstance() {
        if (instance == null) {
            synchronized (ChannelHistory.class) {
                if (instance == null) {
                    instance = new ChannelHistory();
                }
            }
        }
        return instance;
    }

    public static String toKey(Channel.PinDao pinDao) {
        // An empty key makes addChannel return before it touches history.
        if (pinDao == null) return "";
        return pinDao.getPid() + ":" + pinDao.getPName();
    }

    /**
     * 获取历史列表中最上层的一个频道
     */
    public Channel.PinDao getFirstChannel() {
        if(channels != null && channels.size() > 0){
            return channels.get(0);
        }
        return null;
    }

    /**
     * 初始化历史记录
     */
    public void init(Context context) {
        this.context = context;
        prefs = new PreferenceStore(context, "HISTORY");
        channels = new ArrayList<>();
        json = new Gson();
        try {
            // If the stored text cannot be parsed, or parses to null, the fallback below starts an
            // empty history and init does not fail.
            String temp = prefs.getStringOrEmpty("HIS_CHANNEL_KEY_NEW2");
            history = json.fromJson(temp, ArrayList.class);
        } catch (Exception e) {
            //ignore
        }
        if (history == null) {
            history = new ArrayList<>();
        }

        restoreChannels();
    }

    /**
     * 返回最后一次记录的播放分组类型
     * @return 1 - isLocalAllGroup 分组
     *          -1 - isLocalGroup 分组
     *          0 - 未初始化，或者其他情况
     */
    public int getLastLocalIndex(){
        if(prefs == null){
            return 0;
        }
        // Value written by addChannel on each recorded play; 0 also comes back when nothing has
        // been stored yet.
        return prefs.getInt("HIS_KEY_LAST_LOCAL",0);
    }

    /**
     * 根据历史记录从频道缓存中恢复历史频道列表
     * @return 恢复是否成功
     */
    public final synchronized boolean restoreChannels() {
        // The list is cleared before the checks, so each false result leaves it empty.
        channels.clear();
        if (context == null || channels == null) return false;
        List<Channel.PGroup> groups = ChannelListCache.getInstance().getGroups();
        // With an empty group cache this returns false even when keys exist; the keys are kept, so
        // a later call can resolve them.
        if (groups == null || groups.isEmpty()) {
            return false;
        }
        if (history == null || history.size() <= 0){
            //没有历史记录就按照空的处理
            return true;
        }
        String[] list;
        for (String key : history) {
            if (TextUtils.isEmpty(key)) continue;
            // Only the part before the first colon is looked up, so a name containing ':' has no
            // effect: "12:News" looks up pid "12".
            list = key.split(":");
            if (list == null || list.length <= 0) continue;
            Channel.PinDao one = ChannelListCache.getInstance().findByPid(list[0]);
            if(one == null){
                //历史中出现了无效的频道，需要直接过滤
                continue;
            }
            channels.add(one);
        }
        return true;
    }

    /**
     * 返回播放过的频道列表
     */
    public List<Channel.PinDao> getChannels() {
        return channels;
    }

    /**
     * 添加一个频道到播放历史，最新播放的频道放在最前面，如果以前存在则删除以前的记录。
     * <p>会同时更新内存列表和持久化数据。</p>
     *
     */
    public void addChannel(Channel.PinDao pindao) {
        if (pindao == null) return;
        if(ChannelUtils.isSelfBuildChannel(pindao)){
            //自建频道不会进入LRU历史记录
            return;
        }
        // Rebuilt anyway by restoreChannels at the end, which reads the keys.
        if (channels != null && channels.contains(pindao)) {
            channels.remove(pindao);
        }
        // Any exception is swallowed, so a failure after history is changed leaves the in-memory
        // keys modified but not saved.
        try {
            String key = toKey(pindao);
            if (TextUtils.isEmpty(key)) return;
            history.remove(key);
            // Removing the exact key and then every key with the same pid prefix keeps one entry
            // per pid after a rename: adding "12:News" drops "12:Old". The trailing colon stops
            // "123:..." from matching.
            String pidPrefix = String.valueOf(pindao.getPid()) + ":";
            // Walks backward so each removal does not shift indices not yet visited.
            for (int i = history.size() - 1; i >= 0; i--) {
                String old = history.get(i);
                if (old != null && old.startsWith(pidPrefix)) history.remove(i);
            }
            history.add(0, key); //放到第一位

            String str = json.toJson(history);
            prefs.putString("HIS_CHANNEL_KEY_NEW2", str);
            // -1 for the local group, 1 for the local-all group, 0 otherwise; getLastLocalIndex
            // reads it back.
            int last = 0;
            if(GroupUtils.isLocalGroup(LivePlayPresenter.playingGroup)){
                last = -1;
            }else if(GroupUtils.isLocalAllGroup(LivePlayPresenter.playingGroup)){
                last = 1;
            }
            prefs.putInt("HIS_KEY_LAST_LOCAL",last);
            restoreChannels();
        } catch (Exception e) {
            //ignore
        }
    }
}
