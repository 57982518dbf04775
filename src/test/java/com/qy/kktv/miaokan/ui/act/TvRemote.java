package com.qy.kktv.miaokan.ui.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.platform.app.InstrumentationRegistry;

import java.io.File;
import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.television.enthusiasts.R;

import com.app.live.utils.TimeFormat;

import app.tv.base.user.UserSession;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import backend.BackendServer;
import backend.BackendSettings;

/**
 * The app as a TV user meets it: the backend replacement on a data folder, the launcher's start
 * screen opening the player screen, remote keys sent to the window in front through its input
 * pipeline (a key no view takes moves the focus; touch mode is left on every window, as on a TV),
 * and the main thread run until what the user waits for shows.
 */
public class TvRemote {
    public final BackendServer backend;
    public ActivityController<SSHomeActivity> home;
    public static View focusedWindow;

    public TvRemote(String dataDir) throws Exception {
        backend = new BackendServer(new File(dataDir), 0);
        backend.start();
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), backend.baseUrl());
    }

    /**
     * Sets the backend's clock and the server time the app keeps (TimeFormat) to today's hour:minute
     * in GMT+8, both running on from there, so that a guide by day holds whatever the hour; gives
     * how far they are from the wall clock (ms).
     */
    public long clockAt(int hour, int minute) {
        long shift = LocalDate.now(BackendServer.GUIDE_ZONE).atTime(hour, minute).toInstant(BackendServer.GUIDE_ZONE).toEpochMilli()
                - System.currentTimeMillis();
        backend.clock = Clock.offset(Clock.systemUTC(), Duration.ofMillis(shift));
        TimeFormat.instance = new TimeFormat() {
            @Override
            public long getCurrentTime() {
                return backend.clock.millis();
            }
        };
        return shift;
    }

    /** The launcher's start screen loads the plugin and opens the player screen, which plays. */
    public SSHomeActivity start() throws InterruptedException {
        return start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /** The start screen, started with that intent, opens the player screen with it, which plays. */
    public SSHomeActivity start(Intent intent) throws InterruptedException {
        return home(Robolectric.buildActivity(SSSplashActivity.class, intent).setup().get(), Duration.ZERO);
    }

    /**
     * The player screen the start screen opens, once it plays; the device clock moves on by step
     * while the start screen waits (a start ad shows for its duration).
     */
    public SSHomeActivity home(SSSplashActivity splash, Duration step) throws InterruptedException {
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null, step);
        home = Robolectric.buildActivity(SSHomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        SSHomeActivity activity = home.get();
        waitUntil(() -> activity.presenter.isPlaying());
        return activity;
    }

    /**
     * Closes the player screen and stops the backend; the login a test made ends with it, so the
     * next test's process starts logged out (Robolectric keeps the user session's static).
     */
    public void stop() {
        if (home != null) {
            home.pause().stop().destroy();
        }
        backend.stop();
        UserSession.getInstance().clearUserState();
    }

    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, Duration.ZERO);
    }

    /** Runs the main thread until the condition holds (20 s at most), its clock moving on by step each round. */
    public static void waitUntil(BooleanSupplier condition, Duration step) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The text of the latest toast, or null before any. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.tv_toast_txt)).getText().toString();
    }

    /** The shown windows that take keys (a toast's does not), bottom to top. */
    public static List<View> windows() {
        List<View> shown = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            ViewGroup.LayoutParams params = root.getLayoutParams();
            if (root.getVisibility() == View.VISIBLE && root.isAttachedToWindow() && (!(params instanceof WindowManager.LayoutParams)
                    || (((WindowManager.LayoutParams) params).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0)) {
                shown.add(root);
            }
        }
        return shown;
    }

    public static View front() {
        List<View> shown = windows();
        return shown.get(shown.size() - 1);
    }

    /**
     * Each key, then 310 ms pass; the player drops presses closer than 300 ms of real time, so
     * each also waits that long.
     */
    public void press(int... keyCodes) throws InterruptedException {
        for (int code : keyCodes) {
            Thread.sleep(310);
            key(code);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(310));
        }
    }

    /** BACK, RIGHT to the exit dialog's menu button 设置, OK: the settings dialog, on its first title. */
    public SettingsDialog openSettings() throws InterruptedException {
        press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        return (SettingsDialog) home.get().getSupportFragmentManager().findFragmentByTag(DefinitionDialogFragment.TAG);
    }

    /**
     * A key down and up through the input pipeline of the window in front (given window focus
     * first), which moves focus where no view takes the key, as on a device; a key leaves touch
     * mode on every window, as on a TV. A window closed by the key down gets no key up.
     */
    public static void key(int code) {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(false);
        for (View window : windows()) {
            window.getViewRootImpl().touchModeChanged(false);
        }
        while (front() != focusedWindow) {
            if (focusedWindow != null && focusedWindow.isAttachedToWindow()) {
                focusedWindow.getViewRootImpl().windowFocusChanged(false);
            }
            focusedWindow = front();
            focusedWindow.getViewRootImpl().windowFocusChanged(true);
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = focusedWindow;
        long time = SystemClock.uptimeMillis();
        window.getViewRootImpl().dispatchInputEvent(new KeyEvent(time, time, KeyEvent.ACTION_DOWN, code, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // the key's window may have closed on the key down; then its key up goes nowhere
        if (window.isAttachedToWindow()) {
            window.getViewRootImpl().dispatchInputEvent(new KeyEvent(time, SystemClock.uptimeMillis(), KeyEvent.ACTION_UP, code, 0));
        }
    }
}
