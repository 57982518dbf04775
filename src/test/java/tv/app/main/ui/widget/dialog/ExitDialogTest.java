package tv.app.main.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import androidx.fragment.app.FragmentManager;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;

import app.core.ui.dialog.DialogStack;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The exit dialog on the player screen: BACK opens it with its button texts bound; its menu button opens the settings.
 * DialogStack keeps one dialog at a time there; a stacked one keeps the dialog below and hands back to it.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
    private ActivityController<SSHomeActivity> controller;
    private SSHomeActivity home;
    private FragmentManager fm;

    @Before
    public void setUp() {
        DialogStack.dialogs.clear();
        DialogStack.currentDialog = DialogStack.previousDialog = null;
        DialogStack.showing = false;
        controller = Robolectric.buildActivity(SSHomeActivity.class).setup();
        home = controller.get();
        fm = home.getSupportFragmentManager();

        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void backOpensTheExitDialogAndItsMenuButtonOpensTheSettings() {
        ExitDialog exit = (ExitDialog) fm.findFragmentByTag(ExitDialog.TAG);
        assertEquals("退出", exit.binding.cancelText.getText().toString());
        assertEquals("取消", exit.binding.sureText.getText().toString());

        exit.binding.menuText.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fm.findFragmentByTag(ExitDialog.TAG));
        assertTrue(fm.findFragmentByTag(DefinitionDialogFragment.TAG) instanceof SettingsDialog);
    }

    @Test
    public void aShownDialogClosesTheOneBeforeAndAStackedOneReturnsToItWhenClosed() {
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
