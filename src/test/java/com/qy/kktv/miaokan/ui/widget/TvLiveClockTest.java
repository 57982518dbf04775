package com.qy.kktv.miaokan.ui.widget;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The on-screen clock ticks the time and marks a look-back play. */
@RunWith(RobolectricTestRunner.class)
public class TvLiveClockTest {

    @Test
    public void showsTheTimeAndMarksLookBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TvLiveClock clock = new TvLiveClock(activity);
        activity.setContentView(clock);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d\\d"));

        clock.setProgramInfo(true, 1000L);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(clock.getText().toString(), clock.getText().toString().endsWith("(回看中)"));
    }
}
