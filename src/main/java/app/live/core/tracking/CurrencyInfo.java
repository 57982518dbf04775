package app.live.core.tracking;

import android.os.Environment;
import android.os.StatFs;

/**
 * Usage figures of the device for the device-info text: the used space of the data partition.
 */
public class CurrencyInfo {
    public static final CurrencyInfo instance = new CurrencyInfo();

    public static CurrencyInfo getInstance() {
        return instance;
    }

    /**
     * Used bytes of the data partition, or -1 when it can't be read.
     */
    public long getUsd() {
        try {
            StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            return stat.getTotalBytes() - stat.getAvailableBytes();
        } catch (Exception e) {
            return -1;
        }
    }
}
