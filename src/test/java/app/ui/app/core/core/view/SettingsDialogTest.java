package app.ui.app.core.core.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.app.live.utils.DeviceInfo;
import com.app.live.utils.RegionHelper;
import com.qy.kktv.miaokan.equity.SwitchActivity;
import com.qy.kktv.miaokan.ui.act.LiveTestApp;
import com.qy.kktv.miaokan.ui.act.SSHomeActivity;
import com.qy.kktv.miaokan.ui.act.TvRemote;
import com.television.enthusiasts.R;

import java.io.File;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import api.live.Channel;
import app.core.live.channel.ChannelListCache;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import tvapp.ui.main.live.player.setting.model.MenuItem;

/**
 * The settings menu as a user reaches it from the player screen: BACK, then the exit dialog's menu
 * button; its titles stand right of their rows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LiveTestApp.class, qualifiers = "w960dp-h540dp-land-xhdpi")
public class SettingsDialogTest {
    private TvRemote remote;

    @Before
    public void setUp() throws Exception {
        remote = new TvRemote("src/test/resources/live-data");
    }

    @After
    public void tearDown() {
        remote.stop();
    }

    /** BACK, RIGHT to the menu button, OK; then DOWN to the title at that position. */
    private SettingsDialog openSettingsAt(int title) throws Exception {
        SettingsDialog settings = remote.openSettings();
        for (int i = 0; i < title; i++) {
            remote.press(KeyEvent.KEYCODE_DPAD_DOWN);
        }
        return settings;
    }

    private static View row(SettingsDialog settings, int position) {
        return settings.binding.contentGrid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean checked(SettingsDialog settings, int position) {
        return row(settings, position).findViewById(R.id.audio_content_menu_iv).getVisibility() == View.VISIBLE;
    }

    @Test
    public void preferencesArePickedByKeysKeptAndReadWhereTheAppReadsThem() throws Exception {
        SSHomeActivity home = remote.start();
        SettingsDialog settings = openSettingsAt(6);
        assertEquals("换台反转", ((TextView) row(settings, 0).findViewById(R.id.audio_content_menu_tv)).getText().toString());
        assertTrue(!checked(settings, 0) && checked(settings, 1));
        // LEFT into the rows: reverse keys on, on-screen time off
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        // RIGHT back to the titles; the rows built again from the settings show the picks
        remote.press(KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_DOWN);
        assertTrue(checked(settings, 0) && !checked(settings, 1));

        // reversed keys on the first channel: DOWN finds no channel before it, UP plays the next
        remote.press(KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals("已经是第一个了", TvRemote.toast());
        remote.press(KeyEvent.KEYCODE_DPAD_UP);
        TvRemote.waitUntil(() -> "CCTV-2".equals(home.presenter.getCurrentPinDao().getPName()));

        // the player screen started again shows no time
        remote.home.pause().stop().destroy();
        SSHomeActivity again = remote.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", ((TextView) again.findViewById(R.id.home_clock)).getText().toString());
    }

    @Test
    public void onScreenTimeOffHidesTheClockAtOnceAndOnShowsItAgain() throws Exception {
        View clock = remote.start().findViewById(R.id.home_clock);
        SettingsDialog settings = openSettingsAt(6);
        // the focused title 偏好设置 is white on the blue focus
        assertEquals(Color.WHITE, ((TextView) settings.binding.titleGrid.getFocusedChild().findViewById(R.id.audio_menu_tv)).getCurrentTextColor());
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertFalse(clock.isShown());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        assertTrue(clock.isShown());
    }

    @Test
    public void provincesAreListedAndAPickChangesTheLocalChannels() throws Exception {
        // the start places the user in 江苏 (geo.json); login is on, so 个人中心 comes first
        remote.stop();
        remote = new TvRemote("src/test/resources/start-data");
        remote.start();
        SettingsDialog settings = openSettingsAt(5);
        List<String> regions = new ArrayList<>();
        for (int i = 0; i < settings.rightAdapter.getItemCount(); i++) {
            regions.add(((MenuItem) settings.rightAdapter.getItem(i)).getRegion().getName());
        }
        assertEquals(List.of("北京", "天津", "上海", "江苏", "浙江", "广东", "四川"), regions);
        assertEquals(List.of("江苏公共", "南京新闻"), localChannels());

        // LEFT to 江苏's row, DOWN twice to 广东
        remote.press(KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER);
        assertEquals(List.of("广东珠江"), localChannels());
        assertEquals("广东频道", RegionHelper.getChannelName());
    }

    /** The channels the channel menu lists under 本地频道 (group g3 of start-data). */
    private static List<String> localChannels() {
        ChannelListCache channels = ChannelListCache.getInstance();
        List<String> names = new ArrayList<>();
        for (Channel.PinDao channel : channels.getPinDaosOf(channels.findGroupById("g3"))) {
            names.add(channel.getPName());
        }
        return names;
    }

    @Test
    public void aboutUsShowsTheDeviceQrAndVersionAndUploadsTheLogToTheReportAddress() throws Exception {
        remote.start();
        SettingsDialog settings = openSettingsAt(7);
        assertEquals(View.VISIBLE, settings.binding.aboutUs.getVisibility());
        assertTrue(settings.binding.aboutUs.qrImage.getDrawable() != null);
        assertEquals(DeviceInfo.getVersionInfo(), settings.binding.aboutUs.versionText.getText().toString());

        remote.press(KeyEvent.KEYCODE_DPAD_LEFT);
        assertTrue(settings.binding.aboutUs.uploadText.isFocused());
        assertEquals("上传日志", settings.binding.aboutUs.uploadText.getText().toString());
        remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
        TvRemote.waitUntil(() -> remote.backend.reports.stream().anyMatch(report -> report.contains("\"upload_log\"")));
    }

    @Test
    public void resetClearsTheAppsDataAndStartsTheAppAgain() throws Exception {
        SSHomeActivity home = remote.start();
        File saved = new File(home.getFilesDir(), "saved");
        assertTrue(saved.createNewFile());
        openSettingsAt(8);
        SecurityManager host = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            remote.press(KeyEvent.KEYCODE_DPAD_CENTER);
            // the process ends once the data is cleared and the start is set for 3 s later
            assertThrows(SecurityException.class, () -> TvRemote.waitUntil(() -> false));
        } finally {
            System.setSecurityManager(host);
        }
        assertFalse(saved.exists());
        assertTrue(home.isFinishing());
        AlarmManager alarms = (AlarmManager) home.getSystemService(Context.ALARM_SERVICE);
        Intent start = shadowOf(shadowOf(alarms).peekNextScheduledAlarm().operation).getSavedIntent();
        assertEquals(SwitchActivity.class.getName(), start.getComponent().getClassName());
    }
}
