package app.tv.live.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.main.core.base.helper.TipManager;
import app.ui.common.common.common.menu.AndroidLogger;
import tvapp.ui.main.live.player.setting.model.MenuItem;

/** The app's settings store, as the settings menu reads it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsManagerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        restart();
    }

    private void restart() {
        SettingsManager.instance = new SettingsManager();
        SettingsManager.getInstance().initStores(context);
        TipManager.instance = null;
    }

    @Test
    public void menuRowsShowTheStoredSettingsAfterARestart() {
        SettingsManager settings = SettingsManager.getInstance();
        settings.setAutoStart(true);
        settings.setPlaybackMemory(true);
        settings.setUpdateFreq(1007);
        TipManager.getInstance(context).setTipSwitch(false);
        restart();

        Map<Integer, Boolean> toggles = new HashMap<>();
        for (MenuItem row : AndroidLogger.functionItems()) {
            toggles.put(row.getTogglePosition(), row.isToggleSelect());
        }
        assertEquals(Boolean.TRUE, toggles.get(1015));
        assertEquals(Boolean.TRUE, toggles.get(1016));
        assertEquals("tips off", Boolean.FALSE, toggles.get(1018));
        assertEquals("reverse keys are off until set", Boolean.FALSE, toggles.get(1013));
        int checked = 0;
        for (MenuItem row : AndroidLogger.updateCheckItems()) {
            if (row.isSelect()) {
                checked = row.getPosition();
            }
        }
        assertEquals(1007, checked);
    }

    @Test
    public void lowDeviceFlagIsKeptOnceItHasBeenStored() {
        SettingsManager settings = SettingsManager.getInstance();
        assertFalse("no stored flag", settings.isLowDeviceFlag());
        settings.putBoolean("key_low_device_flag", true);
        assertTrue(settings.isLowDeviceFlag());
        settings.putBoolean("key_low_device_flag", false);
        assertTrue("read once for the life of the process", settings.isLowDeviceFlag());
    }
}
