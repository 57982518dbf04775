package com.quatetec.tvsdk.plugin;

/**
 * The player's decoder: the system MediaPlayer, or ijkplayer decoding in hardware or in software.
 */
public enum DecoderMode {
    DECODER_SYSTEM,
    DECODER_HARDWARE,
    DECODER_SOFTWARE
}
