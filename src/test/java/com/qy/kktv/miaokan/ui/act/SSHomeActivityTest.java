package com.qy.kktv.miaokan.ui.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;

import com.qy.kktv.miaokan.equity.SwitchActivity;

import app.common.base.ContextHolder;
import app.tv.core.channel.ChannelSwitchActions;
import app.tv.live.settings.SettingsManager;
import backend.BackendServer;
import backend.BackendSettings;

/** Live TV from the app's start: the launcher opens the start screen, which opens the player screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class SSHomeActivityTest {
    private BackendServer backend;
    private ActivityController<SSHomeActivity> home;

    @Before
    public void setUp() throws Exception {
        backend = new BackendServer(new File("src/test/resources/live-data"), 0);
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

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The launcher starts the start screen; it loads the plugin and opens the player screen with its intent. */
    private SSHomeActivity launch(Intent launcher) throws InterruptedException {
        SSSplashActivity splash = Robolectric.buildActivity(SSSplashActivity.class, launcher).setup().get();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        home = Robolectric.buildActivity(SSHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        return home.get();
    }

    private static void playing(SSHomeActivity activity, String name) throws InterruptedException {
        waitUntil(() -> activity.presenter.isPlaying() && activity.presenter.getCurrentPinDao() != null
                && name.equals(activity.presenter.getCurrentPinDao().getPName()));
    }

    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /** A remote key; presses closer than 300 ms are dropped by the player screen, so each waits that long. */
    static void press(SSHomeActivity activity, int keyCode) throws InterruptedException {
        Thread.sleep(310);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void banner(SSHomeActivity activity, String name, String number) {
        assertEquals(name, activity.playBillView.nameText.getText().toString());
        assertEquals(number, activity.playBillView.numberText.getText().toString());
        assertEquals(View.VISIBLE, activity.playBillView.getVisibility());
    }

    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_txt)).getText().toString();
    }

    @Test
    public void theManifestsLauncherReachesThePlayerScreenWithTheApplicationStarted() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LEANBACK_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        String name = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0).get(0).activityInfo.name;
        assertEquals(SwitchActivity.class.getName(), name);
        Activity router = Robolectric.buildActivity(SwitchActivity.class, launcher).setup().get();
        Intent splash = shadowOf(router).getNextStartedActivity();
        assertEquals(SSSplashActivity.class.getName(), splash.getComponent().getClassName());
        SSHomeActivity activity = launch(splash);
        assertTrue(ContextHolder.appContext instanceof LiveTestApp);
        assertTrue(SSHomeActivity.isFeatureEnabled());
        playing(activity, "CCTV-1");
    }

    @Test
    public void startUpPlaysTheFirstChannelAndShowsItsBanner() throws Exception {
        SSHomeActivity activity = launch(launcher());
        playing(activity, "CCTV-1");
        waitUntil(() -> activity.playBillView.currentText.getText().toString().equals("当前节目：News"));
        banner(activity, "CCTV-1", "0001");
    }

    @Test
    public void startUpTakesTheLaunchIntentsChannelElseTheLastPlayed() throws Exception {
        SSHomeActivity first = launch(launcher());
        playing(first, "CCTV-1");
        press(first, KeyEvent.KEYCODE_DPAD_DOWN);
        playing(first, "CCTV-2");
        home.pause().stop().destroy();

        playing(launch(launcher()), "CCTV-2");
        home.pause().stop().destroy();

        Intent byId = new Intent(ChannelSwitchActions.actionChannelById).putExtra(ChannelSwitchActions.channelIdExtra, "ws1");
        playing(launch(byId), "Sample TV");
    }

    @Test
    public void upAndDownStepThroughTheGroupsAndStopAtTheEnds() throws Exception {
        SSHomeActivity activity = launch(launcher());
        playing(activity, "CCTV-1");
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "CCTV-2");
        banner(activity, "CCTV-2", "0002");
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "Sample TV");
        banner(activity, "Sample TV", "0021");
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("已经到最后了", toast());
        assertEquals("Sample TV", activity.presenter.getCurrentPinDao().getPName());

        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-2");
        banner(activity, "CCTV-2", "0002");
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-1");
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        assertEquals("已经是第一个了", toast());
        assertEquals("CCTV-1", activity.presenter.getCurrentPinDao().getPName());
    }

    @Test
    public void theReverseKeysSettingSwapsUpAndDown() throws Exception {
        SettingsManager.getInstance().putBoolean("KEY_Turn_Key", true);
        SSHomeActivity activity = launch(launcher());
        playing(activity, "CCTV-1");
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("已经是第一个了", toast());
        press(activity, KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "CCTV-2");
    }

    @Test
    public void digitKeysPlayTheChannelOfThatNumber() throws Exception {
        SSHomeActivity activity = launch(launcher());
        playing(activity, "CCTV-1");
        press(activity, KeyEvent.KEYCODE_2);
        press(activity, KeyEvent.KEYCODE_1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        playing(activity, "Sample TV");
        banner(activity, "Sample TV", "0021");
    }

    @Test
    public void clockShowsWhilePlayingAndLoadingWithSpeedWhileAChannelCannotStart() throws Exception {
        SSHomeActivity activity = launch(launcher());
        playing(activity, "CCTV-1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, activity.loadingView.getVisibility());
        assertEquals(View.GONE, activity.speedText.getVisibility());
        TextView clock = activity.findViewById(R.id.home_clock);
        assertTrue(clock.getText().toString(), clock.getText().toString().matches("\\d{1,2}:\\d\\d"));

        backend.stop();
        press(activity, KeyEvent.KEYCODE_DPAD_DOWN);
        banner(activity, "CCTV-2", "0002");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.VISIBLE, activity.loadingView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, activity.speedText.getVisibility());
        assertTrue(activity.speedText.getText().toString(), activity.speedText.getText().toString().matches("\\d+Kb/s|\\.{3,6}"));
    }
}
