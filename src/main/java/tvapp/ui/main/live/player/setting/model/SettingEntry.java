/*
 * Pairs a setting kind with its display text. Both fields are public and set in the constructor.
 */
package tvapp.ui.main.live.player.setting.model;

public class SettingEntry {

    public SettingType type;

    public String text;

    public SettingEntry(SettingType type, String text) {
        this.type = type;
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public SettingType getType() {
        return type;
    }
}
