/*
 * Holds the channel catalogue in memory and answers lookups on it: groups, a filterable flat
 * channel list (pinDaos), an unfiltered one (allPinDaos), local channels and channels of the
 * selected regions. loadPlist rebuilds everything from a server Plist. It stamps each channel with
 * a buildId through attachBuildIds, copies non-empty groups and their channels into the static
 * lists, gathers local-type channels and appends a synthetic all-local group. Depending on package
 * flags, it then strips ad-type channels (removeHiddenPinDaos) or keeps only some group types
 * (pruneLocalGroups). refreshRegionPinDaos derives regionPinDaos from region ids saved in
 * settings, and getPinDaosOf maps special groups to lists kept by other managers.
 */
package app.core.live.channel;

import android.text.TextUtils;

import api.live.Channel;

import com.norrovex.base.entity.ProRegionEntity;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.common.base.ContextHolder;
import app.AppContext.module.popup.PopupAdManager;
import app.live.core.upload.WifiUploadServer;
import app.tv.live.settings.SettingsManager;
import com.app.live.utils.ChannelSettings;
import com.app.live.utils.AdTracker;
import com.app.live.utils.FavoriteManager;
import com.app.live.utils.ChannelHistory;
import com.app.live.utils.RegionHelper;
import com.app.live.utils.StringUtils;

import org.json.JSONArray;

/**
 * Used through the shared INSTANCE; the group and channel lists are static, while regionPinDaos,
 * localPinDaos and the flags belong to the instance.
 */
public class ChannelListCache {
    /**
     * CopyOnWriteArrayList iterators work on a snapshot, so the lookup loops below do not fail
     * while loadPlist or the filters modify the lists.
     */
    public static List<Channel.PGroup> groups = new CopyOnWriteArrayList<>(); //所有分组
    /**
     * removeHiddenPinDaos and pruneLocalGroups remove entries from this list, and it is the list
     * every find method searches.
     */
    public static List<Channel.PinDao> pinDaos = new CopyOnWriteArrayList<>(); //频道列表，可被过滤
    /**
     * Filled together with pinDaos by loadPlist and addGroupWithPinDaos, but never filtered
     * afterwards.
     */
    public static List<Channel.PinDao> allPinDaos = new CopyOnWriteArrayList<>(); //所有频道，不做过滤
    public List<Channel.PinDao> regionPinDaos = new CopyOnWriteArrayList<>();  //所选地区的本地频道
    /**
     * Channels whose PType is PTypeLocal, gathered by loadPlist; source for regionPinDaos, the
     * all-local group and the area lookups.
     */
    public List<Channel.PinDao> localPinDaos = new CopyOnWriteArrayList<>();  //本地频道

    //所有分组独一无二的id：
    public static Set<String> groupIds = new HashSet<>();

    /**
     * True while loadPlist rebuilds the lists; its compareAndSet keeps a second caller from
     * rebuilding at the same time, and refreshCache skips filtering while it is set.
     */
    public AtomicBoolean loading = new AtomicBoolean(false);
    public static ChannelListCache INSTANCE = new ChannelListCache();

    /**
     * Null until initCacheEnabled runs; loadPlist filters through this flag only when it is
     * non-null and true.
     */
    public AtomicBoolean cacheEnabled = null;
    /**
     * The region-id JSON last applied by refreshRegionPinDaos; an equal saved value makes that
     * method return early.
     */
    public String lastRegionIds = "";  //SP saved for regions
    public final AtomicBoolean paused = new AtomicBoolean(false);

    public static ChannelListCache getInstance() {
        return INSTANCE;
    }

     /**
      * Linear scan of the filtered list that returns the first pid match, so when one pid appears
      * in several groups, the copy from the earliest group wins.
      */
     public Channel.PinDao findByPid(String pid) {
        if (pinDaos == null || StringUtils.isBlank(pid)) {
            return null;
        }
        for (Channel.PinDao pinDao : pinDaos) {
            if (pinDao == null) {
                continue;
            }
            if (pid.equals(pinDao.getPid())) {
                return pinDao;
            }
        }
        return null;
    }


     /**
      * Prefers the copy whose buildId matches exactly, since a buildId names one position in one
      * group. Falls back to the first pid match when buildId is empty or no copy carries it.
      */
     public Channel.PinDao findByPidAndBuildId(String pid,String buildId) {
         if (pinDaos == null || StringUtils.isBlank(pid)) {
             return null;
         }
         if (TextUtils.isEmpty(buildId)) {
             return findByPid(pid);
         }
         for (Channel.PinDao pinDao : pinDaos) {
             if (pinDao == null) {
                 continue;
             }
             if (pid.equals(pinDao.getPid()) && TextUtils.equals(buildId, pinDao.getBuildId())) {
                 return pinDao;
             }
         }
         return findByPid(pid);
     }

     /**
      * Same result as findByPid for a non-empty pid, but channels with an empty pid are skipped;
      * an empty pid scans the whole list and returns null.
      */
     public Channel.PinDao findFirstByPid(String pid) {
        if (pinDaos == null || pinDaos.size() == 0) {
            return null;
        }
        for (Channel.PinDao pinDao : pinDaos) {
            if (!TextUtils.isEmpty(pid) && !TextUtils.isEmpty(pinDao.getPid()) && pinDao.getPid().equals(pid)) {
                return pinDao;
            }
        }

        return null;
    }


    /**
     * Returns the first channel whose name contains the text as a substring: searching "1" returns
     * whichever of "Channel 1" or "Channel 10" comes first in pinDaos.
     */
    public Channel.PinDao findByPNameContaining(String name) {
        if (pinDaos == null || pinDaos.size() == 0) {
            return null;
        }
        for (Channel.PinDao pinDao : pinDaos) {
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(pinDao.getPName()) && pinDao.getPName().contains(name)) {
                return pinDao;
            }
        }

        return null;
    }


    /**
     * Negative numbers are rejected before scanning; otherwise the first channel with an equal
     * PNumber is returned.
     */
    public Channel.PinDao findByPNumber(int num) {
        if (pinDaos == null || pinDaos.isEmpty() || num < 0) {
            return null;
        }
        for (Channel.PinDao pinDao : pinDaos) {
            if (pinDao == null) {
                continue;
            }
            if (num == pinDao.getPNumber()) {
                return pinDao;
            }
        }
        return null;
    }

    /**
     * Substring match like findByPNameContaining, but a blank name is rejected before the scan.
     */
    public Channel.PinDao findByPName(String pName) {
        if (pinDaos == null || StringUtils.isBlank(pName)) {
            return null;
        }
        for (Channel.PinDao pinDao : pinDaos) {
            if (pinDao == null) {
                continue;
            }
            if (pinDao.getPName().contains(pName)) {
                return pinDao;
            }
        }
        return null;
    }

    //通过pinDao信息查找分组
    public Channel.PGroup findGroupByPinDao(Channel.PinDao pinDao) {
        // Every group is checked and ret is overwritten on each hit, so when a channel sits in
        // several groups the last matching group is returned. The region group and the all-local
        // group are searched through regionPinDaos and localPinDaos instead of their own psList.
        Channel.PGroup ret = null;
        if (pinDao == null || TextUtils.isEmpty(pinDao.getPid())) return ret;
        if (groups == null || groups.isEmpty()) return ret;
        List<Channel.PinDao> list;
        for (Channel.PGroup pGroup : groups) {
            if (pGroup == null) continue;
            if (GroupUtils.isLocalGroup(pGroup)) {
                list = getRegionPinDaos();
            } else if (GroupUtils.isLocalAllGroup(pGroup)) {
                list = localPinDaos;
            } else {
                list = pGroup.getPsList();
            }

            if (list == null || list.isEmpty()) continue;
            // An exception while comparing abandons only the current group, and the search goes on
            // with the next one.
            try {
                for (Channel.PinDao p : list) {
                    if (p == null || TextUtils.isEmpty(p.getPid()) || TextUtils.isEmpty(p.getPName())) continue;
                    if (ChannelUtils.isSameChannel(p,pinDao)) {
                        ret = pGroup;
                        // This break leaves only the inner loop; the outer loop continues over the
                        // remaining groups.
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        return ret;
    }

    /**
     * Keeps the caller's current group when the channel is in it, matched by number, pid and name
     * together; otherwise falls back to findGroupByPinDao over all groups. pg is first resolved by
     * gid to the instance held in groups, so a copy from before a reload still matches.
     */
    public Channel.PGroup findGroupForPinDao(Channel.PinDao pinDao, Channel.PGroup pg) {
        Channel.PGroup ret = null;
        if (pinDao == null || TextUtils.isEmpty(pinDao.getPid())) return ret;
        if (groups == null || groups.isEmpty()) return ret;
        if (pg != null) {
            for (Channel.PGroup group : groups) {
                if (group == null) continue;
                if (TextUtils.equals(group.getGId(), pg.getGId())) {
                    ret = group;
                    break;
                }
            }
        }

        List<Channel.PinDao> list;
        if (ret != null) {
            // getPinDaosOf supplies the lists of favourite, history and other special groups, so a
            // channel reached through such a group stays in it.
            list = getPinDaosOf(ret);
            if (list != null && !list.isEmpty()) {
                boolean found = false;
                for (Channel.PinDao p : list) {
                    if (p == null) {
                        continue;
                    }
                    if (p.getPNumber() == pinDao.getPNumber()  && TextUtils.equals(p.getPid(), pinDao.getPid()) && TextUtils.equals(p.getPName(), pinDao.getPName())) {
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    //在当前分组中没有找到，在所有分组中查找
                    ret = findGroupByPinDao(pinDao);
                }
            }else {
                ret = findGroupByPinDao(pinDao);
            }
        }else {
            ret = findGroupByPinDao(pinDao);
        }
        return ret;
    }


    /**
     * Returns the first group with an equal gid; an empty gid returns null without scanning.
     */
    public Channel.PGroup findGroupById(String gid) {
        if (TextUtils.isEmpty(gid)) return null;
        if (groups == null || groups.isEmpty()) return null;
        for (Channel.PGroup pGroup : groups) {
            if (pGroup == null) continue;
            if (TextUtils.equals(gid, pGroup.getGId())) {
                return pGroup;
            }
        }
        return null;
    }

    //通过pinDao信息查找分组
    public Channel.PGroup findGroupByPinDaoAndMode(Channel.PinDao pinDao, int pType) {
        // pType 1 skips the region group entirely. With pType -1, the region group is compared by
        // isSameChannel; every other group is compared by isSameBuild, which tells apart copies of
        // one channel in different groups. Unlike findGroupByPinDao, the first matching group
        // wins.
        Channel.PGroup ret = null;
        if (pinDao == null || TextUtils.isEmpty(pinDao.getPid())) return ret;
        if (groups == null || groups.isEmpty()) return ret;
        List<Channel.PinDao> list;
        for (Channel.PGroup pGroup : groups) {
            if (pGroup == null) continue;
            if (GroupUtils.isLocalGroup(pGroup)) {
                list = getRegionPinDaos();
            } else if (GroupUtils.isLocalAllGroup(pGroup)) {
                list = localPinDaos;
            } else {
                list = pGroup.getPsList();
            }
            if (pType == 1 && GroupUtils.isLocalGroup(pGroup)) {
                continue;
            }

            if (pType == -1 && GroupUtils.isLocalGroup(pGroup)) {
                // Only replaces the list when regionPinDaos has entries; otherwise the list from
                // getRegionPinDaos is kept and the empty-list check below skips the group.
                if (regionPinDaos != null && !regionPinDaos.isEmpty()) {
                    list = regionPinDaos;
                }
            }

            if (list == null || list.isEmpty()) continue;
            boolean local = pType == -1 && GroupUtils.isLocalGroup(pGroup);
            try {
                for (Channel.PinDao p : list) {
                    if (p == null || TextUtils.isEmpty(p.getPid()) || TextUtils.isEmpty(p.getPName())) continue;
                    boolean isSame = local ? ChannelUtils.isSameChannel(p, pinDao) : ChannelUtils.isSameBuild(p, pinDao);
                    if (isSame) {
                        ret = pGroup;
                        break;
                    }
                }
            } catch (Exception e) {
            }
            // Stops at the first matching group instead of scanning the rest.
            if (ret != null) {
                break;
            }
        }
        return ret;
    }

    /**
     * Special groups take their channels from elsewhere: favourites, history, selected regions,
     * the channels held by WifiUploadServer and all local channels. Any other group returns its
     * own psList. A null group returns null.
     */
    public List<Channel.PinDao> getPinDaosOf(Channel.PGroup pg) {
        if (pg == null) return null;
        if (GroupUtils.isFavGroup(pg)) {
            return FavoriteManager.getInstance().getFavoriteDaos();
        }

        if (GroupUtils.isHisGroup(pg)) {
            return ChannelHistory.getInstance().getChannels();
        }

        if (GroupUtils.isLocalGroup(pg)) {
            return getRegionPinDaos();
        }

        if (GroupUtils.isSelfBuildGroup(pg)) {
            return WifiUploadServer.getInstance(ContextHolder.appContext).getChannels();
        }

        if (GroupUtils.isAllLocalGroup(pg)) {
            return localPinDaos;
        }

        return pg.getPsList();
    }

    public List<Channel.PinDao> getRegionPinDaos() {
        return regionPinDaos;
    }

    /**
     * Walks forward from pg's position, skipping null groups and groups whose getPinDaosOf list is
     * null or empty. With groups [A, B(empty), C] and pg A, the result is C; from C it is null. A
     * pg not in groups gives indexOf -1, so the walk starts at index 0.
     */
    public Channel.PGroup getNextNonEmptyGroup(Channel.PGroup pg) {
        if (pg == null) return null;
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        int p = groups.indexOf(pg);
        do {
            p++;
            if (p >= groups.size()) break;
            Channel.PGroup nextPG = groups.get(p);
            if (nextPG == null) continue;
            List<Channel.PinDao> daos = getPinDaosOf(nextPG);
            if (daos != null && !daos.isEmpty()) {
                break;
            }
        } while (true);
        if (p >= groups.size()) {
            return null;
        }
        return groups.get(p);
    }

    /**
     * Matches by group name first. With no match and a blank name, including a null pg, it picks
     * the first CCTV-type group; failing that, it picks the first group. An exception returns
     * whatever ret held when it was thrown.
     */
    public Channel.PGroup findGroupByNameOrDefault(Channel.PGroup pg) {
        if (groups.isEmpty())
            return pg;
        Channel.PgType type = Channel.PgType.PgTypeCctv;
        String name = pg != null ? pg.getGName() : "";
        Channel.PGroup ret = null;
        try {
            for (Channel.PGroup group : groups) {
                if (group == null) continue;
                if (group.getGName().equals(name)) {
                    ret = group;
                    break;
                }
            }
            if (ret == null && StringUtils.isBlank(name)) {
                for (Channel.PGroup group : groups) {
                    if (group == null) continue;
                    if (group.getTp() == type) {
                        ret = group;
                        break;
                    }
                }
            }
            if (ret == null) {
                ret = groups.get(0);
            }
        } catch (Exception e) {

        }
        return ret;
    }

    /**
     * Mirror of getNextNonEmptyGroup walking backwards; a pg not in groups gives -1, which steps
     * to -2 at once and returns null.
     */
    public Channel.PGroup getPrevNonEmptyGroup(Channel.PGroup pg) {
        if (pg == null) return null;
        if (groups == null || groups.isEmpty()) {
            return null;
        }
        int p = groups.indexOf(pg);
        do {
            p--;
            if (p < 0) break;
            Channel.PGroup nextPG = groups.get(p);
            if (nextPG == null) continue;
            List<Channel.PinDao> daos = getPinDaosOf(nextPG);
            if (daos != null && !daos.isEmpty()) {
                break;
            }
        } while (true);
        if (p < 0) {
            return null;
        }
        return groups.get(p);
    }

    /**
     * Collects local channels whose area is among the sibling codes RegionHelper gives for this
     * channel's area. It always returns a new list, which is empty when nothing matches.
     */
    public List<Channel.PinDao> getSameAreaPinDaos(Channel.PinDao p) {
        if (p == null || TextUtils.isEmpty(p.getArea()))
            return new ArrayList<>();
        List<Channel.PinDao> daos = new ArrayList<>();
        List<String> uCodes = RegionHelper.getSiblingCodes(p.getArea());
        if (uCodes != null && !uCodes.isEmpty()) {
            for (Channel.PinDao pInfo : localPinDaos) {
                if (pInfo == null) continue;
                if (uCodes.contains(pInfo.getArea())) {
                    daos.add(pInfo);
                }
            }
        }
        return daos;
    }

    /**
     * Same filter over localPinDaos, but using the child codes of the given region.
     */
    public List<Channel.PinDao> getPinDaosByRegion(ProRegionEntity p) {
        if (p == null || TextUtils.isEmpty(p.getCode()))
            return new ArrayList<>();
        List<Channel.PinDao> daos = new ArrayList<>();
        List<String> uCodes = RegionHelper.getChildCodes(p);
        if (uCodes != null && !uCodes.isEmpty()) {
            for (Channel.PinDao pInfo : localPinDaos) {
                if (pInfo == null) continue;
                if (uCodes.contains(pInfo.getArea())) {
                    daos.add(pInfo);
                }
            }
        }
        return daos;
    }

    public Channel.PinDao getCurrentPinDao() {
        // Looks up, in pinDaos, the pid held in PopupAdManager.popupPage.
        String pid = PopupAdManager.popupPage;
        if (TextUtils.isEmpty(pid)) {
            return null;
        }
        // Scans the filtered list, so a channel removed by removeHiddenPinDaos or pruneLocalGroups
        // is not found here.
        for (Channel.PinDao pinDao : pinDaos) {
            if (pinDao == null) {
                continue;
            }
            if (TextUtils.equals(pid, pinDao.getPid())) {
                return pinDao;
            }
        }
        return null;
    }

    public boolean getPaused() {
        return paused.get();
    }

    /**
     * Same as getSameAreaPinDaos, but takes the area code directly.
     */
    public List<Channel.PinDao> getPinDaosByArea(String area) {
        if (TextUtils.isEmpty(area))
            return new ArrayList<>();
        List<Channel.PinDao> daos = new ArrayList<>();
        List<String> uCodes = RegionHelper.getSiblingCodes(area);
        if (uCodes != null && !uCodes.isEmpty()) {
            for (Channel.PinDao pInfo : localPinDaos) {
                if (pInfo == null) continue;
                if (uCodes.contains(pInfo.getArea())) {
                    daos.add(pInfo);
                }
            }
        }
        return daos;
    }

    public boolean loadPlist(Channel.Plist plist) {
        // Reset so that the refreshRegionPinDaos call at the end recomputes regionPinDaos for the
        // new local channels, even when the saved ids did not change.
        lastRegionIds = "";
        try {
            if (plist == null
                    || plist.getListList().isEmpty()) return false;
            // Recorded before the loading check, so it is updated even when another load is
            // running.
            AdTracker.defaultPid = plist.getTid();
            // Only one caller rebuilds at a time. While loading is true, compareAndSet fails and
            // this caller goes straight to refreshRegionPinDaos and the emptiness check.
            if (loading == null || loading.compareAndSet(false, true)) {
                if (loading == null) {
                    loading = new AtomicBoolean(true);
                } else {
                    loading.set(true);
                }
                // Every list is cleared before refilling, so readers during the rebuild can see
                // partly filled lists.
                groups.clear();
                groupIds.clear();
                pinDaos.clear();
                allPinDaos.clear();
                localPinDaos.clear();
                List<Channel.PGroup> groupsFromServer = plist.getListList();
                List<Channel.PinDao> localPGList = new ArrayList<>();
                // Channels are replaced by copies carrying buildIds, so the lists hold the stamped
                // copies, not the server's objects.
                groupsFromServer = attachBuildIds(groupsFromServer);
                for (Channel.PGroup g : groupsFromServer) {
                    if (g == null) continue;
                    // Groups without channels are dropped, and their ids are not recorded.
                    if (g.getPsList() == null || g.getPsList().isEmpty()) continue;
                    groups.add(g);
                    groupIds.add(g.getGId());
                    for (Channel.PinDao pinDao : g.getPsList()) {
                        if (pinDao == null) continue;
                        pinDaos.add(pinDao);
                        allPinDaos.add(pinDao);
                        if (pinDao.getPType() == Channel.PType.PTypeLocal) {
                            localPGList.add(pinDao);
                        }
                    }
                }
                if (!localPGList.isEmpty()) {
                    localPinDaos.addAll(localPGList);
                }
                // The synthetic all-local group is appended after every server group; getPinDaosOf
                // serves its channels from localPinDaos.
                Channel.PGroup localOnlyGroup = GroupUtils.createAllLocalGroup();
                groups.add(localOnlyGroup);
                groupIds.add(localOnlyGroup.getGId());
                loading.set(false);
                // The filters below run after loading is released and work on the lists just
                // built.
                if (cacheEnabled != null && cacheEnabled.get()) {

                    removeHiddenPinDaos();
                }
                if (ChannelSettings.isSunPackage() && com.app.live.utils.AppConfig.isLogEnabled()) {
                    removeHiddenPinDaos();
                }

                //需要定制频道列表
                if (ChannelSettings.isFileBrowserPackage() && ChannelSettings.getMarketChannel().equals("hd_metv") && ChannelSettings.getVersionCode() > 100000) {
                    // Leaves only the group types listed in pruneLocalGroups, and only local-type
                    // channels in pinDaos.
                    pruneLocalGroups();
                }

            }
            // Runs even when this call skipped the rebuild, so a change to the saved region ids is
            // still applied.
            refreshRegionPinDaos();
            // Reports false when filtering left no group or no channel, for example when
            // pruneLocalGroups keeps none.
            if (groups.isEmpty() || pinDaos.isEmpty()) return false;
        } catch (Throwable e) {
            // On any failure the regions are still refreshed and false is returned; the lists keep
            // whatever state the failure left them in.
            refreshRegionPinDaos();
            return false;
        }
        return true;
    }

    public boolean isLastGroup(Channel.PGroup pg) {
        // indexOf gives -1 for a group not in the list, which equals size - 1 only when groups is
        // empty, so that case returns true.
        if (pg == null) return false;
        return groups.indexOf(pg) == groups.size() -1;
    }

    public void refreshRegionPinDaos() {
        // The saved value is a JSON array of area codes; local channels whose area is in it make
        // up regionPinDaos.
        String ids =  SettingsManager.getInstance().getString("lc_rg_Ids", "");
        // Equal ids skip the work; loadPlist clears lastRegionIds to force a recomputation.
        if (TextUtils.equals(lastRegionIds, ids)) return;
        if (TextUtils.isEmpty(ids)) {
            regionPinDaos.clear();
            return;
        }

        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(ids);
            // A parse error part way through keeps the codes read so far.
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        }catch (Exception e) {
        }
        // Empty or unreadable settings clear the list without recording lastRegionIds, so the next
        // call parses again.
        if (list.isEmpty()) {
            regionPinDaos.clear();
            return;
        }
        // Recorded before the local list is checked, so with localPinDaos still empty these ids
        // count as applied until loadPlist resets them.
        lastRegionIds = ids;
        regionPinDaos.clear();

        if (localPinDaos.isEmpty()) {
            return;
        }
        // Matches are collected first and added with one addAll, which CopyOnWriteArrayList
        // performs as a single copy.
        List<Channel.PinDao> daos = new ArrayList<>();
        for (Channel.PinDao pinDao : localPinDaos) {
            if (pinDao == null) continue;
            if (list.contains(pinDao.getArea())) {
                daos.add(pinDao);
            }
        }
        if (!daos.isEmpty()) {
            regionPinDaos.addAll(daos);
        }
    }

    public void initCacheEnabled() {
        // Replaces any earlier flag object, so cacheEnabled follows the package check each time
        // this runs.
        cacheEnabled = new AtomicBoolean(ChannelSettings.isSunPackage());
    }

    //为每个频道生成唯一buildId：频道id_分组id_序号
    public final List<Channel.PGroup> attachBuildIds(List<Channel.PGroup> groups) {
        // buildId is pid_gid_n, where n counts channels across all groups rather than within one
        // group. With groups G1 [a, b] and G2 [a], the ids are a_G1_0, b_G1_1 and a_G2_2. Groups
        // without channels pass through unchanged, and null groups are dropped.
        if (groups == null || groups.isEmpty()) return groups;
        try {
            List<Channel.PGroup> tList = new ArrayList<>();
            int id = 0;
            for (Channel.PGroup pGroup : groups) {
                if (pGroup == null) continue;
                List<Channel.PinDao> plist = pGroup.getPsList();
                if (plist == null || plist.isEmpty()) {
                    tList.add(pGroup);
                    continue;
                }
                // Each group is rebuilt through its builder: the channel list is cleared, then
                // refilled with stamped copies.
                Channel.PGroup.Builder gBuilder = pGroup.toBuilder();
                gBuilder.clearPs();
                Channel.PinDao pinDao;
                for (int i = 0; i < plist.size(); i++) {
                    pinDao = plist.get(i);
                    if (pinDao == null) continue;
                    Channel.PinDao.Builder builder = pinDao.toBuilder();
                    builder.setBuildId(pinDao.getPid() + "_" + pGroup.getGId() + "_" + id);
                    gBuilder.addPs(builder.build());
                    id++;
                }
                tList.add(gBuilder.build());
            }
            return tList;
        } catch (Exception exception) {
        }
        // Any exception returns the input list unchanged, so its channels carry no new buildId.
        return groups;
    }

    /**
     * Removes ad-type channels from pinDaos and rebuilds each group without them, copying id,
     * name, tag code, type and the three icons into a fresh group. allPinDaos and localPinDaos
     * keep their ad channels.
     */
    public final void removeHiddenPinDaos() {
        if (!pinDaos.isEmpty()) {
            Channel.PinDao pinDao;
            for (int i = 0; i < pinDaos.size(); i++) {
                pinDao = pinDaos.get(i);
                if (ChannelUtils.isAdType(pinDao)) {
                    pinDaos.remove(pinDao);
                    // Stepping i back re-examines the element that shifted into this index:
                    // removing index 2 moves the old index 3 to 2.
                    i--;
                }
            }
        }


        if (!groups.isEmpty()) {
            try {
                List<Channel.PGroup> gList = new ArrayList<>();
                gList.addAll(groups);
                // groups and groupIds are refilled from the snapshot gList; an exception part way
                // through leaves only the groups rebuilt so far.
                groupIds.clear();
                groups.clear();
                Channel.PGroup.Builder builder;
                List<Channel.PinDao> plist;
                List<Channel.PinDao> tl;
                for (Channel.PGroup group : gList) {
                    if (group == null) continue;
                    builder = Channel.PGroup.newBuilder();
                    builder.setGId(group.getGId());
                    builder.setGName(group.getGName());
                    builder.setTagCode(group.getTagCode());
                    builder.setTp(group.getTp());
                    plist = group.getPsList();
                    tl = new ArrayList<>();
                    if (plist != null && !plist.isEmpty()) {
                        for (Channel.PinDao pd : plist) {
                            if (!ChannelUtils.isAdType(pd)) {
                                tl.add(pd);
                            }
                        }
                    }
                    builder.addAllPs(tl);
                    builder.setIcon(group.getIcon());
                    builder.setFIcon(group.getFIcon());
                    builder.setSIcon(group.getSIcon());
                    Channel.PGroup grp = builder.build();
                    groups.add(grp);
                    groupIds.add(grp.getGId());
                }
            } catch (Exception e) {
            }
        }
    }


    /**
     * Keeps in pinDaos only channels ChannelUtils treats as local type. Kept groups are rebuilt
     * with their fields and all of their channels, not only the local ones.
     */
    public final void pruneLocalGroups() {
        if (!pinDaos.isEmpty()) {
            Channel.PinDao pinDao;
            for (int i = 0; i < pinDaos.size(); i++) {
                pinDao = pinDaos.get(i);
                if (!ChannelUtils.isLocalType(pinDao)) {
                    pinDaos.remove(pinDao);
                    i--;
                }
            }
        }

        // 只保留Alllocal、Local、Cctv、Ws类型的分组
        if (!groups.isEmpty()) {
            try {
                List<Channel.PGroup> gList = new ArrayList<>();
                gList.addAll(groups);
                groupIds.clear();
                groups.clear();
                Channel.PGroup.Builder builder;
                List<Channel.PinDao> plist;
                List<Channel.PinDao> tl;
                for (Channel.PGroup group : gList) {
                    if (group == null) continue;
                    if (group.getTp() != Channel.PgType.PgTypeAlllocal && group.getTp() != Channel.PgType.PgTypeLocal && group.getTp() != Channel.PgType.PgTypeCctv && group.getTp() != Channel.PgType.PgTypeWs) continue;
                    builder = Channel.PGroup.newBuilder();
                    builder.setGId(group.getGId());
                    builder.setGName(group.getGName());
                    builder.setTagCode(group.getTagCode());
                    builder.setTp(group.getTp());
                    plist = group.getPsList();
                    tl = new ArrayList<>();
                    if (plist != null && !plist.isEmpty()) {
                        tl.addAll(plist);
                    }
                    builder.addAllPs(tl);
                    builder.setIcon(group.getIcon());
                    builder.setFIcon(group.getFIcon());
                    builder.setSIcon(group.getSIcon());
                    Channel.PGroup grp = builder.build();
                    groups.add(grp);
                    groupIds.add(grp.getGId());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Drops the loaded groups and channels; the next loadPlist fills them again.
     */
    public void clear() {
        // Also empties regionPinDaos but leaves lastRegionIds, so refreshRegionPinDaos returns
        // early on unchanged ids until loadPlist resets it.
        groups.clear();
        groupIds.clear();
        pinDaos.clear();
        allPinDaos.clear();
        localPinDaos.clear();
        regionPinDaos.clear();
    }

    public void setPaused(boolean pause) {
        this.paused.set(pause);
    }

    /**
     * Re-reads the package flag and filters only when no load is running. Turning the flag off
     * restores nothing: removed channels return only with the next loadPlist.
     */
    public void refreshCache() {
        initCacheEnabled();
        if (cacheEnabled.get() && loading != null && !loading.get()) {
            removeHiddenPinDaos();
        }
    }

    //所有分组，包含节目单中的分组和本地频道组
    public List<Channel.PGroup> getGroups() {
        return groups;
    }

    /**
     * A negative index inserts at the front, and an index at or past the end appends; index 10
     * with 4 groups appends. The group's channels are not added to pinDaos.
     */
    public boolean insertGroup(Channel.PGroup ps,int index) {
        if (groups == null || ps == null || groupIds == null || groupIds.isEmpty()) return false;
        if (groupIds.contains(ps.getGId())) return false;  //防止重复
        if (index < 0) {
            //插入到第一个
            groups.add(0,ps);
        } else if (index >= groups.size()) {
            groups.add(ps);
        } else {
            groups.add(index,ps);
        }
        groupIds.add(ps.getGId());
        return true;
    }

    /**
     * Removes the first self-built group found, then inserts the new group at index 1 for the
     * audiovisual package when groups is non-empty, otherwise at the end. Channels go into pinDaos
     * and allPinDaos unless pinDaos already contains them.
     */
    public boolean addGroupWithPinDaos(Channel.PGroup pGroup, List<Channel.PinDao> pList) {
        if (groupIds == null || groupIds.isEmpty() || pGroup == null || groupIds.contains(pGroup.getGId()))
            return false;
        boolean ret = true;
        if (groups != null) {
            for (Channel.PGroup pg : groups) {
                if (GroupUtils.isSelfBuildGroup(pg)) {
                    // Removing inside this loop does not disturb the loop, because it iterates a
                    // CopyOnWriteArrayList snapshot; break then ends it.
                    groups.remove(pg);
                    break;
                }
            }
            if (ChannelSettings.isAudiovisualPackage() && groups.size() > 0) {
                groups.add(1, pGroup);
            } else {
                groups.add(pGroup);
            }
        }
        if (pList != null && !pList.isEmpty()) {
            for (Channel.PinDao pinfDao : pList) {
                if (pinfDao == null) continue;
                if (!pinDaos.contains(pinfDao)) {
                    pinDaos.add(pinfDao);
                    allPinDaos.add(pinfDao);
                }
            }
        }
        // Recorded after insertion so that a second call with the same gid is refused by the check
        // at the top.
        groupIds.add(pGroup.getGId());

        return ret;
    }




}
