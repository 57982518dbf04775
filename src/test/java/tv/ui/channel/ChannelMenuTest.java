package tv.ui.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;

import com.app.live.utils.FeatureFlags2;
import com.app.live.utils.RemoteConfigManager;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.maincontent.widget.ChannelView;
import com.quatetec.tvsdk.plugin.PluginManager;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.core.live.channel.ChannelType;
import app.core.ui.dialog.DialogStack;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import backend.BackendServer;
import backend.BackendSettings;
import tv.app.main.ui.widget.dialog.ExitDialog;

/**
 * OK on the player opens the channel menu: the group tabs and the playing group's channels from the
 * backend; picking a channel plays it and closes the menu. The menu hides itself after the idle time,
 * also after a settings dialog has been open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class ChannelMenuTest {
    private BackendServer backend;
    private ActivityController<SSHomeActivity> home;

    @After
    public void tearDown() {
        if (home != null) {
            home.destroy();
        }
        FeatureFlags2.setPlayerLaunched(false);
        if (backend != null) {
            backend.stop();
        }
    }

    @Test
    public void okOpensTheMenuOnThePlayingGroup() throws Exception {
        SSHomeActivity home = startHome();
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);

        ChannelFragment menu = home.channelMenu;
        assertTrue(menu.isVisible());
        List<String> tabs = new ArrayList<>();
        for (int i = 0; i < menu.adapter.getItemCount(); i++) {
            tabs.add(((ChannelType) menu.adapter.getItem(i)).getGroup().getGName());
        }
        assertEquals(List.of("收藏频道", "央视", "卫视", "地方频道"), tabs);
        assertEquals(1, menu.binding.maincontentVgvType.getSelectedPosition());
        assertEquals(2, menu.binding.maincontentVgvChannel.getItemSize());
        assertEquals("cctv1", menu.binding.maincontentVgvChannel.getSelectChannel().getPid());

        // picking a channel closes the menu and plays it
        ChannelView channels = menu.binding.maincontentVgvChannel;
        channels.onItemClicked(channels, 1, null, channels.itemAdapter.getItem(1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isVisible());
        assertEquals("cctv2", home.presenter.getCurrentPinDao().getPid());
    }

    @Test
    public void theMenuStillHidesWhenIdleAfterTheSettingsWereOpen() throws Exception {
        SSHomeActivity home = startHome();
        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(home.channelMenu.handleBack());
        shadowOf(Looper.getMainLooper()).idle();
        // BACK on the player opens the exit dialog, and its menu button the settings, which are closed again
        press(home, KeyEvent.KEYCODE_BACK);
        ((ExitDialog) home.getSupportFragmentManager().findFragmentByTag(ExitDialog.TAG)).binding.menuText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(DefinitionDialogFragment.TAG) instanceof SettingsDialog);
        assertTrue(DialogStack.dismissCurrent());
        shadowOf(Looper.getMainLooper()).idle();

        press(home, KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(home.channelMenu.isVisible());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertFalse(home.channelMenu.isVisible());
    }

    private SSHomeActivity startHome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        RemoteConfigManager.getInstance().openLogin = false;
        RemoteConfigManager.getInstance().openVip = false;
        backend = new BackendServer(new File("src/test/resources/backend-data"), 0);
        backend.start();
        BackendSettings.pointAt(app, backend.baseUrl());
        CountDownLatch loaded = new CountDownLatch(1);
        PluginManager.init(app, false, false, "com.norrovex.base.player.LiveHost", (code, msg) -> loaded.countDown());
        assertTrue(loaded.await(10, TimeUnit.SECONDS));

        home = Robolectric.buildActivity(SSHomeActivity.class).setup();
        SSHomeActivity home = this.home.get();
        long end = System.currentTimeMillis() + 10000;
        while (home.presenter.getCurrentPinDao() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("cctv1", home.presenter.getCurrentPinDao().getPid());
        return home;
    }

    private static void press(SSHomeActivity home, int keyCode) {
        home.onKeyDown(keyCode, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
