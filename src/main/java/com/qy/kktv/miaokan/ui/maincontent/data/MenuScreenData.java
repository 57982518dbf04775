package com.qy.kktv.miaokan.ui.maincontent.data;

/**
 * One screen-ratio entry of the playback menu: the display mode it sets (the value the player's
 * aspect setting takes), its name, and whether it is the mode in use.
 */
public class MenuScreenData {
    private int type;
    private String name;
    private boolean select;

    public MenuScreenData(int type, String name, boolean select) {
        this.type = type;
        this.name = name;
        this.select = select;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
