/*
 * Samples received network traffic every two seconds on a background Timer and turns the change
 * into a kilobytes-per-second figure that getSpeedText formats for display. start must run first
 * because readRxKb reads the app uid from the stored context. All state is static and shared.
 * Sampling failures are counted, and the timer is cancelled after enough of them.
 */
package fenlaRa.O0o0ou16fO0o0ou37bu16f.oOooOu119oOooOu1051u119.OoOou192OoOou924u192;

import android.content.Context;
import android.net.TrafficStats;

import com.app.live.utils.ChannelSettings;

import java.util.Timer;
import java.util.TimerTask;

public class SpeedMonitor {

    public static Timer timer;
    public static long lastRxKb;
    public static long lastSampleTime;
    public static long speedKbps;
    public static int dotCount;
    /**
     * Starts at 1 and sampling stops once it reaches maxFailures, so with 4 the third failure
     * stops the timer.
     */
    public static int failureCount = 1;
    public static int maxFailures = 4;
    public static Context context;
    public static int tickCount;

    public static long readRxKb() {
        int uid = context.getApplicationInfo().uid;
        long bytes = TrafficStats.getUidRxBytes(uid);
        // Returns 0 when the per-uid counter reports -1, otherwise the device-wide received total
        // in KB.
        return bytes == -1L ? 0L : TrafficStats.getTotalRxBytes() / 1024L;
    }

    public static void updateSpeed() {
        try {
            long currentKb = readRxKb();
            long now = System.currentTimeMillis();
            long deltaKb = currentKb - lastRxKb;
            long deltaMs = now - lastSampleTime;
            // Example: 600 KB over 2000 ms gives 300; a zero deltaMs throws ArithmeticException
            // and counts as a failure.
            speedKbps = deltaKb * 1000L / deltaMs;
            lastSampleTime = now;
            lastRxKb = currentKb;
        } catch (Exception ignored) {
            // Counts failures up to the limit, then stops sampling
            failureCount++;
            if (failureCount >= maxFailures) {
                stop();
            }
        }
    }

    public static void start(Context ctx) {
        context = ctx;
        try {
            // A repeat call only replaces the context; the running timer is kept.
            if (timer == null) {
                lastRxKb = readRxKb();
                lastSampleTime = System.currentTimeMillis();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Fires every 1000 ms after a 1000 ms delay; polling on even ticks 0, 2, 4
                        // means one sample every two seconds.
                        if (getTickCount() % 2 == 0) {
                            pollSpeed();
                        }
                        nextTick();
                    }
                }, 1000L, 1000L);
            }
        } catch (Throwable t) {
        }
    }

    public static void stop() {
        try {
            if (timer != null) {
                timer.cancel();
                // A cancelled Timer cannot be rescheduled, so clearing it lets a later start
                // create a new one.
                timer = null;
            }
        } catch (Throwable t) {
        }
    }

    public static String getSpeedText() {
        String text;
        // Speeds above 512 show "..." instead of a number.
        if (speedKbps <= 512L) {
            text = speedKbps + "Kb/s";
        } else {
            text = "...";
        }
        if (ChannelSettings.isSunOrPremiumPackage()) {
            return text;
        }
        // Successive calls append one, two, then three more dots, and the third call resets the
        // cycle.
        if (!text.contains("Kb/s")) {
            dotCount++;
            if (dotCount == 1) {
                text = text + ".";
            } else if (dotCount == 2) {
                text = text + "..";
            } else if (dotCount == 3) {
                text = text + "...";
                dotCount = 0;
            }
        }
        return text;
    }

    public static void pollSpeed() {
        updateSpeed();
    }

    public static int getTickCount() {
        return tickCount;
    }

    public static int nextTick() {
        // Returns the count from before the increment.
        return tickCount++;
    }
}
