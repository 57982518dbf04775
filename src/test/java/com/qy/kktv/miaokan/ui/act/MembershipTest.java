package com.qy.kktv.miaokan.ui.act;

import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.app.live.utils.QrImageUtilsTest;
import com.app.live.utils.RemoteConfigManager;
import com.qy.kktv.miaokan.ui.widget.KKProductView;
import com.qy.kktv.miaokan.ui.widget.VipBackgroundView;
import com.television.enthusiasts.R;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import app.live.tv.presenter.LivePlayPresenter;
import app.tv.base.user.UserSession;
import app.ui.main.content.member.product.adapter.MemberProductRowAdapter.MemberProductRow;
import app.ui.main.home.live.dialog.ProductDialog;
import app.ui.main.home.live.dialog.RightsFragment;
import backend.BackendSettings;
import tv.app.main.ui.widget.dialog.PaySuccessDialog;

/**
 * Membership on the player screen, with the data folder trywatch-data (products, the rights image
 * in the remote config, member and login channels): the product dialog a trial ends with, its
 * rights page, and the paywalls of refused channels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipTest {
    private TvRemote remote;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/trywatch-data");
        // the push socket too, which tells of a payment
        BackendSettings.pointAt(RuntimeEnvironment.getApplication(), remote.backend);
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    @Test
    public void eachProductCardShowsItsPriceWithThePayQrOfItsOrderBeside() throws Exception {
        ProductDialog dialog = productDialog(remote.start());
        waitFor(() -> dialog.binding.productDialogHg.findFocus() != null && row(dialog) != null && qr(row(dialog).qrImage) != null);

        MemberProductRow card = row(dialog);
        assertEquals("120.0", card.priceText.getText().toString());
        assertEquals(View.VISIBLE, card.qrContainer.getVisibility());
        assertTrue(card.qrContainer.getWidth() > 0);
        assertTrue(card.qrContainer.getLeft() >= card.priceContainer.getRight());
        String order = qr(card.qrImage).replaceFirst(".*/pay/", "");
        assertEquals(remote.backend.baseUrl() + "/pay/" + order, qr(card.qrImage));
        assertEquals(false, remote.backend.orders.get(order));
    }

    @Test
    public void theRightsButtonIsReachedByKeysAndOpensTheConfiguredRightsImage() throws Exception {
        ProductDialog dialog = productDialog(remote.start());
        waitFor(() -> dialog.binding.productDialogHg.findFocus() != null);

        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(dialog.binding.productDialogBtn.isFocused());
        assertEquals("会员权益", dialog.binding.productDialogBtn.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        RightsFragment rights = (RightsFragment) dialog.getChildFragmentManager().findFragmentByTag(RightsFragment.TAG);
        assertNotNull(rights);
        assertEquals(remote.backend.baseUrl() + "/files/rights.png", RemoteConfigManager.getInstance().vipRightsText);
        // the data folder's rights image is one solid blue, the placeholder is not
        waitFor(() -> rights.binding.image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) rights.binding.image.getDrawable()).getBitmap().getPixel(1, 1) == 0xFF3060C0);
    }

    @Test
    public void theChannelMenusMemberCentreListsTheProductsBesideTheQrAndPriceOfTheFocusedOne() throws Exception {
        SSHomeActivity activity = remote.start();
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN,
                KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN);
        KKProductView products = activity.channelMenu.binding.productView;
        waitFor(() -> qr(products.qrImage) != null && "120.0".contentEquals(products.priceText.getText()));
        String yearly = qr(products.qrImage);
        // the list, then the QR, then the price, side by side within the menu
        assertTrue(products.productGrid.getRight() <= products.qrImage.getLeft());
        assertTrue(products.qrImage.getRight() <= products.priceText.getLeft());
        assertTrue(products.priceText.getRight() <= products.getWidth());

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP);
        waitFor(() -> "15.0".contentEquals(products.priceText.getText()) && qr(products.qrImage) != null);
        assertTrue(qr(products.qrImage).contains("/pay/") && !yearly.equals(qr(products.qrImage)));
    }

    @Test
    public void aRefusedChannelShowsItsPaywallWithAQrUntilAChannelPlays() throws Exception {
        SSHomeActivity activity = remote.start();
        View player = activity.findViewById(R.id.home_player);

        // a member channel outside any trial: playback stops and the membership paywall shows its QR
        number(KeyEvent.KEYCODE_3);
        waitFor(() -> activity.vipBackground != null && qr(activity.vipBackground.qrImage) != null);
        assertEquals("vip2", activity.presenter.getCurrentPinDao().getPid());
        assertEquals(0, LivePlayPresenter.playState);
        assertShown(activity.vipBackground, player);
        assertEquals("开通会员继续观看 VIP Two", activity.vipBackground.titleView.getText().toString());
        assertTrue(qr(activity.vipBackground.qrImage).startsWith(remote.backend.baseUrl() + "/qr/login/"));

        // a login channel while logged out: the login paywall takes its place
        number(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        waitFor(() -> activity.loginBackground != null && qr(activity.loginBackground.qrImage) != null);
        assertShown(activity.loginBackground, player);
        assertEquals(View.GONE, activity.vipBackground.getVisibility());
        assertEquals("关注公众号继续观看 Login TV", activity.loginBackground.titleView.getText().toString());

        // a free channel plays with no paywall over it
        number(KeyEvent.KEYCODE_1);
        waitUntil(() -> activity.presenter.isPlaying() && "free1".equals(activity.presenter.getCurrentPinDao().getPid()));
        assertEquals(View.GONE, activity.vipBackground.getVisibility());
        assertEquals(View.GONE, activity.loginBackground.getVisibility());
    }

    @Test
    public void afterALoginScannedFromThePaywallAndAPaymentTheChannelsPlay() throws Exception {
        SSHomeActivity activity = remote.start();
        waitFor(() -> !remote.backend.wsClients.isEmpty());
        number(KeyEvent.KEYCODE_3);
        waitFor(() -> activity.vipBackground != null && qr(activity.vipBackground.qrImage) != null);

        // the paywall's login QR scanned: logged in, the member channel is refused again, now with a pay QR
        remote.backend.markScanned();
        waitFor(() -> UserSession.getInstance().isLoggedIn() && qr(activity.vipBackground.qrImage) != null
                && qr(activity.vipBackground.qrImage).contains("/pay/"));
        assertEquals(View.VISIBLE, activity.vipBackground.getVisibility());
        assertEquals("登录成功", TvRemote.toast());
        assertEquals(0, LivePlayPresenter.playState);
        String order = qr(activity.vipBackground.qrImage).replaceFirst(".*/pay/", "");
        assertTrue(remote.backend.userOrders.contains(order));

        // that order paid: the paywall goes and the member channel plays
        remote.backend.markPaid(order);
        waitFor(() -> activity.presenter.isPlaying() && "vip2".equals(activity.presenter.getCurrentPinDao().getPid()));
        assertEquals(View.GONE, activity.vipBackground.getVisibility());

        // BACK closes the payment's success screen; logged in, the login channel plays too
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(PaySuccessDialog.TAG));
        remote.press(KeyEvent.KEYCODE_BACK);
        number(KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_2);
        waitFor(() -> activity.presenter.isPlaying() && "login1".equals(activity.presenter.getCurrentPinDao().getPid()));
        assertNull(activity.loginBackground);
    }

    /** The member channel vip1's trial (20 s) ends with the product dialog. */
    private ProductDialog productDialog(SSHomeActivity activity) throws InterruptedException {
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        waitUntil(() -> activity.presenter.isPlaying() && "vip1".equals(activity.presenter.getCurrentPinDao().getPid()));
        for (int i = 0; i < 22; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        ProductDialog dialog = (ProductDialog) activity.getSupportFragmentManager().findFragmentByTag(ProductDialog.TAG);
        assertNotNull(dialog);
        return dialog;
    }

    /** Digits typed on the remote; the number entry plays the channel 3 s after the last one. */
    private void number(int... digits) throws InterruptedException {
        remote.press(digits);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    /** The card of the selected product. */
    private static MemberProductRow row(ProductDialog dialog) {
        return (MemberProductRow) dialog.adapter.findViewHolderByPosition(dialog.binding.productDialogHg.getSelectedPosition());
    }

    private static void assertShown(VipBackgroundView paywall, View player) {
        assertEquals(View.VISIBLE, paywall.getVisibility());
        assertSame(player, paywall.getParent());
    }

    /** The text of the QR an image shows, or null while it shows none. */
    private static String qr(ImageView image) {
        try {
            return QrImageUtilsTest.scan(image);
        } catch (Exception none) {
            return null;
        }
    }

    /** Runs the main thread, the clock moving on, until the condition holds (requests answer meanwhile). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, Duration.ofMillis(50));
    }
}
