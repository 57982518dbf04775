package com.qy.kktv.miaokan.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.app.live.utils.QrImageUtilsTest;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/**
 * A login-only channel (p_level 2, login switched on: login-data) focused in the channel menu
 * while logged out shows the login QR in place of its programs; its scan logs in and it plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class ChannelLoginViewTest {
    private TvRemote remote;

    @After
    public void tearDown() {
        remote.stop();
    }

    @Test
    public void aLoginOnlyChannelShowsTheLoginQrUntilItsScanThenPlays() throws Exception {
        remote = new TvRemote("src/test/resources/login-data");
        SSHomeActivity home = remote.start();
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        ChannelLoginView login = home.channelMenu.binding.loginView;
        TvRemote.waitUntil(() -> login.qrImage.getDrawable() != null);
        assertEquals(View.VISIBLE, login.getVisibility());
        assertEquals(remote.backend.baseUrl() + "/qr/login/" + remote.backend.newestLogin, QrImageUtilsTest.scan(login.qrImage));

        remote.backend.markScanned();
        // the poll, every 3 s of the device's clock, finds the scan; a second later the QR goes
        TvRemote.waitUntil(() -> login.loginSucView.getVisibility() == View.VISIBLE, Duration.ofMillis(200));
        assertEquals(View.VISIBLE, login.loginSucView.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, login.getVisibility());

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        TvRemote.waitUntil(() -> home.presenter.isPlaying() && "Login TV".equals(home.presenter.getCurrentPinDao().getPName()));
    }

    @Test
    public void theLoginQrShownAgainEndsTheThreadOfTheFirstQrsPoll() throws Exception {
        remote = new TvRemote("src/test/resources/login-data");
        remote.start();
        Set<Thread> earlier = pollingThreads();
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN);
        TvRemote.waitUntil(() -> !earlier.containsAll(pollingThreads()));
        Set<Thread> first = pollingThreads();
        first.removeAll(earlier);
        earlier.addAll(first);

        // away from the login-only channel and back: a new QR, polled by a new task
        remote.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        TvRemote.waitUntil(() -> !earlier.containsAll(pollingThreads()));
        for (Thread thread : first) {
            thread.join(5000);
            assertFalse(thread.isAlive());
        }
    }

    private static Set<Thread> pollingThreads() {
        Set<Thread> threads = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("HxPollingThread".equals(thread.getName())) {
                threads.add(thread);
            }
        }
        return threads;
    }
}
