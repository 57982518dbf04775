package tv.app.main.ui.widget.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.leanback.widget.HorizontalGridView;

import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;

import app.core.ui.dialog.DialogStack;
import app.ui.app.core.core.view.SettingsDialog;
import app.ui.main.home.live.dialog.DefinitionDialogFragment;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The player screen's menus: MENU shows the playback menu on the screen; BACK the exit dialog, its
 * rows and about panel apart, whose menu button opens the settings. DialogStack keeps one dialog
 * at a time there; a stacked one keeps the dialog below and hands back to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class ExitDialogTest {
    private TvRemote remote;
    private SSHomeActivity home;
    private FragmentManager fm;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/live-data");
        home = remote.start();
        fm = home.getSupportFragmentManager();
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    private static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    @Test
    public void menuShowsThePlaybackMenusRowsOnTheScreen() throws Exception {
        remote.press(KeyEvent.KEYCODE_MENU);
        DefinitionDialogFragment menu = (DefinitionDialogFragment) fm.findFragmentByTag(DefinitionDialogFragment.TAG);
        Rect screen = box(menu.getDialog().getWindow().getDecorView());
        for (HorizontalGridView row : new HorizontalGridView[]{menu.binding.streamGrid, menu.binding.decodeGrid, menu.binding.screenGrid}) {
            assertTrue(row.getChildCount() > 0);
            assertTrue(box(row) + " on " + screen, screen.contains(box(row)) && !box(row).isEmpty());
        }
        assertTrue(menu.binding.streamGrid.hasFocus());
    }

    @Test
    public void backShowsTheExitDialogWhoseMenuButtonOpensTheSettings() throws Exception {
        remote.press(KeyEvent.KEYCODE_BACK);
        ExitDialog exit = (ExitDialog) fm.findFragmentByTag(ExitDialog.TAG);
        assertEquals("退出", exit.binding.cancelText.getText().toString());
        assertEquals("取消", exit.binding.sureText.getText().toString());
        assertEquals("设置", exit.binding.menuText.getText().toString());
        Rect screen = box(exit.getDialog().getWindow().getDecorView());
        View[] parts = {exit.binding.miaokanLayout, exit.binding.lekanLayout, exit.binding.aboutUsView};
        for (int i = 0; i < parts.length; i++) {
            assertTrue(screen.contains(box(parts[i])) && !box(parts[i]).isEmpty());
            for (int j = i + 1; j < parts.length; j++) {
                assertFalse(Rect.intersects(box(parts[i]), box(parts[j])));
            }
        }
        assertTrue(exit.binding.cancelText.isFocused());

        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
        assertTrue(exit.binding.menuText.isFocused());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertNull(fm.findFragmentByTag(ExitDialog.TAG));
        SettingsDialog settings = (SettingsDialog) fm.findFragmentByTag(DefinitionDialogFragment.TAG);
        assertTrue(settings.binding.titleGrid.hasFocus());
        // LEFT leads from the titles to their rows, RIGHT back
        assertTrue(box(settings.binding.contentPanel).right <= box(settings.binding.titleGrid).left);
    }

    @Test
    public void aShownDialogClosesTheOneBeforeAndAStackedOneReturnsToItWhenClosed() throws Exception {
        remote.press(KeyEvent.KEYCODE_BACK);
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

    @Test
    public void aPlaybackMenuOpenWhenThePlayerScreenIsRecreatedClosesWithoutACrash() throws Exception {
        remote.press(KeyEvent.KEYCODE_MENU);
        assertTrue(fm.findFragmentByTag(DefinitionDialogFragment.TAG) instanceof DefinitionDialogFragment);
        // a configuration change: the system rebuilds the screen and its shown dialogs
        home = remote.home.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(home.getSupportFragmentManager().findFragmentByTag(DefinitionDialogFragment.TAG));
    }
}
