package com.qy.kktv.miaokan.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import com.app.live.utils.TaskRunner;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import api.live.Channel;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The loading overlay: shown only when a channel is still loading after 3 s, hidden once it plays. */
@RunWith(RobolectricTestRunner.class)
public class PlayLoadingViewTest {

    @Test
    public void showsAfterThreeSecondsAndHidesWhenPlaybackStarts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlayLoadingView loading = new PlayLoadingView(activity);
        loading.setVisibility(View.GONE);
        activity.setContentView(loading);

        loading.scheduleShow(Channel.PinDao.newBuilder().setPid("cctv1").build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(View.GONE, loading.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(View.VISIBLE, loading.getVisibility());

        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> crashes.add(e));
        try {
            loading.cancelShow();
            CountDownLatch background = new CountDownLatch(1);
            TaskRunner.getInstance().runInBackground(background::countDown);
            background.await(5, TimeUnit.SECONDS);
            Thread.sleep(300);
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(before);
        }
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals("the view is touched on its own thread only", List.of(), crashes);
    }
}
