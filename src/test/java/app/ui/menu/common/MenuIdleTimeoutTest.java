package app.ui.menu.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The menu idle timer: the menu is closed 30 s after the last key, and each key starts the 30 s again. */
@RunWith(RobolectricTestRunner.class)
public class MenuIdleTimeoutTest {

    @Test
    public void menuClosesThirtySecondsAfterTheLastKey() {
        final int[] closed = {0};
        AppContext timer = AppContext.instance();
        timer.setTimeoutListener(new TimeoutListener() {
            @Override
            public void onTimeout() {
                closed[0]++;
            }
        });
        ShadowLooper looper = shadowOf(Looper.getMainLooper());

        timer.restartTimer();
        looper.idleFor(Duration.ofSeconds(20));
        timer.restartTimer();
        looper.idleFor(Duration.ofSeconds(29));
        assertEquals(0, closed[0]);

        looper.idleFor(Duration.ofSeconds(1));
        assertEquals(1, closed[0]);

        timer.restartTimer();
        timer.cancelTimeout();
        looper.idleFor(Duration.ofSeconds(31));
        assertEquals(1, closed[0]);
    }
}
