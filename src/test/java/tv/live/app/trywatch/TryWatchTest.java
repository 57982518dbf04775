package tv.live.app.trywatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.qy.kktv.miaokan.ui.act.TvRemote.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.app.live.utils.RemoteConfigManager;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;
import com.quatetec.tvsdk.plugin.PluginManager;
import com.qy.kktv.miaokan.ui.maincontent.data.MenuStreamData;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.ui.dialog.DialogStack;
import app.live.tv.presenter.LivePlayPresenter;
import app.tv.live.settings.SettingsManager;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import app.ui.main.home.live.dialog.ProductDialog;
import tv.app.main.ui.widget.dialog.CountdownDialog;
import tv.app.main.ui.widget.dialog.ImageDialogFragment;
import tv.app.main.ui.widget.dialog.VipCountdownDialog;

/**
 * Trials on the player screen, with the data folder trywatch-data: a member channel's trial counts
 * down and ends with the product dialog, a member-only stream is tried passively after a preview
 * and once when chosen in the playback menu, and what is outside the trials is neither counted nor
 * played.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class)
public class TryWatchTest {
    private TvRemote remote;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/trywatch-data");
        // the remote config's switches (login and membership on), as its answer in the data folder sets them
        RemoteConfigManager.getInstance().openLogin = true;
        RemoteConfigManager.getInstance().openVip = true;
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    @Test
    public void aMemberChannelsTrialCountsDownAndEndsWithTheProductDialog() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "free1");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "vip1");

        idleFor(2);
        assertShown(activity, ImageDialogFragment.TAG);
        idleFor(3);
        assertEquals(15, ((CountdownDialog) shown(activity, CountdownDialog.TAG)).secondsLeft);
        idleFor(15);
        assertShown(activity, ProductDialog.TAG);
        assertEquals(0, LivePlayPresenter.playState);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.TAG));
    }

    @Test
    public void onlyATrialInRangeIsCountedAndAUsedUpOneIsRefusedAtOnce() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "free1");
        idleFor(12);
        assertNoTrialShown(activity);

        // left within 10 s for the channel played before: that play is not counted, nor does its trial go on
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "vip1");
        idleFor(5);
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        playing(activity, "free1");
        idleFor(20);
        assertEquals(0, count("vip1"));
        assertNoTrialShown(activity);
        playing(activity, "free1");

        // counted after 10 s; a member channel outside the trial's range is refused, without a count
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "vip1");
        idleFor(11);
        assertEquals(1, count("vip1"));
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        refused(activity, "vip2");
        assertEquals(0, count("vip2"));
        // vip1's trial ends at the refusal: no countdown stays and no product dialog comes by itself
        idleFor(10);
        assertNoTrialShown(activity);

        // the limit (once) is used up: the trial's channel is refused at once
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        refused(activity, "vip1");
        assertEquals(1, count("vip1"));
    }

    @Test
    public void aMemberOnlyStreamIsTriedAfterAPreviewAndOnceWhenChosenInTheMenu() throws Exception {
        SSHomeActivity activity = remote.start();
        playing(activity, "free1");
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        playing(activity, "hd1");
        int normal = PluginManager.getCurrentStreamIndex();

        // passive: the preview counts down from 5 s to the switch to the member-only stream at 8 s
        idleFor(3);
        assertEquals(5, ((VipCountdownDialog) shown(activity, VipCountdownDialog.TAG)).remainingSeconds);
        idleFor(5);
        waitUntil(() -> PluginManager.getCurrentStreamIndex() == 1 && activity.presenter.isPlaying());
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.TAG) != null);
        assertEquals(12, ((CountdownDialog) shown(activity, CountdownDialog.TAG)).secondsLeft);
        idleFor(12);
        assertShown(activity, ProductDialog.TAG);
        waitUntil(() -> PluginManager.getCurrentStreamIndex() == normal);
        dismissAll(activity);

        // active: the member-only stream chosen in the playback menu plays for the trial's 12 s
        pickStream(activity, 1);
        waitUntil(() -> PluginManager.getCurrentStreamIndex() == 1 && activity.presenter.isPlaying());
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag(CountdownDialog.TAG) != null);
        idleFor(12);
        assertShown(activity, ProductDialog.TAG);
        waitUntil(() -> PluginManager.getCurrentStreamIndex() == normal);
        dismissAll(activity);

        // both kinds used up: the stream is refused and the product dialog opens at once
        pickStream(activity, 1);
        assertShown(activity, ProductDialog.TAG);
        assertEquals(normal, PluginManager.getCurrentStreamIndex());
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The channel's first frame has shown (the trial starts from it). */
    private static void playing(SSHomeActivity activity, String pid) throws InterruptedException {
        waitUntil(() -> activity.presenter.isPlaying() && activity.presenter.getCurrentPinDao() != null
                && pid.equals(activity.presenter.getCurrentPinDao().getPid()));
    }

    private static void refused(SSHomeActivity activity, String pid) {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(pid, activity.presenter.getCurrentPinDao().getPid());
        assertFalse(activity.presenter.isPlaying());
    }

    /** MENU opens the playback menu; the stream of that index is clicked in its stream row. */
    private void pickStream(SSHomeActivity activity, int index) throws InterruptedException {
        remote.press(KeyEvent.KEYCODE_MENU);
        DefinitionDialogFragment menu = (DefinitionDialogFragment) shown(activity, DefinitionDialogFragment.TAG);
        for (int i = 0; i < menu.streamAdapter.size(); i++) {
            Object item = menu.streamAdapter.getItem(i);
            if (item instanceof MenuStreamData && ((MenuStreamData) item).getIndex() == index) {
                menu.onItemClicked(null, i, null, item);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int count(String pid) {
        return SettingsManager.getInstance().getInt(TryWatchManager.getInstance().buildCountKey(pid), 0);
    }

    private static Fragment shown(SSHomeActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag + " not shown", fragment != null && fragment.isAdded());
        return fragment;
    }

    private static void assertShown(SSHomeActivity activity, String tag) {
        shown(activity, tag);
    }

    private static void assertNoTrialShown(SSHomeActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        assertNull(fm.findFragmentByTag(CountdownDialog.TAG));
        assertNull(fm.findFragmentByTag(VipCountdownDialog.TAG));
        assertNull(fm.findFragmentByTag(ImageDialogFragment.TAG));
        assertNull(fm.findFragmentByTag(ProductDialog.TAG));
    }

    private static void dismissAll(SSHomeActivity activity) {
        while (DialogStack.dismissCurrent()) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
