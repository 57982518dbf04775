package tvcore.live.module.app;

import com.quatetec.tvsdk.plugin.DecoderMode;

/**
 * Settings of this build: the decoder the player starts with (a DecoderMode value, applied once).
 */
public class BuildInfo {
    public static final int DEFAULT_DECODER = DecoderMode.DECODER_HARDWARE.toInt();
}
