/*
 * Fetches the region list as JSON from PluginManager, parses it into ProRegionEntity objects and
 * groups it by list order into top-level regions and their children. Results sit in the shared
 * instance as the regions list, a parallel names array and a children map keyed by top-level code.
 * loadInBackground runs this load on a BackgroundTask and then calls the empty onLoadComplete hook
 * on that same background thread.
 */
package com.app.live.utils;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.ValneFen.lib.task.BackgroundTask;

public class RegionStore {
    public static RegionStore instance;

    public ArrayList<ProRegionEntity> regions;

    /**
     * Keyed by a top-level region's code; each value holds its child entities in list order.
     */
    public Map<String, ArrayList> regionChildren;

    /**
     * Parallel to regions: regionNames[i] is the name of regions.get(i).
     */
    public String[] regionNames;

    public static RegionStore getInstance() {
        if (instance == null) {
            synchronized (RegionStore.class) {
                if (instance == null) {
                    instance = new RegionStore();
                }
            }
        }
        return instance;
    }

    public final void buildRegions(List<ProRegionEntity> list) {
        ArrayList<ProRegionEntity> topRegions = new ArrayList<>();
        Map<String, ArrayList> children = new HashMap<>();
        ProRegionEntity pro;
        ArrayList currentChildren = null;
        String region = null;
        // parentCode 为 "CN" 的是顶级地区，其后的条目归入最近的顶级地区
        for (int i = 0; i < list.size(); i++) {
            pro = list.get(i);
            if (pro != null) {
                if ("CN".equals(pro.getParentCode())) {
                    if (currentChildren != null) {
                        // A code that appears twice as top-level keeps only its later group, since
                        // put replaces the earlier one.
                        children.put(region, currentChildren);
                    }
                    topRegions.add(pro);
                    currentChildren = new ArrayList();
                    region = pro.getCode();
                } else if (region != null && region.equals(pro.getParentCode())) {
                    currentChildren.add(pro);
                }
            }
            // The last group is saved after the final element, whether or not that element is null.
            if (i == list.size() - 1 && currentChildren != null) {
                children.put(region, currentChildren);
            }
        }
        // The regions list object is reused and cleared, so existing references see the new
        // contents, while regionChildren gets a new map.
        if (regions == null) {
            regions = new ArrayList<>();
        } else {
            regions.clear();
        }
        regions.addAll(topRegions);
        // With no top-level entries, both regions and regionNames become empty.
        if (regions.isEmpty()) {
            regionNames = new String[0];
        }
        // fillRegionNames leaves regionNames untouched for an empty list, which is why the empty
        // case sets it just above.
        fillRegionNames(regions);
        regionChildren = children;
    }

    public final void fillRegionNames(List<ProRegionEntity> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        regionNames = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            regionNames[i] = list.get(i).getName();
        }
    }

    public final void loadRegions() {
        String json = PluginManager.getRegions();
        // Blank JSON leaves the previously loaded data unchanged.
        if (StringUtils.isBlank(json)) {
            return;
        }

        List<ProRegionEntity> res = JsonUtils.parseList(json, ProRegionEntity.class);
        buildRegions(res);
    }

    public void loadInBackground() {
        new BackgroundTask<Void>() {
            @Override
            public Void doInBackground() {
                reload(RegionStore.this);
                // Runs on the background thread after loading; being public and non-final, it can
                // be overridden.
                RegionStore.this.onLoadComplete();
                return null;
            }
        }.execute(new Void[0]);
    }

    public static void reload(RegionStore regionStore) {
        regionStore.loadRegions();
    }

    public void onLoadComplete() {
    }
}
