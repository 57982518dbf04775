/*
 * Resolves, caches and persists the user's region from a bundled "regions" JSON asset, an IP
 * lookup response and values kept in SettingsManager. The asset is parsed into two static lists:
 * regionSnapshot keeps every entry, while regionEntities is trimmed to entries whose parent code
 * is "CN" and supplies the positions used by getRegionAt, indexOfRegion and getNeighborCode.
 * refreshRegion fills selectedParentCode and selectedCode from settings or, when either is
 * missing, from the IP lookup. saveRegionInfo then derives the display name in province, stores it
 * with the list of matching codes, and refreshes the channel cache. Entries above level 2 are
 * looked up through their parent code in most queries.
 */
package com.app.live.utils;

import android.text.TextUtils;

import com.norrovex.base.entity.ProRegionEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import app.tv.live.settings.SettingsManager;
import sdk.AppContext.core.http.ApiClient;
import app.network.base.client.HttpManager;
import app.common.base.ContextHolder;
import app.core.live.channel.ChannelListCache;
import app.ValneFen.lib.task.BackgroundTask;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class RegionHelper {
    /**
     * Holds the parsed entries; after keepProvincesOnly or saveRegionInfo only those whose parent
     * code is "CN" remain, and positions in this list are the indices used elsewhere.
     */
    public static List<ProRegionEntity> regionEntities;
    /**
     * Untrimmed copy of the parsed entries, used to find any code together with its level and
     * parent.
     */
    public static List<ProRegionEntity> regionSnapshot;
    /**
     * Display name built by saveRegionInfo, either a single name or a parent name and child name
     * joined by "-".
     */
    public static String province = "";
    public static boolean regionLoaded;
    /**
     * The IP lookup sets selectedParentCode to a level-2 code and selectedCode either to that same
     * code or to a level-3 child of it.
     */
    public static String selectedCode = "";
    public static String selectedParentCode = "";

    /**
     * Prefers the in-memory name, then the stored KEY_USER_PROVITY value, and falls back to the
     * fixed default when the settings call throws.
     */
    public static String getProvince() {
        String defaultValue;
        defaultValue="本地";
        try {
            if(!TextUtils.isEmpty(province)) {
                return province;
            }
            return SettingsManager
                    .getInstance()
                    .getString("KEY_USER_PROVITY",defaultValue);
        } catch (Exception ignored) {}
        return defaultValue;
    }

    /**
     * Lifts a code above level 2 to its parent, finds that code in regionEntities and returns the
     * code one position after or before it. Unloaded lists throw into the empty catch and give "".
     */
    public static String getNeighborCode(String inputCode, boolean isNext) {
        if(TextUtils.isEmpty(inputCode)) return "";
        try {
            ProRegionEntity region = null;
            for(ProRegionEntity item1 : regionSnapshot) {
                if(TextUtils.equals(item1.getCode(), inputCode)){
                    region = item1;
                    break;
                }
            }
            if(region == null) return "";
            String targetCode;
            if(region.getLevel() > 2){
                targetCode = region.getParentCode();
            }else {
                targetCode = inputCode;
            }
            int position = -1;
            for (int i = 0; i < regionEntities.size(); i++) {
                ProRegionEntity item1 = regionEntities.get(i);
                if (item1 != null && TextUtils.equals(item1.getCode(), targetCode)) {
                    position = isNext ? i + 1 : i - 1;
                    break;
                }
            }
            // Covers both a target that was not found, where position stays -1, and a step past
            // either end; for example, a target at index 0 with isNext false gives -1 and returns
            // "".
            if(position < regionEntities.size() && position >= 0) {
                return regionEntities.get(position).getCode();
            }
        }catch (Exception ignored) {}
        return "";
    }

    /**
     * A null item gives an empty list. An item above level 2 yields only its own code; otherwise
     * the result is the item's code plus the codes of its direct children in regionSnapshot, one
     * level deep.
     */
    public static List<String> getChildCodes(ProRegionEntity item) {
        List<String> childCodes = new ArrayList<>();
        if(null == item) return childCodes;
        try {
            String inputCode = item.getCode();
            if(item.getLevel() > 2){
                childCodes.add(inputCode);
                return childCodes;
            }
            for(ProRegionEntity item1 : regionSnapshot) {
                if(null == item1) continue;
                if(TextUtils.equals(item1.getCode(), inputCode)
                        || TextUtils.equals(item1.getParentCode(), inputCode)) {
                    childCodes.add(item1.getCode());
                }
            }
        }catch (Exception ignored) {}
        return childCodes;
    }

    /**
     * Lifts a code above level 2 to its parent, then returns that code plus all of its direct
     * children, so a found input is among the results. An unknown code gives an empty list.
     */
    public static List<String> getSiblingCodes(String inputCode) {
        List<String> childCodes = new ArrayList<>();
        if(TextUtils.isEmpty(inputCode)) return childCodes;
        try {
            ProRegionEntity region = null;
            for(ProRegionEntity item1 : regionSnapshot) {
                if(TextUtils.equals(item1.getCode(), inputCode)){
                    region = item1;
                    break;
                }
            }
            if(region == null) return childCodes;
            String targetCode;
            if(region.getLevel() > 2){
                targetCode = region.getParentCode();
            }else {
                targetCode = region.getCode();
            }
            for(ProRegionEntity item1 : regionSnapshot) {
                if(null == item1) continue;
                if(TextUtils.equals(item1.getCode(), targetCode)
                        || TextUtils.equals(item1.getParentCode(), targetCode)) {
                    childCodes.add(item1.getCode());
                }
            }
        }catch (Exception ignored) {}
        return childCodes;
    }

    /**
     * Loads and trims the list lazily on first use; returns null for a negative or too-large index
     * or when loading produced nothing.
     */
    public static ProRegionEntity getRegionAt(int index) {
        if(regionEntities == null || regionEntities.isEmpty()) {
            String regions = readRegionsAsset();
            parseRegions(regions);
            keepProvincesOnly();
        }
        if (index < 0 || regionEntities == null || regionEntities.isEmpty()
                || index >= regionEntities.size()) {
            return null;
        }
        return regionEntities.get(index);
    }

    /**
     * Walks backwards so each removal only shifts entries already visited; null entries are
     * dropped as well.
     */
    private static void keepProvincesOnly() {
        if(regionEntities == null) return;
        for (int i = regionEntities.size() - 1; i >= 0; i--) {
            ProRegionEntity item = regionEntities.get(i);
            if (item == null || !TextUtils.equals(item.getParentCode(), "CN")) {
                regionEntities.remove(i);
            }
        }
    }

    /**
     * regionSnapshot is a separate copy, so later trimming of regionEntities leaves it complete.
     * If parseList throws, both lists keep their previous contents.
     */
    public static void parseRegions(String regionJson) {
        try {
            regionEntities = JsonUtils.parseList(regionJson,
                    ProRegionEntity.class);
            regionSnapshot = new ArrayList<>(regionEntities);
        } catch (Exception ignored) {}
    }

    /**
     * Fills only codes that are still empty, so values already in memory win over stored ones.
     */
    public static void loadSavedRegion() {
        if(TextUtils.isEmpty(selectedCode)) {
            selectedCode = SettingsManager
                    .getInstance()
                    .getCityCode();
        }
        if(TextUtils.isEmpty(selectedParentCode)) {
            selectedParentCode = SettingsManager
                    .getInstance()
                    .getProvincesCode();
        }
    }

    /**
     * Starts the separate IP fetch, then either reuses the known codes or resolves them through a
     * lookup on a background task. The asset is read on the calling thread before the task starts,
     * so onPostExecute can match against it.
     */
    public static void refreshRegion(){
        loadSavedRegion();
        fetchIp();
        // With both codes known, no lookup is needed; only the derived name and code list are
        // rebuilt.
        if(!TextUtils.isEmpty(selectedParentCode) && !TextUtils.isEmpty(selectedCode)){
            saveRegionInfo();
            return;
        }
        String regionsJson = readRegionsAsset();
        // 没保存的区域信息， 请求ip查询区域
        new BackgroundTask<String>() {
            @Override
            public void onPostExecute(String s) {
                super.onPostExecute(s);
                try {
                    // The "g" field is split on dots: index 1 is matched as a level-2 geoCode and
                    // index 2 as a level-3 geoCode, and a "0" at index 1 skips matching. For
                    // example, "x.12.0" sets both codes to the level-2 entry with geoCode "12",
                    // while "x.12.34" takes code and parentCode from the level-3 entry with
                    // geoCode "34". A null or malformed response throws into the empty catch and
                    // leaves the codes unchanged.
                    JSONObject root = new JSONObject(s);
                    String g = root.optString("g");
                    String[] array = g.split("\\.");
                    JSONArray jsonArray = new JSONArray(regionsJson);
                    if (array.length > 2 && jsonArray.length() > 0) {
                        String parentCode = array[1];
                        String code = array[2];
                        if (!"0".equals(parentCode)) {
                            if ("0".equals(code)) {
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(index);
                                    if (jsonObject.optString("level").equals("2")) {
                                        if (jsonObject.optString("geoCode").equals(parentCode)) {
                                            selectedParentCode = jsonObject.optString("code");
                                            selectedCode = selectedParentCode;
                                            break;
                                        }
                                    }
                                }
                            } else {
                                for (int index = 0; index < jsonArray.length(); index++) {
                                    JSONObject jsonObject = jsonArray.optJSONObject(index);
                                    if (jsonObject.optString("level").equals("3")) {
                                        if (jsonObject.optString("geoCode").equals(code)) {
                                            selectedParentCode = jsonObject.optString("parentCode");
                                            selectedCode = jsonObject.optString("code");
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ignored) {
                }
                // 保存省级代码.
                if (!TextUtils.isEmpty(selectedParentCode)) {
                    SettingsManager.getInstance().setProvincesCode(selectedParentCode);
                }

                // 保存选中的代码.
                if (!TextUtils.isEmpty(selectedCode)) {
                    SettingsManager.getInstance().setCityCode(selectedCode);
                }

                // Refills any code that is still empty from settings before the fixed fallback is
                // applied.
                reloadSavedRegion();

                // Used only when neither the lookup nor settings produced a level-2 code; this
                // fallback is not written to settings here.
                if (TextUtils.isEmpty(selectedParentCode)) {
                    selectedParentCode = "110000";
                    selectedCode = "110000";
                }
                // 保存区域信息.
                saveRegionInfo();
            }

            @Override
            public String doInBackground() {
                // 请求结果.
                String requestUrl = ApiClient
                        .getInstance()
                        .getIpInfoUrl();
                HttpURLConnection urlConnection = null;
                String result = null;
                try {
                    urlConnection = openConnection(requestUrl);
                    if (null == urlConnection) {
                        return null;
                    }

                    if (HttpURLConnection.HTTP_OK == urlConnection.getResponseCode()) {
                        StringBuffer stringBuffer = new StringBuffer();
                        String line = null;

                        // 获取输入流, 将结果值写入字符缓存.
                        InputStream inputStream = urlConnection.getInputStream();
                        BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));

                        while ((line = br.readLine()) != null) {
                            stringBuffer.append(line + "\n");
                        }
                        result = stringBuffer.toString();
                    } else {
                        return null;
                    }
                } catch (Exception e) {
                    return null;
                } finally {
                    try {
                        if (null != urlConnection) {
                            urlConnection.disconnect();
                        }
                    } catch (Exception ignored) {
                    }
                }
                return result;
            }
        }.execute(new Void[0]);
    }

    /**
     * Concatenates the asset's lines without separators, which keeps the JSON intact. Any failure
     * returns "", and new JSONArray("") then throws inside the callers' catch blocks, so their
     * work is skipped.
     */
    public static String readRegionsAsset(){
        String regions = "";
        try {
            InputStream inputStream = ContextHolder
                    .appContext
                    .getAssets().
                            open("regions");
            BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = br.readLine()) != null) {
                builder.append(line);
            }
            br.close();
            inputStream.close();
            regions = builder.toString();
        } catch (Exception ignored) {}
        return regions;
    }

    /**
     * Re-parses the asset, which resets regionEntities to the full list before it is trimmed again
     * at the end. One pass collects selectedParentCode and every code whose parentCode equals it,
     * and records the name of the entry with that code. The code list is stored under "lc_rg_Ids"
     * even when parsing fails, in which case it is empty.
     */
    public static void saveRegionInfo() {
        if(TextUtils.isEmpty(selectedParentCode)) return;
        JSONArray jsonArray = new JSONArray();
        String json = readRegionsAsset();
        parseRegions(json);
        String provinceCode = selectedParentCode;
        String provinceName = "";
        String cityName = "";
        String regionParentCode = "";
        try {
            JSONArray regionJsonArray = new JSONArray(json);
            for(int i = 0; i < regionJsonArray.length(); i++){
                JSONObject item = regionJsonArray.optJSONObject(i);
                if(TextUtils.equals(item.optString("code"), selectedParentCode) || TextUtils.equals(item.optString("parentCode"), selectedParentCode)) {
                    jsonArray.put(item.optString("code"));
                }
                if(TextUtils.equals(item.optString("code"), provinceCode)) {
                    // An entry above level 2 has its parent's name prefixed in the second pass.
                    if(item.optInt("level", 2) > 2){
                        regionParentCode = item.optString("parentCode", "");
                    }
                    provinceName = item.optString("name", "");
                }
            }

            if(!TextUtils.isEmpty(regionParentCode)) {
                for(int i = 0; i < regionJsonArray.length(); i++){
                    JSONObject item = regionJsonArray.optJSONObject(i);
                    if(TextUtils.equals(item.optString("code"), regionParentCode)) {
                        // Example: a level-3 entry named B whose parent is named A gives "A-B"; an
                        // empty child name leaves just "A".
                        province = item.optString("name", "") + (!TextUtils.isEmpty(provinceName) ? "-" + provinceName : cityName);
                        break;
                    }
                }
            }else {
                province = provinceName;
            }
            SettingsManager
                    .getInstance()
                    .putString("KEY_USER_PROVITY", province);

            // Repeats the trim from keepProvincesOnly, which is needed because parseRegions above
            // restored the full list.
            if(regionEntities != null) {
                for (int i = regionEntities.size() - 1; i >= 0; i--) {
                    if (!TextUtils.equals(regionEntities.get(i).getParentCode(), "CN")) {
                        regionEntities.remove(i);
                    }
                }
            }
        }catch (Exception ignored){}

        SettingsManager
                .getInstance().
                putString("lc_rg_Ids",
                        jsonArray.toString());
        ChannelListCache.getInstance().refreshRegionPinDaos();
    }

    /**
     * Takes the part before the first "-", so "A-B" gives "A" with the fixed suffix. When the
     * in-memory name is empty, the stored KEY_USER_PROVITY value is split the same way. A stored
     * value without "-", or the default, falls through to the final return with the suffix
     * appended.
     */
    public static String getChannelName() {
        if(!TextUtils.isEmpty(province)){
            if(!province.contains("-")) return province + "频道";
            String[] strs = province.split("-");
            if(strs != null && strs.length > 0) return province.split("-")[0] + "频道";
        }else {
            String p = SettingsManager
                    .getInstance()
                    .getString("KEY_USER_PROVITY","本地");
            if(p.contains("-")){
                String[] strs = p.split("-");
                if(strs != null && strs.length > 0) return p.split("-")[0] + "频道";
            }
        }
        return SettingsManager
                .getInstance()
                .getString("KEY_USER_PROVITY","本地") + "频道";
    }

    /**
     * Builds a GET connection that bypasses any proxy, with a 5-second connect and a 10-second
     * read timeout. An empty URL or a failure while opening gives null; a failure during setup
     * returns the partly configured connection.
     */
    public static HttpURLConnection openConnection(String request) {
        if(TextUtils.isEmpty(request)) return null;
        HttpURLConnection urlConnection = null;
        try {
            urlConnection = (HttpURLConnection) new URL(request).openConnection(Proxy.NO_PROXY);
            urlConnection.setUseCaches(true);
            urlConnection.setRequestMethod("GET");
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(10 * 1000);
        } catch (Exception ignored) {
        }
        return urlConnection;
    }

    /**
     * Only delegates to loadSavedRegion, filling empty codes from settings.
     */
    public static void reloadSavedRegion() {
        loadSavedRegion();
    }

    /**
     * Asynchronously stores the raw response body under "mIp"; failures, including a body read
     * that throws, are ignored and leave the stored value unchanged.
     */
    public static void fetchIp() {
        HttpManager.getInstance().enqueue(ApiClient.getInstance().getQrIp(), new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String ip = response.body().string();
                    SettingsManager.getInstance().putString("mIp", ip);
                } catch (Exception ignored) {}
            }

            @Override
            public void onFailure(Call call, IOException e) {}
        });
    }

    /**
     * Lazily loads and trims the list like getRegionAt, lifts a code above level 2 to its parent
     * through regionSnapshot, and returns that code's position in regionEntities. An empty code,
     * an empty list or an unknown code all return 0, which cannot be told apart from a match at
     * index 0.
     */
    public static int indexOfRegion(String code) {
        if(regionEntities == null || regionEntities.isEmpty()) {
            String regions = RegionHelper.readRegionsAsset();
            RegionHelper.parseRegions(regions);
            keepProvincesOnly();
        }
        if(regionEntities == null || regionEntities.isEmpty() || TextUtils.isEmpty(code)) return 0;
        if(RegionHelper.regionSnapshot != null && !RegionHelper.regionSnapshot.isEmpty()){
            for (ProRegionEntity region : RegionHelper.regionSnapshot) {
                if (region == null) continue;
                if (TextUtils.equals(code, region.getCode()) && region.getLevel() > 2) {
                    // 非省级代码改用上级代码查询
                    code = region.getParentCode();
                    break;
                }
            }
        }
        for (int i = 0; i < regionEntities.size(); i++) {
            if (regionEntities.get(i).getCode().equals(code)) {
                return i;
            }
        }
        return 0;
    }
}
