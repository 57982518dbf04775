/*
 * Holds one row for several player setting menus in a single mutable class. Each constructor fills
 * its own group of fields and sets type, and the other fields keep their defaults of 0, false or
 * null. Callers must therefore read only the getters that match the constructor that built the
 * item. The one setter, setToggleSelect, changes toggle state after construction.
 */
package tvapp.ui.main.live.player.setting.model;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.DecoderMode;

public class MenuItem {
    public int id;
    public String title;
    public boolean decoder;


    public SettingType type;
    public String definitionName;
    public String definitionValue;
    public boolean defaultDefinition;
    public int definitionPosition;
    public int definitionNumber;

    public String label;
    public DecoderMode decoderMode;
    public boolean system;
    public String decoderTitle;

    public String name;
    public boolean select;
    public int position;
    public boolean recommend;
    public ProRegionEntity region;


    public boolean toggleSelect;
    public String toggleName;
    public int togglePosition;

    public MenuItem(String label, SettingType type) {
        this.label = label;
        this.type = type;
    }

    //定义
    public MenuItem(String name, String value, boolean isDefault, int position, int number) {
        definitionName = name;
        definitionValue = value;
        defaultDefinition = isDefault;
        definitionPosition = position;
        definitionNumber = number;
        this.type = SettingType.TYPE_definition;
    }

    /**
     * Fills id, title and decoder, and leaves every other group at its defaults.
     */
    public MenuItem(int id, String title, boolean isDecoder, SettingType type) {
        this.id = id;
        this.title = title;
        decoder = isDecoder;
        this.type = type;
    }

    /**
     * Stores the title in decoderTitle, not title, so getTitle returns null for items built here.
     */
    public MenuItem(String title, boolean isSystem, DecoderMode decoder, SettingType type) {
        decoderMode = decoder;
        system = isSystem;
        decoderTitle = title;
        this.type = type;
    }

    /**
     * For region entries. getRegion is null for items built by any other constructor.
     */
    public MenuItem(boolean recommend, ProRegionEntity region, SettingType type) {
        this.recommend = recommend;
        this.region = region;
        this.type = type;
    }

    /**
     * Fills name, select and position, which are read through getName, isSelect and getPosition.
     */
    public MenuItem(String name, boolean select, int position, SettingType type) {
        this.name = name;
        this.select = select;
        this.position = position;
        this.type = type;
    }

    /**
     * The extra String parameter picks this overload over the four-argument one. The values go
     * into the toggle fields instead of name, select and position.
     */
    public MenuItem(String name, boolean select, int position, SettingType type, String defaultSelect) {
        toggleName = name;
        togglePosition = position;
        toggleSelect = select;
        this.type = type;
    }

    public String getToggleName() {
        return toggleName;
    }

    public int getTogglePosition() {
        return togglePosition;
    }

    public ProRegionEntity getRegion() {
        return region;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }

    public SettingType getType() {
        return type;
    }

    public String getDefinitionValue() {
        return definitionValue;
    }

    public String getDefinitionName() {
        return definitionName;
    }

    public String getLabel() {
        return label;
    }

    public int getPosition() {
        return position;
    }

    public boolean isSystem() {
        return system;
    }

    public String getName() {
        return name;
    }

    public boolean isToggleSelect() {
        return toggleSelect;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public boolean isDecoder() {
        return decoder;
    }

    public boolean isDefaultDefinition() {
        return defaultDefinition;
    }

    public boolean isSelect() {
        return select;
    }

    /**
     * Only the toggle flag can change after construction. Items of other kinds keep their
     * construction values unless the public fields are assigned directly.
     */
    public void setToggleSelect(boolean b) {
        toggleSelect = b;
    }


    public int getDefinitionNumber() {
        return definitionNumber;
    }

    public int getDefinitionPosition() {
        return definitionPosition;
    }

    public String getDecoderTitle() {
        return decoderTitle;
    }

    /**
     * Null unless the item was built by the decoder-mode constructor.
     */
    public DecoderMode getDecoderMode() {
        return decoderMode;
    }
}
