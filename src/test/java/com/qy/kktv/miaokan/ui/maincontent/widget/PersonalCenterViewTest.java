package com.qy.kktv.miaokan.ui.maincontent.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.app.live.utils.QrImageUtilsTest;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.sdk.login.websocket.WebSocketManager;
import app.tv.base.user.UserSession;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import backend.BackendServer;
import backend.BackendSettings;
import tv.app.main.ui.widget.dialog.PaySuccessDialog;

/**
 * The personal centre, the settings menu's first title while the remote config switches login on
 * (login-data): the login QR, its poll, the profile, the membership and the logouts. Only the
 * backend's host calls scan or pay. Drawn natively: the QR goes through the image loader's scaling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PersonalCenterViewTest {
    private TvRemote remote;
    private SSHomeActivity home;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/login-data");
    }

    @After
    public void tearDown() {
        WebSocketManager.getInstance().disconnect();
        remote.stop();
    }

    /** BACK, RIGHT to the exit dialog's menu button, OK: the settings open on 个人中心. */
    private PersonalCenterView openPersonalCentre() throws Exception {
        PersonalCenterView personal = remote.openSettings().binding.personal;
        assertEquals(View.VISIBLE, personal.getVisibility());
        return personal;
    }

    private SettingsDialog settings() {
        return (SettingsDialog) home.getSupportFragmentManager().findFragmentByTag(DefinitionDialogFragment.TAG);
    }

    /** The device clock moves on until the condition holds (the poll runs every 3 s of it). */
    private static void passUntil(BooleanSupplier condition) throws Exception {
        TvRemote.waitUntil(condition, Duration.ofMillis(200));
    }

    /** The personal centre comes to show the backend's newest login QR. */
    private void showsTheNewestLoginQr(PersonalCenterView personal) throws Exception {
        passUntil(() -> {
            try {
                return (remote.backend.baseUrl() + "/qr/login/" + remote.backend.newestLogin).equals(QrImageUtilsTest.scan(personal.qrCodeImage));
            } catch (Exception notYet) {
                return false;
            }
        });
        assertEquals(View.VISIBLE, personal.qrLayout.getVisibility());
        assertEquals(View.VISIBLE, personal.qrCodeImage.getVisibility());
    }

    /** The personal centre's QR scanned: "登录成功", and the settings close. */
    private void logIn() throws Exception {
        PersonalCenterView personal = openPersonalCentre();
        showsTheNewestLoginQr(personal);
        remote.backend.markScanned();
        passUntil(() -> "登录成功".contentEquals(personal.qrTipText.getText()));
        passUntil(() -> settings() == null && UserSession.getInstance().getQrEntity() != null);
    }

    @Test
    public void aScannedLoginQrShowsTheUserWhoIsNoMember() throws Exception {
        home = remote.start();
        assertFalse(UserSession.getInstance().isLoggedIn());
        logIn();

        PersonalCenterView personal = openPersonalCentre();
        passUntil(() -> personal.infoLayout.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, personal.qrLayout.getVisibility());
        assertEquals("Viewer", personal.nameText.getText().toString());
        assertEquals("您还不是会员,开通享权益", personal.vipInfoText.getText().toString());
    }

    @Test
    public void leftAloneTheQrExpiresStopsPollingAndOkLoadsANewOne() throws Exception {
        home = remote.start();
        PersonalCenterView personal = openPersonalCentre();
        showsTheNewestLoginQr(personal);
        String expired = remote.backend.newestLogin;

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(180));
        assertEquals("已失效,按【OK】键重新加载", personal.qrTipText.getText().toString());
        assertTrue(personal.qrTipText.isFocused());
        assertEquals(View.GONE, personal.qrCodeImage.getVisibility());
        // a scan of the expired QR no longer logs in
        remote.backend.markScanned();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserSession.getInstance().isLoggedIn());

        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        // until the new QR's request reaches the backend, the view's expired QR is the newest
        passUntil(() -> !expired.equals(remote.backend.newestLogin));
        showsTheNewestLoginQr(personal);
        assertEquals(View.GONE, personal.qrTipText.getVisibility());
    }

    @Test
    public void aPaidOrderShowsTheMembershipsEndInTheProfile() throws Exception {
        // the payment comes on the push socket
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), remote.backend);
        home = remote.start();
        logIn();
        // the channel menu's member centre: its pay QR is an order of the user
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        TvRemote.waitUntil(() -> !remote.backend.userOrders.isEmpty());
        remote.backend.markPaid(remote.backend.userOrders.iterator().next());
        passUntil(() -> UserSession.getInstance().isMember()
                && home.getSupportFragmentManager().findFragmentByTag(PaySuccessDialog.TAG) != null);
        remote.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_BACK);

        PersonalCenterView personal = openPersonalCentre();
        passUntil(() -> personal.infoLayout.getVisibility() == View.VISIBLE);
        // the day in GMT+8, as the app shows dates
        String end = LocalDate.ofInstant(Instant.ofEpochSecond(remote.backend.memberUntil), BackendServer.GUIDE_ZONE).toString();
        assertEquals("会员到期时间:" + end, personal.vipInfoText.getText().toString());
    }

    @Test
    public void logoutThroughItsDialogReturnsToTheLoginQr() throws Exception {
        home = remote.start();
        logIn();
        openPersonalCentre();
        // LEFT to 退出登录, OK; the dialog's focus is on 取消, RIGHT to 退出登录, OK
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertNull(settings());

        showsTheNewestLoginQr(openPersonalCentre());
    }

    @Test
    public void theScanAndALogoutElsewhereReachTheAppOnThePushSocket() throws Exception {
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), remote.backend);
        home = remote.start();
        TvRemote.waitUntil(() -> !remote.backend.wsClients.isEmpty());
        showsTheNewestLoginQr(openPersonalCentre());
        // the clock stands still, so no poll runs: the ticket comes on the socket
        remote.backend.markScanned();
        TvRemote.waitUntil(() -> UserSession.getInstance().isLoggedIn());
        passUntil(() -> settings() == null);

        remote.backend.markLoggedOut();
        TvRemote.waitUntil(() -> !UserSession.getInstance().isLoggedIn());
        showsTheNewestLoginQr(openPersonalCentre());
    }
}
