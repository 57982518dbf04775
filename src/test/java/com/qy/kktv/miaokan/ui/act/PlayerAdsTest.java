package com.qy.kktv.miaokan.ui.act;

import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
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

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.main.core.dialog.AdDialogFragment;
import app.tv.core.channel.ChannelSwitchActions;
import app.ui.live.live.player.fragment.timeshift.ChannelListFragment;

/**
 * Ads from the app's start, with src/test/resources/ad-data: the start ad on the start screen, a
 * closable centre popup (1 s delay, jump to CCTV-2) and a resident bottom-right popup (jump to
 * CCTV-1) on Sample TV, a banner ad (jump to CCTV-2) and a right-key ad on CCTV-2.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class PlayerAdsTest {
    private TvRemote remote;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/ad-data");
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    private static void idle(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private SSSplashActivity splash(Intent launcher) {
        return Robolectric.buildActivity(SSSplashActivity.class, launcher).setup().get();
    }

    /** The start screen, once its start ad is over, opens the player screen. */
    private SSHomeActivity home(SSSplashActivity splash) throws InterruptedException {
        return remote.home(splash, Duration.ofMillis(100));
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

        TvRemote.key(KeyEvent.KEYCODE_DPAD_CENTER);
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

        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-2");
        idle(31);
        assertNull(centrePopup(activity));
    }

    @Test
    public void rightFollowsTheBannersAdElseOpensTheChannelsRightKeyAdElseTimeShift() throws Exception {
        SSHomeActivity activity = home(splash(launcher()));
        playing(activity, "CCTV-1");
        // the banner's ad comes 200 ms after the banner
        idle(1);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        playing(activity, "CCTV-2");

        idle(11);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        DialogFragment rightAd = dialog(activity, "CommonFragmeDialog");
        assertTrue(rightAd != null);
        assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.home_menu));

        remote.press(KeyEvent.KEYCODE_BACK);
        assertNull(dialog(activity, "CommonFragmeDialog"));
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-1");
        idle(11);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.home_menu) instanceof ChannelListFragment);
        assertNull(dialog(activity, "CommonFragmeDialog"));
    }

    @Test
    public void rightOnAPopupPlaysItsJumpsChannel() throws Exception {
        SSHomeActivity activity = home(splash(sampleTv()));
        playing(activity, "Sample TV");
        idle(1);
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        assertNull(centrePopup(activity));
        playing(activity, "CCTV-2");

        assertEquals(View.VISIBLE, activity.residentAd.getVisibility());
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        playing(activity, "CCTV-1");
    }

    @Test
    public void backClosesAClosablePopupAndNotAResidentOne() throws Exception {
        SSHomeActivity activity = home(splash(sampleTv()));
        playing(activity, "Sample TV");
        idle(1);
        assertEquals(View.VISIBLE, activity.residentAd.getVisibility());
        assertTrue(centrePopup(activity) != null);
        remote.press(KeyEvent.KEYCODE_BACK);
        assertNull(centrePopup(activity));
        assertEquals("Sample TV", activity.presenter.getCurrentPinDao().getPName());

        remote.press(KeyEvent.KEYCODE_BACK);
        assertEquals(View.VISIBLE, activity.residentAd.getVisibility());
    }

    @Test
    public void upOnAPopupOfASecondPlayerScreenChangesThatScreensChannel() throws Exception {
        SSHomeActivity first = home(splash(launcher()));
        playing(first, "CCTV-1");
        remote.home.pause().stop().destroy();

        SSHomeActivity activity = home(splash(sampleTv()));
        playing(activity, "Sample TV");
        idle(1);
        assertTrue(centrePopup(activity) != null);
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-2");
    }
}
