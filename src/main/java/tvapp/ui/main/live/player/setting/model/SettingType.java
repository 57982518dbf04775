/*
 * Setting kinds that MenuItem and SettingEntry keep in their type field.
 */
package tvapp.ui.main.live.player.setting.model;

public enum SettingType {
    TYPE_collect,
    TYPE_definition,
    TYPE_proportion,
    TYPE_decode,
    TYPE_personal,
    TYPE_region,
    TYPE_update,
    TYPE_selfbuild,
    TYPE_aboutus,
    TYPE_other,
    TYPE_reset
}
