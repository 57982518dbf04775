/*
 * Builds the option lists for a player settings menu: decoder, on/off functions, regions, screen
 * ratio, update-check frequency and stream sources. Each static method reads the current value
 * from SettingsManager, PluginManager or RegionHelper and returns a new list of MenuItem objects,
 * marking as selected the entry that matches that value. No state is kept between calls, so every
 * call reflects the settings at that moment.
 */
package app.ui.common.common.common.menu;

import android.text.TextUtils;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.DecoderMode;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.main.core.base.helper.TipManager;
import com.app.live.utils.FeatureFlags;
import com.app.live.utils.RegionHelper;
import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;
import tvapp.ui.main.live.player.setting.model.MenuItem;
import tvapp.ui.main.live.player.setting.model.SettingType;

public class AndroidLogger {
    /**
     * At most one of the three entries is selected, and none if the default decoder is some other
     * mode; equals is called on the returned mode, so it must not be null.
     */
    public static List<MenuItem> decoderItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        DecoderMode currentDecoder = PluginManager.getDefaultDecoderType();
        menuItems.add(new MenuItem("系统解码", currentDecoder.equals(DecoderMode.DECODER_SYSTEM), DecoderMode.DECODER_SYSTEM, SettingType.TYPE_decode));
        menuItems.add(new MenuItem("IJK硬解", currentDecoder.equals(DecoderMode.DECODER_HARDWARE), DecoderMode.DECODER_HARDWARE, SettingType.TYPE_decode));
        menuItems.add(new MenuItem("IJK软解", currentDecoder.equals(DecoderMode.DECODER_SOFTWARE), DecoderMode.DECODER_SOFTWARE, SettingType.TYPE_decode));
        return menuItems;
    }

    /**
     * Each toggle pairs a numeric id with its stored boolean; with nothing stored, the first
     * toggle reads false and the second reads true.
     */
    public static List<MenuItem> functionItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        menuItems.add(
                new MenuItem("换台反转",
                        SettingsManager.getInstance().getBoolean("KEY_Turn_Key", false),
                        1013, SettingType.TYPE_other, ""
                ));
        menuItems.add(
                new MenuItem("屏显时间",
                        SettingsManager.getInstance().getBoolean("KEY_Time_Screen", true),
                        1014, SettingType.TYPE_other, ""
                ));
        menuItems.add(
                new MenuItem("开机自启",
                        SettingsManager.getInstance().isAutoStart(ContextHolder.appContext),
                        1015, SettingType.TYPE_other, ""
                ));
        menuItems.add(
                new MenuItem("播放记忆",
                        SettingsManager.getInstance().isPlaybackMemory(),
                        1016, SettingType.TYPE_other, ""
                ));
        // The tip toggle is added only while the guide flag is off, so the list has four or five
        // entries and id 1017 is never used.
        if (!FeatureFlags.isGuideEnabled()) {
            menuItems.add(
                    new MenuItem("教学提示",
                            TipManager.getInstance(ContextHolder.appContext).tipSwitch,
                            1018, SettingType.TYPE_other, ""
                    ));
        }

        return menuItems;
    }

    /**
     * Returns null rather than an empty list when no regions are loaded, so callers must check for
     * null before using the result.
     */
    public static List<MenuItem> regionItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        List<ProRegionEntity> regionEntities = RegionHelper.regionEntities;
        if (regionEntities == null || regionEntities.isEmpty()) {
            return null;
        }
        for (ProRegionEntity regionEntity : RegionHelper.regionEntities) {
            if (regionEntity == null) {
                continue;
            }
            // An entry is selected only when a parent code has been chosen and equals this
            // region's code, so an empty selection leaves every region unselected; null regions
            // were skipped above.
            menuItems.add(
                    new MenuItem(
                            !TextUtils.isEmpty(RegionHelper.selectedParentCode) && TextUtils.equals(regionEntity.getCode(), RegionHelper.selectedParentCode),
                            regionEntity,
                            SettingType.TYPE_region
                    )
            );
        }
        return menuItems;
    }

    /**
     * The ids are not in display order: id 3 (16:9) is listed before id 2 (4:3). A stored mode
     * outside 0–3 leaves every entry unselected.
     */
    public static List<MenuItem> screenRatioItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        int mode = SettingsManager.getInstance().getDisplayMode();
        menuItems.add(new MenuItem(0, "适应屏幕", mode == 0, SettingType.TYPE_proportion));
        menuItems.add(new MenuItem(1, "原始比例", mode == 1, SettingType.TYPE_proportion));
        menuItems.add(new MenuItem(3, "16：9", mode == 3, SettingType.TYPE_proportion));
        menuItems.add(new MenuItem(2, "4：3", mode == 2, SettingType.TYPE_proportion));
        return menuItems;
    }

    /**
     * The stored frequency is compared with the ids 1005–1009; any other value selects nothing.
     */
    public static List<MenuItem> updateCheckItems() {
        List<MenuItem> menuItems = new ArrayList<>();
        int updateMode = SettingsManager.getInstance().getUpdateFreq();
        menuItems.add(new MenuItem("每次检查", updateMode == 1005, 1005, SettingType.TYPE_update));
        menuItems.add(new MenuItem("每天检查", updateMode == 1006, 1006, SettingType.TYPE_update));
        menuItems.add(new MenuItem("每周检查", updateMode == 1007, 1007, SettingType.TYPE_update));
        menuItems.add(new MenuItem("每月检查", updateMode == 1008, 1008, SettingType.TYPE_update));
        menuItems.add(new MenuItem("手动检查", updateMode == 1009, 1009, SettingType.TYPE_update));
        return menuItems;
    }

    /**
     * Reads parallel lists from the stream map, all indexed by stream position, and orders the
     * sources by dLevel: first "3", then "2", then "1".
     */
    public static List<MenuItem> channelItems() {
        List<MenuItem> menuItems = new ArrayList<>();

        try {
            Map<String, List<String>> currentStreams = PluginManager.getCurrentStreams();
            int currentStreamIndex = PluginManager.getCurrentStreamIndex();
            if (currentStreams != null && !currentStreams.isEmpty()) {
                List<String> definitions = null;
                if (currentStreams.containsKey("definitions")) {
                    definitions = currentStreams.get("definitions");
                }
                // When definitions are missing or empty, titles supply the display names.
                if (definitions == null || definitions.isEmpty()) {
                    definitions = currentStreams.get("title");
                }

                List<String> levels = currentStreams.get("levels");
                List<String> urls = currentStreams.get("ids");
                List<String> dLevels = currentStreams.get("dLevel");
                String[] targetVal = new String[]{"3", "2", "1"};
                if (urls != null && !urls.isEmpty()) {
                    // Three passes over the streams: dLevel "3" first, then "2", then "1"
                    for (int listSize = urls.size(), i = 0; i < listSize * 3; ++i) {
                        int streamIndex = i % listSize;
                        String dLevel = "1";
                        if (dLevels != null && !dLevels.isEmpty() && streamIndex < dLevels.size()) {
                            dLevel = dLevels.get(streamIndex);
                        }

                        // This gives the pass number. For example, with 4 urls and i = 6,
                        // streamIndex is 2 and definitionVal is (6 - 2) / 4 = 1, so stream 2 is
                        // added in the second pass only if its dLevel is "2". A stream with no
                        // dLevel counts as "1", and a dLevel other than 1–3 is never added.
                        int definitionVal = (i - streamIndex) / listSize;
                        if (TextUtils.equals(targetVal[definitionVal], dLevel)) {
                            // Without a definition, the name is "源" plus the 1-based position,
                            // e.g. "源3" for streamIndex 2.
                            String name = "源" + (streamIndex + 1);
                            if (definitions != null && !definitions.isEmpty() && streamIndex < definitions.size()) {
                                name = definitions.get(streamIndex);
                            }

                            String url = urls.get(streamIndex);
                            String quality = "1";
                            if (levels != null && !levels.isEmpty() && streamIndex < levels.size()) {
                                quality = levels.get(streamIndex);
                            }

                            // A missing or non-numeric level falls back to quality 1.
                            int qualityVal;
                            try {
                                qualityVal = Integer.parseInt(quality);
                            } catch (Exception e) {
                                qualityVal = 1;
                            }

                            // The item keeps its original streamIndex, so the selection and later
                            // switching still point to the right stream after reordering.
                            MenuItem menuItem = new MenuItem(name, url, currentStreamIndex == streamIndex, streamIndex, qualityVal);
                            menuItems.add(menuItem);
                        }
                    }
                }
            }
        } catch (Throwable ignored) {
        }

        // When there are no streams, no urls, or an exception occurs before any item is added, a
        // single selected placeholder is returned with an empty url, index 0 and quality 1. Items
        // added before a later exception are kept.
        if (menuItems.isEmpty()) {
            menuItems.add(new MenuItem("源1", "", true, 0, 1));
        }

        return menuItems;
    }
}
