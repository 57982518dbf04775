package com.qy.kktv.miaokan.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.television.enthusiasts.R;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.main.core.dialog.AdDialogFragment;
import app.tv.core.channel.ChannelSwitchActions;
import app.ui.live.live.player.fragment.timeshift.ChannelListFragment;
import backend.BackendServer;
import backend.BackendSettings;

/**
 * Ads from the app's start, with src/test/resources/ad-data: the start ad on the start screen, a
 * closable centre popup (1 s delay, jump to CCTV-2) and a resident bottom-right popup (jump to
 * CCTV-1) on Sample TV, a banner ad (jump to CCTV-2) and a right-key ad on CCTV-2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayerAdsTest {
    private BackendServer backend;
    private ActivityController<SSHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(new File("src/test/resources/ad-data"), 0);
        backend.start();
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), backend.baseUrl());
    }

    @After
    public void tearDown() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        backend.stop();
    }

    /** Runs the main thread until the condition holds, its clock moving on by step as it waits. */
    private static void waitUntil(BooleanSupplier condition, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, Duration.ZERO);
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static void send(SSSplashActivity splash, int keyCode) {
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        splash.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }

    private SSSplashActivity splash(Intent launcher) {
        return Robolectric.buildActivity(SSSplashActivity.class, launcher).setup().get();
    }

    /** The start screen, once its start ad is over, opens the player screen. */
    private SSHomeActivity home(SSSplashActivity splash) throws InterruptedException {
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, Duration.ofMillis(100));
        home = Robolectric.buildActivity(SSHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return home.get();
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    private static Intent sampleTv() {
        return new Intent(ChannelSwitchActions.actionChannelById).putExtra(ChannelSwitchActions.channelIdExtra, "ws1");
    }

    private static void playing(SSHomeActivity activity, String name) throws InterruptedException {
        waitUntil(() -> activity.presenter.isPlaying() && activity.presenter.getCurrentPinDao() != null
                && name.equals(activity.presenter.getCurrentPinDao().getPName()));
    }

    /** A remote key to the top window: an open dialog's, else the player screen's. */
    private static void press(SSHomeActivity activity, DialogFragment dialog, int keyCode) throws InterruptedException {
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        for (int action : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            KeyEvent event = new KeyEvent(action, keyCode);
            if (dialog != null) {
                dialog.getDialog().dispatchKeyEvent(event);
            } else {
                activity.dispatchKeyEvent(event);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static DialogFragment dialog(SSHomeActivity activity, String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static DialogFragment centrePopup(SSHomeActivity activity) {
        return dialog(activity, AdDialogFragment.TAG_CENTER);
    }

    @Test
    public void theStartAdShowsForItsDurationAndOkOnItStartsThePlayerOnItsChannel() throws Exception {
        SSSplashActivity splash = splash(launcher());
        ViewGroup content = splash.findViewById(android.R.id.content);
        waitUntil(() -> content.getChildCount() == 2);
        assertTrue(content.getChildAt(1) instanceof ImageView);
        waitUntil(() -> ((ImageView) content.getChildAt(1)).getDrawable() != null);
        idle(2);
        assertNull(shadowOf(splash).peekNextStartedActivity());

        send(splash, KeyEvent.KEYCODE_DPAD_CENTER);
        playing(home(splash), "CCTV-2");
    }

    @Test
    public void theCentrePopupShowsOnItsChannelAfterItsDelayAndNotOnAnother() throws Exception {
        SSHomeActivity activity = home(splash(sampleTv()));
        playing(activity, "Sample TV");
        assertNull(centrePopup(activity));
        idle(1);
        assertTrue(centrePopup(activity) != null);
        waitUntil(() -> ((AdDialogFragment) centrePopup(activity)).binding.adView.imgView.getDrawable() != null);

        press(activity, centrePopup(activity), KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-2");
        idle(31);
        assertNull(centrePopup(activity));
    }

    @Test
    public void rightFollowsTheBannersAdElseOpensTheChannelsRightKeyAdElseTimeShift() throws Exception {
        SSHomeActivity activity = home(splash(launcher()));
        playing(activity, "CCTV-1");
        press(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        playing(activity, "CCTV-2");

        idle(11);
        press(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        DialogFragment rightAd = dialog(activity, "CommonFragmeDialog");
        assertTrue(rightAd != null);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.home_menu));

        press(activity, rightAd, KeyEvent.KEYCODE_BACK);
        assertNull(dialog(activity, "CommonFragmeDialog"));
        press(activity, null, KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-1");
        idle(11);
        press(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_menu) instanceof ChannelListFragment);
        assertNull(dialog(activity, "CommonFragmeDialog"));
    }

    @Test
    public void rightOnAPopupPlaysItsJumpsChannel() throws Exception {
        SSHomeActivity activity = home(splash(sampleTv()));
        playing(activity, "Sample TV");
        idle(1);
        press(activity, centrePopup(activity), KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNull(centrePopup(activity));
        playing(activity, "CCTV-2");

        assertEquals(View.VISIBLE, activity.residentAd.getVisibility());
        press(activity, null, KeyEvent.KEYCODE_DPAD_RIGHT);
        playing(activity, "CCTV-1");
    }

    @Test
    public void backClosesAClosablePopupAndNotAResidentOne() throws Exception {
        SSHomeActivity activity = home(splash(sampleTv()));
        playing(activity, "Sample TV");
        idle(1);
        assertEquals(View.VISIBLE, activity.residentAd.getVisibility());
        assertTrue(centrePopup(activity) != null);
        press(activity, centrePopup(activity), KeyEvent.KEYCODE_BACK);
        assertNull(centrePopup(activity));
        assertEquals("Sample TV", activity.presenter.getCurrentPinDao().getPName());

        press(activity, null, KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, activity.residentAd.getVisibility());
    }
}
