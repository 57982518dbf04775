package com.qy.kktv.miaokan.ui.maincontent.data;

import com.norrovex.base.entity.ProRegionEntity;
import com.quatetec.tvsdk.plugin.DecoderMode;

/**
 * One detail entry of a settings list: a decoder of the playback menu; select marks the one in
 * use. The detail grid also asks for a region and its chosen mark, which no entry here carries.
 */
public class MainContentDetailData {
    private String name;
    private boolean select;
    private boolean detaileSelect;
    private DecoderMode decoderMode;
    private ProRegionEntity region;

    public MainContentDetailData(String name, DecoderMode decoderMode, boolean select) {
        this.name = name;
        this.decoderMode = decoderMode;
        this.select = select;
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

    public boolean isDetaileSelect() {
        return detaileSelect;
    }

    public DecoderMode getDecoderMode() {
        return decoderMode;
    }

    public ProRegionEntity getRegion() {
        return region;
    }
}
