/*
 * Maps a channel group to drawable and color resource ids and a type id used to show that group.
 * The constructor sorts the group once through a chain of GroupUtils checks and fills every field
 * in that single pass. The getters and setters then only read or overwrite the stored fields. The
 * focus color comes from ChannelSettings at construction time, so a later change to that setting
 * does not reach an instance that already exists.
 */
package app.core.live.channel;

import api.live.Channel;

import com.norrovex.base.R;

import java.io.Serializable;

import com.app.live.utils.ChannelSettings;

public class ChannelType implements Serializable {
    /**
     * These are the values the constructor stores in typeId. Local and all-local groups both map
     * to ID_TYPE_REGION. Product, zzjl, bxxj, yyls, hjnd, xzta, dsjt and aqzq groups map to
     * ID_TYPE_ORTHER. Etly, yslb and classic groups map to ID_TYPE_CLASSIC.
     */
    public static final String ID_TYPE_CCTV      = "cctv";
    public static final String ID_TYPE_WS        = "ws";
    public static final String ID_TYPE_SETTING   = "set";
    public static final String ID_TYPE_REGION    = "region";
    public static final String ID_TYPE_CLASSIC   = "classic";
    public static final String ID_TYPE_Fav       = "favorite";
    public static final String ID_TYPE_His       = "history";
    public static final String ID_TYPE_ALL_LOCAL = "alllocal";
    public static final String ID_TYPE_ORTHER    = "orther";
    /**
     * Holds one of the ID_TYPE_ constants, or the constructor's typeId argument when the group
     * matches none of the checks.
     */
    public String typeId ;
    public String typeName;
    /**
     * The icon fields hold drawable resource ids and the color fields hold color resource ids from
     * R, not loaded images or ARGB values.
     */
    public int    defaultIcon;
    public int    selectIcon;
    public int    focusIcon;
    public int    selectColor;
    public int    defaultColor;
    public int    focusColor;
    private Channel.PGroup group;
    /**
     * group must not be null. Every GroupUtils check returns false for null, so a null group falls
     * through to the last branch and then fails at group.getGName(). The typeId argument is read
     * only in that last branch.
     */
    public ChannelType(Channel.PGroup group,String typeId) {
        // The branches run in order and the first match wins, so moving one can change a group's
        // icons. For example, a group with tp PgTypeHis and gId "lb-zzjl" matches the zzjl check
        // first, so it gets the ic_maincontent_war icons and ID_TYPE_ORTHER instead of the history
        // ones.
        if (GroupUtils.isCctvGroup(group)){
            defaultIcon     = R.drawable.ic_maincontent_cctv_default;
            selectIcon      = R.drawable.ic_maincontent_cctv_select;
            focusIcon       = R.drawable.ic_maincontent_cctv_focus;
            this.typeId     = ID_TYPE_CCTV;
        } else if (GroupUtils.isWsGroup(group)){
            defaultIcon     = R.drawable.ic_maincontent_ws_default;
            selectIcon      = R.drawable.ic_maincontent_ws_select;
            focusIcon       = R.drawable.ic_maincontent_ws_focus;
            this.typeId     = ID_TYPE_WS;
        } else if (GroupUtils.isLocalGroup(group ) || GroupUtils.isAllLocalGroup(group)){
            defaultIcon     = R.drawable.ic_maincontent_region_default;
            selectIcon      = R.drawable.ic_maincontent_region_select;
            focusIcon       = R.drawable.ic_maincontent_region_focus;
            this.typeId     = ID_TYPE_REGION;
        } else if (GroupUtils.isProductGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_vip_default;
            selectIcon      = R.drawable.ic_maincontent_vip_select;
            focusIcon       = R.drawable.ic_maincontent_vip_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isZzjlGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_war_default;
            selectIcon      = R.drawable.ic_maincontent_war_select;
            focusIcon       = R.drawable.ic_maincontent_war_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isBxxjGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_comedy_default;
            selectIcon      = R.drawable.ic_maincontent_comedy_select;
            focusIcon       = R.drawable.ic_maincontent_comedy_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isYylsGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_yyls_default;
            selectIcon      = R.drawable.ic_maincontent_yyls_select;
            focusIcon       = R.drawable.ic_maincontent_yyls_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isHjndGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_hjnd_default;
            selectIcon      = R.drawable.ic_maincontent_hjnd_select;
            focusIcon       = R.drawable.ic_maincontent_hjnd_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isXztaGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_xzta_default;
            selectIcon      = R.drawable.ic_maincontent_xzta_select;
            focusIcon       = R.drawable.ic_maincontent_xzta_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isDsjtGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_qqjc_default;
            selectIcon      = R.drawable.ic_maincontent_qqjc_select;
            focusIcon       = R.drawable.ic_maincontent_qqjc_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isAqzqGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_aqzq_default;
            selectIcon      = R.drawable.ic_maincontent_aqzq_select;
            focusIcon       = R.drawable.ic_maincontent_aqzq_focus;
            this.typeId     = ID_TYPE_ORTHER;
        } else if (GroupUtils.isHisGroup( group ) ){
            defaultIcon     = R.drawable.ic_maincontent_his_default;
            selectIcon      = R.drawable.ic_maincontent_his_select;
            focusIcon       = R.drawable.ic_maincontent_his_focus;
            this.typeId     = ID_TYPE_His;
        }else if (GroupUtils.isFavGroup( group ) ){
            defaultIcon     = R.drawable.ic_maincontent_fav_default;
            selectIcon      = R.drawable.ic_maincontent_fav_select;
            focusIcon       = R.drawable.ic_maincontent_fav_focus;
            this.typeId     = ID_TYPE_Fav;
        }  else if (GroupUtils.isEtlyGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_child_default;
            selectIcon      = R.drawable.ic_maincontent_child_select;
            focusIcon       = R.drawable.ic_maincontent_child_focus;
            this.typeId     = ID_TYPE_CLASSIC;
        } else if (GroupUtils.isYslbGroup(group )){
            defaultIcon     = R.drawable.ic_maincontent_yslp_default;
            selectIcon      = R.drawable.ic_maincontent_yslp_select;
            focusIcon       = R.drawable.ic_maincontent_yslp_focus;
            this.typeId     = ID_TYPE_CLASSIC;
        } else if (GroupUtils.isClassicGroup(group)){
            defaultIcon     = R.drawable.ic_maincontent_classic_default;
            selectIcon      = R.drawable.ic_maincontent_classic_select;
            focusIcon       = R.drawable.ic_maincontent_classic_focus;
            this.typeId     = ID_TYPE_CLASSIC;
        }else {
            defaultIcon     = R.drawable.ic_maincontent_common_default;
            selectIcon      = R.drawable.ic_maincontent_common_select;
            focusIcon       = R.drawable.ic_maincontent_common_focus;
            this.typeId     = typeId;
        }
        // Only the focus color depends on the package setting; selectColor and defaultColor are
        // the same for every instance.
        if (ChannelSettings.isSunOrPremiumPackage()){
            focusColor = R.color.color_crumb;
        }else {
            focusColor = R.color.white;
        }
        selectColor     = R.color.color_txt;
        defaultColor    = R.color.white_90;
        this.group      = group;
        // typeName starts as the group's name and can later be replaced through setTypeName
        // without touching the group.
        typeName        = group.getGName();
    }

    public int getDefaultIcon() {
        return defaultIcon;
    }

    public int getFocusIcon() {
        return focusIcon;
    }

    public Channel.PGroup getGroup() {
        return group;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setDefaultIcon(int defaultIcon) {
        this.defaultIcon = defaultIcon;
    }

    public void setFocusIcon(int focusIcon) {
        this.focusIcon = focusIcon;
    }

    /**
     * Only the stored group changes here. The icons, typeId and typeName stay as they were
     * computed from the group given to the constructor.
     */
    public void setGroup(Channel.PGroup group) {
        this.group = group;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
