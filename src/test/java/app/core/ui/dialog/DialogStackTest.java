package app.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.app.live.utils.ChannelSettings;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;

import app.common.base.ContextHolder;
import app.tv.live.settings.SettingsManager;
import app.ui.app.core.core.view.SettingsDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import tv.app.main.ui.widget.dialog.ExitDialog;

/** One dialog at a time on the player screen; a stacked one keeps the dialog below and hands back to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class DialogStackTest {

    @Test
    public void aShownDialogClosesTheOneBeforeAndAStackedOneReturnsToItWhenClosed() {
        ContextHolder.appContext = RuntimeEnvironment.getApplication();
        ChannelSettings.init(RuntimeEnvironment.getApplication(), "com.television.enthusiasts", "5.0.2.01", 50201,
                "default", "release", "", "");
        SettingsManager.getInstance().initStores(RuntimeEnvironment.getApplication());
        DialogStack.dialogs.clear();
        DialogStack.currentDialog = DialogStack.previousDialog = null;
        DialogStack.showing = false;
        SSHomeActivity home = Robolectric.buildActivity(SSHomeActivity.class).setup().get();
        FragmentManager fm = home.getSupportFragmentManager();

        home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ExitDialog.TAG, DialogStack.getCurrentTag());

        SettingsDialog settings = new SettingsDialog();
        DialogStack.show(settings, fm, SettingsDialog.TAG);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag(ExitDialog.TAG));
        assertEquals(SettingsDialog.TAG, DialogStack.getCurrentTag());

        DialogStack.showStacked(new SettingsDialog(), fm, "above");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("above", DialogStack.getCurrentTag());
        assertSame(settings, fm.findFragmentByTag(SettingsDialog.TAG));
        assertTrue(DialogStack.isTagShowing(SettingsDialog.TAG));

        assertTrue(DialogStack.dismissCurrent());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag("above"));
        assertEquals(SettingsDialog.TAG, DialogStack.getCurrentTag());
    }
}
