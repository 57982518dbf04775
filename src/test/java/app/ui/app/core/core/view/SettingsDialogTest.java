package app.ui.app.core.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.television.enthusiasts.R;

import java.time.Duration;

import app.core.ui.dialog.DialogStack;
import app.tv.live.settings.SettingsManager;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The settings menu: a preference row toggled is stored, and the rows built again show it checked. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public class SettingsDialogTest {
    private ActivityController<SSHomeActivity> controller;

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void aToggledPreferenceIsStoredAndShownCheckedWhenTheRowsAreRebuilt() {
        controller = Robolectric.buildActivity(SSHomeActivity.class).setup();
        SSHomeActivity home = controller.get();
        SettingsDialog dialog = new SettingsDialog(home.presenter);
        DialogStack.show(dialog, home.getSupportFragmentManager(), SettingsDialog.TAG);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(SettingsManager.getInstance().getBoolean("KEY_Turn_Key", false));

        focusEntry(dialog, 6);
        View reverseKeys = dialog.binding.contentGrid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("换台反转", ((TextView) reverseKeys.findViewById(R.id.audio_content_menu_tv)).getText().toString());
        assertEquals(View.GONE, reverseKeys.findViewById(R.id.audio_content_menu_iv).getVisibility());
        reverseKeys.performClick();
        assertTrue(SettingsManager.getInstance().getBoolean("KEY_Turn_Key", false));

        focusEntry(dialog, 5);
        focusEntry(dialog, 6);
        View rebuilt = dialog.binding.contentGrid.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, rebuilt.findViewById(R.id.audio_content_menu_iv).getVisibility());
    }

    private static void focusEntry(SettingsDialog dialog, int position) {
        dialog.binding.titleGrid.findViewHolderForAdapterPosition(position).itemView.requestFocus();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
