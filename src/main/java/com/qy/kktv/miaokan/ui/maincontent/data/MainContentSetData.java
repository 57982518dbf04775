/*
 * Pairs a SetType, the kind of settings entry, with the text shown for it; both fields are public
 * and can also be replaced through the setters after construction.
 */
package com.qy.kktv.miaokan.ui.maincontent.data;

public class MainContentSetData {

    public enum SetType {
        /**
         * Twelve kinds of entry; the constructor stores whichever it is given, including null.
         */
        Type_Personal, Type_Location, Type_DeCode, Type_Upgrade, Type_SelfBuild, Type_StartCn, Type_Other, Type_AboutUs, Type_AppReset, Type_OPEN_SETTING, Type_EXIT, Type_SCAL;
    }

    public SetType type;
    public String name;

    public MainContentSetData(SetType type, String name) {
        this.type = type;
        this.name = name;
    }

    public SetType getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(SetType type) {
        this.type = type;
    }
}
