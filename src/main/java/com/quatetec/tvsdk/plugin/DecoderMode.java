package com.quatetec.tvsdk.plugin;

/**
 * The video decoder the playback plugin asks the player for. The int form is the player's decoder
 * code: 0 system, 1 hardware, 2 software.
 */
public enum DecoderMode {
    DECODER_SYSTEM(0),
    DECODER_HARDWARE(1),
    DECODER_SOFTWARE(2);

    private final int value;

    DecoderMode(int value) {
        this.value = value;
    }

    public int toInt() {
        return value;
    }

    /**
     * The mode of a decoder code; an unknown code gives the system decoder.
     */
    public static DecoderMode valueOf(int value) {
        for (DecoderMode mode : values()) {
            if (mode.value == value) {
                return mode;
            }
        }
        return DECODER_SYSTEM;
    }
}
